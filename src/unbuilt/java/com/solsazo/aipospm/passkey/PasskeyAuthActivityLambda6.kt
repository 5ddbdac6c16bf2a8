/*
 * When invoked, starts the passkey sequence in the activity's lifecycle coroutine scope, passing
 * the stored flags and counts through unchanged.
 */
package com.solsazo.aipospm.passkey

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PasskeyAuthActivityLambda6(private val activity: PasskeyAuthActivity, private val credentialId: Boolean, private val encPassword: Boolean, private val requestCode: Int, private val descriptorCount: Int) : () -> Unit {
    override fun invoke() {
        // The coroutine is cancelled when the activity's lifecycle is destroyed, and each
        // invocation launches a separate one.
        activity.lifecycleScope.launch {
            passkeyAuthOnCreateSequence(credentialId, encPassword, activity, requestCode, descriptorCount)
        }
    }
}
