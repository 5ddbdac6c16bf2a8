/*
 * Turns a per-item key lambda into a lookup by index over items.
 */
package com.solsazo.aipospm.ui.screens

internal class FavoriteItemKeyAt(
    private val key: (FavoriteItem) -> Any,
    private val items: List<FavoriteItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
