package com.solsazo.aipospm.ui.screens

/** Maps an item index to the key of the item at that index. */
internal class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * index must be within items, or the lookup throws.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
