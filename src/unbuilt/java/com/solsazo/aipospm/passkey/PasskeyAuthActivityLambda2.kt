/*
 * Supplies one of two singletons for the activity, typed as Any, so callers must cast the result.
 */
package com.solsazo.aipospm.passkey

import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.security.MasterPasswordManager

class PasskeyAuthActivityLambda2(private val activity: PasskeyAuthActivity, private val variant: Byte) : () -> Any {
    override fun invoke(): Any {
        return when (variant.toInt()) {
            // Only variant 0 selects the master password manager, and every other byte falls
            // through to the database.
            0 -> MasterPasswordManager.getInstance(activity)
            else -> AppDatabase.getInstance(activity)
        }
    }
}
