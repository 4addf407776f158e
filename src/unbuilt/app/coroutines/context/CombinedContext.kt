/*
 * Stores a coroutine context as a left-nested chain in which each node holds one element plus the
 * context to its left. `get` walks from the rightmost element leftward and stops at the first
 * match. `fold` recurses into `left` first, so elements are visited left to right. `minusKey`
 * rebuilds only the nodes that change, and `equals` compares element counts plus membership, so
 * order does not matter.
 */
package app.coroutines.context

import java.io.Serializable

class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            // Checks the rightmost element first, then moves left. Reaching a plain element or the
            // empty context ends the walk with that context's own lookup.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // When this node holds the key, the result is just `left`, and nothing deeper is searched.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning `this` when nothing was removed keeps the identity checks in `plus` cheap.
            // A `left` that empties collapses the node to its bare element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because every node has its element plus at least one in `left`. Example:
        // ((A, B), C) counts 2, steps into (A, B) for 3, then stops at A.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    /**
     * Summing keeps the hash the same for equal contexts whose elements are in a different order.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
