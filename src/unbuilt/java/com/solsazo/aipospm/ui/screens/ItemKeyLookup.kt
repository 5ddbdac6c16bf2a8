package com.solsazo.aipospm.ui.screens

/**
 * Maps an index to the key of the item at that index; the index must lie within items.
 */
private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
