/*
 * Stores a password captured by autofill. It encrypts the password, then either updates the entry
 * chosen in the payload or inserts a new one. It reports success as a Boolean.
 */
package com.solsazo.aipospm.passkey

import com.solsazo.aipospm.autofill.AutofillSaveActivity
import com.solsazo.aipospm.autofill.PendingSavePayload

internal suspend fun AutofillSaveActivity.savePasskeyAutofillPassword(
    password: String,
    payload: PendingSavePayload,
    title: String,
    username: String
): Boolean = try {
    val (encrypted, iv) = cryptoManager.encrypt(password)
    val now = System.currentTimeMillis()
    val existingId = payload.existingEntryId
    if (existingId == null) {
        insertNewEntry(title, username, encrypted, iv, payload, now)
    } else {
        // A null result also takes the insert path below.
        val existing = database.passwordDao().getActivePasswordByIdSync(existingId)
        if (existing != null) {
            database.passwordDao().updatePassword(
                existing.copy(title = title, username = username, encryptedPassword = encrypted,
                    encryptionIv = iv, updatedAt = now)
            )
        } else {
            // The entry chosen earlier may have been removed since, so a new one is inserted.
            insertNewEntry(title, username, encrypted, iv, payload, now)
        }
    }
    true
} catch (e: Exception) {
    // Any exception from encryption or the database ends here as false.
    false
}
