package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelKt
import androidx.navigation.compose.`NavHostKt$NavHost$28$1`
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.passkey.PasskeyAuthActivityHandleGetPasswordEntry1
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModelDeletePasskey1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt

/**
 * Confirm actions for a trashed passkey; the class id picks between the
 * restore-style action and the permanent delete.
 */
class TrashScreenKtExternalSyntheticLambda38(
    passkeyViewModel: PasskeyViewModel?,
    passkeyEntry: PasskeyEntry,
    coroutineScope: CoroutineScope,
    mutableState: MutableState<Any?>,
    snackbarHostState: SnackbarHostState,
    b: Byte
) : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Byte = b

    @JvmField
    val `f$0`: PasskeyViewModel? = passkeyViewModel

    @JvmField
    val `f$1`: PasskeyEntry = passkeyEntry

    @JvmField
    val `f$2`: CoroutineScope = coroutineScope

    @JvmField
    val `f$3`: MutableState<Any?> = mutableState

    @JvmField
    val `f$4`: SnackbarHostState = snackbarHostState

    /**
     * Id 0 tolerates a null view model and skips only its own launch. Any other id requires a
     * non-null view model.
     */
    override fun invoke(): Any? {
        val mutableState = `f$3`
        val coroutineScope = `f$2`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val passkeyViewModel = `f$0`
                if (passkeyViewModel != null) {
                    val id = `f$1`.id
                    // Runs in the view model's scope, so the work does not end with this screen's
                    // coroutine scope.
                    DelayKt.`launch$default`(ViewModelKt.getViewModelScope(passkeyViewModel), null, PasskeyAuthActivityHandleGetPasswordEntry1(passkeyViewModel, id, null, 3.toByte()), 3)
                }
                // Cleared right after launching, without waiting for the work, so the state resets
                // before the work finishes.
                mutableState.value = null
                DelayKt.`launch$default`(coroutineScope, null, HomeScreenKtHomeScreen4_1_2(`f$4`, null, 28.toByte()), 3)
            }
            else -> {
                val passkeyViewModel2 = `f$0`!!
                val passkeyEntry = `f$1`
                DelayKt.`launch$default`(ViewModelKt.getViewModelScope(passkeyViewModel2), null, PasskeyViewModelDeletePasskey1(passkeyViewModel2, passkeyEntry, null, 0.toByte()), 3)
                mutableState.value = null
                // This follow-up receives the view model and the entry, while id 0's receives only
                // the snackbar state.
                DelayKt.`launch$default`(coroutineScope, null, `NavHostKt$NavHost$28$1`(`f$4`, passkeyViewModel2, passkeyEntry, null, 29.toByte()), 3)
            }
        }
        return Unit
    }
}
