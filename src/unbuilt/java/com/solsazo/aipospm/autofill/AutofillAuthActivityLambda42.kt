/*
 * Two-argument composable wrapper that calls the activity's MasterPasswordUnlockSection with the
 * eight captured values and the composer from p1, ignoring p2 and returning Unit.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class AutofillAuthActivityLambda42(
    private val activity: AutofillAuthActivity,
    private val text: String,
    private val onChange: (Any?) -> Any?,
    private val flag: Boolean,
    private val onClick: () -> Any?,
    private val label: String,
    private val enabled: Boolean,
    private val onSubmit: () -> Any?,
    private val onCancel: () -> Any?,
    dummy: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val c = p1 as GapComposer
        // Three callbacks here share a type, so swapping onClick with onSubmit or onCancel would
        // compile silently.
        activity.MasterPasswordUnlockSection(
            text,
            onChange,
            flag,
            onClick,
            label,
            enabled,
            onSubmit,
            onCancel,
            c,
            Updater.updateChangedFlags(3121)
        )
        return Unit
    }
}
