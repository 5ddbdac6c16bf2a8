/*
 * Shows a fixed password-changed message; a call made while another snackbar is showing waits its
 * turn.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPasswordChangedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Password changed successfully")
}
