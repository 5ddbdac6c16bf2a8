/*
 * Turns parsed plaintext import entries into encrypted ones. Each password, and any non-blank TOTP
 * secret, goes through the view model's cryptoManager. All other fields are copied unchanged.
 */
package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.security.PlaintextImportEntry

internal suspend fun PasswordViewModel.encryptImportEntries(importEntries: List<PlaintextImportEntry>): List<EncryptedImportEntry> =
    importEntries.map { entry ->
        val (encryptedPassword, iv) = cryptoManager.encrypt(entry.password)
        // A null or blank TOTP secret is not encrypted, so both encTotp and totpIv end up null for
        // that entry.
        val encryptedTotp = entry.totpSecret?.takeIf { it.isNotBlank() }?.let { cryptoManager.encrypt(it) }
        EncryptedImportEntry(
            title = entry.title,
            username = entry.username,
            encPw = encryptedPassword,
            iv = iv,
            url = entry.url,
            notes = entry.notes,
            categoryName = entry.categoryName,
            isFavorite = entry.isFavorite,
            encTotp = encryptedTotp?.first,
            totpIv = encryptedTotp?.second
        )
    }
