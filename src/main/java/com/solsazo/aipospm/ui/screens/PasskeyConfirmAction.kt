package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Confirm actions for a passkey; the class id picks between the permanent delete
 * and the move to the trash.
 */
class PasskeyConfirmAction(
    passkeyViewModel: PasskeyViewModel?,
    passkeyEntry: PasskeyEntry,
    coroutineScope: CoroutineScope,
    mutableState: MutableState<PasskeyEntry?>,
    snackbarHostState: SnackbarHostState,
    classId: Byte
) : () -> Unit {
    @JvmField
    val classId: Byte = classId

    @JvmField
    val passkeyViewModel: PasskeyViewModel? = passkeyViewModel

    @JvmField
    val entry: PasskeyEntry = passkeyEntry

    @JvmField
    val scope: CoroutineScope = coroutineScope

    @JvmField
    val passkeyToDelete: MutableState<PasskeyEntry?> = mutableState

    @JvmField
    val snackbarHostState: SnackbarHostState = snackbarHostState

    /**
     * Id 0 deletes for good through TrashEntryAction's passkey branch, with its snackbar; any other
     * id moves the passkey to the trash and needs a view model. Both close the dialog.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                passkeyViewModel?.let { TrashEntryAction(it, entry, scope, snackbarHostState, 4.toByte()).invoke() }
                passkeyToDelete.value = null
            }
            else -> {
                passkeyViewModel!!.deletePasskey(entry)
                passkeyToDelete.value = null
            }
        }
    }
}
