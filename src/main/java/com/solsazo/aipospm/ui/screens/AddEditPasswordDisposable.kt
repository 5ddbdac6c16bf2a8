package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

/** Clears password detail selection when add/edit screen is disposed. */
internal class AddEditPasswordDisposable(
    private val passwordViewModel: PasswordViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        passwordViewModel.clearSelection()
    }
}
