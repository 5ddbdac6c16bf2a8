/*
 * Shows a fixed backup-exported message and suspends until the snackbar is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showBackupExportedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Backup exported successfully")
}
