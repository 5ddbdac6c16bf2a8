/*
 * Checks the Room database through its DAOs under Robolectric: that trashed password entries stay
 * trashed when saved and stay out of active and matching reads, that entries match an app package
 * or a web domain, that passkey sign counts rise by one per use, and that a version-one file
 * upgrades to version seven with its rows.
 */
package com.solsazo.aipospm.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so no instance is fetched until a test first reads it; the upgrade test needs this
     * so it can write its old file first.
     */
    private val db get() = AppDatabase.getInstance(context)

    private fun entry(title: String, url: String) =
        PasswordEntry(title = title, username = "u", encryptedPassword = "e", iv = "i", url = url)

    /**
     * Finds the new id by title among active entries, so titles within one test must differ or
     * single() throws.
     */
    private suspend fun insert(title: String, url: String): Int {
        db.passwordDao().insertPassword(entry(title, url))
        return db.passwordDao().getActivePasswordsList().single { it.title == title }.id
    }

    @Test fun trashedEntryStaysInTrashWhenSavedAndActiveReadsLeaveItOut() = runBlocking {
        val dao = db.passwordDao()
        val id = insert("Mail", "mail.example.org")
        val loaded = dao.getActivePasswordByIdSync(id)!!
        // loaded was read before this soft delete, so it still holds the active state; the checks
        // below require that saving it leaves the entry trashed with deletedAt 1234.
        dao.softDeletePassword(id, 1234L)
        dao.updatePassword(loaded.copy(title = "Mail 2"))
        val saved = dao.getPasswordById(id).first()!!
        assertEquals("Mail 2", saved.title)
        assertTrue(saved.isDeleted)
        assertEquals(1234L, saved.deletedAt)
        assertNull(dao.getActivePasswordByIdSync(id))
        assertTrue(dao.getActivePasswordsList().none { it.id == id })
        assertTrue(dao.getMatchingPasswordsForDomainSync("mail.example.org").isEmpty())
        dao.restorePassword(id)
        assertEquals("Mail 2", dao.getActivePasswordByIdSync(id)!!.title)
    }

    @Test fun matchingReadsFindEntriesByAppPackageAndWebDomain() = runBlocking {
        val dao = db.passwordDao()
        insert("Autofill app", "package:com.shop.app")
        insert("Provider app", "androidapp://com.shop.app")
        // A longer package sharing the prefix, which must not match com.shop.app.
        insert("Other app", "package:com.shop.app2")
        insert("Bare", "shop.example")
        insert("Https", "https://shop.example/login")
        // A host that only ends with shop.example must not match, while the bare host and the
        // https URL with a path both do.
        insert("Other site", "https://notshop.example")
        assertEquals(setOf("Autofill app", "Provider app"),
            dao.getMatchingPasswordsForPackageSync("com.shop.app").map { it.title }.toSet())
        assertEquals(setOf("Bare", "Https"),
            dao.getMatchingPasswordsForDomainSync("shop.example").map { it.title }.toSet())
    }

    @Test fun markSignCountAndUsedAddsOnePerCall() = runBlocking {
        val dao = db.passkeyDao()
        val id = dao.insertPasskey(PasskeyEntry(credentialId = "c", rpId = "rp.example", rpName = "RP",
            userHandle = "h", userName = "n", userDisplayName = "N", encryptedPrivateKey = "k",
            privateKeyIv = "i", publicKeyCose = "p", signCount = 5)).toInt()
        // From signCount 5, two calls give 7, and lastUsedAt keeps the later timestamp, 222.
        dao.markSignCountAndUsed(id, 111L)
        dao.markSignCountAndUsed(id, 222L)
        val passkey = dao.getPasskeyById(id)!!
        assertEquals(7L, passkey.signCount)
        assertEquals(222L, passkey.lastUsedAt)
    }

    @Test fun versionOneFileUpgradesToSevenAndKeepsItsRows() = runBlocking {
        val file = context.getDatabasePath(AppDatabase.DATABASE_NAME)
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `passwords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `username` TEXT NOT NULL, `encryptedPassword` TEXT NOT NULL, `iv` TEXT NOT NULL, `url` TEXT NOT NULL, `notes` TEXT NOT NULL, `categoryId` INTEGER, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `encryptedTotpSecret` TEXT, `totpIv` TEXT)")
            v1.execSQL("INSERT INTO passwords VALUES (3, 'Old', 'me', 'enc', 'iv', 'old.example', 'n', NULL, 1, 10, 20, 'ts', 'tiv')")
            v1.version = 1
        }
        val rows = db.passwordDao().getActivePasswordsList()
        // Only the thirteen version-one columns are given, and isFavorite 1 reads back as true;
        // every later field must come back at its default for the equality to hold.
        assertEquals(listOf(PasswordEntry(3, "Old", "me", "enc", "iv", "old.example", "n", null, true, 10, 20, "ts", "tiv")), rows)
        assertEquals(7, db.openHelper.readableDatabase.version)
        assertEquals(1L, db.categoryDao().insertCategory(Category(name = "Work")))
        assertEquals("PASSWORD", db.categoryDao().getAllCategoriesSync().single().type)
    }
}
