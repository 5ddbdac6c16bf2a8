/*
 * Marks the captured API key for permanent deletion by storing it in shared Compose state,
 * replacing any previously selected key.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.MutableState

import com.solsazo.aipospm.data.ApiKeyEntry

/**
 * Selects an API key for permanent deletion.
 */
class SelectApiKeyForDeletion(
    private val entry: ApiKeyEntry,
    private val apiKeyToDeletePermanently: MutableState<ApiKeyEntry?>
) : () -> Unit {
    override operator fun invoke() {
        apiKeyToDeletePermanently.value = entry
    }
}
