/*
 * Turns each incoming list of password entries into a single count: every entry is decrypted
 * through the view model, and the number found breached is sent downstream.
 */
package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.flow.FlowCollector

internal class PasswordBreachCountCollector(
    private val collector: FlowCollector<Int>,
    private val vm: PasswordViewModel,
) : FlowCollector<List<PasswordEntry>> {
    override suspend fun emit(value: List<PasswordEntry>) {
        var n = 0
        for (pw in value) {
            val pt = vm.decryptPassword(pw)
            if (vm.isPasswordBreached(pt)) n++
        }
        // Exactly one count is emitted per incoming list, so an empty list produces 0.
        collector.emit(n)
    }
}
