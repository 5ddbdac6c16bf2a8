/*
 * Shows a fixed password-change failure message and suspends until the snackbar is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPasswordChangeFailedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Failed to change password")
}
