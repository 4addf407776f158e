package app.coroutines.context

import kotlin.coroutines.Continuation

/**
 * An interceptor for coroutine context.
 */
interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * A [CoroutineContext.Key] for [ContinuationInterceptor] instances.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * A polymorphic key matches only if its base key is this key and tryCast accepts this
     * instance. Any other key must be the Key companion itself.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is AbstractCoroutineContextKey<*, *>)
            @Suppress("UNCHECKED_CAST")
            if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        else
            @Suppress("UNCHECKED_CAST")
            if (ContinuationInterceptor === key) this as E else null

    /**
     * Uses the same test as get, so an element is removed exactly when get would return it.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is AbstractCoroutineContextKey<*, *>) {
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }

    /**
     * Wraps a [continuation] into another continuation to start coroutine body with.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Releases a [continuation] previously returned by [interceptContinuation].
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
