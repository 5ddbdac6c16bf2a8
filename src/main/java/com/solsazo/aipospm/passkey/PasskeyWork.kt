/*
 * Serves two Credential Manager provider flows for PasskeyAuthActivity: saving a password an app
 * asks to store, and producing a signed WebAuthn assertion for a stored passkey. Both go through
 * the activity's database and cryptoManager, so secrets are stored encrypted and decrypted only
 * for the call. The assertion path checks the relying party, builds authenticator data and client
 * data, signs them with the decrypted EC key and returns the credential JSON. A private decoder
 * turns the stored key text back into PKCS#8 bytes.
 */
package com.solsazo.aipospm.passkey

import androidx.credentials.CreatePasswordRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.provider.ProviderCreateCredentialRequest
import androidx.credentials.provider.ProviderGetCredentialRequest

import com.solsazo.aipospm.autofill.AutofillMatcher
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.passkey.PasskeyAuthActivity.Companion.getStringOrNull
import com.solsazo.aipospm.passkey.PasskeyAuthActivity.Companion.resolveOrigin
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * The request names only the calling package, so entries are keyed by that package with no web
 * domain.
 */
internal suspend fun PasskeyAuthActivity.createPasswordCredential(
    providerRequest: ProviderCreateCredentialRequest,
    createRequest: CreatePasswordRequest
) {
    val id = createRequest.id
    val origin = providerRequest.callingAppInfo.packageName
    val webDomain: String? = null
    val appLabel = AutofillMatcher.resolveAppLabel(this, origin)
    val title = AutofillMatcher.deriveDefaultTitle(webDomain, origin, appLabel)
    val (encrypted, iv) = cryptoManager.encrypt(createRequest.password)
    val now = System.currentTimeMillis()
    val allEntries = database.passwordDao().getActivePasswordsList()
    val matches = AutofillMatcher.findMatches(webDomain, origin, allEntries)
    // Usernames match ignoring case, so "Bob" replaces the saved password for "bob" instead of
    // adding a second entry.
    val existing = matches.find { it.username.equals(id, ignoreCase = true) }
    if (existing == null) {
        database.passwordDao().insertPassword(
            PasswordEntry(title = title, username = id, encryptedPassword = encrypted, iv = iv,
                url = "androidapp://$origin", createdAt = now, updatedAt = now)
        )
    } else {
        // Keeps the existing title, url and createdAt, replacing only the ciphertext, its iv and
        // updatedAt.
        database.passwordDao().updatePassword(
            existing.copy(encryptedPassword = encrypted, iv = iv, updatedAt = now)
        )
    }
}

/**
 * Throws if the passkey is missing or deleted, the rpId is absent or differs, or the challenge is
 * missing.
 */
internal suspend fun PasskeyAuthActivity.passkeyAssertionJson(
    passkeyId: Int,
    getOption: GetPublicKeyCredentialOption,
    providerRequest: ProviderGetCredentialRequest
): String {
    val callingAppInfo = providerRequest.callingAppInfo
    val requestClientDataHash = getOption.clientDataHash
    val passkey = database.passkeyDao().getPasskeyById(passkeyId)
    if (passkey == null || passkey.isDeleted) {
        error("Selected passkey is no longer available")
    }
    val expectedRpId = passkey.rpId
    val requestJson = JsonParser.parseString(getOption.requestJson).asJsonObject
    val requestRpId = requestJson.getStringOrNull("rpId")?.trim().orEmpty()
    // Both sides are trimmed and compared ignoring case, so " Example.com" matches "example.com";
    // an empty value on either side is refused.
    if (requestRpId.isEmpty() || expectedRpId.trim().isEmpty() ||
        !requestRpId.equals(expectedRpId.trim(), ignoreCase = true)) {
        throw SecurityException("Passkey relying party mismatch")
    }
    val rpId = expectedRpId.trim()
    val challenge = requireNotNull(requestJson.getStringOrNull("challenge")?.trim()) {
        "Missing challenge in WebAuthn request"
    }
    val decryptedPrivateKey = cryptoManager.decrypt(passkey.encryptedPrivateKey, passkey.privateKeyIv)
    val nextCounter = passkey.signCount + 1L
    val origin = callingAppInfo.resolveOrigin(rpId, requestClientDataHash)
    val userHandle = passkey.userHandle
    val packageName = callingAppInfo.packageName
    // Authenticator data is 37 bytes: the 32-byte SHA-256 of the rpId, one flags byte, then the
    // counter.
    val authenticatorData = ByteArrayOutputStream().apply {
        write(WebAuthnCrypto.sha256(rpId.toByteArray(Charsets.UTF_8)))
        // Flags: user present, user verified, backup eligible, backup state
        write(0x1D)
        // Big-endian in four bytes; toInt keeps only the low 32 bits of the Long.
        write(ByteBuffer.allocate(4).putInt(nextCounter.toInt()).array())
    }.toByteArray()
    // When the caller supplies the client data hash, that hash is signed and this JSON is only
    // returned; otherwise the package name goes in and the JSON is hashed here.
    val clientDataBytes = WebAuthnCrypto.buildClientDataJson("webauthn.get", challenge, origin,
        if (requestClientDataHash == null) packageName else null)
    val clientDataHash = requestClientDataHash ?: WebAuthnCrypto.sha256(clientDataBytes)
    // Authenticator data followed directly by the 32-byte hash, the order WebAuthn verifiers
    // rebuild.
    val signed = authenticatorData + clientDataHash
    val keySpec = PKCS8EncodedKeySpec(decryptedPrivateKey.trim().trimEnd('=').decodeBase64Url())
    val privateKey = KeyFactory.getInstance("EC").generatePrivate(keySpec)
    val signature = Signature.getInstance("SHA256withECDSA")
    signature.initSign(privateKey, WebAuthnCrypto.SECURE_RANDOM)
    signature.update(signed)
    val signatureBytes = signature.sign()
    val response = JsonObject().apply {
        addProperty("clientDataJSON", WebAuthnCrypto.base64UrlEncode(clientDataBytes))
        addProperty("authenticatorData", WebAuthnCrypto.base64UrlEncode(authenticatorData))
        addProperty("signature", WebAuthnCrypto.base64UrlEncode(signatureBytes))
        addProperty("userHandle", userHandle)
    }
    val result = JsonObject().apply {
        addProperty("id", passkey.credentialId)
        addProperty("rawId", passkey.credentialId)
        addProperty("type", "public-key")
        addProperty("authenticatorAttachment", "platform")
        add("response", response)
        add("clientExtensionResults", JsonObject())
    }
    // Reached only after signing succeeds, so any exception above leaves the record unchanged.
    database.passkeyDao().markSignCountAndUsed(passkey.id, System.currentTimeMillis())
    return result.toString()
}

// Decodes base64 in the URL-safe or the standard alphabet; any other character is skipped.
private fun String.decodeBase64Url(): ByteArray {
    if (isEmpty()) {
        return ByteArray(0)
    }
    // Four characters carry three bytes.
    val out = ByteArrayOutputStream(length * 3 / 4)
    var buffer = 0
    var bits = 0
    for (c in this) {
        val value = when (c) {
            in 'A'..'Z' -> c - 'A'
            in 'a'..'z' -> c - 'a' + 26
            in '0'..'9' -> c - '0' + 52
            '-', '+' -> 62
            '_', '/' -> 63
            else -> continue
        }
        // Each character adds six bits; at eight or more, the top eight are written. For "TWE": T
        // gives 19, W makes 1238 and writes 1238 shr 4 = 77, E makes 79236 and writes (79236 shr
        // 2) and 0xff = 97, giving "Ma".
        buffer = (buffer shl 6) or value
        bits += 6
        if (bits >= 8) {
            bits -= 8
            out.write((buffer shr bits) and 0xff)
        }
    }
    // Fewer than eight leftover bits are dropped, so missing padding does not change the result.
    return out.toByteArray()
}
