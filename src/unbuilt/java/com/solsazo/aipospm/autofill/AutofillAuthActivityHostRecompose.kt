/*
 * Re-invokes AutofillBottomSheetHost on the activity with every argument captured at construction,
 * so the composition runtime can call it back when that scope must recompose. Only the composer
 * passed as the first argument is taken from the caller; the second argument is not read.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import com.solsazo.aipospm.ui.screens.AuthScreenFillCallback

/** Runs [AutofillAuthActivity.AutofillBottomSheetHost] again with the captured arguments on recomposition. */
class AutofillAuthActivityHostRecompose(
    val activity: AutofillAuthActivity,
    val mode: String?,
    val startUnlocked: Boolean,
    val requestType: Int,
    val packageName: String?,
    val webDomain: String?,
    val targetLabel: String?,
    val suggestionContext: String?,
    val username: String?,
    val title: String?,
    val query: String?,
    val showAllEntries: Boolean,
    val usernameId: AutofillId?,
    val passwordId: AutofillId?,
    val newPasswordId: AutofillId?,
    val targets: List<*>,
    val onDismiss: () -> Unit,
    val entryAction: AutofillAuthActivityVaultPickerAction,
    val fillCallback: AuthScreenFillCallback,
    changedFlags: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as GapComposer
        // The flags handed to the host come from updateChangedFlags applied to the constant 1, not
        // from any stored value.
        val updatedFlags = updateChangedFlags(1)
        activity.AutofillBottomSheetHost(
            mode, startUnlocked, requestType, packageName, webDomain, targetLabel, suggestionContext, username,
            title, query, showAllEntries, usernameId, passwordId, newPasswordId, targets, onDismiss, entryAction,
            fillCallback, composer, updatedFlags
        )
    }
}
