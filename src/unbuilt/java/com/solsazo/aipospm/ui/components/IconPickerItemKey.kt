/*
 * Adapts a per-item key function so it can be called with an index into items.
 */
package com.solsazo.aipospm.ui.components

private class IconPickerItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
