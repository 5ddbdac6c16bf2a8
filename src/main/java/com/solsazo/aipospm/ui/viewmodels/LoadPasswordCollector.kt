/*
 * Receives password entries from a flow and publishes each non-null one to the view model's UI
 * state, together with its decrypted password and TOTP secret. A null emission leaves the state
 * untouched. Decryption failures are caught: the password becomes a visible placeholder text and
 * the TOTP secret becomes an empty string, so the collector does not throw on bad ciphertext.
 */
package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.flow.FlowCollector

internal class LoadPasswordCollector(
    private val vm: PasswordViewModel
) : FlowCollector<PasswordEntry?> {
    override suspend fun emit(value: PasswordEntry?) {
        value?.let { entry ->
            val decryptedPassword = try {
                vm.cryptoManager.decrypt(
                    entry.encryptedPassword,
                    entry.iv
                )
            } catch (_: Exception) {
                "*** Decryption failed ***"
            }
            val encryptedTotp = entry.encryptedTotpSecret
            val totpIv = entry.totpIv
            // The TOTP secret is only decrypted when both the ciphertext and its IV are present.
            val decryptedTotp = if (encryptedTotp != null && totpIv != null) {
                try {
                    vm.cryptoManager.decrypt(encryptedTotp, totpIv)
                } catch (_: Exception) {
                    ""
                }
            } else {
                ""
            }
            // copy keeps every other UI state field as it was and replaces only these three.
            vm._uiState.value = vm._uiState.value.copy(
                passwordEntry = entry,
                decryptedPassword = decryptedPassword,
                decryptedTotpSecret = decryptedTotp
            )
        }
    }
}
