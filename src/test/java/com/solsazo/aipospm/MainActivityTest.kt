/*
 * Drives MainActivity under Robolectric through its real Compose screens: creating the vault,
 * unlocking with the master password or a biometric prompt, relocking after the app is left, and
 * copying from the home list. Each test launches the activity with ActivityScenario, and the empty
 * Compose rule then finds whatever screen is showing. The helpers only type and click, and waitFor
 * blocks until the expected text appears. Data such as a master password, preferences or database
 * rows is put in place before launch, so the activity starts in the state the test needs.
 */
package com.solsazo.aipospm

import android.content.ClipboardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule, because the activity is started by ActivityScenario rather than by the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        // The default view model factory keeps the first Application it saw in a static field;
        // Robolectric makes a new Application (and data folder) for every test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Callers close the scenario with use, which ends the activity before the next launch.
     */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /** The master password check runs off the main thread: wait for its outcome in real time. */
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /**
     * Waits for "Favorites", the home screen, so the vault is open when this returns.
     */
    private fun createVault(password: String) {
        compose.onNodeWithText("Master password").performTextInput(password)
        compose.onNodeWithText("Confirm master password").performTextInput(password)
        compose.onNodeWithText("Create Vault").performClick()
        waitFor("Favorites")
    }

    /**
     * Replacement rather than input, so a second attempt overwrites the earlier wrong password
     * instead of adding to it; the caller waits for the outcome.
     */
    private fun unlock(password: String) {
        compose.onNodeWithText("Master password").performTextReplacement(password)
        compose.onNodeWithText("Unlock").performClick()
    }

    /**
     * CREATED stops the activity and RESUMED brings it back, the same lifecycle steps as leaving
     * the app and returning.
     */
    private fun leaveAndReturn(scenario: ActivityScenario<MainActivity>) {
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
    }

    /**
     * The first scenario creates the vault; the second is a fresh launch that must ask for that
     * same password.
     */
    @Test fun firstLaunchSetsThePasswordThatUnlocksLaterLaunchesAndLeavingLocks() {
        launch().use {
            compose.onNodeWithText("Create Master Password").assertExists()
            createVault("correct horse")
        }
        launch().use { scenario ->
            unlock("wrong horse")
            waitFor("Incorrect master password")
            // Right after the wrong password, the home screen must still be hidden.
            compose.onNodeWithText("Favorites").assertDoesNotExist()
            unlock("correct horse")
            waitFor("Favorites")

            // Leaving for a screen the app itself opened keeps the vault open, once.
            MainActivity.isExpectingExternalActivity = true
            // The flag is used up on this return, as the assertFalse below checks, so only the
            // next leave locks the vault.
            leaveAndReturn(scenario)
            compose.onNodeWithText("Favorites").assertExists()
            assertFalse(MainActivity.isExpectingExternalActivity)
            leaveAndReturn(scenario)
            compose.onNodeWithText("Unlock Vault").assertExists()
        }
    }

    @Test fun biometricPromptUnlocksWhenEnabled() {
        // A master password is set before launch, so the activity opens on the unlock screen
        // instead of the create screen.
        MasterPasswordManager(context).setMasterPassword("correct horse".toCharArray())
        VaultPreferencesManager(context).biometricEnabled = true
        // Without this the shadow reports that no biometric can authenticate, and the prompt would
        // not be offered.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        launch().use {
            compose.waitForIdle()
            // The prompt exists only once the activity is idle, which is why waitForIdle comes
            // first.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            waitFor("Favorites")
        }
    }

    @Test fun homeListsOnlyFavouritesAndCopiesTheUsernameOrTheApiKey() {
        // Rows go into the database before launch; they show up once the vault is created.
        val db = AppDatabase.getInstance(context)
        val crypto = CryptoManager()
        runBlocking {
            for ((title, favourite) in listOf("Mail" to true, "Bank" to false)) {
                db.passwordDao().insertPassword(
                    PasswordEntry(title = title, username = "$title-user", encryptedPassword = "e", iv = "i", url = "", isFavorite = favourite)
                )
            }
            for ((service, favourite) in listOf("Stripe" to true, "GitHub" to false)) {
                // The API keys are really encrypted, because copying one must give back
                // "Stripe-key" in plain text.
                val (secret, iv) = crypto.encrypt("$service-key")
                db.apiKeyDao().insertApiKey(ApiKeyEntry(serviceName = service, encryptedApiKey = secret, iv = iv, isFavorite = favourite))
            }
        }
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        launch().use {
            // No master password exists yet, so the create screen still comes first even though
            // rows are stored.
            createVault("correct horse")
            waitFor("Mail")
            waitFor("Stripe")
            compose.onNodeWithText("Bank").assertDoesNotExist()
            compose.onNodeWithText("GitHub").assertDoesNotExist()

            // Index 0 belongs to the Mail row and index 1 to Stripe, as the clipboard assertions
            // that follow show.
            val copies = compose.onAllNodesWithContentDescription("Copy")
            copies[0].performClick()
            assertEquals("Mail-user", clipboard.primaryClip!!.getItemAt(0).text)
            waitFor("Username copied (clears in 30s)")
            copies[1].performClick()
            assertEquals("Stripe-key", clipboard.primaryClip!!.getItemAt(0).text)
            waitFor("API Key copied (clears in 30s)")
        }
    }
}
