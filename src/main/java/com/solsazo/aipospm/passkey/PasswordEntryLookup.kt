package com.solsazo.aipospm.passkey

import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel

/**
 * Same DAO query as the AutofillAuthActivity variant in autofill/AutofillBottomSheetVerifyMasterPassword.kt;
 * change both together.
 */
internal suspend fun PasskeyAuthActivity.lookupPasswordEntry(passwordEntryId: Int) =
    database.passwordDao().getActivePasswordByIdSync(passwordEntryId)

// Write query on the passkey table, keyed by id; the result is not used.
private suspend fun PasskeyViewModel.deletePasskey(passkeyId: Int) {
    passkeyDao.deletePasskeyById(passkeyId)
}
