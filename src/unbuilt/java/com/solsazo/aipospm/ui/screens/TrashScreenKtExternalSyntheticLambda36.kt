/*
 * Renders one piece of Compose content for a password entry, chosen by `$r8$classId`: the
 * permanent-delete confirmation text, the move-to-Trash confirmation text, or a favorite toggle
 * icon. invoke receives the composer and the changed-flags int as untyped arguments, casts them,
 * and either emits content or skips the group. The entry and the id are fixed at construction and
 * never change.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.os.HandlerCompat
import androidx.core.viewtree.ViewTree
import com.solsazo.aipospm.data.PasswordEntry

/**
 * Composable content for a password entry; the class id picks the delete
 * confirmation text, the move-to-trash text or the favorite icon.
 */
class TrashScreenKtExternalSyntheticLambda36(passwordEntry: PasswordEntry?, b: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 and 1 are the two dialog texts, and every other value draws
     * the favorite icon.
     */
    @JvmField
    val `$r8$classId`: Byte = b

    /**
     * Entry shown by the content; id 0 and the icon branch dereference it with !! and throw if it
     * is null, while id 1 passes a null title on.
     */
    @JvmField
    val `f$0`: PasswordEntry? = passwordEntry

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val entry = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = obj as GapComposer
                val intValue = obj2 as Int
                // Bit 1 and the low two bits of the changed flags feed shouldExecute; when it
                // returns false the previous output is kept through skipToGroupEnd.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(`Scale$$ExternalSyntheticOutline0`.m("Are you sure you want to permanently delete '", entry!!.title, "'? This cannot be recovered."), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = obj as GapComposer
                val intValue = obj2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(`Scale$$ExternalSyntheticOutline0`.m("Are you sure you want to move \"", entry?.title, "\" to the Trash? You can restore it within 30 days."), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer2 = obj as GapComposer
                val intValue = obj2 as Int
                if (composer2.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val zIsFavorite = entry!!.isFavorite
                    // isFavorite drives three things together: the icon (ViewTree.getStar or
                    // HandlerCompat.getStarBorder), the content description and the tint chosen
                    // below.
                    val star: ImageVector = if (zIsFavorite) ViewTree.getStar() else HandlerCompat.getStarBorder()
                    val strValue = if (zIsFavorite) "Remove from favorites" else "Add to favorites"
                    val modifierSize: Modifier = SizeKt.size_3ABfNKs(Modifier, 20.0f)
                    val j: Long
                    if (zIsFavorite) {
                        // Each color read sits in its own replace group with a distinct key, so
                        // switching the favorite state replaces the group instead of reusing the
                        // other branch's slot.
                        composer2.startReplaceGroup(-132169008)
                        j = (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                        composer2.end(false)
                    } else {
                        composer2.startReplaceGroup(-132166983)
                        j = (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        composer2.end(false)
                    }
                    IconKt.Icon_ww6aTOc_2(384, 0, j, composer2, modifierSize, star, strValue)
                } else {
                    composer2.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
