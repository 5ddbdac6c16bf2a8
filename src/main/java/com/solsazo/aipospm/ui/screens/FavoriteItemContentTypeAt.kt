/*
 * Turns a per-item content type lambda into a lookup by index over items.
 */
package com.solsazo.aipospm.ui.screens

internal class FavoriteItemContentTypeAt(
    private val contentType: (FavoriteItem) -> Any?,
    private val items: List<FavoriteItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
