/*
 * Robolectric UI tests that unlock the app, open the Trash or Passkeys screen and act on it, then
 * check the database rows directly. Each test seeds rows with seed(), runs its UI steps inside
 * open(), and waits on rendered text, because lists and snackbars update asynchronously. After
 * open() returns, the rows are read back through the DAO helpers. setUp must run first: the fake
 * keystore and the master password both have to exist before seeding encrypts anything or the
 * unlock screen checks the password.
 */
package com.solsazo.aipospm.ui.screens

import android.content.ClipboardManager
import android.content.Context
import android.text.format.DateUtils
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.MainActivity
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the snackbar stays clear of the first card's buttons
class TrashScreenTest {
    /**
     * Empty rule: each test launches MainActivity itself through ActivityScenario in open(), so
     * the rule only provides the test API for finding nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use calls getInstance again rather than holding one reference in a field.
     */
    private val db get() = AppDatabase.getInstance(context)
    private val day = DateUtils.DAY_IN_MILLIS

    @Before fun setUp() {
        // Installed before anything touches CryptoManager or MasterPasswordManager, since both are
        // used below and during unlock.
        FakeAndroidKeyStore.install()
        // Clears the static field that caches the factory instance, so the next lookup builds a
        // new one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // Must equal the text typed at unlock in open().
        MasterPasswordManager(context).setMasterPassword("correct horse".toCharArray())
    }

    /** Seeds entries through the DAOs, encrypted as the app stores them; a null age is not in the trash. */
    private fun seed(passwordAge: Long? = null, apiKeyAge: Long? = null, passkeyAge: Long? = null, title: String = "Mail") = runBlocking {
        // encrypt returns a ciphertext and IV pair, which is unpacked into the entity fields.
        val crypto = CryptoManager()
        // Read once, so deletedAt is now minus the age for every row: an age of 10 days gives a
        // row trashed ten days before now.
        val now = System.currentTimeMillis()
        val (password, iv) = crypto.encrypt("hunter2")
        // Every call also inserts one API key and one passkey, so calling seed twice yields two of
        // each. Tests refer to the passkeys as id 1 and id 2 in seeding order.
        db.passwordDao().insertPassword(
            PasswordEntry(title = title, username = "alice", encryptedPassword = password, iv = iv, url = "mail.example.org",
                isDeleted = passwordAge != null, deletedAt = passwordAge?.let { now - it })
        )
        val (key, keyIv) = crypto.encrypt("sk_live_1")
        db.apiKeyDao().insertApiKey(
            ApiKeyEntry(serviceName = "Stripe", encryptedApiKey = key, iv = keyIv,
                isDeleted = apiKeyAge != null, deletedAt = apiKeyAge?.let { now - it })
        )
        val (privateKey, privateKeyIv) = crypto.encrypt("private key")
        db.passkeyDao().insertPasskey(
            PasskeyEntry(credentialId = "cred", rpId = "example.com", rpName = "Example", userHandle = "h", userName = "bob",
                userDisplayName = "Bob", encryptedPrivateKey = privateKey, privateKeyIv = privateKeyIv, publicKeyCose = "cose",
                isDeleted = passkeyAge != null, deletedAt = passkeyAge?.let { now - it })
        )
    }

    /**
     * Polls for up to 10 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)
    private fun waitGone(text: String) = compose.waitUntilDoesNotExist(hasText(text), 10_000)

    /** Starts the app, unlocks it and opens the screen behind the home top-bar button. */
    private fun open(button: String, test: () -> Unit) {
        // use closes the scenario after the test body, so the checks that follow open() see the
        // database as the UI left it.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Master password").performTextInput("correct horse")
            compose.onNodeWithText("Unlock").performClick()
            // Favorites shows only once the unlock succeeds and home is displayed.
            waitFor("Favorites")
            compose.onNodeWithContentDescription(button).performClick()
            test()
        }
    }

    private fun passwords() = runBlocking { db.passwordDao().getAllPasswords().first() }
    /**
     * Joins active and trashed keys, so single() finds the row in either state.
     */
    private fun apiKeys() = runBlocking { db.apiKeyDao().getAllApiKeys().first() + db.apiKeyDao().getDeletedApiKeys().first() }
    /**
     * Id 1 is the passkey from the first seed call.
     */
    private fun passkey() = runBlocking { db.passkeyDao().getPasskeyById(1) }

    /**
     * Ages map to the labels through a 30-day window: 10 days old shows 20 left, 3 shows 27 and 0
     * shows 30.
     */
    @Test fun trashedEntriesShowTheirDaysLeftAndComeBackOnRestore() {
        seed(passwordAge = 10 * day, apiKeyAge = 3 * day, passkeyAge = 0)
        open("Trash") {
            waitFor("Passwords (1)")
            compose.onNodeWithText("Mail").assertExists()
            compose.onNodeWithText("20 days left").assertExists()
            compose.onNodeWithText("Restore").performClick()
            waitFor("Restored 'Mail'")
            waitFor("Passwords (0)")

            // Tab labels carry the count of trashed items of that kind.
            compose.onNodeWithText("API Keys (1)").performClick()
            waitFor("Stripe")
            compose.onNodeWithText("27 days left").assertExists()
            compose.onNodeWithText("Restore").performClick()
            waitFor("Restored 'Stripe'")
            waitFor("API Keys (0)")

            compose.onNodeWithText("Passkeys (1)").performClick()
            waitFor("Example")
            compose.onNodeWithText("30 days left").assertExists()
            compose.onNodeWithText("Restore").performClick()
            waitFor("Passkeys (0)")
        }
        assertFalse(passwords().single().isDeleted)
        assertFalse(apiKeys().single().isDeleted)
        assertFalse(passkey()!!.isDeleted)
    }

    /**
     * The API key is seeded active, so the final check confirms that deleting other kinds leaves
     * it alone.
     */
    @Test fun deleteAsksThenRemovesTheEntryForGood() {
        seed(passwordAge = day, passkeyAge = day)
        open("Trash") {
            waitFor("Mail")
            compose.onNodeWithText("Delete").performClick()
            compose.onNodeWithText("Are you sure you want to permanently delete 'Mail'? This cannot be recovered.").assertExists()
            compose.onNodeWithText("Delete Forever").performClick()
            waitFor("Password permanently deleted")
            waitFor("Passwords (0)")

            compose.onNodeWithText("Passkeys (1)").performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.onNodeWithText("Are you sure you want to permanently delete the passkey for 'Example'? This cannot be recovered.")
                .assertExists()
            compose.onNodeWithText("Delete Forever").performClick()
            waitFor("Passkey deleted")
            waitFor("Passkeys (0)")
        }
        assertTrue(passwords().isEmpty())
        assertNull(passkey())
        assertFalse(apiKeys().single().isDeleted)
    }

    /**
     * The first seed trashes one of each kind. The second adds active rows, including an API key
     * and passkey id 2, so the dialog counts 3 items and the active rows must survive.
     */
    @Test fun emptyTrashRemovesEveryKindAndKeepsTheVault() {
        seed(passwordAge = day, apiKeyAge = day, passkeyAge = day)
        seed(title = "Bank")
        open("Trash") {
            waitFor("Passwords (1)")
            compose.onNodeWithText("Empty Trash").performClick()
            compose.onNodeWithText("All 3 items in the trash will be permanently deleted. This action cannot be undone.").assertExists()
            compose.onNodeWithText("Delete Forever").performClick()
            waitFor("Trash emptied successfully")
            waitFor("Passwords (0)")
        }
        assertEquals(listOf("Bank"), passwords().map { it.title })
        assertFalse(apiKeys().single().isDeleted)
        assertNull(passkey())
        assertFalse(runBlocking { db.passkeyDao().getPasskeyById(2) }!!.isDeleted)
    }

    /**
     * Rows older than 31 days are purged before the screen shows them. Bank is 29 days and one
     * minute old, which leaves just under a day, and the test expects that to display as 1 day
     * left.
     */
    @Test fun entriesTrashedOver30DaysAgoArePurgedOnStart() {
        seed(passwordAge = 31 * day, apiKeyAge = 31 * day, passkeyAge = 31 * day)
        seed(passwordAge = 29 * day + 60_000, title = "Bank")
        open("Trash") {
            waitFor("1 day left")
            compose.onNodeWithText("Passwords (1)").assertExists()
            // The tabs count only trashed rows, so the active API key from the second seed is not
            // counted here.
            compose.onNodeWithText("API Keys (0)").assertExists()
            compose.onNodeWithText("Passkeys (0)").assertExists()
        }
        assertEquals(listOf("Bank"), passwords().map { it.title })
        assertNull(passkey())
    }

    @Test fun passkeysScreenListsPasskeysCopiesTheAaguidAndMovesOneToTheTrash() {
        // No ages, so all three rows are active.
        seed()
        open("Passkeys") {
            waitFor("Example")
            compose.onNodeWithText("bob").assertExists()
            // Substring match because the creation date text depends on the current time.
            compose.onNode(hasText("example.com • Created ", substring = true)).assertExists()
            compose.onNodeWithContentDescription("Copy").performClick()
            val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
            assertEquals("SOLSAZO Passkey AAGUID", clip.description.label)
            assertEquals("6169706f-732d-706d-4a10-8f3c52e79b01", clip.getItemAt(0).text)

            // Removal is asynchronous, so waitGone waits for the card to leave instead of checking
            // at once.
            compose.onNodeWithContentDescription("Delete").performClick()
            compose.onNodeWithText("Move the passkey for \"Example\" (bob) to Trash? You can restore it within 30 days.").assertExists()
            compose.onNodeWithText("Move to Trash").performClick()
            waitGone("Example")
        }
        // Moving to trash only flags the row, so it still exists with isDeleted set.
        assertTrue(passkey()!!.isDeleted)
    }
}
