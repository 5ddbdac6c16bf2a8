/*
 * Holds one import entry whose password, and optionally TOTP secret, are already encrypted, each
 * with its IV.
 */
package com.solsazo.aipospm.ui.viewmodels

internal data class EncryptedImportEntry(
    val title: String,
    val username: String,
    val encPw: String,
    val iv: String,
    val url: String,
    val notes: String,
    val categoryName: String?,
    val isFavorite: Boolean,
    val encTotp: String?,
    val totpIv: String?
)
