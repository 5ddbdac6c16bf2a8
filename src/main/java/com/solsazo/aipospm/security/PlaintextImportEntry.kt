package com.solsazo.aipospm.security

/** One login read from an import file, before it is encrypted. */
data class PlaintextImportEntry(
    val title: String,
    val username: String,
    val password: String,
    val url: String,
    val notes: String,
    val categoryName: String?,
    val isFavorite: Boolean,
    val totpSecret: String?,
)
