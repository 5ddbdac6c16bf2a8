/*
 * Renders one favorites card for an index and sends its click and copy actions to the callbacks
 * for that item's kind. The isPassword flag picks the branch, and the casts depend on that flag
 * matching the subtype, which holds for both FavoriteItem subtypes shown.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasswordEntry

/**
 * Emits one LazyList item per index (see [LazyListScope.items]).
 */
internal class FavoriteItemListContent(
    private val items: List<FavoriteItem>,
    private val onNavigateToPasswordDetail: (id: Int) -> Unit,
    private val onNavigateToApiKeyDetail: (id: Int) -> Unit,
    private val onCopyUsername: (PasswordEntry) -> Unit,
    private val onCopyApiKey: (ApiKeyEntry) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        FavoriteItemCard(
            item = item,
            onClick = {
                if (item.isPassword) {
                    onNavigateToPasswordDetail(item.id)
                } else {
                    onNavigateToApiKeyDetail(item.id)
                }
            },
            onCopy = {
                if (item.isPassword) {
                    onCopyUsername((item as FavoriteItem.Password).entry)
                } else {
                    onCopyApiKey((item as FavoriteItem.ApiKey).entry)
                }
            },
            modifier = Modifier.animateItem(),
        )
    }
}
