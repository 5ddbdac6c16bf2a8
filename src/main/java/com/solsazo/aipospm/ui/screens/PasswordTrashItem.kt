/*
 * Draws one deleted password from its list index: it builds a restore action and a
 * deletion-selection action, caches both, and passes them to DeletedPasswordCard.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

import kotlinx.coroutines.CoroutineScope

// Item content of the deleted-passwords list in TrashScreen. The restore and
// delete-permanently handlers are remembered per entry.
class PasswordTrashItem(
    private val items: List<PasswordEntry>,
    private val passwordViewModel: PasswordViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val passwordToDeletePermanently: MutableState<PasswordEntry?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items makes List.get throw IndexOutOfBoundsException, so callers must
        // count items from this same list.
        val password = items[index]
        // Its remember keys leave out snackbarHostState, so a new host keeps the earlier action
        // until another key changes.
        val onRestore = remember(passwordViewModel, password, coroutineScope) {
            RestorePasswordAction(passwordViewModel, password, coroutineScope, snackbarHostState)
        }
        // Cached against the entry alone; a different passwordToDeletePermanently state object
        // keeps the older action.
        val onDeletePermanently = remember(password) {
            SelectPasswordForDeletion(password, passwordToDeletePermanently)
        }
        DeletedPasswordCard(password, onRestore, onDeletePermanently)
    }
}
