/*
 * Fills a chosen password entry into the given username and password fields, treating the master
 * password as unlocked.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId

import com.solsazo.aipospm.data.PasswordEntry

/**
 * Null field ids, domain or package are passed through unchanged.
 */
suspend fun AutofillAuthActivity.fulfillAutofillDirect(
    entry: PasswordEntry,
    usernameId: AutofillId?,
    passwordId: AutofillId?,
    webDomain: String?,
    targetPackage: String?,
) {
    // Same as fulfillAutofillSuspend, with userUnlockedMasterPassword always true.
    fulfillAutofillSuspend(entry, usernameId, passwordId, webDomain, targetPackage, userUnlockedMasterPassword = true)
}
