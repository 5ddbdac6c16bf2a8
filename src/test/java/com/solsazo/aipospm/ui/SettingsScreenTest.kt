/*
 * Drives the settings screen inside a bare ComponentActivity and checks the effects beyond the UI:
 * backup export and restore against the Room database, CSV and JSON import, master password
 * change, theme mode and the autofill save-prompt switch. setUp installs the fake keystore,
 * registers and launches the activity, and sets content that copies the theme's darkness into a
 * field on every composition. Each test acts through click or pick, waits on the resulting
 * snackbar or dialog text with waitFor, then reads the database, preferences or managers directly
 * to confirm the outcome.
 */
package com.solsazo.aipospm.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.AppThemeMode
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.CategoryType
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.autofill.SolsazoAutofillService
import com.solsazo.aipospm.host.AutofillHost
import com.solsazo.aipospm.host.DocumentPickerHost
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.host.HostFormActivity
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import com.solsazo.aipospm.ui.screens.SettingsScreen
import com.solsazo.aipospm.ui.theme.LocalIsDarkTheme
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings screen in the app's theme on the start command's phone size, its document pickers answered as the device would. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsScreenTest {
    /**
     * An empty compose rule, because the content is set on the scenario's activity in setUp and
     * not by the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the database is opened only when a test first touches it.
     */
    private val db by lazy { AppDatabase.getInstance(context) }
    private val crypto = CryptoManager()
    private lateinit var scenario: ActivityScenario<ComponentActivity>
    /**
     * Written by the composition in setUp and read by the theme test after each wait for idle.
     */
    private var dark = false

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        // Robolectric's package manager has to know the activity before ActivityScenario.launch
        // can resolve and start it.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity {
            it.setContent {
                SOLSAZOPasswordManagerTheme {
                    // Captured inside the theme so that each recomposition after a theme change
                    // updates the field.
                    dark = LocalIsDarkTheme.current
                    SettingsScreen(PasswordViewModel(it.application), MasterPasswordManager(it), onNavigateBack = {})
                }
            }
        }
    }

    /**
     * Closes the activity after each test so the next test starts with a fresh one.
     */
    @After fun tearDown() = scenario.close()

    /**
     * Scrolls first because on the 640dp-high configuration many settings rows lie below the first
     * screenful, and a click needs the node on screen.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Clicks [item], and the document picker it opens answers with [path]. */
    private fun pick(item: String, path: String) {
        // The path must be set before the click, since the picker launched by that click is
        // answered with it.
        DocumentPickerHost.path = path
        click(item)
        compose.waitForIdle()
        // Runs on the activity's thread, after the first idle wait has let the click open the
        // picker.
        scenario.onActivity { DocumentPickerHost.answer(it) }
        compose.waitForIdle()
    }

    /** Waits for a snackbar or dialog text, then for a snackbar to leave (it covers the rows below). */
    private fun waitFor(text: String) {
        // Substring matching lets a prefix such as "Restore failed: Wrong password…" match the
        // full message.
        compose.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)
        // Nodes inside a dialog are excluded, so dialog text passes this second wait at once and
        // only a snackbar has to disappear.
        compose.waitUntilDoesNotExist(hasText(text, substring = true) and !hasAnyAncestor(isDialog()), 10_000)
    }

    private fun backup(item: String, file: File, password: String) {
        pick(item, file.path)
        compose.onNodeWithText("Backup password").performTextInput(password)
        // Clicks the dialog's confirm button by taking the first word of the menu item: "Export
        // backup" gives "Export" and "Restore backup" gives "Restore".
        compose.onNodeWithText(item.substringBefore(' ')).performClick()
    }

    /**
     * Fills every field of one category, one login, one API key and one passkey, exports them,
     * empties the vault, and shows that only the right backup password restores them all.
     */
    @Test fun backupRestoresEveryEntryOnAnEmptiedVaultAndAWrongPasswordFails() {
        val (pw, pwIv) = crypto.encrypt("hunter2")
        val (totp, totpIv) = crypto.encrypt("JBFHX9CSUMMI2IFV")
        val (key, keyIv) = crypto.encrypt("sk_live_1")
        val (privateKey, privateKeyIv) = crypto.encrypt("pkcs8-key")
        val category = Category(id = 4, name = "Cloud", type = CategoryType.API_KEY.name, createdAt = 10)
        val password = PasswordEntry(
            id = 7, title = "Mail", username = "alice", encryptedPassword = pw, iv = pwIv, url = "https://mail.example",
            notes = "n", categoryId = 4, isFavorite = true, createdAt = 1, updatedAt = 2, encryptedTotpSecret = totp,
            totpIv = totpIv, customOrder = 3, icon = "mail", excludeFromAudit = true
        )
        val apiKey = ApiKeyEntry(
            id = 9, serviceName = "Stripe", encryptedApiKey = key, iv = keyIv, notes = "k", categoryId = 4,
            isFavorite = true, createdAt = 5, updatedAt = 6, customOrder = 2, icon = "key"
        )
        val passkey = PasskeyEntry(
            credentialId = "cred", rpId = "example.com", rpName = "Example", userHandle = "uh", userName = "alice",
            userDisplayName = "Alice", encryptedPrivateKey = privateKey, privateKeyIv = privateKeyIv,
            publicKeyCose = "cose", signCount = 4, createdAt = 11, lastUsedAt = 12
        )
        // Inserts the category before the login and key that point to it through categoryId 4.
        runBlocking {
            db.categoryDao().insertCategory(category)
            db.passwordDao().insertPassword(password)
            db.apiKeyDao().insertApiKey(apiKey)
            db.passkeyDao().insertPasskey(passkey)
        }
        val prefs = VaultPreferencesManager(context)
        // Turned off before the export and on after the wipe, so the final check at the end shows
        // the restore brings the exported value back.
        prefs.autofillSavePromptEnabled = false
        // Resolved against the working directory and deleted first, so the restore can only read
        // what this run exported.
        val file = File("target/test-backups/backup.bin").absoluteFile.also { it.delete() }

        backup("Export backup", file, "backup secret")
        waitFor("Backup exported successfully")
        // Room refuses clearAllTables on the main thread, which is the Robolectric test thread, so
        // it runs on the IO dispatcher.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        prefs.autofillSavePromptEnabled = true

        // The wrong password must fail before the right one succeeds, proving the file is not
        // restored regardless of the password.
        backup("Restore backup", file, "wrong secret")
        waitFor("Restore failed: Wrong password or damaged file")
        backup("Restore backup", file, "backup secret")
        waitFor("Database restored successfully")

        runBlocking {
            assertEquals(listOf(category), db.categoryDao().getAllCategoriesSync())
            val p = db.passwordDao().getActivePasswordsList().single()
            // The restored rows may carry other ciphertext and IVs, so those fields are swapped
            // back before comparing whole rows, and the plaintext is checked by decrypting
            // instead.
            assertEquals(password, p.copy(encryptedPassword = pw, iv = pwIv, encryptedTotpSecret = totp, totpIv = totpIv))
            assertEquals("hunter2", crypto.decrypt(p.encryptedPassword, p.iv))
            assertEquals("JBFHX9CSUMMI2IFV", crypto.decrypt(p.encryptedTotpSecret!!, p.totpIv!!))
            val k = db.apiKeyDao().getAllApiKeys().first().single()
            assertEquals(apiKey, k.copy(encryptedApiKey = key, iv = keyIv))
            assertEquals("sk_live_1", crypto.decrypt(k.encryptedApiKey, k.iv))
            val pk = db.passkeyDao().getAllPasskeys().first().single()
            // The id is also reset to 0, so the comparison ignores the id the database assigned to
            // the restored passkey.
            assertEquals(passkey, pk.copy(id = 0, encryptedPrivateKey = privateKey, privateKeyIv = privateKeyIv))
            assertEquals("pkcs8-key", crypto.decrypt(pk.encryptedPrivateKey, pk.privateKeyIv))
        }
        assertFalse(prefs.autofillSavePromptEnabled)
    }

    /**
     * Imports a CSV file giving 2 logins and a JSON file giving 1, then checks the category each
     * login landed in, its decrypted password, its TOTP secret and its favourite flag.
     */
    @Test fun importsCsvAndBitwardenLoginsAndReportsEncryptedAndEmptyFiles() {
        pick("Import CSV or Bitwarden JSON", "docs/import-sample.csv")
        waitFor("Successfully imported 2 entries")
        pick("Import CSV or Bitwarden JSON", "docs/import-bitwarden.json")
        waitFor("Successfully imported 1 entries")
        runBlocking {
            val categories = db.categoryDao().getAllCategoriesSync().associate { it.id to it.name }
            val logins = db.passwordDao().getActivePasswordsList().associateBy { it.title }
            assertEquals(setOf("Mail", "Bank", "Git"), logins.keys)
            // Maps each title to its category's name through the id-to-name map, so order and
            // names are checked together.
            assertEquals(listOf("Personal", "Finance", "Work"), listOf("Mail", "Bank", "Git").map { categories[logins[it]!!.categoryId] })
            val git = logins.getValue("Git")
            assertEquals("git-pass-3", crypto.decrypt(git.encryptedPassword, git.iv))
            assertEquals("GEZDGNBVGY3TQOJQ", crypto.decrypt(git.encryptedTotpSecret!!, git.totpIv!!))
            assertEquals("JBFHX9CSUMMI2IFV", logins.getValue("Mail").let { crypto.decrypt(it.encryptedTotpSecret!!, it.totpIv!!) })
            assertTrue(git.isFavorite)
        }

        pick("Import CSV or Bitwarden JSON", "docs/import-bitwarden-encrypted.json")
        // The dialog text passes the second half of waitFor at once, and OK must close the dialog
        // before the next pick.
        waitFor("Encrypted Export Detected")
        compose.onNodeWithText("OK").performClick()
        // The parent directory is created here too, since this test may run before the backup test
        // makes it.
        val empty = File("target/test-backups/empty.csv").absoluteFile.apply { parentFile.mkdirs(); writeText("") }
        pick("Import CSV or Bitwarden JSON", empty.path)
        waitFor("No Credentials Imported")
    }

    @Test fun afterAMasterPasswordChangeOnlyTheNewOneUnlocks() {
        val manager = MasterPasswordManager(context)
        // Sets the old password through a separate manager before the screen acts, and the same
        // manager is then used to test unlocking afterwards.
        manager.setMasterPassword("old horse".toCharArray())
        click("Change master password")
        compose.onNodeWithText("Current password").performTextInput("old horse")
        compose.onNodeWithText("New password").performTextInput("new horse")
        compose.onNodeWithText("Confirm new password").performTextInput("new horse")
        compose.onNodeWithText("Change").performClick()
        waitFor("Password changed successfully")
        // The old password must now fail and the new one must succeed.
        assertFalse(manager.unlockKeysWithPassword("old horse".toCharArray()))
        assertTrue(manager.unlockKeysWithPassword("new horse".toCharArray()))
    }

    @Test fun darkThemeModeTurnsTheThemeDark() {
        // Light is chosen first, so the dark check starts from a known light state whatever the
        // default mode is.
        click("Light")
        compose.waitForIdle()
        assertFalse(dark)
        click("Dark")
        compose.waitForIdle()
        assertTrue(dark)
        // The choice is also stored in the preferences, not just applied to the theme.
        assertEquals(AppThemeMode.DARK, VaultPreferencesManager(context).themeMode)
    }

    @Test fun savePromptSwitchTurnsTheServicesSavingOff() {
        // A single click flips the switch; the test expects this to turn saving off.
        click("Autofill save prompt")
        compose.waitForIdle()
        val form = Robolectric.buildActivity(HostFormActivity::class.java, Intent().putExtra("form", "login")).setup().get()
        // The first two EditText touchables of the login form are taken as the username and
        // password fields.
        val fields = form.window.decorView.touchables.filterIsInstance<EditText>()
        fields[0].setText("carol")
        fields[1].setText("pa55word")
        val service = Robolectric.setupService(SolsazoAutofillService::class.java)
        // The save request is built from the form's structure as if from another app's package.
        // The service answers ok, yet the next line requires that no login was stored.
        assertTrue(AutofillHost.save(service, AutofillHost.saveRequest(AutofillHost.structureOf(form, "com.example.notes"))).ok)
        assertEquals(emptyList<PasswordEntry>(), runBlocking { db.passwordDao().getActivePasswordsList() })
    }
}
