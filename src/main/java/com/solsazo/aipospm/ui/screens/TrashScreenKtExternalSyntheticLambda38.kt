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
class TrashScreenKtExternalSyntheticLambda38(
    passkeyViewModel: PasskeyViewModel?,
    passkeyEntry: PasskeyEntry,
    coroutineScope: CoroutineScope,
    mutableState: MutableState<PasskeyEntry?>,
    snackbarHostState: SnackbarHostState,
    b: Byte
) : Function0<Unit> {
    @JvmField
    val `$r8$classId`: Byte = b

    @JvmField
    val `f$0`: PasskeyViewModel? = passkeyViewModel

    @JvmField
    val `f$1`: PasskeyEntry = passkeyEntry

    @JvmField
    val `f$2`: CoroutineScope = coroutineScope

    @JvmField
    val `f$3`: MutableState<PasskeyEntry?> = mutableState

    @JvmField
    val `f$4`: SnackbarHostState = snackbarHostState

    /**
     * Id 0 deletes for good through TrashEntryAction's passkey branch, with its snackbar; any other
     * id moves the passkey to the trash and needs a view model. Both close the dialog.
     */
    override fun invoke() {
        val mutableState = `f$3`
        when (`$r8$classId`.toInt()) {
            0 -> {
                `f$0`?.let { TrashEntryAction(it, `f$1`, `f$2`, `f$4`, 4.toByte()).invoke() }
                mutableState.value = null
            }
            else -> {
                `f$0`!!.deletePasskey(`f$1`)
                mutableState.value = null
            }
        }
    }
}
