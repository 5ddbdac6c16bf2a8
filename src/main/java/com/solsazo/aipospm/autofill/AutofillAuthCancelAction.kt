/*
 * As a no-argument callback, sets a cancelled result on the activity, then finishes it.
 */
package com.solsazo.aipospm.autofill

import android.app.Activity

class AutofillAuthCancelAction(private val activity: AutofillAuthActivity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
