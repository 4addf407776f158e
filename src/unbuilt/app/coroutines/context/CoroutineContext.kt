package app.coroutines.context

/**
 * Persistent context for the coroutine.
 * It is an indexed set of [Element] instances, which are themselves context.
 * Every element has a unique [key].
 */
interface CoroutineContext {
    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    operator fun <E : Element> get(key: Key<E>): E?

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Returns a context containing elements from this context and elements from  other [context].
     * The elements from this context with the same key as in the other one are dropped.
     */
    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else  // fast path -- avoid lambda creation
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                // If the incoming element replaced the only existing one, the result is that
                // element itself, not a one-element CombinedContext.
                if (removed === EmptyCoroutineContext) element else {
                    // make sure interceptor is always last in the context (and thus is fast to get when present)
                    val interceptor = removed[ContinuationInterceptor.Key]
                    if (interceptor == null) CombinedContext(removed, element) else {
                        // Only the interceptor is pulled out here; the element with the incoming
                        // key was already removed above.
                        val left = removed.minusKey(ContinuationInterceptor.Key)
                        // The interceptor is moved to the outermost position. For example, [A, I]
                        // plus B gives [A, B, I], and [I] plus B gives [B, I], so a lookup of the
                        // interceptor finds it at the first node checked.
                        if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                            CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    fun minusKey(key: Key<*>): CoroutineContext

    /**
     * Key for the elements of [CoroutineContext]. [E] is a type of [Element] that can be associated with the key.
     */
    interface Key<E : Element>

    /**
     * An element of the [CoroutineContext]. An element of the coroutine context is a context by itself.
     */
    interface Element : CoroutineContext {
        /**
         * A key of this coroutine context element.
         */
        val key: Key<*>

        /**
         * A single element is a context of size one, so it answers only for its own key.
         */
        override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * Removing an element's own key leaves the empty context; any other key leaves it
         * unchanged.
         */
        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }
}
