package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows a snackbar confirming API key deletion.
 */
internal suspend fun showApiKeyDeletedSnackbar(snackbarHostState: SnackbarHostState) {
    // Suspends until dismissed, so run it from a launched coroutine.
    snackbarHostState.showSnackbar("API Key permanently deleted")
}
