/*
 * Shows a CSV import failure message with the caller's error text appended.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showCsvImportFailedSnackbar(snackbarHostState: SnackbarHostState, error: String) {
    snackbarHostState.showSnackbar("CSV Import failed: $error")
}
