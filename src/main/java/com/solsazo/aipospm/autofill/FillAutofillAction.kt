package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the password entry by [targetEntryId] and fills autofill with it, or dismisses when it is missing.
 */
internal class FillAutofillAction(
    private val activity: AutofillAuthActivity,
    private val usernameId: AutofillId?,
    private val passwordId: AutofillId?,
    private val targetEntryId: Int,
    private val onDismiss: () -> Unit
) {
    /**
     * The list is read on the caller's dispatcher; only onDismiss is forced onto the main
     * dispatcher.
     */
    suspend fun fill() {
        val allPasswords = activity.database.passwordDao().getActivePasswordsList()
        // Only active entries are searched, so an id absent from that list dismisses instead of
        // filling.
        val entry = allPasswords.find { e -> e.id == targetEntryId }
        if (entry != null) {
            activity.fulfillAutofillSuspend(entry, usernameId, passwordId, null, null, false)
        } else {
            withContext(Dispatchers.Main) { onDismiss() }
        }
    }
}
