package com.solsazo.aipospm.autofill

import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.PasswordEntry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads everything the autofill picker needs once the user is authenticated and the picker is
 * shown:
 *  - All password entries (needed for search), loaded off the main thread.
 *  - Heuristically matched entries for the given domain / package.
 */
internal suspend fun autofillBottomSheetLoadPasswords(
    activity: AutofillAuthActivity,
    webDomain: String?,
    targetPackage: String?,
    isAuthenticated: MutableState<Boolean>,
    currentMode: MutableState<String>,
    allPasswords: MutableState<List<PasswordEntry>>,
    isOtpOnlyFlow: Boolean,
    suggestedPasswords: MutableState<List<PasswordEntry>>
) {
    if (!isAuthenticated.value) return
    if (currentMode.value != "picker") return
    // A non-empty list means it was already loaded, so repeated calls do nothing. An empty vault
    // is loaded again on every call.
    if (allPasswords.value.isNotEmpty()) return

    val all = withContext(Dispatchers.IO) { loadAllPasswords(activity, isOtpOnlyFlow) }
    // Matching runs on the caller's dispatcher after the IO load has finished.
    val suggested = AutofillMatcher.findMatches(webDomain, targetPackage, all)
    allPasswords.value = all
    suggestedPasswords.value = suggested
}

/** The active entries; for a one-time-code form only those with a TOTP secret and its IV. */
private suspend fun loadAllPasswords(activity: AutofillAuthActivity, isOtpOnlyFlow: Boolean): List<PasswordEntry> {
    val all = activity.database.passwordDao().getActivePasswordsList()
    return if (isOtpOnlyFlow) all.filter { !it.encryptedTotpSecret.isNullOrBlank() && !it.totpIv.isNullOrBlank() } else all
}
