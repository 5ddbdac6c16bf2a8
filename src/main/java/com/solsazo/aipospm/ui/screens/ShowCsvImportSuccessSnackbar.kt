/*
 * Shows an import success message with the count, e.g. 3 gives "Successfully imported 3 entries".
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showCsvImportSuccessSnackbar(snackbarHostState: SnackbarHostState, insertedCount: Int) {
    snackbarHostState.showSnackbar("Successfully imported $insertedCount entries")
}
