/*
 * Implements a zero-argument function object for trash and copy actions. Each invoke casts the
 * untyped view-model-or-context slot and the entry to the types that classId expects. It then
 * makes one view model call or clipboard copy and launches a coroutine on scope to show a
 * confirmation snackbar. invoke returns Unit right away and does not wait for the snackbar, and a
 * cast that does not match throws ClassCastException.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Argument types are not checked here; a mismatch with classId only shows up when invoke runs its
 * casts.
 */
class TrashEntryAction(
    private val viewModelOrContext        : Any,
    private val entry                   : Any,
    private val scope               : CoroutineScope,
    private val snackbarHostState       : SnackbarHostState,
    private val classId                : Byte,
) : () -> Any{
    override fun invoke() : Any{
        // Several merged actions share this class; classId selects the one to run
        return when(classId){
            0.toByte() -> {
                viewModelOrContext as PasswordViewModel
                entry as PasswordEntry
                viewModelOrContext.restorePassword(entry)
                // launch returns at once, so the snackbar appears after restorePassword has
                // returned, and invoke itself never suspends.
                scope.launch {
                    snackbarHostState.showSnackbar("Entry restored", withDismissAction = true)
                }
                // Each branch ends in Unit so the when expression fits the Any return type.
                Unit
            }
            // Id 1 copies an API key's service name, and id 2 copies a password entry's username;
            // each value gets its own clipboard label.
            1.toByte() -> {
                // For ids 1 and 2, the viewModelOrContext slot carries a Context, not a view model.
                viewModelOrContext as Context
                entry as ApiKeyEntry
                ClipboardHelper.copyAndScheduleClear(viewModelOrContext, "Service Name", entry.serviceName)
                scope.launch {
                    snackbarHostState.showSnackbar("Service Name copied", withDismissAction = true)
                }
                Unit
            }
            2.toByte() -> {
                viewModelOrContext as Context
                entry as PasswordEntry
                ClipboardHelper.copyAndScheduleClear(viewModelOrContext, "Username", entry.username)
                scope.launch {
                    snackbarHostState.showSnackbar("Username copied", withDismissAction = true)
                }
                Unit
            }
            3.toByte() -> {
                viewModelOrContext as ApiKeyViewModel
                entry as ApiKeyEntry
                viewModelOrContext.restoreApiKey(entry)
                scope.launch {
                    snackbarHostState.showSnackbar("API Key restored", withDismissAction = true)
                }
                Unit
            }
            else -> {
                entry as PasskeyEntry
                // The nullable cast lets a null slot through, and then the delete call is skipped
                // but the "Passkey deleted" snackbar is still shown.
                viewModelOrContext as PasskeyViewModel?
                viewModelOrContext?.deletePasskeyPermanently(entry)
                scope.launch {
                    snackbarHostState.showSnackbar("Passkey deleted", withDismissAction = true)
                }
                Unit
            }
        }
    }
}
