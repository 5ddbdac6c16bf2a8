package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Verifies the master password. On success this:
 *   - Marks the user as authenticated and closes the password sheet.
 *   - For direct `fill_entry` requests, loads the target entry and fulfills autofill.
 *   - For `fill_otp` requests with attached OTP fields, fulfills the OTP fields instead.
 * On failure the lockout counter is queried (via [MasterPasswordManager.getRemainingLockoutSeconds])
 * and an appropriate error message is surfaced.
 *
 * The verification runs on [Dispatchers.Default] and the entry lookup on [Dispatchers.IO].
 */
internal suspend fun autofillBottomSheetVerifyMasterPassword(
    activity: AutofillAuthActivity,
    targetEntryId: Int,
    otpFieldIds: ArrayList<AutofillId>,
    webDomain: String?,
    targetPackage: String?,
    usernameId: AutofillId?,
    passwordId: AutofillId?,
    onDismiss: () -> Unit,
    isVerifying: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    input: String,
    masterPasswordInput: MutableState<String>,
    isAuthenticated: MutableState<Boolean>,
    showPasswordSheet: MutableState<Boolean>,
    currentMode: MutableState<String>
) {
    // Lockout is checked first, so a locked-out attempt never reaches verification.
    val lockoutSec = activity.masterPasswordManager.getRemainingLockoutSeconds()
    if (lockoutSec > 0) {
        isVerifying.value = false
        errorMessage.value = "Too many attempts. Try again in ${lockoutSec}s."
        return
    }

    val verifyResult = withContext(Dispatchers.Default) {
        verifyMasterPassword(activity, input)
    }

    isVerifying.value = false
    if (!verifyResult) {
        // Checked again because this failed attempt may be the one that started the lockout.
        val secLeft = activity.masterPasswordManager.getRemainingLockoutSeconds()
        errorMessage.value = if (secLeft > 0) "Too many attempts. Try again in ${secLeft}s." else "Incorrect master password"
        return
    }

    // The typed password is cleared once it has been accepted.
    masterPasswordInput.value = ""
    isAuthenticated.value = true
    showPasswordSheet.value = false

    // Other modes, such as picker or suggest_password, stop here after unlocking.
    if (currentMode.value != "fill_entry" && currentMode.value != "fill_otp") return
    if (targetEntryId <= 0) return

    val entry = withContext(Dispatchers.IO) { activity.lookupPasswordEntry(targetEntryId) }
    if (entry != null) {
        // A fill_otp request with no OTP field ids falls back to the username and password fill.
        if (currentMode.value == "fill_otp" && otpFieldIds.isNotEmpty()) {
            activity.fulfillOtpSuspend(entry, otpFieldIds, webDomain, targetPackage, userUnlockedMasterPassword = true)
        } else {
            activity.fulfillAutofillSuspend(
                entry, usernameId, passwordId, webDomain, targetPackage, userUnlockedMasterPassword = true
            )
        }
    } else {
        // If no entry has this id, the sheet is dismissed instead of filling.
        onDismiss()
    }
}

/** Checks the master password, counting a failure towards the lockout, and unlocks on success. */
private suspend fun verifyMasterPassword(activity: AutofillAuthActivity, input: String): Boolean =
    activity.masterPasswordManager.authenticateMasterPassword(input)

private suspend fun AutofillAuthActivity.lookupPasswordEntry(passwordEntryId: Int) =
    database.passwordDao().getActivePasswordByIdSync(passwordEntryId)
