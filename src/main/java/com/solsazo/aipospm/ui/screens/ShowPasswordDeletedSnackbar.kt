package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shows a confirmation snackbar after a password is permanently deleted.
 */
internal suspend fun showPasswordDeletedSnackbar(snackbarHostState: SnackbarHostState) {
    // Suspends until dismissed; a queued snackbar waits for the current one.
    snackbarHostState.showSnackbar("Password permanently deleted")
}
