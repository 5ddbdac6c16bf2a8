package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

/** Clears API key detail selection when the screen is disposed. */
internal class ApiKeyDetailDisposable(
    private val apiKeyViewModel: ApiKeyViewModel,
) : DisposableEffectResult {
    /**
     * Runs on leave or key change; clears the selection shared with the add/edit screen.
     */
    override fun dispose() {
        apiKeyViewModel.clearSelection()
    }
}
