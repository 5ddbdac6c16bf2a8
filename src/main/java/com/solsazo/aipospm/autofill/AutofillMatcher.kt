package com.solsazo.aipospm.autofill

import android.content.Context
import android.content.pm.PackageManager
import com.solsazo.aipospm.data.PasswordEntry
import java.util.Locale

/**
 * Which saved logins belong to a site or an app. A web entry's url names its site; an app entry's
 * url is "package:<name>" (saved by autofill) or "androidapp://<name>" (saved by the credential
 * provider), and both mean that app.
 */
object AutofillMatcher {
    private val APP_URL_PREFIXES = listOf("package:", "androidapp://")

    /** "https://www.Example.com:8443/login" gives "example.com"; an app url gives "". */
    fun extractCleanDomain(url: String): String {
        val lower = url.trim().lowercase(Locale.ROOT)
        if (APP_URL_PREFIXES.any { lower.startsWith(it) }) return ""
        return lower.substringAfter("://").substringBefore('/').substringBefore('?').substringBefore('#')
            .substringAfterLast('@').substringBefore(':').removePrefix("www.").trimEnd('.')
    }

    /** The package an app entry's url names, or null for a web entry. */
    private fun appPackageOf(url: String): String? {
        val trimmed = url.trim()
        val prefix = APP_URL_PREFIXES.firstOrNull { trimmed.startsWith(it, ignoreCase = true) } ?: return null
        return trimmed.substring(prefix.length).trim().lowercase(Locale.ROOT).takeIf { it.isNotBlank() }
    }

    /**
     * Same site: equal, or one a subdomain of the other, never across one of
     * AutofillSessionCache.COMMON_PUBLIC_SUFFIXES or a bare top-level domain.
     */
    private fun sameSite(a: String, b: String): Boolean {
        fun within(sub: String, parent: String) = sub.endsWith(".$parent") && parent.contains('.') &&
            parent !in AutofillSessionCache.COMMON_PUBLIC_SUFFIXES
        return a == b || within(a, b) || within(b, a)
    }

    /**
     * The entries for a page ([domain], as a browser reports it) or, without one, for the app
     * [callingPackage].
     */
    fun findMatches(domain: String?, callingPackage: String?, entries: List<PasswordEntry>): List<PasswordEntry> {
        val cleanDomain = domain?.takeIf { it.isNotBlank() }?.let(::extractCleanDomain)?.takeIf { it.isNotBlank() }
        if (cleanDomain != null) {
            return entries.filter { entry ->
                extractCleanDomain(entry.url).let { it.isNotBlank() && sameSite(it, cleanDomain) }
            }
        }
        val pkg = callingPackage?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() } ?: return emptyList()
        return entries.filter { appPackageOf(it.url) == pkg }
    }

    /** The installed app's label, or null when the package is unknown. */
    fun resolveAppLabel(context: Context, packageName: String?): String? {
        if (packageName.isNullOrBlank()) return null
        return try {
            val pm = context.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString().takeIf { it.isNotBlank() }
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** What the sheet names as the target: the site, else the app's label, else its package. */
    fun resolveDisplayTarget(context: Context, webDomain: String?, packageName: String?): String =
        webDomain?.takeIf { it.isNotBlank() }?.let(::extractCleanDomain)?.takeIf { it.isNotBlank() }
            ?: resolveAppLabel(context, packageName)
            ?: packageName?.takeIf { it.isNotBlank() }
            ?: "this app"

    /** A new entry's title: "Example.com" for a site, else the app's label, else its package's last part. */
    fun deriveDefaultTitle(domain: String?, packageName: String?, appLabel: String?): String =
        domain?.takeIf { it.isNotBlank() }?.let(::extractCleanDomain)?.takeIf { it.isNotBlank() }
            ?.replaceFirstChar { it.uppercase() }
            ?: appLabel?.takeIf { it.isNotBlank() }
            ?: packageName?.substringAfterLast('.')?.replaceFirstChar { it.uppercase() }.orEmpty()
}
