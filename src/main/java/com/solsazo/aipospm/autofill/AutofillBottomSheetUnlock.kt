package com.solsazo.aipospm.autofill

import android.app.KeyguardManager
import android.view.autofill.AutofillId

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.solsazo.aipospm.passkey.BiometricPromptCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Attempts biometric unlock for autofill, or opens the master password sheet.
 *
 * Skip biometric (fingerprint) if this is an explicit `fill_entry` / `fill_otp` request for an
 * entry that still has an unexpired session matching the current domain / package (Fast Path).
 */
internal fun autofillBottomSheetUnlock(
    activity: AutofillAuthActivity,
    initialMode: String,
    targetEntryId: Int,
    webDomain: String?,
    targetPackage: String?,
    entryTitleHint: String?,
    entryUsernameHint: String?,
    isAuthenticated: MutableState<Boolean>,
    otpFieldIds: ArrayList<AutofillId>,
    usernameId: AutofillId?,
    passwordId: AutofillId?,
    onDismiss: () -> Unit,
    showPasswordSheet: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // Never fast path if screen is locked
    val keyguardManager = activity.getSystemService(KeyguardManager::class.java)
    // A missing KeyguardManager counts as unlocked. A locked device clears the cached session, so
    // the next request must authenticate again even after unlock.
    val isDeviceLocked = keyguardManager?.isDeviceLocked == true
    if (isDeviceLocked) AutofillSessionCache.current = null

    // ── Fast Path ───────────────────────────────────────────────────────────────────
    val canFastPath = (initialMode == "fill_entry" || initialMode == "fill_otp") && targetEntryId > 0
    // The fast path applies only to an explicit fill_entry or fill_otp request with a positive
    // entry id. Every other case goes to biometric or password.
    if (!isDeviceLocked && canFastPath) {
        var sess = AutofillSessionCache.current
        // Drop the cached session once it has expired
        if (sess != null && AutofillSessionCache.clockMillis() > sess.expiresAtElapsedMs) {
            AutofillSessionCache.current = null
            sess = null
        }
        // The session must belong to this exact entry and match the current domain or package. A
        // session for another entry or app never skips the prompt.
        if (sess != null && sess.entryId == targetEntryId &&
            AutofillSessionCache.matchesContext(sess, webDomain, targetPackage)
        ) {
            isAuthenticated.value = true
            // The entry lookup and fill run on the IO dispatcher, off the main thread.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.fulfillTargetEntryByIdSuspend(
                    targetEntryId = targetEntryId,
                    initialMode = initialMode,
                    otpFieldIds = otpFieldIds,
                    webDomain = webDomain,
                    targetPackage = targetPackage,
                    fromRealAuth = false,
                    usernameId = usernameId,
                    passwordId = passwordId,
                    onDismiss = onDismiss
                )
            }
            // Returning here keeps the biometric prompt from also being shown.
            return
        }
    }

    val bm = BiometricManager.from(activity)
    // Only strong biometrics qualify. Weak biometrics or no enrolment sends the user to the master
    // password sheet.
    val canAuth = bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    val canBiometric = (canAuth == BiometricManager.BIOMETRIC_SUCCESS)

    // Show Fingerprint sheet initially if biometrics are enabled and available. The prompt unlocks
    // through a keystore cipher that only a passed strong biometric makes usable.
    val cipher = if (activity.masterPasswordManager.isBiometricEnabled() && canBiometric) {
        activity.masterPasswordManager.getBiometricCipher()
    } else null
    if (cipher != null) {
        val promptTitle = when {
            // A blank title hint falls through to the generic title. For example, title "Mail" and
            // username "a@b" give "Fill Mail (a@b)", and a blank username gives "Fill Mail".
            initialMode == "fill_otp" && entryTitleHint.isNullOrBlank().not() ->
                "Fill 2FA code for $entryTitleHint"
            initialMode == "fill_entry" && entryTitleHint.isNullOrBlank().not() -> {
                if (!entryUsernameHint.isNullOrBlank()) "Fill $entryTitleHint ($entryUsernameHint)"
                else "Fill $entryTitleHint"
            }
            initialMode == "suggest_password" -> "Authenticate to generate & save password"
            else -> "Unlock SOLSAZO Password Manager"
        }

        val callback = BiometricPromptCallback(
            onSuccess = {
                if (!activity.masterPasswordManager.unlockKeysWithBiometricCipher(cipher)) {
                    showPasswordSheet.value = true
                    return@BiometricPromptCallback
                }
                autofillBottomSheetOnBiometricSuccess(
                    activity,
                    isAuthenticated,
                    canFastPath,
                    initialMode,
                    otpFieldIds,
                    targetEntryId,
                    webDomain,
                    targetPackage,
                    usernameId,
                    passwordId,
                    onDismiss
                )
            },
            onUsePassword = {
                showPasswordSheet.value = true
            },
            onCancel = { onDismiss() },
            onError = { err -> errorMessage.value = err }
        )

        val biometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
        // Without device credential as an allowed authenticator, the builder requires negative
        // button text. No confirmation means passive biometrics finish without an extra tap.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setNegativeButtonText("Use Password")
            .setTitle(promptTitle)
            .setSubtitle("Unlock SOLSAZO Autofill")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(false)
            .build()
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    } else {
        // Directly open the Master Password sheet
        showPasswordSheet.value = true
    }
}

/** The biometric prompt passed: the vault is unlocked, and a fill of a known entry goes on at once. */
internal fun autofillBottomSheetOnBiometricSuccess(
    activity: AutofillAuthActivity,
    isAuthenticated: MutableState<Boolean>,
    canFastPath: Boolean,
    initialMode: String,
    otpFieldIds: ArrayList<AutofillId>,
    targetEntryId: Int,
    webDomain: String?,
    targetPackage: String?,
    usernameId: AutofillId?,
    passwordId: AutofillId?,
    onDismiss: () -> Unit
) {
    // The state is set to true before anything is launched, and it is set even when no fill follows.
    isAuthenticated.value = true
    if (canFastPath) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.fulfillTargetEntryByIdSuspend(
                targetEntryId, initialMode, otpFieldIds, webDomain, targetPackage, true, usernameId, passwordId, onDismiss
            )
        }
    }
}
