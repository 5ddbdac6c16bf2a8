/*
 * Implements Compose's DisposableEffectResult; disposing the effect, on leaving composition or a
 * key change, runs clearSelection on the view model.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

class PasswordDetailDispose(
    private val passwordViewModel: PasswordViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // Clear the selection when leaving
        passwordViewModel.clearSelection()
    }
}
