/*
 * Builds the confirm button of a passkey dialog. classId 0 gives a red button wired to
 * PasskeyConfirmAction with id 0, and any other value gives a default-styled button wired to id 1.
 * The action receives the shared passkeyToDelete state, the snackbar host and the coroutine scope.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.ui.theme.DangerRed
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import kotlinx.coroutines.CoroutineScope

/** Dialog button for a passkey entry; [classId] selects the action and the button style. */
internal class PasskeyConfirmButton(
    private val passkeyViewModel: PasskeyViewModel,
    private val entry: PasskeyEntry,
    private val scope: CoroutineScope,
    private val passkeyToDelete: MutableState<PasskeyEntry?>,
    private val snackbarHostState: SnackbarHostState,
    private val classId: Byte) {

  @Composable
  operator fun invoke() {
    when (classId) {
      0.toByte() -> {
        // Keyed on the view model, entry and scope, so recomposition reuses the same handler until
        // one of those changes.
        val onClick = remember(passkeyViewModel, entry, scope) {
          PasskeyConfirmAction(passkeyViewModel, entry, scope,
              passkeyToDelete, snackbarHostState, 0.toByte())
        }
        // DangerRed marks this as the destructive choice.
        TextButton(onClick = onClick, colors =
            ButtonDefaults.textButtonColors(contentColor = DangerRed),
            content = dangerConfirmButtonContent)
        return
      }
      else -> {
        // Same keys as the other branch, so this handler is rebuilt only when the view model,
        // entry or scope changes.
        val onClick = remember(passkeyViewModel, entry, scope) {
          PasskeyConfirmAction(passkeyViewModel, entry, scope,
              passkeyToDelete, snackbarHostState, 1.toByte())
        }
        TextButton(onClick = onClick, content = confirmButtonContent)
        return
      }
    }
  }
}
