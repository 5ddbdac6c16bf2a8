package com.solsazo.aipospm.ui.screens

/**
 * Maps an index to the key of the item at that index.
 */
private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * Throws if index is outside items.
     */
    fun invoke(index: Int): Any? = key(items[index])

    /**
     * Non-numeric or null index throws; 2.9 truncates to 2.
     */
    override operator fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
