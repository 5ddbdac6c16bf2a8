/*
 * Decrypts an entry's password with its IV; any exception yields null instead.
 */
package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.data.PasswordEntry

internal suspend fun AutofillAuthActivity.decryptPassword(entry: PasswordEntry): String? = try {
    cryptoManager.decrypt(entry.encryptedPassword, entry.iv)
} catch (e: Exception) {
    null
}
