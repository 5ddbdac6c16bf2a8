package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * File-private, so it doesn't clash with the same-named functions in other files.
 */
private suspend fun showPasswordCopiedSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar(
        message = "Password copied (clears in 30s)"
    )
}
