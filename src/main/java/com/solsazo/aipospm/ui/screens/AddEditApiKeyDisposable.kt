package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

/** Clears API key detail selection when add/edit screen is disposed. */
internal class AddEditApiKeyDisposable(
    private val apiKeyViewModel: ApiKeyViewModel,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change, so the selection does not
     * outlive the screen.
     */
    override fun dispose() {
        // Called on leave or key change, so a stale API key selection is not shown on the next
        // open.
        apiKeyViewModel.clearSelection()
    }
}
