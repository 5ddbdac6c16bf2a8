/*
 * Shows the detail screen's API key copied notice, suspending until the snackbar is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showApiKeyDetailCopiedSnackbar(
    snackbarHostState: SnackbarHostState,
) {
    snackbarHostState.showSnackbar("API key copied (clears in 30s)")
}
