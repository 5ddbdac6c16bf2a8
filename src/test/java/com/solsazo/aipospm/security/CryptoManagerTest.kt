/*
 * Tests CryptoManager on a fake Android keystore under Robolectric, installed before each test.
 * They check that encrypt and decrypt round-trip text, that decrypting with an altered IV or
 * ciphertext throws, and that generateTotp returns known RFC 6238 codes.
 */
package com.solsazo.aipospm.security

import android.util.Base64
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoManagerTest {
    @Before fun keystore() = FakeAndroidKeyStore.install()

    @Test fun secretComesBack() {
        val crypto = CryptoManager()
        val (ciphertext, iv) = crypto.encrypt("s3cret pässword")
        // A second CryptoManager decrypts the output, so the key outlives the instance that made
        // it. The non-ASCII character checks that the text survives encoding.
        assertEquals("s3cret pässword", CryptoManager().decrypt(ciphertext, iv))
    }

    @Test fun changedIvOrCiphertextFails() {
        val crypto = CryptoManager()
        val (ciphertext, iv) = crypto.encrypt("s3cret")
        assertThrows(Exception::class.java) { crypto.decrypt(ciphertext, flipFirstBit(iv)) }
        assertThrows(Exception::class.java) { crypto.decrypt(flipFirstBit(ciphertext), iv) }
    }

    @Test fun totpGivesRfc6238Codes() {
        val crypto = CryptoManager()
        // Base32 of the RFC 6238 SHA-1 seed "12345678901234567890"; codes are the last 6 digits.
        val (secret, iv) = crypto.encrypt("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ")
        val vectors = mapOf(
            59L to "287082", 1111111109L to "081804", 1111111111L to "050471",
            1234567890L to "005924", 2000000000L to "279037", 20000000000L to "353130",
        )
        // Timestamps are in seconds, and generateTotp takes milliseconds, hence the multiply by
        // 1000.
        vectors.forEach { (seconds, code) -> assertEquals(code, crypto.generateTotp(secret, iv, seconds * 1000)) }
    }

    /**
     * Decodes, XORs the lowest bit of byte 0, and re-encodes with the same NO_WRAP flag so only
     * that one bit differs.
     */
    private fun flipFirstBit(base64: String): String =
        Base64.decode(base64, Base64.NO_WRAP).also { it[0] = (it[0].toInt() xor 1).toByte() }
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }
}
