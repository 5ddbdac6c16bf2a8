/*
 * Runs the autofill service and the unlock sheet end to end: the service answers fill and save
 * requests built by AutofillHost from a HostFormActivity form, and the sheet is started from a
 * dataset's authentication intent. A test saves encrypted rows, opens a form, asks for datasets,
 * picks one to launch the sheet, then reads back the Dataset the sheet returned. datasets stores
 * the structure it sent in lastStructure, and pick relies on that, so datasets must run first.
 * setUp resets the static unlock fields and the autofill session cache, so every test starts
 * locked with no remembered fill.
 */
package com.solsazo.aipospm.autofill

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.service.autofill.Dataset
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.host.AutofillHost
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.host.HostFormActivity
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/** The autofill jobs through the real service and the real sheet, with the framework's part done by AutofillHost. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AutofillJobsTest {
    /**
     * An empty rule, so the Compose asserts reach the sheet that pick starts through
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks AppDatabase for the instance of this test's context.
     */
    private val dao get() = AppDatabase.getInstance(context).passwordDao()
    /**
     * The same CryptoManager encrypts the saved rows and decrypts what the service stored, so both
     * sides share one key.
     */
    private val crypto = CryptoManager()
    /**
     * Lazy, so the service is first built inside a test, after setUp has installed the fake key
     * store.
     */
    private val service by lazy { Robolectric.setupService(SolsazoAutofillService::class.java) }
    /**
     * Set by open; fields and datasets read whatever form was opened last.
     */
    private lateinit var form: HostFormActivity

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        // The unlock lives for the process; start every test locked.
        listOf("keysUnlocked" to false, "unlockedAtElapsedMs" to 0L).forEach { (name, value) ->
            MasterPasswordManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        // Clears the fill session remembered by an earlier test.
        AutofillSessionCache.current = null
    }

    /**
     * kind picks the form HostFormActivity lays out, such as "login", "otp" or "signup"; domain is
     * optional.
     */
    private fun open(kind: String, domain: String? = null) {
        form = Robolectric.buildActivity(HostFormActivity::class.java, Intent().putExtra("form", kind).putExtra("domain", domain))
            .setup().get()
    }

    /**
     * A depth-first walk of the window's views, so the list follows view order: fields()[0] is the
     * first box on the form.
     */
    private fun fields(): List<EditText> {
        val all = ArrayList<EditText>()
        fun walk(v: View) { if (v is EditText) all += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(form.window.decorView)
        return all
    }

    /**
     * The password and any TOTP secret are encrypted with the real key, because the service
     * decrypts them when it fills.
     */
    private fun save(title: String, username: String, password: String, url: String, totp: String? = null) = runBlocking {
        val (enc, iv) = crypto.encrypt(password)
        val t = totp?.let { crypto.encrypt(it) }
        dao.insertPassword(PasswordEntry(title = title, username = username, encryptedPassword = enc, iv = iv, url = url,
            encryptedTotpSecret = t?.first, totpIv = t?.second))
    }

    /** The datasets the service answers for the form, as [pkg]'s screen. */
    private fun datasets(pkg: String): List<Dataset> {
        // The structure is presented as coming from pkg, which is what lets the service treat the
        // same form as a browser page or an app screen.
        val structure = AutofillHost.structureOf(form, pkg)
        // The request focuses the first field and includes an inline request, so the answer
        // carries chip presentations.
        val out = AutofillHost.fill(service, AutofillHost.fillRequest(structure, fields().first().autofillId!!, AutofillHost.inlineRequest()))
        // Kept so that pick can hand the same structure to the authentication intent.
        lastStructure = structure
        return AutofillHost.datasets(out.response)
    }
    private var lastStructure: android.app.assist.AssistStructure? = null

    private fun List<Dataset>.texts() = map { AutofillHost.texts(context, it) }

    /** Picks the dataset showing [text]: its authentication starts the sheet as the framework does. */
    private fun pick(pkg: String, text: String): ActivityScenario<AutofillAuthActivity> {
        val d = datasets(pkg).first { text in AutofillHost.texts(context, it) }
        val intent = AutofillHost.authIntent(form, d, lastStructure!!)
        // The sheet needs the assist structure in the intent; this checks that AutofillHost put it
        // there.
        assertNotNull(intent.getParcelableExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, android.app.assist.AssistStructure::class.java))
        return ActivityScenario.launchActivityForResult<AutofillAuthActivity>(intent).also { AutofillHost.settle() }
    }

    /** The values of the Dataset the sheet returned, by field hint; null while it is open or when it returned none. */
    private fun ActivityScenario<AutofillAuthActivity>.filled(): Map<String, String>? {
        AutofillHost.settle()
        var result: Map<String, String>? = null
        onActivity { a ->
            val ds = shadowOf(a).resultIntent?.getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, Dataset::class.java)
            // Only a finishing sheet that has set a Dataset counts; a sheet still open, or one
            // that finished without a result, gives null.
            if (a.isFinishing && ds != null) {
                // Results are keyed by autofill id; the form's hints turn them into readable names
                // such as "Username" or "Digit 1".
                val hints = fields().associate { it.autofillId to it.hint.toString() }
                result = AutofillHost.values(ds).entries.associate { (id, v) -> hints.getValue(id) to v!!.textValue.toString() }
            }
        }
        return result
    }

    /**
     * The UI is settled and idle before returning, so the caller can assert on the sheet's new
     * state straight away.
     */
    private fun typeAndUnlock(password: String) {
        compose.onNodeWithText("Master Password").performTextReplacement(password)
        compose.onNodeWithText("Unlock").performClick()
        AutofillHost.settle()
        compose.waitForIdle()
    }

    @Test fun loginFormGetsItsLoginsTheSuggestionAndTheVaultChipButNothingOnSystemScreens() {
        save("Example", "alice@example.com", "hunter2", "https://example.com/login")
        save("Other", "dave", "pw", "other.org")
        open("login", domain = "www.example.com")

        assertEquals(listOf("alice@example.com / Example [chip: alice@example.com / Example]", "Keyhaven Vault [chip: icon]"),
            datasets("com.android.chrome").texts())
        // An app with no saved login: the strong-password suggestion, then the vault.
        assertEquals(listOf("Suggest strong password [chip: Suggest strong password]", "Keyhaven Vault [chip: icon]"),
            datasets("com.example.notes").texts())
        // A system settings screen gets no datasets at all.
        assertTrue(datasets("com.android.settings").isEmpty())
    }

    @Test fun oneTimeCodeFormOffersCodesOnlyForEntriesWithATotp() {
        save("Bank", "alice", "pw", "bank.example", totp = "JBSWY3DPEHPK3PXP")
        save("Mail", "alice", "pw", "mail.example")
        open("otp")
        // Mail has no TOTP secret, so only Bank is offered.
        assertEquals(listOf("2FA Code • Bank / alice [chip: 2FA Code • Bank / alice]", "Keyhaven Vault [chip: icon]"),
            datasets("com.example.bank").texts())
    }

    @Test fun fillsAfterTheRightMasterPasswordAndRefillsTheSameSiteWithoutAPromptFor45Seconds() {
        MasterPasswordManager(context).setMasterPassword("correct horse".toCharArray())
        save("Example", "alice@example.com", "hunter2", "example.com")
        open("login", domain = "example.com")

        val sheet = pick("com.android.chrome", "alice@example.com")
        // The sheet opens locked, because setUp reset the unlock.
        compose.onNodeWithText("Unlock autofill").assertExists()
        typeAndUnlock("wrong")
        compose.onNodeWithText("Incorrect master password").assertExists()
        // After a wrong password the sheet is still open and returns nothing.
        assertNull(sheet.filled())
        typeAndUnlock("correct horse")
        assertEquals(mapOf("Username" to "alice@example.com", "Password" to "hunter2"), sheet.filled())

        // Straight after the unlock, the same site fills with no password typed.
        assertNotNull(pick("com.android.chrome", "alice@example.com").filled())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(46))
        // 46 seconds is past the 45-second window, so the sheet stays open and asks again.
        assertNull(pick("com.android.chrome", "alice@example.com").filled())
        compose.onNodeWithText("Unlock autofill").assertExists()
    }

    @Test fun repeatedWrongPasswordsLockTheSheetOutWithTheSecondsLeft() {
        MasterPasswordManager(context).setMasterPassword("correct horse".toCharArray())
        save("Example", "alice@example.com", "hunter2", "example.com")
        open("login", domain = "example.com")
        pick("com.android.chrome", "Keyhaven Vault")
        // Four wrong attempts still only show the plain error; the fifth brings the lockout.
        repeat(4) { typeAndUnlock("wrong $it") }
        compose.onNodeWithText("Incorrect master password").assertExists()
        typeAndUnlock("wrong 5")
        compose.onNodeWithText("Too many attempts. Try again in 30s.").assertExists()
    }

    @Test fun biometricUnlockFillsAndARefillWithin45SecondsNeedsNoPrompt() {
        MasterPasswordManager(context).setMasterPassword("correct horse".toCharArray())
        VaultPreferencesManager(context).biometricEnabled = true
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(true)
        save("Example", "alice@example.com", "hunter2", "example.com")
        open("login", domain = "example.com")

        val sheet = pick("com.android.chrome", "alice@example.com")
        // The prompt title is built from the entry: "Fill " plus the title, then the username in
        // parentheses.
        assertEquals("Fill Example (alice@example.com)", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals("hunter2", sheet.filled()!!["Password"])
        // The biometric unlock does not open the master-password window; the session of this fill does.
        assertEquals("hunter2", pick("com.android.chrome", "alice@example.com").filled()!!["Password"])
    }

    @Test fun searchNarrowsTheVaultList() {
        save("Example", "alice@example.com", "hunter2", "example.com")
        save("Bank", "bob", "pw", "bank.example")
        open("login", domain = "example.com")
        val sheet = pick("com.android.chrome", "Keyhaven Vault")
        // Before any search, the list shows the suggestion header for the form's domain as well as
        // the other entries.
        compose.onNodeWithText("Suggested for example.com").assertExists()
        compose.onNodeWithText("Bank").assertExists()
        // Searching "bank" hides both the suggestion header and the Example row.
        compose.onNodeWithText("Search vault").performTextReplacement("bank")
        compose.onNodeWithText("Suggested for example.com").assertDoesNotExist()
        compose.onNodeWithText("Example").assertDoesNotExist()
        compose.onNodeWithText("Bank").performClick()
        assertEquals(mapOf("Username" to "bob", "Password" to "pw"), sheet.filled())
    }

    @Test fun theSuggestedPasswordIsSavedAndFillsPasswordAndConfirm() {
        open("signup", domain = "shop.example")
        // The email is typed before the pick, so the service can see it in the structure.
        fields()[0].setText("carol@example.com")
        val sheet = pick("com.android.chrome", "Suggest strong password")
        compose.onNodeWithText("Suggested password").assertExists()
        compose.onNodeWithText("Use").performClick()
        val filled = sheet.filled()!!
        val saved = runBlocking { dao.getActivePasswordsList() }.single()
        // The suggested password is 16 characters, and the same value goes into both password
        // boxes.
        assertEquals(16, filled["New password"]!!.length)
        assertEquals(filled["New password"], filled["Confirm password"])
        assertEquals(filled["New password"], crypto.decrypt(saved.encryptedPassword, saved.iv))
        // The saved title is the domain with its first letter capitalised, and the URL is the
        // plain domain.
        assertEquals(listOf("Shop.example", "shop.example"), listOf(saved.title, saved.url))
    }

    @Test fun sixBoxesGetOneDigitEachAndTheCodeIsNotified() {
        save("Bank", "alice", "pw", "bank.example", totp = "JBSWY3DPEHPK3PXP")
        save("Broken", "alice", "pw", "broken.example", totp = "not base32!")
        open("otp")
        // A secret that gives no code: the toast, and no dataset.
        assertNull(pick("com.example.bank", "2FA Code • Broken").filled())
        assertEquals("No 2FA TOTP configured for Broken", ShadowToast.getTextOfLatestToast())

        val filled = pick("com.example.bank", "2FA Code • Bank").filled()!!
        // The keys come out in hint order Digit 1 to Digit 6, one digit in each box.
        assertEquals((1..6).map { "Digit $it" }, filled.keys.toList())
        assertTrue(filled.values.all { it.length == 1 && it[0].isDigit() })
        val code = filled.values.joinToString("")
        // The code placed in the boxes is also posted as the only notification's text.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(code, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test fun saveRequestStoresTheEncryptedPasswordUnderTheTitleRuleUnlessTurnedOff() {
        open("login", domain = "www.example.com")
        fields()[0].setText("carol")
        fields()[1].setText("pa55word")
        // The same typed form is saved twice: once as a Chrome page and once as an app screen.
        assertTrue(AutofillHost.save(service, AutofillHost.saveRequest(AutofillHost.structureOf(form, "com.android.chrome"))).ok)
        assertTrue(AutofillHost.save(service, AutofillHost.saveRequest(AutofillHost.structureOf(form, "com.example.notes"))).ok)
        val saved = runBlocking { dao.getActivePasswordsList() }.sortedBy { it.id }
        // A web domain is stored as the URL with its capitalised form as the title; an app gets a
        // "package:" URL and the last part of its package name, capitalised, as the title.
        assertEquals(listOf("Example.com" to "www.example.com", "Notes" to "package:com.example.notes"), saved.map { it.title to it.url })
        assertEquals("carol", saved[0].username)
        assertNotEquals("pa55word", saved[0].encryptedPassword)
        assertEquals("pa55word", crypto.decrypt(saved[0].encryptedPassword, saved[0].iv))

        // Turns off the save setting by writing its preference key directly.
        VaultPreferencesManager(context).prefs.edit().putBoolean("autofill_save_prompt_enabled", false).commit()
        assertTrue(AutofillHost.save(service, AutofillHost.saveRequest(AutofillHost.structureOf(form, "com.example.other"))).ok)
        // The request is still answered as ok, but nothing more is stored: the count stays at the
        // two rows from before.
        assertEquals(2, runBlocking { dao.getActivePasswordsList() }.size)
    }
}
