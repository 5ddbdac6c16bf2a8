/*
 * Extension functions on a flow collector that pass one value or fixed leading array elements to a
 * suspending transform, wait for it to finish, then emit its result downstream.
 */
package kotlinx.coroutines.flow

import com.solsazo.aipospm.ui.viewmodels.VaultAudit

suspend fun FlowCollector<Any?>.mapLatestSingle(value: Any?, transform: suspend (Any?) -> Any?) {
        this.emit(transform(value))
    }

/**
 * The array needs at least three elements: later ones are ignored, and fewer throw
 * ArrayIndexOutOfBoundsException before the transform runs.
 */
suspend fun FlowCollector<Any?>.mapLatestTriple(values: Array<Any?>, transform: suspend (Any?, Any?, Any?) -> Any?) {
        this.emit(transform(values[0], values[1], values[2]))
    }

suspend fun FlowCollector<Any?>.mapLatestQuad(values: Array<Any?>, transform: suspend (Any?, Any?, Any?, Any?) -> Any?) {
        this.emit(transform(values[0], values[1], values[2], values[3]))
    }

// Unpacks the five combined values into typed arguments for the password filter-state transform.
suspend fun FlowCollector<Any?>.mapLatestQuint(values: Array<Any?>, transform: suspend (String?, Int?, Boolean, Boolean, VaultAudit?) -> Any?) {
        // Nullable casts accept null but throw ClassCastException for any other type.
        val searchQuery = values[0] as String?
        val categoryId = values[1] as Int?
        val showCompromisedOnly = values[2] as Boolean
        val showReusedOnly = values[3] as Boolean
        val vaultAudit = values[4] as VaultAudit?
        this.emit(transform(searchQuery, categoryId, showCompromisedOnly, showReusedOnly, vaultAudit))
    }
