/*
 * Click handler that sets the shared state to true and, only when launch is set, starts
 * FulfillTargetEntryById on the activity's lifecycle scope on the IO dispatcher with the captured
 * entry, field ids and onDone.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AutofillBottomSheetHostLambda0(
    private val launch: Boolean,
    private val state: MutableState<Boolean>,
    private val activity: AutofillAuthActivity,
    private val entryId: Int,
    private val title: String,
    private val items: List<*>,
    private val username: String,
    private val url: String,
    private val usernameId: AutofillId,
    private val passwordId: AutofillId,
    private val onDone: () -> Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Set before and regardless of the launch check, so the state flips even when no work
        // starts.
        state.value = true
        if (launch) {
            activity.lifecycleScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT, FulfillTargetEntryById(activity, entryId, title, items, username, url, true, usernameId, passwordId, onDone, null))
        }
        return Unit
    }
}
