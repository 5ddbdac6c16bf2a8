/*
 * Keeps save payloads in memory under random UUID keys, each expiring two minutes after put;
 * consume hands a payload back once by removing it, and put or consume with a non-blank id first
 * purges expired items.
 */
package com.solsazo.aipospm.autofill

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object PendingAutofillSaveStore {
    /**
     * 2 × 60 × 1000 = 120000 ms.
     */
    private const val TTL_MS = 2 * 60 * 1000L
    private val entries = ConcurrentHashMap<String, StoredItem>()
    private val clockMillis: () -> Long = { System.currentTimeMillis() }

    fun put(payload: PendingSavePayload): String {
        val nowMs = clockMillis()
        purgeExpired(nowMs)
        val pendingId = UUID.randomUUID().toString()
        entries[pendingId] = StoredItem(payload, nowMs + TTL_MS)
        return pendingId
    }

    fun consume(pendingId: String?): PendingSavePayload? {
        // Null or blank ids return null at once, skipping the purge.
        if (pendingId.isNullOrBlank()) return null
        purgeExpired(clockMillis())
        return entries.remove(pendingId)?.payload
    }

    private fun purgeExpired(nowMs: Long) {
        // An item whose expiry equals nowMs survives this purge.
        entries.entries.removeIf { it.value.expiresAtMillis < nowMs }
    }

    private data class StoredItem(
        val payload: PendingSavePayload,
        val expiresAtMillis: Long,
    )
}
