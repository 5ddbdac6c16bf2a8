/*
 * Marks the captured password for permanent deletion by storing it in shared Compose state,
 * replacing any selected password; nothing is deleted here.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.MutableState

import com.solsazo.aipospm.data.PasswordEntry

/**
 * Selects a password for permanent deletion.
 */
class SelectPasswordForDeletion(
    private val entry: PasswordEntry,
    private val passwordToDeletePermanently: MutableState<PasswordEntry?>
) : () -> Unit {
    override operator fun invoke() {
        passwordToDeletePermanently.value = entry
    }
}
