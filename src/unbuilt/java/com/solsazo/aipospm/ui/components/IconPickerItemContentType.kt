/*
 * Adapts a per-item content-type function so it can be called with an index into items.
 */
package com.solsazo.aipospm.ui.components

private class IconPickerItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
