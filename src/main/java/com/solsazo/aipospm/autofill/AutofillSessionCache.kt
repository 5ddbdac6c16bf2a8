package com.solsazo.aipospm.autofill

import android.os.SystemClock
import java.util.Locale

/**
 * Keeps a short-lived record of the entry most recently filled after the user
 * authenticated. This lets password-save detection tell a password that was
 * just filled from an existing entry apart from one the user typed.
 *
 * `current` is held in memory only and never persisted.
 */
object AutofillSessionCache {

    /**
     * A record expires 45 seconds after it is written: expiresAtElapsedMs = clockMillis() +
     * 45_000.
     */
    private const val SESSION_TTL_MS = 45_000L

    data class SessionRecord(
        val entryId: Int,
        val normalizedDomain: String?,
        val packageName: String?,
        val expiresAtElapsedMs: Long
    )

    @Volatile
    var current: SessionRecord? = null

    /**
     * Elapsed realtime keeps counting through sleep and ignores wall-clock changes, so a user
     * changing the time cannot stretch or cut the expiry.
     */
    val clockMillis: () -> Long = { SystemClock.elapsedRealtime() }

    /** Conservative multi-label public-suffix set. */
    val COMMON_PUBLIC_SUFFIXES = setOf(
        "co.uk", "org.uk", "ac.uk", "gov.uk", "com.au", "net.au", "org.au", "edu.au",
        "co.jp", "ne.jp", "or.jp", "com.br", "com.mx", "com.sg", "com.hk", "com.tw",
        "co.nz", "co.in", "co.za", "co.kr", "com.cn", "com.tr"
    )

    /**
     * Returns true when [record] belongs to this browser domain / native package:
     * the package must equal the record's package when the record has one, and
     * the domain must equal the record's domain or be a proper subdomain or parent
     * of it, never across one of [COMMON_PUBLIC_SUFFIXES].
     */
    fun matchesContext(
        record: SessionRecord,
        webDomain: String?,
        packageName: String?
    ): Boolean {
        val cleanDomain = webDomain?.takeIf { it.isNotBlank() }?.let(AutofillMatcher::extractCleanDomain)?.takeIf { it.isNotBlank() }
        val cleanPackage = packageName?.trim()?.lowercase()?.takeIf { it.isNotBlank() }

        // When the record has a package, a null or different package always rejects, before any
        // domain is checked.
        val packageMatches = record.packageName != null && cleanPackage == record.packageName
        if (record.packageName != null && !packageMatches) return false

        return when {
            record.normalizedDomain != null -> {
                if (cleanDomain == null) false
                else if (record.normalizedDomain == cleanDomain) true
                else {
                    // && binds tighter than ||, so each side is one direction. The shorter domain
                    // must contain a dot and not be a listed suffix. For example,
                    // "login.example.com" matches "example.com", but "example.co.uk" does not
                    // match "co.uk", and "example.com" does not match "com".
                    record.normalizedDomain.endsWith(".$cleanDomain") &&
                        cleanDomain.contains('.') &&
                        !COMMON_PUBLIC_SUFFIXES.contains(cleanDomain) ||
                        cleanDomain.endsWith(".${record.normalizedDomain}") &&
                        record.normalizedDomain.contains('.') &&
                        !COMMON_PUBLIC_SUFFIXES.contains(record.normalizedDomain)
                }
            }
            // A record without a domain never matches a browser context.
            cleanDomain != null -> false
            else -> packageMatches
        }
    }

    fun recordAuthenticatedFill(
        webDomain: String?,
        entryId: Int,
        packageName: String?
    ) {
        // An entryId of zero or below leaves current unchanged.
        if (entryId <= 0) return
        val domain = webDomain?.takeIf { it.isNotBlank() }?.let(AutofillMatcher::extractCleanDomain)?.takeIf { it.isNotBlank() }
        val pkg = packageName?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() }
        // With neither a domain nor a package nothing could match, so the earlier record is kept.
        if (domain == null && pkg == null) return

        current = SessionRecord(
            entryId = entryId,
            normalizedDomain = domain,
            packageName = pkg,
            expiresAtElapsedMs = clockMillis() + SESSION_TTL_MS
        )
    }
}
