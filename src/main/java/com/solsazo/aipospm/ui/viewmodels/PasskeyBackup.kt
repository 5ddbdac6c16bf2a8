/*
 * Holds one passkey's identifiers, user names, key strings, sign count and timestamps; every field
 * is nullable, so records with missing values can still be represented.
 */
package com.solsazo.aipospm.ui.viewmodels

data class PasskeyBackup(
    val credentialId: String?,
    val rpId: String?,
    val rpName: String?,
    val userHandle: String?,
    val userName: String?,
    val userDisplayName: String?,
    val plaintextPrivateKey: String?,
    val publicKeyCose: String?,
    val signCount: Long?,
    val createdAt: Long?,
    val lastUsedAt: Long?
)
