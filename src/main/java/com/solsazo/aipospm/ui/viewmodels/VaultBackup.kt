/*
 * Saves and restores the vault as a password-encrypted backup file, and imports logins from other
 * managers' files. Export and restore both run on the IO dispatcher and are built the same way:
 * rows are converted between the phone's encrypted form and the backup's form, and settings travel
 * beside them. Restore reads, decrypts and re-encrypts everything before it clears any table, so a
 * failure in those steps leaves the vault as it was. Import hands parsing, encryption and the
 * category-aware save to separate steps and reports each outcome as a VaultImportResult.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import android.net.Uri
import com.google.gson.Gson
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppThemeMode
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.security.BackupManager
import com.solsazo.aipospm.security.EncryptedVaultException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Settings: writes the vault (not the trash) and the settings, encrypted with [password], to [uri]. */
suspend fun PasswordViewModel.exportBackup(uri: Uri, password: String) = withContext(Dispatchers.IO) {
    // The triple comes back in the order the three source lists are passed in: categories, active
    // passwords, then API keys.
    val (categories, passwords, apiKeys) = buildBackupLists(
        db.categoryDao().getAllCategoriesSync(),
        passwordDao.getActivePasswordsList(),
        apiKeyDao.getAllApiKeys().first()
    )
    // Passkey private keys are decrypted with this phone's key here, so the backup file carries
    // them protected only by the backup password.
    val passkeys = passkeyDao.getAllPasskeys().first().map {
        PasskeyBackup(
            it.credentialId, it.rpId, it.rpName, it.userHandle, it.userName, it.userDisplayName,
            cryptoManager.decrypt(it.encryptedPrivateKey, it.privateKeyIv), it.publicKeyCose,
            it.signCount, it.createdAt, it.lastUsedAt
        )
    }
    val prefs = VaultPreferencesManager(getApplication())
    // The theme is stored by its enum name; restore looks that name up again.
    val settings = AppSettingsBackup(
        screenSecurityEnabled = prefs.screenSecurityEnabled,
        biometricEnabled = prefs.biometricEnabled,
        autofillSavePromptEnabled = prefs.autofillSavePromptEnabled,
        themeMode = prefs.themeMode.name,
        dynamicColorEnabled = prefs.dynamicColorEnabled
    )
    // The password and destination are passed on; the lists are not written anywhere else.
    writeBackupFile(categories, passwords, apiKeys, passkeys, settings, password, uri)
}

/**
 * Settings: replaces the vault's tables by the backup's rows, encrypted with this phone's key, and
 * applies its settings. Throws on a wrong password before anything is changed.
 */
suspend fun PasswordViewModel.restoreBackup(uri: Uri, password: String) = withContext(Dispatchers.IO) {
    val app = getApplication<Application>()
    val text = app.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
        ?: throw IllegalStateException("Could not open the selected file.")
    // decryptBackup runs before any table is touched, so a wrong password throws while the vault
    // is still unchanged.
    val payload = Gson().fromJson(BackupManager().decryptBackup(text, password), BackupPayload::class.java)
    // Each password row comes back as its new cipher text and IV, its TOTP cipher text and IV, and
    // then the backup row itself, which the insert below takes apart in that order.
    val (passwords, apiKeys) = mapImportedBackup(payload)
    // Passkeys are re-encrypted ahead of the clear for the same reason; a missing private key is
    // encrypted as an empty string.
    val passkeys = payload.passkeys.orEmpty().map { cryptoManager.encrypt(it.plaintextPrivateKey ?: "") to it }

    // From here on the old rows are gone, trash included, and the backup's rows take their place.
    db.clearAllTables()
    // Categories keep their backup ids, so the categoryId values on the passwords and API keys
    // inserted next still point at the right rows.
    payload.categories.orEmpty().forEach { db.categoryDao().insertCategory(Category(it.id, it.name, it.type, it.createdAt)) }
    passwordDao.insertPasswords(passwords.map { (encPw, pwIv, encTotp, totpIv, pb) ->
        PasswordEntry(
            id = pb.id, title = pb.title, username = pb.username, encryptedPassword = encPw, iv = pwIv,
            url = pb.url, notes = pb.notes, categoryId = pb.categoryId, isFavorite = pb.isFavorite,
            createdAt = pb.createdAt, updatedAt = pb.updatedAt, encryptedTotpSecret = encTotp, totpIv = totpIv,
            customOrder = pb.customOrder, icon = pb.icon, excludeFromAudit = pb.excludeFromAudit
        )
    })
    apiKeys.forEach { (encKey, keyIv, ab) ->
        apiKeyDao.insertApiKey(
            ApiKeyEntry(
                id = ab.id, serviceName = ab.serviceName, encryptedApiKey = encKey, iv = keyIv, notes = ab.notes,
                categoryId = ab.categoryId, isFavorite = ab.isFavorite, createdAt = ab.createdAt,
                updatedAt = ab.updatedAt, customOrder = ab.customOrder, icon = ab.icon
            )
        )
    }
    // Each missing passkey field falls back to an empty string or zero, because PasskeyEntry takes
    // no nulls.
    passkeys.forEach { (encrypted, pk) ->
        passkeyDao.insertPasskey(
            PasskeyEntry(
                credentialId = pk.credentialId ?: "", rpId = pk.rpId ?: "", rpName = pk.rpName ?: "",
                userHandle = pk.userHandle ?: "", userName = pk.userName ?: "", userDisplayName = pk.userDisplayName ?: "",
                encryptedPrivateKey = encrypted.first, privateKeyIv = encrypted.second, publicKeyCose = pk.publicKeyCose ?: "",
                signCount = pk.signCount ?: 0, createdAt = pk.createdAt ?: 0, lastUsedAt = pk.lastUsedAt ?: 0
            )
        )
    }

    // Only the settings present in the backup are applied; any missing field leaves that setting
    // as it is on this phone.
    payload.settings?.let { settings ->
        val prefs = VaultPreferencesManager(app)
        settings.screenSecurityEnabled?.let { prefs.screenSecurityEnabled = it }
        settings.biometricEnabled?.let { prefs.biometricEnabled = it }
        settings.autofillSavePromptEnabled?.let { prefs.autofillSavePromptEnabled = it }
        // A theme name that matches no AppThemeMode entry is skipped, and the current theme stays.
        settings.themeMode?.let { name -> AppThemeMode.entries.firstOrNull { it.name == name }?.let { prefs.themeMode = it } }
        settings.dynamicColorEnabled?.let { prefs.dynamicColorEnabled = it }
    }
}

/**
 * Settings: imports the logins of a CSV file or a Bitwarden JSON export. A file that cannot be read
 * throws; an encrypted export, an empty file or a failed save come back as results.
 */
suspend fun PasswordViewModel.importVault(uri: Uri): VaultImportResult = withContext(Dispatchers.IO) {
    // Only EncryptedVaultException is caught here; any other parse failure leaves this function as
    // a thrown exception.
    val entries = try {
        parseImportEntries(uri)
    } catch (e: EncryptedVaultException) {
        return@withContext VaultImportResult.EncryptedExport(e.message ?: "")
    }
    if (entries.isEmpty()) return@withContext VaultImportResult.Empty()
    try {
        saveImportedEntries(encryptImportEntries(entries))
        // The count is the number of parsed entries, and every one of them is passed to the save.
        VaultImportResult.Success(entries.size)
    } catch (e: Exception) {
        // Any failure while encrypting or saving becomes an Error result holding the message, or
        // the exception's text when it has no message.
        VaultImportResult.Error(e.message ?: e.toString())
    }
}
