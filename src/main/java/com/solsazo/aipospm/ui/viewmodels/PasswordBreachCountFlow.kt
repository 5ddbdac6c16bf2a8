package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decrypts each password in the current list and counts how many are
 * breached.
 */
internal fun breachCountFlow(
    passwordsFlow: Flow<List<PasswordEntry>>,
    vm: PasswordViewModel,
): Flow<Int> = object : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call starts its own upstream collection and emits one count per list in the
        // caller's coroutine.
        passwordsFlow.collect(PasswordBreachCountCollector(collector, vm))
    }
}
