package com.solsazo.aipospm.ui.viewmodels

/**
 * Defaults to no flagged ids; nothing stops an id being in both sets. auditableCount is not
 * checked against the set sizes.
 */
data class VaultAudit(
    val compromisedIds: Set<Int> = emptySet(),
    val reusedIds: Set<Int> = emptySet(),
    val auditableCount: Int = 0
)
