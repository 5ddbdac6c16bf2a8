/*
 * Draws one deleted API key from its list index, pairing a cached restore action and a cached
 * deletion-selection action with DeletedApiKeyCard.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

import kotlinx.coroutines.CoroutineScope

// Item content of the deleted-API-keys list in TrashScreen. The restore and
// delete-permanently handlers are remembered per entry.
class ApiKeyTrashItem(
    private val items: List<ApiKeyEntry>,
    private val apiKeyViewModel: ApiKeyViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val apiKeyToDeletePermanently: MutableState<ApiKeyEntry?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall inside items, or List.get throws IndexOutOfBoundsException.
        val apiKey = items[index]
        // Rebuilt when the view model, entry or scope changes; a new snackbarHostState alone keeps
        // the older action.
        val onRestore = remember(apiKeyViewModel, apiKey, coroutineScope) {
            RestoreApiKeyAction(apiKeyViewModel, apiKey, coroutineScope, snackbarHostState)
        }
        // Keyed only on the entry, so replacing apiKeyToDeletePermanently does not refresh this
        // action.
        val onDeletePermanently = remember(apiKey) {
            SelectApiKeyForDeletion(apiKey, apiKeyToDeletePermanently)
        }
        DeletedApiKeyCard(apiKey, onRestore, onDeletePermanently)
    }
}
