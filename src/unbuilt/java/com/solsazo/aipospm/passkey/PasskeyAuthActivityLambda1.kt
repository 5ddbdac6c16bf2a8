/*
 * Renders the passkey authentication sheet in two passes chosen by variant. Variant 0 applies the
 * app theme and re-enters with variant 1, and any other value builds the callbacks and draws the
 * sheet inside that theme.
 */
package com.solsazo.aipospm.passkey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import com.solsazo.aipospm.ui.theme.ThemeLambda0

/**
 * Compose lambdas for PasskeyAuthActivity.
 */
class PasskeyAuthActivityLambda1(private val activity: PasskeyAuthActivity, private val credentialId: Boolean, private val encPassword: Boolean, private val requestCode: Int, private val descriptorCount: Int, private val variant: Byte) {
    @Composable
    fun content() {
        when (variant.toInt()) {
            0 -> {
                SOLSAZOPasswordManagerTheme {
                    PasskeyAuthActivityLambda1(activity, credentialId, encPassword, requestCode, descriptorCount, 1).content()
                }
            }
            else -> {
                // Remembered against all five inputs, so recomposition reuses this callback until
                // one of them changes.
                val onAuth = remember(activity, encPassword, credentialId, requestCode, descriptorCount) {
                    PasskeyAuthActivityLambda6(activity, encPassword, credentialId, requestCode, descriptorCount)
                }
                // Keyed only on activity and credentialId, so changes to the other inputs keep the
                // earlier dismiss callback.
                val onDismiss = remember(activity, credentialId) {
                    ThemeLambda0(activity, credentialId)
                }
                activity.CredentialAuthSheet(credentialId, encPassword, onAuth, onDismiss)
            }
        }
    }
}
