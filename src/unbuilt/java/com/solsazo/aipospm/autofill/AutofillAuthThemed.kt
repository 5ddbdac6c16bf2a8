/*
 * Wraps AutofillAuthContent in the app's Compose theme and forwards every argument by name,
 * unchanged, so the chooser UI draws its theme values from there.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.runtime.Composable
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import kotlin.jvm.internal.Ref

@Composable
fun AutofillAuthActivity.AutofillAuthThemed(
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
    SOLSAZOPasswordManagerTheme {
        // The refs are passed on as the same objects, so writes by the activity and by the
        // callbacks stay visible to each other.
        AutofillAuthContent(
            title = title,
            fillAllFields = fillAllFields,
            requestType = requestType,
            domainName = domainName,
            packageName = packageName,
            appLabel = appLabel,
            usernameRef = usernameRef,
            passwordRef = passwordRef,
            autofillDomain = autofillDomain,
            searchQuery = searchQuery,
            passwordIdRef = passwordIdRef,
            usernameIdRef = usernameIdRef,
            extraIdRef = extraIdRef,
            fieldIdsRef = fieldIdsRef
        )
    }
}
