package com.solsazo.aipospm.passkey

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.provider.PasswordCredentialEntry
import androidx.credentials.provider.PublicKeyCredentialEntry
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.host.CredentialHost
import com.solsazo.aipospm.host.CredentialHost.SHOP
import com.solsazo.aipospm.host.CredentialHost.caller
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.Base64

/** The Credential Manager jobs, through the provider service and PasskeyAuthActivity. */
@RunWith(RobolectricTestRunner::class)
class CredentialProviderTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getInstance(ctx)

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        MasterPasswordManager(ctx).setMasterPassword(MASTER.toCharArray())
    }

    @Test fun providerOffersMatchingPasskeyAndPasswordOnly() {
        val passkeyId = runBlocking {
            db.passwordDao().insertPassword(PasswordEntry(title = "Shop", username = "alice", encryptedPassword = "-",
                iv = "-", url = "androidapp://$SHOP"))
            db.passkeyDao().insertPasskey(PasskeyEntry(credentialId = "Y3JlZA", rpId = "example.com", rpName = "Example",
                userHandle = "YWxpY2U", userName = "alice@example.com", userDisplayName = "Alice",
                encryptedPrivateKey = "-", privateKeyIv = "-", publicKeyCose = "-")).toInt()
        }
        val passwordId = runBlocking { db.passwordDao().getActivePasswordsList().single().id }
        val offered = CredentialHost.beginGet(listOf(CredentialHost.signIn("example.com"), GetPasswordOption()), caller())
        val passkey = offered[0] as PublicKeyCredentialEntry
        val password = offered[1] as PasswordCredentialEntry
        assertEquals(2, offered.size)
        assertEquals("alice@example.com" to "alice", passkey.username to password.username)
        assertEquals(passkeyId, shadowOf(passkey.pendingIntent).savedIntent.getIntExtra(PASSKEY_ID, -1))
        val passwordIntent = shadowOf(password.pendingIntent).savedIntent
        assertEquals(GET_PASSWORD to passwordId, passwordIntent.action to passwordIntent.getIntExtra(PASSWORD_ENTRY_ID, -1))

        assertTrue(CredentialHost.beginGet(listOf(CredentialHost.signIn("other.example"), GetPasswordOption()),
            caller("com.other.app")).isEmpty())

        val actions = listOf(CredentialHost.registration("example.com"), CreatePasswordRequest("alice", "pw")).map {
            shadowOf(CredentialHost.beginCreate(it, caller()).single().pendingIntent).savedIntent.action
        }
        assertEquals(listOf(PREFIX + "CREATE_PASSKEY", PREFIX + "CREATE_PASSWORD"), actions)
    }

    @Test fun registrationStoresOnePasskeyAndAttestsItsPublicKey() {
        val json = register("example.com")
        val stored = runBlocking { db.passkeyDao().getAllPasskeys().first() }.single()
        assertEquals(stored.credentialId to stored.credentialId, json.getString("id") to json.getString("rawId"))
        assertEquals("alice@example.com", stored.userName)
        val response = json.getJSONObject("response")
        val clientData = JSONObject(String(b64(response.getString("clientDataJSON"))))
        assertEquals("webauthn.create", clientData.getString("type"))
        assertEquals("cmVnaXN0ZXI", clientData.getString("challenge"))
        assertTrue(clientData.getString("origin").startsWith("android:apk-key-hash:"))

        val attestation = Cbor(b64(response.getString("attestationObject"))).read() as Map<*, *>
        assertEquals("none", attestation["fmt"])
        assertEquals(emptyMap<Any, Any>(), attestation["attStmt"])
        val authData = attestation["authData"] as ByteArray
        assertArrayEquals(WebAuthnCrypto.sha256("example.com".toByteArray()), authData.copyOfRange(0, 32))
        assertEquals(0x45, authData[32].toInt() and 0x45) // UP, UV and AT
        assertEquals(0, ByteBuffer.wrap(authData, 33, 4).int)
        assertArrayEquals(WebAuthnCrypto.SOLSAZO_AAGUID, authData.copyOfRange(37, 53))
        val idLength = ByteBuffer.wrap(authData, 53, 2).short.toInt()
        assertArrayEquals(b64(stored.credentialId), authData.copyOfRange(55, 55 + idLength))
        val cose = authData.copyOfRange(55 + idLength, authData.size)
        assertArrayEquals(b64(stored.publicKeyCose), cose)
        val coseKey = Cbor(cose).read() as Map<*, *>
        assertEquals(listOf(2L, -7L, 1L), listOf(coseKey[1L], coseKey[3L], coseKey[-1L]))
    }

    @Test fun assertionVerifiesWithTheRegisteredKeyAndCountsUp() {
        register("example.com")
        val stored = runBlocking { db.passkeyDao().getAllPasskeys().first() }.single()
        val entry = CredentialHost.beginGet(listOf(CredentialHost.signIn("example.com")), caller()).single() as PublicKeyCredentialEntry
        val result = answer(CredentialHost.getIntent(entry.pendingIntent, listOf(CredentialHost.signIn("example.com")), caller()), "Sign In")
        val response = JSONObject((CredentialHost.getResponse(result) as PublicKeyCredential).authenticationResponseJson)
            .getJSONObject("response")
        val authData = b64(response.getString("authenticatorData"))
        val verifier = Signature.getInstance("SHA256withECDSA").apply {
            initVerify(publicKeyOf(stored.publicKeyCose))
            update(authData + WebAuthnCrypto.sha256(b64(response.getString("clientDataJSON"))))
        }
        assertTrue(verifier.verify(b64(response.getString("signature"))))
        assertEquals(1, ByteBuffer.wrap(authData, 33, 4).int)
        assertEquals(1L, runBlocking { db.passkeyDao().getPasskeyById(stored.id)!!.signCount })

        val refused = answer(CredentialHost.getIntent(entry.pendingIntent, listOf(CredentialHost.signIn("evil.example")), caller()), "Sign In")
        assertEquals("Passkey relying party mismatch", CredentialHost.getError(refused)!!.message)
    }

    @Test fun passwordGoesOnlyToTheAppItWasSavedFor() {
        val (encrypted, iv) = CryptoManager().encrypt("s3cret")
        runBlocking {
            db.passwordDao().insertPassword(PasswordEntry(title = "Shop", username = "alice", encryptedPassword = encrypted,
                iv = iv, url = "androidapp://$SHOP"))
        }
        val entry = CredentialHost.beginGet(listOf(GetPasswordOption()), caller()).single() as PasswordCredentialEntry
        fun askAs(caller: android.service.credentials.CallingAppInfo) =
            answer(CredentialHost.getIntent(entry.pendingIntent, listOf(GetPasswordOption()), caller), "Sign In")

        val credential = CredentialHost.getResponse(askAs(caller())) as PasswordCredential
        assertEquals("alice" to "s3cret", credential.id to credential.password)
        for (other in listOf(caller("com.other.app"), caller(SHOP, origin = "https://example.com"))) {
            assertEquals("Selected password does not match requesting app", CredentialHost.getError(askAs(other))!!.message)
        }
    }

    @Test fun secondSaveWithTheSameUsernameUpdatesTheEntry() {
        for (request in listOf(CreatePasswordRequest("alice", "first"), CreatePasswordRequest("Alice", "second"))) {
            val entry = CredentialHost.beginCreate(request, caller()).single()
            val result = answer(CredentialHost.createIntent(entry.pendingIntent, request, caller()), "Save Password")
            assertTrue(CredentialHost.createResponse(result, request.type) is CreatePasswordResponse)
        }
        val saved = runBlocking { db.passwordDao().getActivePasswordsList() }.single()
        assertEquals(listOf("alice", "androidapp://$SHOP"), listOf(saved.username, saved.url))
        assertEquals("second", CryptoManager().decrypt(saved.encryptedPassword, saved.iv))
    }

    @Test fun wrongMasterPasswordKeepsTheRequestUnansweredAndCancelAnswersInKind() {
        val request = CredentialHost.registration("example.com")
        val entry = CredentialHost.beginCreate(request, caller()).single()
        val create = CredentialHost.start(CredentialHost.createIntent(entry.pendingIntent, request, caller()))
        val activity = create.get()
        compose.onNode(hasSetTextAction()).performTextReplacement("wrong")
        compose.onNodeWithText("Create Passkey").performClick()
        assertEquals(null, CredentialHost.awaitResult(activity, 3_000))
        compose.onNodeWithText("Incorrect password").assertExists()
        assertTrue(runBlocking { db.passkeyDao().getAllPasskeys().first() }.isEmpty())

        compose.onNodeWithText("Cancel").performClick()
        assertEquals("User cancelled authentication", CredentialHost.createError(CredentialHost.awaitResult(activity)!!)!!.message)
        create.pause().stop().destroy()

        runBlocking {
            db.passwordDao().insertPassword(PasswordEntry(title = "Shop", username = "alice", encryptedPassword = "-",
                iv = "-", url = "androidapp://$SHOP"))
        }
        val password = CredentialHost.beginGet(listOf(GetPasswordOption()), caller()).single() as PasswordCredentialEntry
        val get = CredentialHost.start(CredentialHost.getIntent(password.pendingIntent, listOf(GetPasswordOption()), caller())).get()
        compose.onNodeWithText("Cancel").performClick()
        assertEquals("User cancelled authentication", CredentialHost.getError(CredentialHost.awaitResult(get)!!)!!.message)

        // Cancelling the automatic biometric prompt ("Use PIN") shows the master password sheet. The
        // clock is held and the prompt's state write applied by hand: after the class's first test,
        // the host neither settles nor applies a write made outside composition on its own.
        VaultPreferencesManager(ctx).biometricEnabled = true
        Shadow.extract<ShadowBiometricManager>(ctx.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        compose.mainClock.autoAdvance = false
        val prompted = CredentialHost.start(CredentialHost.createIntent(entry.pendingIntent, request, caller()))
        compose.mainClock.advanceTimeBy(1_000)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        shadowOf(Looper.getMainLooper()).idle()
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("Create SOLSAZO Passkey").assertExists()
        prompted.pause().stop().destroy()
    }

    /** Registers a passkey through the provider's create entry and the unlock sheet. */
    private fun register(rpId: String): JSONObject {
        val request = CredentialHost.registration(rpId)
        val entry = CredentialHost.beginCreate(request, caller()).single()
        val result = answer(CredentialHost.createIntent(entry.pendingIntent, request, caller()), "Create Passkey")
        val response = CredentialHost.createResponse(result, request.type) as CreatePublicKeyCredentialResponse
        return JSONObject(response.registrationResponseJson)
    }

    /** Starts the activity as the system does, unlocks with the master password and waits for its answer. */
    private fun answer(intent: Intent, button: String): Intent {
        val controller = CredentialHost.start(intent)
        compose.onNode(hasSetTextAction()).performTextReplacement(MASTER)
        compose.onNodeWithText(button).performClick()
        return requireNotNull(CredentialHost.awaitResult(controller.get())) { "no answer" }
            .also { controller.pause().stop().destroy() }
    }

    private fun b64(s: String): ByteArray = Base64.getUrlDecoder().decode(s)

    private fun publicKeyOf(cose: String): PublicKey {
        val key = Cbor(b64(cose)).read() as Map<*, *>
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
        val point = ECPoint(BigInteger(1, key[-2L] as ByteArray), BigInteger(1, key[-3L] as ByteArray))
        return KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, params.getParameterSpec(ECParameterSpec::class.java)))
    }

    /** Reads what an attestation holds: maps, byte and text strings, integers. */
    private class Cbor(private val b: ByteArray) {
        private var i = 0
        fun read(): Any {
            val head = b[i++].toInt() and 0xff
            var n = (head and 31).toLong()
            if (n >= 24) {
                val bytes = 1 shl (n.toInt() - 24)
                n = 0
                repeat(bytes) { n = (n shl 8) or (b[i++].toLong() and 0xff) }
            }
            val len = n.toInt()
            return when (head shr 5) {
                0 -> n
                1 -> -1 - n
                2 -> b.copyOfRange(i, i + len).also { i += len }
                3 -> String(b, i, len).also { i += len }
                5 -> (0 until len).associate { read() to read() }
                else -> error("CBOR major type ${head shr 5}")
            }
        }
    }

    private companion object {
        const val MASTER = "correct-horse"
        const val PREFIX = "com.solsazo.aipospm.passkey."
        const val PASSKEY_ID = PREFIX + "PASSKEY_ID"
        const val PASSWORD_ENTRY_ID = PREFIX + "PASSWORD_ENTRY_ID"
        const val GET_PASSWORD = PREFIX + "GET_PASSWORD"
    }
}
