package com.solsazo.aipospm.security

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a backup with a key derived from the backup password alone (PBKDF2, its own salt), so the
 * file opens on another phone. The output is "salt:iv:ciphertext", each part Base64.
 */
class BackupManager {
    fun encryptBackup(json: String, password: String): String {
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt))
        val ciphertext = cipher.doFinal(json.toByteArray(Charsets.UTF_8))
        return listOf(salt, cipher.iv, ciphertext).joinToString(":") { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    /** Throws on a wrong password or a damaged file (the GCM tag does not verify). */
    fun decryptBackup(data: String, password: String): String {
        val parts = data.trim().split(':').map { Base64.decode(it, Base64.NO_WRAP) }
        require(parts.size == 3) { "Not a backup file" }
        val (salt, iv, ciphertext) = parts
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), GCMParameterSpec(TAG_BITS, iv))
        return String(cipher.doFinal(ciphertext), Charsets.UTF_8)
    }

    private fun key(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS)
        return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val SALT_BYTES = 16
        const val TAG_BITS = 128
        const val KEY_BITS = 256
        const val ITERATIONS = 310_000
    }
}
