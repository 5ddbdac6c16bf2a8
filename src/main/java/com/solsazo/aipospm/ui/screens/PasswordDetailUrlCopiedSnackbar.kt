/*
 * Shows a snackbar confirming a copied URL, suspending until it is dismissed.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showUrlCopiedSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar(
        message = "URL copied (clears in 30s)"
    )
}
