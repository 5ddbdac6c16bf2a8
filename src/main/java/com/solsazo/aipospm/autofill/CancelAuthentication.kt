/*
 * Ends the activity with a canceled result and no reply intent.
 */
package com.solsazo.aipospm.autofill

import android.app.Activity

internal suspend fun AutofillAuthActivity.cancelAuthentication() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}
