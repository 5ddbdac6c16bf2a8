/*
 * Bundles a password restore into a no-argument function object that can be used wherever a plain
 * callback is expected.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Restores a password entry and displays a confirmation snackbar.
 */
class RestorePasswordAction(
    private val passwordViewModel: PasswordViewModel,
    private val entry: PasswordEntry,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override operator fun invoke() {
        passwordViewModel.restorePassword(entry)
        // Showing the snackbar suspends, so it is launched in the given scope after the restore
        // call returns; the message names the entry's title.
        scope.launch { showPasswordRestoredSnackbar(snackbarHostState, entry) }
    }
}
