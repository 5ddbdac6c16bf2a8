/*
 * Holds a username, password and optional web domain or package name.
 */
package com.solsazo.aipospm.autofill

internal data class ParsedSaveContext(
    val username: String,
    val password: String,
    val webDomain: String?,
    val packageName: String?,
)
