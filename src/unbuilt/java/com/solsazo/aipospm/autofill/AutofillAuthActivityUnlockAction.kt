/*
 * Click handler for the unlock button that launches the unlock job in the activity's lifecycle
 * scope, so the coroutine is cancelled if the activity is destroyed.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Starts an unlock with the entered master password unless one is already running. */
class AutofillAuthActivityUnlockAction(
    val activity: AutofillAuthActivity,
    val unlockingState: MutableState<Boolean>,
    val masterPasswordState: MutableState<String>,
    val unlockErrorState: MutableState<String?>,
    val requestType: Int,
    val targets: List<*>,
    val packageName: String?,
    val webDomain: String?,
    val usernameId: AutofillId?,
    val passwordId: AutofillId?,
    val onDismiss: () -> Unit,
    val unlockedState: MutableState<Boolean>,
    val resultState: MutableState<Any?>,
    val modeState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // No new job is launched while unlockingState is true, so repeated taps during an attempt
        // do nothing.
        if (unlockingState.value) {
            return
        }
        // The password is read before the job starts, so later edits to the field do not change
        // this attempt. The flag and the cleared error are set before the launch.
        val password = masterPasswordState.value
        unlockingState.value = true
        unlockErrorState.value = null
        activity.lifecycleScope.launch(
            block = AutofillAuthActivityUnlockJob(
                activity, requestType, targets, packageName, webDomain, usernameId, passwordId, onDismiss,
                unlockingState, unlockErrorState, password, masterPasswordState, unlockedState, resultState,
                modeState, null
            )
        )
    }
}
