/*
 * Packs the backup lists and settings into a version-1 payload, serializes it to JSON with Gson,
 * encrypts it with the given password through BackupManager, and writes the result as UTF-8 text
 * to the chosen URI.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import android.net.Uri
import com.solsazo.aipospm.security.BackupManager
import com.google.gson.Gson
import java.io.OutputStreamWriter

internal fun PasswordViewModel.writeBackupFile(
    categoriesBackup: List<CategoryBackup>,
    passwordsBackup: List<PasswordBackup>,
    apiKeysBackup: List<ApiKeyBackup>,
    passkeysBackup: List<PasskeyBackup>,
    settings: AppSettingsBackup,
    password: String,
    uri: Uri
) {
    val payload = BackupPayload(
        version = 1,
        categories = categoriesBackup,
        passwords = passwordsBackup,
        apiKeys = apiKeysBackup,
        passkeys = passkeysBackup,
        settings = settings
    )

    val payloadJson = Gson().toJson(payload)

    val encryptedOutput = BackupManager().encryptBackup(payloadJson, password)

    // A null stream from the resolver stops the export with IllegalStateException; use closes the
    // writer and stream even if writing throws.
    getApplication<Application>().contentResolver.openOutputStream(uri)?.use { os ->
        OutputStreamWriter(os, Charsets.UTF_8).use { writer ->
            writer.write(encryptedOutput)
            writer.flush()
        }
    } ?: throw IllegalStateException("Could not open output stream for the selected file.")
}
