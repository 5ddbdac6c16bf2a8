/*
 * Shows a snackbar confirming a copied 2FA code, suspending until it is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun show2faCopiedSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar(
        message = "2FA code copied (clears in 30s)"
    )
}
