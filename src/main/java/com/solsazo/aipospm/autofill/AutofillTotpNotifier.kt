package com.solsazo.aipospm.autofill

import android.content.Context

import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.ClipboardHelper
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
            withContext(Dispatchers.Default) {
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

    /** The current code of the entry's TOTP secret, or null when it cannot be decrypted. */
    private fun decryptTotpSecret(cryptoManager: CryptoManager, ciphertext: String, iv: String): String? =
        cryptoManager.generateTotp(ciphertext, iv)

    /** Copies the code marked sensitive; the clipboard clears after 30 s. */
    private fun copyToClipboard(context: Context, code: String) {
        ClipboardHelper.copyAndScheduleClear(context, "TOTP", code)
    }
}
