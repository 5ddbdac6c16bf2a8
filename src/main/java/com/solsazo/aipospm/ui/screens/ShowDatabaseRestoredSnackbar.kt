/*
 * Shows a fixed database-restored message and suspends until the snackbar leaves the screen.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showDatabaseRestoredSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Database restored successfully")
}
