package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.security.MasterPasswordManager

/**
 * Creates the manager only when invoked, using the activity as context.
 */
class AutofillAuthMasterPasswordProvider(private val activity: AutofillAuthActivity) : () -> MasterPasswordManager {
    override fun invoke(): MasterPasswordManager = MasterPasswordManager(activity)
}
