package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.solsazo.aipospm.data.PasswordEntry

/**
 * Shows a confirmation snackbar after restoring a password.
 */
internal suspend fun showPasswordRestoredSnackbar(
    snackbarHostState: SnackbarHostState,
    entry: PasswordEntry
) {
    // Quotes the title, e.g. title Mail shows "Restored 'Mail'".
    snackbarHostState.showSnackbar("Restored '${entry.title}'")
}
