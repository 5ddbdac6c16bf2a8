package com.solsazo.aipospm.autofill

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.view.autofill.AutofillId

import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.CryptoManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AutofillTotpNotifier {

    /**
     * Decrypts [entry]'s TOTP secret off the main thread and copies the
     * resulting code to the system clipboard on the main thread.
     *
     * Must be called from a coroutine. Returns true when a code was copied,
     * false when the entry has no TOTP secret or it could not be decrypted.
     */
    suspend fun copyTotpIfConfigured(
        context: Context,
        entry: PasswordEntry,
        cryptoManager: CryptoManager
    ): Boolean {
        val ciphertext = entry.encryptedTotpSecret
        val iv = entry.totpIv
        // A missing ciphertext or IV gives null, as does a null decrypt result. Either way the
        // call returns false and the clipboard is left untouched.
        val code = if (ciphertext.isNullOrBlank() || iv.isNullOrBlank()) {
            null
        } else {
            kotlinx.coroutines.withContext(Dispatchers.Default) {
                decryptTotpSecret(cryptoManager, ciphertext, iv)
            }
        } ?: return false
        // This falls back to the given context when it has no application context.
        val appContext = context.applicationContext ?: context
        // The clipboard write runs on the main thread, after decryption has finished off it.
        withContext(Dispatchers.Main) {
            copyToClipboard(appContext, code)
        }
        return true
    }

    /** Builds the [IntentSender] that launches [AutofillAuthActivity] for a fill request. */
    fun createIntentSender(
        service: SolsazoAutofillService,
        mode: String,
        entryId: Int,
        usernameId: AutofillId?,
        passwordId: AutofillId?,
        confirmPasswordId: AutofillId? = null,
        otpIds: List<AutofillId> = emptyList(),
        webDomain: String,
        targetPackage: String,
        prefillUsername: String? = null,
        entryTitle: String? = null,
        entryUsername: String? = null,
        requestCode: Int
    ): IntentSender {
        val intent = Intent(service, AutofillAuthActivity::class.java).apply {
            putExtra("com.solsazo.aipospm.autofill.MODE", mode)
            putExtra("com.solsazo.aipospm.autofill.ENTRY_ID", entryId)
            putExtra("com.solsazo.aipospm.autofill.USERNAME_ID", usernameId)
            putExtra("com.solsazo.aipospm.autofill.PASSWORD_ID", passwordId)
            putExtra("com.solsazo.aipospm.autofill.CONFIRM_PASSWORD_ID", confirmPasswordId)
            // The OTP_IDS extra is absent, not empty, when there are no OTP fields.
            if (otpIds.isNotEmpty()) {
                putParcelableArrayListExtra(
                    "com.solsazo.aipospm.autofill.OTP_IDS",
                    ArrayList(otpIds)
                )
            }
            putExtra("com.solsazo.aipospm.autofill.WEB_DOMAIN", webDomain)
            putExtra("com.solsazo.aipospm.autofill.TARGET_PACKAGE", targetPackage)
            putExtra("com.solsazo.aipospm.autofill.PREFILL_USERNAME", prefillUsername)
            putExtra("com.solsazo.aipospm.autofill.ENTRY_TITLE", entryTitle)
            putExtra("com.solsazo.aipospm.autofill.ENTRY_USERNAME", entryUsername)
        }
        // Extras are not part of PendingIntent identity. FLAG_CANCEL_CURRENT replaces an earlier
        // intent with the same requestCode, so its old extras are not reused. FLAG_MUTABLE lets
        // the system add its own extras when it launches the activity.
        return PendingIntent.getActivity(
            service,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        ).intentSender
    }
}
