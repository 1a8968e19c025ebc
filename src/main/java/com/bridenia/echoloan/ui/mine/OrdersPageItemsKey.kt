/*
 * Returns key(items[index]) for an index; an out-of-range index throws.
 */
package com.bridenia.echoloan.ui.mine

class OrdersPageItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
