package com.solsazo.aipospm.ui.viewmodels

/**
 * Pairs the re-encrypted secrets with the imported entry that supplies every other field.
 */
internal data class EncryptedPwEntry(
    val encPw: String,
    val pwIv: String,
    val encTotp: String?,
    val totpIv: String?,
    val original: PasswordBackup
)

/**
 * Re-encrypt each imported entry's plaintext secret under the local master key.
 * Missing passwords and API keys are encrypted as empty strings; blank TOTP
 * secrets are not encrypted at all.
 */
internal fun PasswordViewModel.mapImportedBackup(
    payload: BackupPayload
): Pair<List<EncryptedPwEntry>, List<Triple<String, String, ApiKeyBackup>>> {
    /**
     * A missing list yields no entries instead of failing the import.
     */
    val encryptedPasswords = (payload.passwords ?: emptyList()).map { pb ->
        val (encPw, pwIv) = cryptoManager.encrypt(pb.plaintext ?: "")
        val totpRaw = pb.plaintextTotp
        // A blank TOTP leaves both ciphertext and IV null together, so the two are always set or
        // unset as a pair.
        val totpEncrypted = if (!totpRaw.isNullOrBlank()) cryptoManager.encrypt(totpRaw) else null
        EncryptedPwEntry(
            encPw = encPw,
            pwIv = pwIv,
            encTotp = totpEncrypted?.first,
            totpIv = totpEncrypted?.second,
            original = pb
        )
    }
    val encryptedApiKeys = (payload.apiKeys ?: emptyList()).map { ab ->
        val (encKey, keyIv) = cryptoManager.encrypt(ab.plaintext ?: "")
        Triple(encKey, keyIv, ab)
    }
    return Pair(encryptedPasswords, encryptedApiKeys)
}
