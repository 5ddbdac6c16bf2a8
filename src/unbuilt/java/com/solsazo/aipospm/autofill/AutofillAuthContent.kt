/*
 * Builds the activity's autofill chooser UI by reading the current values out of the mutable refs
 * and handing them to AutofillBottomSheetHost. It also builds cancel, entry-pick and add-entry
 * callbacks, which get the refs themselves rather than these values, so they see whatever the refs
 * hold when the user acts.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solsazo.aipospm.ui.screens.AuthScreenAddEntryAction
import kotlin.jvm.internal.Ref

@Composable
fun AutofillAuthActivity.AutofillAuthContent(
    title: String,
    fillAllFields: Boolean,
    requestType: Int,
    domainName: String,
    packageName: String,
    appLabel: String,
    usernameRef: Ref.ObjectRef<String?>,
    passwordRef: Ref.ObjectRef<String?>,
    autofillDomain: String,
    searchQuery: String,
    passwordIdRef: Ref.ObjectRef<AutofillId?>,
    usernameIdRef: Ref.ObjectRef<AutofillId?>,
    extraIdRef: Ref.ObjectRef<AutofillId?>,
    fieldIdsRef: Ref.ObjectRef<List<AutofillId>>
) {
    // These values are read during composition; writes to plain refs do not trigger recomposition.
    val username = usernameRef.element
    val password = passwordRef.element
    // A password field counts as present only when its autofill id was captured.
    val hasPasswordField = passwordIdRef.element != null
    val usernameId = usernameIdRef.element
    val passwordId = passwordIdRef.element
    val extraId = extraIdRef.element
    val fieldIds = fieldIdsRef.element
    // Keyed on the activity, so recompositions reuse the same cancel callback.
    val cancelAction = remember(this) { AutofillAuthCancelAction(this) }

    val onEntryClick = AutofillAuthEntryCallback(
        fillAllFields, fieldIdsRef, this, usernameRef, passwordRef, usernameIdRef, passwordIdRef
    )
    val onAddEntry = AuthScreenAddEntryAction(this, usernameRef, passwordRef, usernameIdRef, passwordIdRef, extraIdRef)

    this.AutofillBottomSheetHost(
        title, fillAllFields, requestType, domainName, packageName, appLabel,
        username, password, autofillDomain, searchQuery, hasPasswordField,
        usernameId, passwordId, extraId, fieldIds, cancelAction, onEntryClick,
        onAddEntry
    )
}
