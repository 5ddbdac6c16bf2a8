package com.solsazo.aipospm.ui.viewmodels

import androidx.lifecycle.ViewModel
import java.security.SecureRandom

class PasswordGeneratorViewModel : ViewModel() {
    companion object {
        val SECURE_RANDOM = SecureRandom()

        private const val LOWERCASE = "abcdefghijklmnopqrstuvwxyz"
        private const val UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        private const val DIGITS = "0123456789"
        private const val SYMBOLS = "!@#$%^&*()-_=+[]{};:,.?"

        /**
         * A password of [length] characters with at least one lowercase letter, uppercase letter
         * and digit, and at least one symbol when [includeSymbols] (symbols appear only then).
         */
        fun generateRandomPassword(length: Int, includeSymbols: Boolean = true): String {
            val groups = if (includeSymbols) listOf(LOWERCASE, UPPERCASE, DIGITS, SYMBOLS) else listOf(LOWERCASE, UPPERCASE, DIGITS)
            val pool = groups.joinToString("")
            val chars = groups.map { it.pick() }.toMutableList()
            while (chars.size < length) chars += pool.pick()
            chars.shuffle(SECURE_RANDOM)
            return chars.take(length.coerceAtLeast(0)).joinToString("")
        }

        private fun String.pick(): Char = this[SECURE_RANDOM.nextInt(length)]
    }
}
