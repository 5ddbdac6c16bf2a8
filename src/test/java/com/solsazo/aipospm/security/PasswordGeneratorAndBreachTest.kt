/*
 * Checks two security helpers under Robolectric. The first test checks that the view model's
 * random password generator returns the exact length and includes symbols only when asked. The
 * second checks that the breach checker flags common passwords but not a fresh random one; it must
 * call init with the application context before any isBreached call.
 */
package com.solsazo.aipospm.security

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solsazo.aipospm.ui.viewmodels.PasswordGeneratorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordGeneratorAndBreachTest {
    @Test fun generatedPasswordsHaveTheLengthAndSymbolsOnlyWhenAsked() {
        // Each of the three lengths is tried both with and without symbols.
        for (length in listOf(8, 16, 64)) {
            val withSymbols = PasswordGeneratorViewModel.generateRandomPassword(length, includeSymbols = true)
            val without = PasswordGeneratorViewModel.generateRandomPassword(length, includeSymbols = false)
            assertEquals(length, withSymbols.length)
            assertEquals(length, without.length)
            // With symbols on, at least one character must be neither a letter nor a digit; with
            // them off, every character must be one.
            assertTrue(withSymbols.any { !it.isLetterOrDigit() })
            assertTrue(without.all { it.isLetterOrDigit() })
        }
    }

    @Test fun knownBreachedPasswordIsFlaggedAndRandomOneIsNot() {
        PasswordBreachChecker.init(ApplicationProvider.getApplicationContext<Application>())
        assertTrue(PasswordBreachChecker.isBreached("123456"))
        assertTrue(PasswordBreachChecker.isBreached("P@ssw0rd"))
        // Only a length is passed here, so the generator's default for symbols applies.
        assertFalse(PasswordBreachChecker.isBreached(PasswordGeneratorViewModel.generateRandomPassword(16)))
    }
}
