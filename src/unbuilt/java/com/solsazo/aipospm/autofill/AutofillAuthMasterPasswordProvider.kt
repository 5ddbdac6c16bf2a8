package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.security.MasterPasswordManager

/**
 * Looks up the shared instance only when invoked, using the activity as context.
 */
class AutofillAuthMasterPasswordProvider(private val activity: AutofillAuthActivity) : () -> MasterPasswordManager {
    override fun invoke(): MasterPasswordManager = MasterPasswordManager.getInstance(activity)
}
