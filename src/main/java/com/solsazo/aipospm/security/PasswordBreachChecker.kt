package com.solsazo.aipospm.security

import android.app.Application

/**
 * Offline check against the list of well-known breached passwords that ships in the app's
 * assets (breached_passwords.txt: one password a line, "#" starts a comment line).
 */
object PasswordBreachChecker {
    private const val ASSET = "breached_passwords.txt"

    @Volatile private var breached: Set<String> = emptySet()

    /** Loads the list once; later calls do nothing. Call off the main thread. */
    fun init(application: Application) {
        if (breached.isNotEmpty()) return
        breached = application.assets.open(ASSET).bufferedReader().useLines { lines ->
            lines.filter { it.isNotEmpty() && !it.startsWith("#") }.toHashSet()
        }
    }

    /** True when [password] is, exactly, on the list. False until [init] has run. */
    fun isBreached(password: String): Boolean = password in breached
}
