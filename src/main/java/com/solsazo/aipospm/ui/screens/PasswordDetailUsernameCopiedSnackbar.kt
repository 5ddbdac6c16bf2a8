/*
 * Displays the username-copied snackbar and suspends the calling coroutine until it is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showUsernameCopiedSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar(
        message = "Username copied (clears in 30s)"
    )
}
