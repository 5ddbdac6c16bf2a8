package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows a confirmation snackbar after the trash is emptied.
 */
internal suspend fun showTrashEmptiedSnackbar(snackbarHostState: SnackbarHostState) {
    // Suspends until the snackbar is dismissed, so callers must launch it.
    snackbarHostState.showSnackbar("Trash emptied successfully")
}
