package com.solsazo.aipospm.ui.viewmodels

/**
 * Defaults to no flagged ids; nothing stops an id being in both sets.
 */
data class VaultAudit(
    val compromisedIds: Set<Int> = emptySet(),
    val reusedIds: Set<Int> = emptySet()
)
