/*
 * Carries credentials, their origin, and an optional existing entry id and title.
 */
package com.solsazo.aipospm.autofill

internal data class PendingSavePayload(
    val username: String,
    val password: String,
    val webDomain: String?,
    val packageName: String?,
    val existingEntryId: Int?,
    val existingTitle: String?,
)
