/*
 * Routes a request to one of four handlers: password or passkey first, then create or get.
 */
package com.solsazo.aipospm.passkey

/** Dispatch the CREATE/GET passkey-or-password flow. */
private suspend fun PasskeyAuthActivity.runPasskeyFlow(
    isPasswordFlow: Boolean,
    isCreateFlow: Boolean,
    passwordEntryId: Int,
    passkeyId: Int,
) {
    if (isPasswordFlow) {
        if (isCreateFlow) handleCreatePassword()
        else handleGetPassword(passwordEntryId)
        // Stops the passkey branch from also running.
        return
    }
    if (isCreateFlow) handleCreatePasskey() else handleGetPasskey(passkeyId)
}
