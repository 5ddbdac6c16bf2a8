package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

/**
 * Shared by the generator, the inline generator of the add/edit screen and the password detail.
 */
internal suspend fun showPasswordCopiedSnackbar(
            snackbarHostState: SnackbarHostState
        ) {
            snackbarHostState.showSnackbar(
                message = "Password copied (clears in 30s)"
            )
        }
