/*
 * Drives the whole app from MainActivity through the API key list, its detail screen and the
 * categories screen. Data is seeded straight into Room and then checked through both the UI and
 * the DAOs. setUp installs the fake keystore and clears the cached AndroidViewModelFactory, so
 * each test's view models are built afresh. Every test seeds rows first, then calls open, which
 * creates the vault with a master password, waits for the home screen and taps a section; the
 * returned scenario is closed by use.
 */
package com.solsazo.aipospm.ui.screens

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.MainActivity
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.CategoryType
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ApiKeyScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db by lazy { AppDatabase.getInstance(context) }

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        // set(null, null) works only because _instance is a static field; clearing it stops a
        // factory cached in an earlier test from being reused.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun category(name: String, type: CategoryType = CategoryType.API_KEY) =
        runBlocking { db.categoryDao().insertCategory(Category(name = name, type = type.name)).toInt() }

    private fun add(service: String, key: String, categoryId: Int? = null) = runBlocking {
        // Encrypts with a fresh CryptoManager, so the key is stored as ciphertext and IV, the same
        // form the app itself writes.
        val (secret, iv) = CryptoManager().encrypt(key)
        db.apiKeyDao().insertApiKey(ApiKeyEntry(serviceName = service, encryptedApiKey = secret, iv = iv, categoryId = categoryId)).toInt()
    }

    /**
     * Waits up to 10 seconds, since the UI loads rows asynchronously.
     */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /** Starts the app, sets the master password and opens [section] from home. */
    private fun open(section: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The vault is created on every open, because each test begins with no master password
        // set.
        compose.onNodeWithText("Master password").performTextInput("correct horse")
        compose.onNodeWithText("Confirm master password").performTextInput("correct horse")
        compose.onNodeWithText("Create Vault").performClick()
        waitFor("Favorites")
        compose.onNodeWithText(section).performClick()
        return scenario
    }

    @Test fun aSavedKeyShowsDecryptedInItsDetailAndIsCopied() {
        add("Stripe", "sk_live_123")
        open("API Keys").use {
            waitFor("Stripe")
            compose.onNodeWithText("Stripe").performClick()
            waitFor("sk_live_123")
            compose.onNodeWithContentDescription("Copy API Key").performClick()
            // Reads the system clipboard directly, so the copy is checked independently of the
            // snackbar shown afterwards.
            assertEquals("sk_live_123", context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
            waitFor("API key copied (clears in 30s)")
        }
    }

    @Test fun theCategoryChipAndTheSearchNarrowTheList() {
        // Only the first service gets the category, so choosing its chip must hide the second.
        add("Stripe", "a", category("Cloud")); add("GitHub", "b")
        open("API Keys").use {
            waitFor("GitHub")
            // The category name also appears on the row, so only the selectable node is the chip.
            compose.waitUntilAtLeastOneExists(hasText("Cloud") and isSelectable(), 10_000)
            compose.onNode(hasText("Cloud") and isSelectable()).performClick()
            compose.waitUntilDoesNotExist(hasText("GitHub"))
            compose.onNodeWithText("Stripe").assertExists()
            compose.onNodeWithText("All").performClick()
            waitFor("GitHub")
            // A lowercase query must still find the capitalised service name while hiding the
            // other entry.
            compose.onNode(hasSetTextAction() and hasText("Search")).performTextReplacement("git")
            compose.waitUntilDoesNotExist(hasText("Stripe"))
            compose.onNodeWithText("GitHub").assertExists()
        }
    }

    @Test fun swipeMovesAKeyToTheTrashAndUndoBringsItBack() {
        val id = add("GitHub", "ghp_456"); add("Stripe", "s")
        open("API Keys").use {
            waitFor("GitHub")
            // With the clock held, the dismiss animation ends before the list drops the row.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("GitHub").performTouchInput { swipeLeft() }
            compose.mainClock.advanceTimeBy(1_000)
            compose.mainClock.autoAdvance = true
            waitFor("GitHub deleted")
            // The row stays in the table with isDeleted set, so undo can bring it back.
            compose.waitUntil(10_000) { runBlocking { db.apiKeyDao().getApiKeyById(id).first()!!.isDeleted } }
            compose.waitUntilDoesNotExist(hasText("GitHub"))
            compose.onNodeWithText("Undo").performClick()
            compose.waitUntil(10_000) { runBlocking { !db.apiKeyDao().getApiKeyById(id).first()!!.isDeleted } }
            // Waits for the snackbar to leave so it cannot hide the restored row.
            compose.waitUntilDoesNotExist(hasText("GitHub deleted"), 10_000)
            waitFor("GitHub")
            compose.onNodeWithText("GitHub").performClick()
            waitFor("API Key Details")
            // The decrypted key is shown again, so the restored row keeps its ciphertext.
            waitFor("ghp_456")
        }
    }

    @Test fun aRenamedCategoryShowsItsNewNameOnItsEntries() {
        add("Stripe", "a", category("Cloud"))
        open("Categories").use {
            waitFor("Cloud")
            compose.onNodeWithContentDescription("Rename Cloud").performClick()
            // The rename field is found by its label, which carries the old name.
            compose.onNode(hasSetTextAction() and hasText("Rename Cloud")).performTextReplacement("Payments")
            compose.onNodeWithText("Rename").performClick()
            waitFor("Payments")
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("API Keys").performClick()
            // The row's merged node must hold both the service name and the new category name.
            compose.waitUntilAtLeastOneExists(hasText("Stripe") and hasText("Payments"), 10_000)
        }
    }

    @Test fun aDeletedCategoryLeavesItsEntriesWithoutOne() {
        // A password category still appears on API keys, since the key is given this category's
        // id.
        val work = category("Work", CategoryType.PASSWORD)
        val keyId = add("Stripe", "a", work)
        // The ciphertext and IV are placeholders, as this test never decrypts the login.
        runBlocking { db.passwordDao().insertPassword(PasswordEntry(title = "Mail", username = "u", encryptedPassword = "e", iv = "i", url = "", categoryId = work)) }
        open("Categories").use {
            waitFor("Work")
            compose.onNodeWithContentDescription("Delete Work").performClick()
            compose.waitUntilDoesNotExist(hasText("Work"))
            // Deletion runs asynchronously, so the test polls until the login's categoryId is null
            // before checking the key directly.
            compose.waitUntil(10_000) { runBlocking { db.passwordDao().getActivePasswordsList().single().categoryId == null } }
            assertNull(runBlocking { db.apiKeyDao().getApiKeyById(keyId).first()!!.categoryId })
        }
    }
}
