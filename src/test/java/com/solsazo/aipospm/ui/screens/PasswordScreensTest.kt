/*
 * Drives the password list, its search and category chips, swipe-to-trash with undo, the detail
 * screen, the audit filters, drag reordering and the add and edit flows, all through MainActivity.
 * Rows are seeded straight into Room as ciphertext, and results are confirmed through the DAO or
 * the on-screen positions. setUp installs the fake keystore and clears the cached view model
 * factory. openPasswords either creates the vault or unlocks the one made earlier in the same
 * test, and top compares row positions.
 */
package com.solsazo.aipospm.ui.screens

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.MainActivity
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import com.solsazo.aipospm.host.longPressDrag
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PasswordScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db by lazy { AppDatabase.getInstance(context) }

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Each login's username is its title plus "-user", which the undo test waits for.
     */
    private fun add(title: String, password: String, categoryId: Int? = null, excludeFromAudit: Boolean = false) = runBlocking {
        val (secret, iv) = CryptoManager().encrypt(password)
        db.passwordDao().insertPassword(
            PasswordEntry(title = title, username = "$title-user", encryptedPassword = secret, iv = iv, url = "", categoryId = categoryId, excludeFromAudit = excludeFromAudit)
        )
    }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /** Starts the app, sets (first time) or types the master password and opens the passwords. */
    private fun openPasswords(firstLaunch: Boolean = true): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Master password").performTextInput("correct horse")
        if (firstLaunch) {
            compose.onNodeWithText("Confirm master password").performTextInput("correct horse")
            compose.onNodeWithText("Create Vault").performClick()
        } else {
            compose.onNodeWithText("Unlock").performClick()
        }
        waitFor("Favorites")
        compose.onNodeWithText("Passwords").performClick()
        return scenario
    }

    /**
     * Uses the unmerged tree so that the text node's own bounds are read, in pixels from the
     * root's top edge.
     */
    private fun top(title: String) = compose.onNodeWithText(title, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

    @Test fun searchAndCategoryChipNarrowTheList() {
        val work = runBlocking { db.categoryDao().insertCategory(Category(name = "Work")).toInt() }
        add("Mail", "a", work); add("Bank", "b")
        openPasswords().use {
            waitFor("Bank")
            // "ban" matches only Bank, so Mail must disappear.
            compose.onNode(hasSetTextAction() and hasText("Search")).performTextReplacement("ban")
            compose.waitUntilDoesNotExist(hasText("Mail"))
            compose.onNodeWithText("Bank").assertExists()
            // Clearing the search must bring Mail back before the chip is tried.
            compose.onNodeWithContentDescription("Clear").performClick()
            waitFor("Mail")
            compose.onNode(hasText("Work") and isSelectable()).performClick()
            compose.waitUntilDoesNotExist(hasText("Bank"))
            compose.onNodeWithText("Mail").assertExists()
        }
    }

    @Test fun undoBringsASwipedEntryBack() {
        add("Bank", "pw-of-bank"); add("Mail", "m")
        openPasswords().use {
            waitFor("Bank")
            // With the clock held, the dismiss animation ends before the list drops the row.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText("Bank").performTouchInput { swipeLeft() }
            compose.mainClock.advanceTimeBy(1_000)
            compose.mainClock.autoAdvance = true
            waitFor("Bank deleted")
            // The swiped row leaves the active list, so one of the two remains.
            compose.waitUntil(10_000) { runBlocking { db.passwordDao().getActivePasswordsList() }.size == 1 }
            compose.onNodeWithText("Undo").performClick()
            compose.waitUntil(10_000) { runBlocking { db.passwordDao().getActivePasswordsList() }.size == 2 }
            compose.waitUntilDoesNotExist(hasText("Bank deleted"), 10_000)
            // Waiting for the username text ensures the row itself is back, not just its title in
            // another node.
            waitFor("Bank-user")
            compose.onNodeWithText("Bank").performClick()
            waitFor("Password Details")
            // The decrypted password is shown again, so undo kept the stored ciphertext.
            waitFor("pw-of-bank")
        }
    }

    @Test fun detailShowsTheDecryptedPasswordAndItsCopyFillsTheClipboard() {
        add("Mail", "pw-of-mail")
        openPasswords().use {
            waitFor("Mail")
            compose.onNodeWithText("Mail").performClick()
            waitFor("pw-of-mail")
            compose.onNodeWithContentDescription("Copy Password").performClick()
            assertEquals("pw-of-mail", context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
            waitFor("Password copied (clears in 30s)")
        }
    }

    @Test fun auditFlagsTheBreachedAndTheTwoReusedAndSkipsAnExcludedOne() {
        // Mail's password is expected to be breached, Bank and Forum share one password, and
        // Solo's is unique.
        add("Mail", "password"); add("Bank", "shared-9"); add("Forum", "shared-9"); add("Solo", "unique-7")
        // This password is also checked in the breach test, but the exclusion leaves Compromised
        // at 1 and not 2.
        add("Old", "123456", excludeFromAudit = true)
        openPasswords().use {
            waitFor("Compromised (1)")
            waitFor("Reused (2)")
            compose.onNodeWithText("Compromised (1)").performClick()
            compose.waitUntilDoesNotExist(hasText("Old"))
            compose.onNodeWithText("Mail").assertExists()
            // A second click on the Compromised chip turns that filter off before the Reused
            // filter is chosen.
            compose.onNodeWithText("Compromised (1)").performClick()
            compose.onNodeWithText("Reused (2)").performClick()
            compose.waitUntilDoesNotExist(hasText("Mail"))
            compose.onNodeWithText("Bank").assertExists()
            compose.onNodeWithText("Forum").assertExists()
            compose.onNodeWithText("Solo").assertDoesNotExist()
        }
    }

    @Test fun aDraggedRowKeepsItsNewPlaceAfterAReload() {
        add("First", "a"); add("Second", "b"); add("Third", "c")
        // Calls updateCustomOrder with i + 1 and i for i = 0, 1, 2; the titles only fix that there
        // are three calls.
        runBlocking { listOf("First", "Second", "Third").forEachIndexed { i, _ -> db.passwordDao().updateCustomOrder(i + 1, i) } }
        openPasswords().use {
            waitFor("Third")
            // Drags 2.5 row gaps, past Third. With rows 100 px apart, Third − First is 200, and
            // 2.5 × 200 / 2 gives 250 px, so First ends up last.
            compose.onNodeWithText("First").performTouchInput { longPressDrag(2.5f * (top("Third") - top("First")) / 2) }
            // The order is written one row at a time, each resuming on the main thread.
            compose.waitUntil(10_000) { compose.waitForIdle(); runBlocking { db.passwordDao().getActivePasswordsList() }.last().title == "First" }
        }
        // The first scenario is closed by use before relaunching, so the new order is read back
        // from the database.
        openPasswords(firstLaunch = false).use {
            waitFor("First")
            // Positions on screen must show the order Second, Third, First.
            assertTrue(top("Second") < top("Third") && top("Third") < top("First"))
        }
    }

    @Test fun anAddedEntryKeepsItsIconAndCategoryAfterAnEdit() {
        val work = runBlocking { db.categoryDao().insertCategory(Category(name = "Work")).toInt() }
        openPasswords().use {
            compose.onNodeWithContentDescription("Add Password").performClick()
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextReplacement("Savings")
            compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement("pw-1")
            // Below the first screenful, inside a row that scrolls sideways: click through its action.
            compose.onNode(hasText("Work") and isSelectable()).performSemanticsAction(SemanticsActions.OnClick)
            // Opens the icon picker, then chooses the Bank icon from the Finance group.
            compose.onNodeWithText("Choose Icon").performScrollTo().performClick()
            waitFor("Finance")
            compose.onNodeWithText("Finance").performClick()
            compose.onNodeWithText("Bank").performClick()
            compose.onNodeWithText("Save").performClick()
            // Saving is asynchronous, so the test polls until the one new row exists.
            compose.waitUntil(10_000) { runBlocking { db.passwordDao().getActivePasswordsList() }.size == 1 }
            waitFor("Savings")
            compose.onNodeWithText("Savings").performClick()
            waitFor("Password Details")
            compose.onNodeWithText("Edit").performClick()
            // Waits until the edit form has loaded the entry's title before changing it.
            compose.waitUntilAtLeastOneExists(hasSetTextAction() and hasText("Savings"), 10_000)
            compose.onNode(hasSetTextAction() and hasText("Title")).performTextReplacement("Savings 2")
            compose.onNodeWithText("Save").performClick()
            compose.waitUntil(10_000) { runBlocking { db.passwordDao().getActivePasswordsList() }.single().title == "Savings 2" }
            val entry = runBlocking { db.passwordDao().getActivePasswordsList() }.single()
            // Only the title was edited, so the icon key and the category id must keep the values
            // chosen when the entry was added.
            assertEquals("bank" to work, entry.icon to entry.categoryId)
        }
    }
}
