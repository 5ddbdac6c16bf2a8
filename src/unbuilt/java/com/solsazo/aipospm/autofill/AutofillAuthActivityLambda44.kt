/*
 * Two-argument composable slot in which classId picks one of three small bodies and flag picks its
 * variant: a password visibility icon, an API key dialog title, or a password dialog title. p1
 * must be the composer and p2 the changed-flags Int. When the composer allows skipping,
 * skipToGroupEnd runs instead of the body.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.HandlerCompat
import androidx.core.viewtree.ViewTree

class AutofillAuthActivityLambda44(
    private val classId: Byte,
    private val flag: Boolean
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val c = p1 as GapComposer
                val i = p2 as Int
                if (c.shouldExecute(i and 1, i and 3 != 2)) {
                    // With flag true the visibility-off icon is paired with "Hide password"; with
                    // flag false the visibility icon is paired with "Show password".
                    val (icon, desc) = if (flag) {
                        ViewTree.getVisibilityOff() to "Hide password"
                    } else {
                        HandlerCompat.getVisibility() to "Show password"
                    }
                    Icon_ww6aTOc_2(0, 12, 0L, c, null, icon, desc)
                } else {
                    c.skipToGroupEnd()
                }
            }

            1.toByte() -> {
                val c = p1 as GapComposer
                val i = p2 as Int
                if (c.shouldExecute(i and 1, i and 3 != 2)) {
                    // Shows a bold title in the default text style, reading "Edit API Key" when
                    // flag is true and "Add API Key" otherwise.
                    Text_Nvy7gAk(
                        if (flag) "Edit API Key" else "Add API Key", null, 0L, 0L, FontWeight.Bold, null,
                        0L, null, 0L, 0, false, 0, 0, null, c, 1572864, 0, 262078
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }

            else -> {
                val c = p1 as GapComposer
                val i = p2 as Int
                if (c.shouldExecute(i and 1, i and 3 != 2)) {
                    Text_Nvy7gAk(
                        if (flag) "Edit Password" else "Add Password", null, 0L, 0L, FontWeight.Bold, null,
                        0L, null, 0L, 0, false, 0, 0, null, c, 1572864, 0, 262078
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
