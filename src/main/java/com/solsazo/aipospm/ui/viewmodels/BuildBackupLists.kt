package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry

/**
 * Build the three backup lists from the current in-memory state.
 *
 * Metadata is copied as is; passwords, TOTP secrets and API keys are
 * decrypted to plaintext. A TOTP secret that fails to decrypt is left out,
 * an API key that fails to decrypt is exported as an empty string.
 */
internal fun PasswordViewModel.buildBackupLists(
    categoriesList: List<Category>,
    passwordsList: List<PasswordEntry>,
    apiKeysList: List<ApiKeyEntry>
): Triple<List<CategoryBackup>, List<PasswordBackup>, List<ApiKeyBackup>> {
    val categoriesBackup = categoriesList.map {
        CategoryBackup(
            id = it.id,
            name = it.name,
            createdAt = it.createdAt,
            type = it.type
        )
    }

    val passwordsBackup = passwordsList.map {
        // Both the ciphertext and its IV must be present; a half-set pair gives no TOTP without
        // attempting a decrypt.
        val plainTotp = if (it.encryptedTotpSecret != null && it.totpIv != null) {
            try {
                cryptoManager.decrypt(it.encryptedTotpSecret, it.totpIv)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        PasswordBackup(
            id = it.id,
            title = it.title,
            username = it.username,
            plaintext = decryptPassword(it),
            url = it.url,
            notes = it.notes,
            categoryId = it.categoryId,
            isFavorite = it.isFavorite,
            createdAt = it.createdAt,
            updatedAt = it.updatedAt,
            plaintextTotp = plainTotp,
            customOrder = it.customOrder,
            icon = it.icon,
            excludeFromAudit = it.excludeFromAudit
        )
    }

    val apiKeysBackup = apiKeysList.map {
        // A failed key still keeps its entry and metadata in the backup, only the secret is lost.
        val decrypted = try {
            cryptoManager.decrypt(it.encryptedApiKey, it.iv)
        } catch (e: Exception) {
            ""
        }
        ApiKeyBackup(
            id = it.id,
            serviceName = it.serviceName,
            plaintext = decrypted,
            notes = it.notes,
            categoryId = it.categoryId,
            isFavorite = it.isFavorite,
            createdAt = it.createdAt,
            updatedAt = it.updatedAt,
            customOrder = it.customOrder,
            icon = it.icon
        )
    }

    return Triple(categoriesBackup, passwordsBackup, apiKeysBackup)
}
