/*
 * Data classes that Gson maps to and from the backup JSON. Field names are the JSON keys, so
 * renaming one stops older backups from reading that field.
 */
package com.solsazo.aipospm.ui.viewmodels

/**
 * The backup file's JSON (Gson, default names), encrypted by BackupManager. Lists a backup lacks
 * read as null.
 */
data class BackupPayload(
    val version: Int,
    val categories: List<CategoryBackup>?,
    val passwords: List<PasswordBackup>?,
    val apiKeys: List<ApiKeyBackup>?,
    val passkeys: List<PasskeyBackup>? = null,
    val settings: AppSettingsBackup? = null
)

/**
 * type holds a CategoryType name, as CategoryViewModel stores it.
 */
data class CategoryBackup(val id: Int, val name: String, val createdAt: Long, val type: String)

/**
 * Secrets are held as nullable plaintext rather than the ciphertext and IV pair of a stored entry.
 */
data class PasswordBackup(
    val id: Int,
    val title: String,
    val username: String,
    val plaintext: String?,
    val url: String,
    val notes: String,
    val categoryId: Int?,
    val isFavorite: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val plaintextTotp: String?,
    val customOrder: Int,
    val icon: String?,
    val excludeFromAudit: Boolean
)

data class ApiKeyBackup(
    val id: Int,
    val serviceName: String,
    val plaintext: String?,
    val notes: String,
    val categoryId: Int?,
    val isFavorite: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val customOrder: Int,
    val icon: String?
)
