/*
 * Shows a short toast that the entry has no 2FA TOTP, then cancels the authentication.
 */
package com.solsazo.aipospm.autofill

import android.widget.Toast
import com.solsazo.aipospm.data.PasswordEntry

internal suspend fun AutofillAuthActivity.showMissingTotpAndCancel(entry: PasswordEntry) {
    Toast.makeText(
        applicationContext,
        "No 2FA TOTP configured for ${entry.title}",
        Toast.LENGTH_SHORT,
    ).show()
    cancelAuthentication()
}
