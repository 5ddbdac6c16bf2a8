package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId

data class ParsedAutofillStructure(
    val usernameId: AutofillId?,
    val passwordId: AutofillId?,
    val webDomain: String?,
    val packageName: String?
) {
    /**
     * A domain or package name alone gives nothing to fill.
     */
    val hasTargetFields: Boolean
        get() = usernameId != null || passwordId != null
}
