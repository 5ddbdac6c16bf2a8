/*
 * Binds one password entry to a selection handler, so calling this no-argument function passes
 * that entry to it.
 */
package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.data.PasswordEntry

internal class CredentialSelectionCallback(
    private val onCredentialSelected: (PasswordEntry) -> Unit,
    private val entry: PasswordEntry
) : () -> Unit {
    override fun invoke() {
        onCredentialSelected(entry)
    }
}
