/*
 * Saves a generated password through AutofillSaveHelper, then answers the autofill request with a
 * dataset that puts that password into the form. The reply is sent on the main dispatcher only
 * after the save returns, so the activity finishes once the entry is stored.
 */
package com.solsazo.aipospm.autofill

import android.content.Intent
import android.service.autofill.Dataset
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AutofillAuthActivity.saveAndFillGeneratedPassword(
    usernameId: AutofillId?,
    username: String,
    passwordId: AutofillId?,
    password: String,
    confirmPasswordId: AutofillId?,
    webDomain: String?,
    targetPackage: String?,
    title: String?,
) {
    // Persist the generated password off the main thread before filling the fields.
    withContext(Dispatchers.IO) {
        AutofillSaveHelper.saveFromAutofillInput(
            this@saveAndFillGeneratedPassword, database, title.orEmpty(), username, password, webDomain, targetPackage,
        )
    }
    val dataset = Dataset.Builder().apply {
        // A username is filled only when its field exists and the text is not blank, so an empty
        // username leaves that field alone.
        if (usernameId != null && username.isNotBlank()) {
            setValue(usernameId, AutofillValue.forText(username))
        }
        if (passwordId != null) {
            setValue(passwordId, AutofillValue.forText(password))
        }
        // The confirm field gets the same password, so both fields match.
        if (confirmPasswordId != null) {
            setValue(confirmPasswordId, AutofillValue.forText(password))
        }
    }.build()

    withContext(Dispatchers.Main) {
        replyWithResult(
            Intent().putExtra(
                android.view.autofill.AutofillManager.EXTRA_AUTHENTICATION_RESULT,
                dataset,
            ),
        )
    }
}
