package com.solsazo.aipospm.security

import java.util.Locale

/**
 * Maps CSV rows to logins by their header (the columns of the common password manager and browser
 * exports). Rows without a password are skipped.
 */
object CsvImportMapper {
    private val TITLE = listOf("name", "title")
    private val USERNAME = listOf("login_username", "username", "user", "email")
    private val PASSWORD = listOf("login_password", "password")
    private val URL = listOf("login_uri", "url", "website", "uri")
    private val NOTES = listOf("notes", "note", "extra", "comments")
    private val CATEGORY = listOf("folder", "category", "grouping", "group")
    private val FAVORITE = listOf("favorite", "fav")
    private val TOTP = listOf("login_totp", "totp", "otpauth")

    fun map(rows: List<List<String>>): List<PlaintextImportEntry> {
        val header = rows.firstOrNull()?.map { it.trim().lowercase(Locale.ROOT) } ?: return emptyList()
        fun List<String>.col(names: List<String>): String? =
            names.firstNotNullOfOrNull { name -> header.indexOf(name).takeIf { it >= 0 } }?.let { getOrNull(it)?.trim() }
        return rows.drop(1).mapNotNull { row ->
            val password = row.col(PASSWORD).orEmpty()
            if (password.isEmpty()) return@mapNotNull null
            val url = row.col(URL).orEmpty()
            PlaintextImportEntry(
                title = row.col(TITLE)?.takeIf { it.isNotEmpty() } ?: url,
                username = row.col(USERNAME).orEmpty(),
                password = password,
                url = url,
                notes = row.col(NOTES).orEmpty(),
                categoryName = row.col(CATEGORY)?.takeIf { it.isNotEmpty() },
                isFavorite = row.col(FAVORITE).let { it == "1" || it.equals("true", ignoreCase = true) },
                totpSecret = row.col(TOTP)?.takeIf { it.isNotEmpty() },
            )
        }
    }
}
