/*
 * Looks up an active password entry by id, then fills either its one-time code or its username and
 * password, or dismisses when no active entry matches.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AutofillAuthActivity.fulfillTargetEntryByIdSuspend(
    targetEntryId: Int,
    initialMode: String,
    otpFieldIds: List<AutofillId>,
    webDomain: String?,
    targetPackage: String?,
    fromRealAuth: Boolean,
    usernameId: AutofillId?,
    passwordId: AutofillId?,
    onDismiss: () -> Unit,
) {
    val entry = database.passwordDao().getActivePasswordByIdSync(targetEntryId)
    if (entry != null) {
        // The one-time-code path needs both the "fill_otp" mode and at least one field id;
        // "fill_otp" with an empty list falls through to credential filling.
        if (initialMode == "fill_otp" && otpFieldIds.isNotEmpty()) {
            fulfillOtpSuspend(entry, otpFieldIds, webDomain, targetPackage, fromRealAuth)
        } else {
            // fromRealAuth takes the userUnlockedMasterPassword slot, which fulfillAutofillDirect
            // always sets to true.
            fulfillAutofillSuspend(entry, usernameId, passwordId, webDomain, targetPackage, fromRealAuth)
        }
    } else {
        // No active entry with that id: dismiss on the main thread.
        withContext(Dispatchers.Main) { onDismiss() }
    }
}
