/*
 * Shows an export failure message that ends with the error text the caller supplies.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showExportFailedSnackbar(snackbarHostState: SnackbarHostState, error: String) {
    snackbarHostState.showSnackbar("Export failed: $error")
}
