/*
 * Shows a restore failure message with the caller's error text after the colon.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showRestoreFailedSnackbar(snackbarHostState: SnackbarHostState, error: String) {
    snackbarHostState.showSnackbar("Restore failed: $error")
}
