/*
 * Sends the given intent back as a successful result, then closes the activity.
 */
package com.solsazo.aipospm.autofill

import android.app.Activity
import android.content.Intent

internal suspend fun AutofillAuthActivity.replyWithResult(intent: Intent) {
    setResult(Activity.RESULT_OK, intent)
    finish()
}
