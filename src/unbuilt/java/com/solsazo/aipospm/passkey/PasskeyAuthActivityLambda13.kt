/*
 * Chooses the button text from the verifying flag and the two stored booleans.
 */
package com.solsazo.aipospm.passkey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Compose lambdas for PasskeyAuthActivity.
 */
class PasskeyAuthActivityLambda13(private val credentialId: Boolean, private val encPassword: Boolean, private val state: MutableState<Boolean>) {
    @Composable
    fun RowScope.content() {
        // Branches are checked in order, so a true state always shows "Verifying...". For example,
        // credentialId true with encPassword false gives "Sign In", and both false also gives
        // "Sign In".
        val label = when {
            state.value -> "Verifying..."
            credentialId -> {
                if (encPassword) "Save Password" else "Sign In"
            }
            encPassword -> "Create Passkey"
            else -> "Sign In"
        }
        Text(text = label)
    }
}
