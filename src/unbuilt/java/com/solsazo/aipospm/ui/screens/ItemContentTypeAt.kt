package com.solsazo.aipospm.ui.screens

/**
 * Resolves the content type for an item at a given index.
 */
private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * Throws if index is outside items.
     */
    fun invoke(index: Int): Any? = contentType(items[index])

    /**
     * Non-numeric or null index throws; a Double like 2.9 becomes 2.
     */
    override operator fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
