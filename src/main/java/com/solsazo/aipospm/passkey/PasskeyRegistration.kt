/*
 * Handles a passkey create request in four steps. It reads the rp id, challenge and user from the
 * request JSON, then makes a P-256 key pair and its COSE public key. It builds the authenticator
 * data and a CBOR attestation object around that key. Finally it saves the encrypted private key
 * as a PasskeyEntry and returns the credential as WebAuthn JSON. The counter written into the
 * authenticator data is zero, matching the stored signCount default of 0, so the first assertion
 * signs 1.
 */
package com.solsazo.aipospm.passkey

import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.provider.ProviderCreateCredentialRequest

import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.passkey.PasskeyAuthActivity.Companion.getStringOrNull
import com.solsazo.aipospm.passkey.PasskeyAuthActivity.Companion.resolveOrigin
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * Registration: a new ES256 (P-256) key pair, stored as a passkey with its private key encrypted,
 * answered with the WebAuthn registration JSON (attestation "none").
 */
internal suspend fun PasskeyAuthActivity.createPasskeyJson(
    request: CreatePublicKeyCredentialRequest,
    providerRequest: ProviderCreateCredentialRequest
): String {
    val callingAppInfo = providerRequest.callingAppInfo
    val requestJson = JsonParser.parseString(request.requestJson).asJsonObject
    val rp = requestJson.getAsJsonObject("rp")
    val user = requestJson.getAsJsonObject("user")
    // A blank or absent rp.id, a missing challenge or a missing user.id throws
    // IllegalArgumentException before any key is made or any row is written; a missing user.name
    // only becomes an empty string.
    val rpId = requireNotNull(rp?.getStringOrNull("id")?.trim()?.takeIf { it.isNotEmpty() }) {
        "Missing relying party id in WebAuthn request"
    }
    val challenge = requireNotNull(requestJson.getStringOrNull("challenge")?.trim()) {
        "Missing challenge in WebAuthn request"
    }
    val userHandle = requireNotNull(user?.getStringOrNull("id")) { "Missing user id in WebAuthn request" }
    val userName = user.getStringOrNull("name").orEmpty()

    val keyPair = KeyPairGenerator.getInstance("EC").apply {
        initialize(ECGenParameterSpec("secp256r1"), WebAuthnCrypto.SECURE_RANDOM)
    }.generateKeyPair()
    val publicKey = keyPair.public as ECPublicKey
    // COSE_Key {1: 2 (EC2), 3: -7 (ES256), -1: 1 (P-256), -2: x, -3: y}
    val coseKey = ByteArrayOutputStream().apply {
        // CBOR major type 5 is a map, and the second 5 is its number of pairs.
        CborEncoder.writeHeader(this, 5, 5)
        CborEncoder.writeInt(this, 1); CborEncoder.writeInt(this, 2)
        CborEncoder.writeInt(this, 3); CborEncoder.writeInt(this, -7)
        CborEncoder.writeInt(this, -1); CborEncoder.writeInt(this, 1)
        for ((label, coordinate) in listOf(-2L to publicKey.w.affineX, -3L to publicKey.w.affineY)) {
            CborEncoder.writeInt(this, label)
            // Major type 2 is a byte string; the header announces 32 bytes, so each coordinate
            // must come out as exactly 32 bytes whatever length its BigInteger form has.
            CborEncoder.writeHeader(this, 2, 32)
            write(WebAuthnCrypto.bigIntegerToFixed32Bytes(coordinate))
        }
    }.toByteArray()

    // 16 random bytes; their base64url text is both the stored credentialId and the id returned to
    // the caller, so a later lookup by that text finds this row.
    val credentialId = ByteArray(16).also { WebAuthnCrypto.SECURE_RANDOM.nextBytes(it) }
    val authenticatorData = ByteArrayOutputStream().apply {
        write(WebAuthnCrypto.sha256(rpId.toByteArray(Charsets.UTF_8)))
        // Flags: user present, user verified, backup eligible, backup state (as the assertion
        // signs them), attested credential data
        write(0x5D)
        // Signature counter, four bytes, zero at registration.
        write(ByteBuffer.allocate(4).putInt(0).array())
        write(WebAuthnCrypto.SOLSAZO_AAGUID)
        // Credential id length as two big-endian bytes: 16 gives 00 10.
        write(ByteBuffer.allocate(2).putShort(credentialId.size.toShort()).array())
        write(credentialId)
        write(coseKey)
    }.toByteArray()
    val attestationObject = ByteArrayOutputStream().apply {
        // A map of three pairs: fmt "none", an empty attStmt map, and authData as a byte string
        // whose header carries the authenticator data's length.
        CborEncoder.writeHeader(this, 5, 3)
        CborEncoder.writeTextString(this, "fmt")
        CborEncoder.writeTextString(this, "none")
        CborEncoder.writeTextString(this, "attStmt")
        CborEncoder.writeHeader(this, 5, 0)
        CborEncoder.writeTextString(this, "authData")
        CborEncoder.writeHeader(this, 2, authenticatorData.size.toLong())
        write(authenticatorData)
    }.toByteArray()
    // The caller's package name is passed only when the request brings no clientDataHash.
    val clientDataBytes = WebAuthnCrypto.buildClientDataJson("webauthn.create", challenge,
        callingAppInfo.resolveOrigin(rpId, request.clientDataHash),
        if (request.clientDataHash == null) callingAppInfo.packageName else null)

    // The private key's encoded bytes are base64url-encoded and then encrypted by cryptoManager;
    // the returned IV is stored beside the ciphertext and is needed to decrypt it.
    val (encryptedPrivateKey, privateKeyIv) =
        cryptoManager.encrypt(WebAuthnCrypto.base64UrlEncode(keyPair.private.encoded))
    val credentialIdB64 = WebAuthnCrypto.base64UrlEncode(credentialId)
    // rpName falls back to rpId and userDisplayName to userName; signCount, timestamps and trash
    // fields take the entity defaults.
    database.passkeyDao().insertPasskey(
        PasskeyEntry(credentialId = credentialIdB64, rpId = rpId, rpName = rp.getStringOrNull("name") ?: rpId,
            userHandle = userHandle, userName = userName,
            userDisplayName = user.getStringOrNull("displayName") ?: userName,
            encryptedPrivateKey = encryptedPrivateKey, privateKeyIv = privateKeyIv,
            publicKeyCose = WebAuthnCrypto.base64UrlEncode(coseKey))
    )

    val response = JsonObject().apply {
        addProperty("clientDataJSON", WebAuthnCrypto.base64UrlEncode(clientDataBytes))
        addProperty("attestationObject", WebAuthnCrypto.base64UrlEncode(attestationObject))
    }
    // id and rawId carry the same base64url credential id, and clientExtensionResults is an empty
    // object because no extension is handled.
    return JsonObject().apply {
        addProperty("id", credentialIdB64)
        addProperty("rawId", credentialIdB64)
        addProperty("type", "public-key")
        addProperty("authenticatorAttachment", "platform")
        add("response", response)
        add("clientExtensionResults", JsonObject())
    }.toString()
}
