package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Private to this file; it suspends until the snackbar is dismissed.
 */
private suspend fun showPasswordCopiedSnackbar(
            snackbarHostState: SnackbarHostState
        ) {
            snackbarHostState.showSnackbar(
                message = "Password copied (clears in 30s)"
            )
        }
