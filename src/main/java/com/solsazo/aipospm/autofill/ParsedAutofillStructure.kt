/*
 * Carries the autofill field ids, web domain, package name and typed username and password text
 * found for one screen.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId

data class ParsedAutofillStructure(
    val usernameId: AutofillId?,
    val passwordId: AutofillId?,
    val confirmPasswordId: AutofillId?,
    val otpFieldIds: List<AutofillId>,
    val webDomain: String?,
    val packageName: String?,
    val isNewPasswordFlow: Boolean,
    val focusedId: AutofillId?,
    val usernameText: String?,
    val passwordText: String?
) {
    /**
     * Confirm-password and OTP fields alone leave this false.
     */
    val hasTargetFields: Boolean
        get() = usernameId != null || passwordId != null
}
