/*
 * Three-argument Compose content slot that renders one button label, with classId choosing the
 * label and flag switching it between a busy or edit wording and an idle or create wording. p1 is
 * never read, p2 must be the composer and p3 the changed-flags Int. Each branch calls
 * skipToGroupEnd instead of drawing when the composer reports nothing needs redrawing.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.font.FontWeight

class AutofillAuthActivityLambda38(
    private val classId: Byte,
    private val flag: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val c = p2 as GapComposer
                val changed = p3 as Int
                if (c.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // With flag true the label reads "Saving...", and with flag false it reads
                    // "Use & Save Password", in the default text style.
                    Text_Nvy7gAk(
                        if (flag) "Saving..." else "Use & Save Password", null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }

            1.toByte() -> {
                val c = p2 as GapComposer
                val changed = p3 as Int
                if (c.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // With flag true the label reads "Verifying...", otherwise "Unlock".
                    Text_Nvy7gAk(
                        if (flag) "Verifying..." else "Unlock", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, c, 0, 0, 262142
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }

            2.toByte() -> {
                val c = p2 as GapComposer
                val changed = p3 as Int
                if (c.shouldExecute(changed and 1, changed and 17 != 16)) {
                    val text = if (flag) "Update API Key" else "Save API Key"
                    // Unlike the first two branches, this one uses the theme's titleMedium style
                    // with SemiBold weight.
                    val titleMedium = (c.consume(LocalTypography) as Typography).titleMedium
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        titleMedium, c, 1572864, 0, 131006
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }

            else -> {
                val c = p2 as GapComposer
                val changed = p3 as Int
                if (c.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // Same styling as the API key label, applied to an entry: flag true reads
                    // "Update Entry" and flag false reads "Save Entry".
                    val text = if (flag) "Update Entry" else "Save Entry"
                    val titleMedium = (c.consume(LocalTypography) as Typography).titleMedium
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        titleMedium, c, 1572864, 0, 131006
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
