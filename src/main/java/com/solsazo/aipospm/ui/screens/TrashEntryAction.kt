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
 * Each field is cast to the type its classId branch expects. A mismatch throws ClassCastException
 * only when invoked, not when constructed.
 */
class TrashEntryAction(
    private val passwordViewModel        : Any,
    private val entry                   : Any,
    private val scope               : CoroutineScope,
    private val snackbarHostState       : SnackbarHostState,
    private val classId                : Byte,
) : () -> Any{
    override fun invoke() : Any{
        // Several merged actions share this class; classId selects the one to run
        val viewModel = passwordViewModel
        val passwordEntry = entry
        val delegate = snackbarHostState
        val unit = Unit
        return when(classId){
            0.toByte() -> {
                viewModel as PasswordViewModel
                passwordEntry as PasswordEntry
                viewModel.restorePassword(passwordEntry)
                // showSnackbar suspends until dismissed, so it runs in scope and invoke returns
                // Unit at once.
                scope.launch {
                    delegate.showSnackbar("Entry restored", withDismissAction = true)
                }
                unit
            }
            1.toByte() -> {
                // For ids 1 and 2, the passwordViewModel slot carries a Context, not a view model.
                viewModel as Context
                passwordEntry as ApiKeyEntry
                ClipboardHelper.copyAndScheduleClear(viewModel, "Service Name", passwordEntry.serviceName)
                scope.launch {
                    delegate.showSnackbar("Service Name copied", withDismissAction = true)
                }
                unit
            }
            2.toByte() -> {
                viewModel as Context
                passwordEntry as PasswordEntry
                ClipboardHelper.copyAndScheduleClear(viewModel, "Username", passwordEntry.username)
                scope.launch {
                    delegate.showSnackbar("Username copied", withDismissAction = true)
                }
                unit
            }
            3.toByte() -> {
                viewModel as ApiKeyViewModel
                passwordEntry as ApiKeyEntry
                viewModel.restoreApiKey(passwordEntry)
                scope.launch {
                    delegate.showSnackbar("API Key restored", withDismissAction = true)
                }
                unit
            }
            else -> {
                // Any classId other than 0 to 3, including negatives, reaches this branch.
                passwordEntry as PasskeyEntry
                // A null view model skips the delete, but the snackbar below is still shown.
                viewModel as PasskeyViewModel?
                viewModel?.deletePasskeyPermanently(passwordEntry)
                scope.launch {
                    delegate.showSnackbar("Passkey deleted", withDismissAction = true)
                }
                unit
            }
        }
    }
}
