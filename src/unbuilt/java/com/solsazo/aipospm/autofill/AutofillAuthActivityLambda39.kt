/*
 * Defers a call to the activity's StrongPasswordSuggestionSection so it can run as a two-argument
 * composable function. invoke takes the composer from p1, ignores p2, and passes the fourteen
 * captured values in constructor order with fresh changed flags.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class AutofillAuthActivityLambda39(
    private val activity: AutofillAuthActivity,
    private val text: String,
    private val count: Int,
    private val flag: Boolean,
    private val hint: String,
    private val value: String,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val onTextChange: (Any?) -> Any?,
    private val onSelect: (Any?) -> Any?,
    private val onChange: (Any?) -> Any?,
    private val onSave: () -> Any?,
    private val onCancel: () -> Any?,
    private val onRefresh: () -> Any?,
    private val onClear: () -> Any?,
    dummy: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val c = p1 as GapComposer
        // The argument order must match the section's parameter list exactly, because several
        // neighbours share a type and a swap would still compile.
        activity.StrongPasswordSuggestionSection(
            text,
            count,
            flag,
            hint,
            value,
            enabled,
            visible,
            onTextChange,
            onSelect,
            onChange,
            onSave,
            onCancel,
            onRefresh,
            onClear,
            c,
            Updater.updateChangedFlags(918552577)
        )
        return Unit
    }
}
