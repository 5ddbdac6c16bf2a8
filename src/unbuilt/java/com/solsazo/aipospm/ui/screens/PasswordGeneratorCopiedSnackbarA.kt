package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Private to this file, so the same name can be reused elsewhere in the package.
 */
private suspend fun showPasswordCopiedSnackbar(
            snackbarHostState: SnackbarHostState
        ) {
            snackbarHostState.showSnackbar(
                message = "Password copied (clears in 30s)"
            )
        }
