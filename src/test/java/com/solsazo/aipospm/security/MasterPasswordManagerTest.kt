/*
 * Tests MasterPasswordManager's lockout, unlocking and password change under Robolectric with a
 * fake keystore. The test injects a clock lambda that reads the mutable now field, so it can move
 * time forward without sleeping. Most checks build a fresh manager on the same application
 * context. Results that carry over to a new instance show that lockout counters and the password
 * are stored outside the object.
 */
package com.solsazo.aipospm.security

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.host.FakeAndroidKeyStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MasterPasswordManagerTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * This is a fixed starting instant in epoch milliseconds. Lockout waits are asserted relative
     * to it.
     */
    private var now = 1_700_000_000_000L
    /**
     * The lambda reads now on each call, so later increments are seen by every manager.
     */
    private fun manager() = MasterPasswordManager(context) { now }

    @Before fun keystore() = FakeAndroidKeyStore.install()

    /**
     * With four failures there is no lockout. The fifth failure gives a 30 s wait, and each later
     * failure doubles it: 30, 60, 120.
     */
    @Test fun wrongPasswordsLockOutWithGrowingWaitsThatSurviveRestart() {
        manager().setMasterPassword("correct horse".toCharArray())
        repeat(4) { assertFalse(manager().verifyMasterPassword("wrong".toCharArray()).isValid) }
        assertEquals(0L, manager().getRemainingLockoutSeconds())
        manager().verifyMasterPassword("wrong".toCharArray())
        assertEquals(30L, manager().getRemainingLockoutSeconds())
        // Locked out: even the right password is refused, and a new manager still sees the wait.
        assertFalse(manager().verifyMasterPassword("correct horse".toCharArray()).isValid)
        // This waits out the 30 s exactly. The next wrong attempt is counted and raises the wait
        // to 60 s.
        now += 30_000
        manager().verifyMasterPassword("wrong".toCharArray())
        assertEquals(60L, manager().getRemainingLockoutSeconds())
        now += 60_000
        manager().verifyMasterPassword("wrong".toCharArray())
        assertEquals(120L, manager().getRemainingLockoutSeconds())
        now += 120_000
        // Once the 120 s have passed, the right password is accepted and the remaining wait resets
        // to 0.
        assertTrue(manager().verifyMasterPassword("correct horse".toCharArray()).isValid)
        assertEquals(0L, manager().getRemainingLockoutSeconds())
    }

    @Test fun correctPasswordUnlocks() = runBlocking {
        val mpm = manager()
        assertFalse(mpm.isMasterPasswordSet())
        mpm.setMasterPassword("correct horse".toCharArray())
        assertTrue(mpm.isMasterPasswordSet())
        assertFalse(mpm.authenticateMasterPassword("wrong"))
        assertTrue(mpm.authenticateMasterPassword("correct horse"))
        assertTrue(mpm.isAutofillAuthenticated())
        assertTrue(mpm.verifyMasterPassword("correct horse".toCharArray()).isValid)
        assertTrue(mpm.unlockKeysWithPassword("correct horse".toCharArray()))
        // getBiometricCipher is non-null once a password is set, and unlocking with it succeeds.
        assertTrue(mpm.unlockKeysWithBiometricCipher(mpm.getBiometricCipher()!!))
    }

    @Test fun changedPasswordIsTheOnlyOneThatWorks() {
        val mpm = manager()
        mpm.setMasterPassword("old password".toCharArray())
        // Giving a wrong current password returns false and leaves the old password in place.
        assertFalse(mpm.changeMasterPassword("not it".toCharArray(), "new password".toCharArray()))
        assertTrue(mpm.changeMasterPassword("old password".toCharArray(), "new password".toCharArray()))
        // Fresh managers show the change was stored. The old password fails both verification and
        // key unlock.
        assertFalse(manager().verifyMasterPassword("old password".toCharArray()).isValid)
        assertTrue(manager().verifyMasterPassword("new password".toCharArray()).isValid)
        assertTrue(manager().unlockKeysWithPassword("new password".toCharArray()))
        assertFalse(manager().unlockKeysWithPassword("old password".toCharArray()))
    }
}
