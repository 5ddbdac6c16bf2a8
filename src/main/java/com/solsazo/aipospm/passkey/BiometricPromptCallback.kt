/*
 * Turns BiometricPrompt results into four caller-supplied lambdas, calling one of them per
 * reported outcome.
 */
package com.solsazo.aipospm.passkey

import androidx.biometric.BiometricPrompt

/** Biometric prompt callback routing success, cancel, password fallback and errors. */
internal class BiometricPromptCallback(
    private val onSuccess: () -> Unit,
    private val onUsePassword: () -> Unit,
    private val onCancel: () -> Unit,
    private val onError: (String) -> Unit,
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            // User and system cancellation both reach onCancel, so the caller cannot tell them
            // apart.
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_CANCELED -> onCancel()
            // The negative button means fallback to password entry, not failure.
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> onUsePassword()
            else -> onError(errString.toString())
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        onSuccess()
    }
}
