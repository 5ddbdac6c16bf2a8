package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.solsazo.aipospm.data.ApiKeyEntry

/**
 * Shows a snackbar confirming API key restoration.
 */
internal suspend fun showApiKeyRestoredSnackbar(
    snackbarHostState: SnackbarHostState,
    entry: ApiKeyEntry
) {
    // Uses serviceName, e.g. "Restored 'GitHub'" for that service.
    snackbarHostState.showSnackbar("Restored '${entry.serviceName}'")
}
