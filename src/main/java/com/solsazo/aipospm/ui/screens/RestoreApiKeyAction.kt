/*
 * Bundles an API key restore into a no-argument function object that can be used wherever a plain
 * callback is expected.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Restores an API key and displays a confirmation snackbar.
 */
class RestoreApiKeyAction(
    private val apiKeyViewModel: ApiKeyViewModel,
    private val entry: ApiKeyEntry,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override operator fun invoke() {
        apiKeyViewModel.restoreApiKey(entry)
        // Showing the snackbar suspends, so it is launched in the given scope after the restore
        // call returns.
        scope.launch { showApiKeyRestoredSnackbar(snackbarHostState, entry) }
    }
}
