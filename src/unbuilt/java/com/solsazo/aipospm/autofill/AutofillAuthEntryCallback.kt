/*
 * Handles the user's choice of a stored entry by launching one of the activity's two fill routines
 * on its lifecycle scope. The ref values are copied when the entry is picked, so the coroutine
 * works with the ids and typed credentials of that moment.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.lifecycle.lifecycleScope
import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class AutofillAuthEntryCallback(
    private val fillAllFields: Boolean,
    private val fieldIdsRef: Ref.ObjectRef<List<AutofillId>>,
    private val activity: AutofillAuthActivity,
    private val usernameRef: Ref.ObjectRef<String?>,
    private val passwordRef: Ref.ObjectRef<String?>,
    private val usernameIdRef: Ref.ObjectRef<AutofillId?>,
    private val passwordIdRef: Ref.ObjectRef<AutofillId?>
) : (PasswordEntry) -> Unit {
    override fun invoke(realEntry: PasswordEntry) {
        // With a non-empty field list every listed field is filled, otherwise only the username/password pair
        if (fillAllFields && fieldIdsRef.element.isNotEmpty()) {
            val fieldIds = fieldIdsRef.element
            val username = usernameRef.element
            val password = passwordRef.element
            // Tied to the activity's lifecycle scope, so the fill is cancelled if the activity is
            // destroyed before it completes.
            activity.lifecycleScope.launch {
                activity.fulfillAllFields(realEntry, fieldIds, username, password)
            }
        } else {
            // Either id may be null here, and it is passed unchanged to fulfillAutofill.
            val usernameId = usernameIdRef.element
            val passwordId = passwordIdRef.element
            val username = usernameRef.element
            val password = passwordRef.element
            activity.lifecycleScope.launch {
                activity.fulfillAutofill(realEntry, usernameId, passwordId, username, password)
            }
        }
    }
}
