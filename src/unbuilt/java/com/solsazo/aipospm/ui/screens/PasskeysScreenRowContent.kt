/*
 * Draws one Compose list row for either a passkey entry or a category, choosing the layout by the
 * variant fixed at construction. Each constructor stores its model object in item, a second value
 * in extra and a MutableState in passkeyToDelete, and invoke casts these back by variant, so a
 * mismatched pair fails with a ClassCastException. invoke builds layout nodes by hand: each Row,
 * Box or Column node is opened, configured through Updater, filled with children, then closed with
 * composer.end, so opens and ends must stay balanced and nested. Click callbacks are kept in
 * remember slots and rebuilt only when the model object changes.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.FragmentManager

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasskeyEntry

import java.text.SimpleDateFormat
import java.util.Date

// Row content for a passkey entry (variant 0) or a category (variant 1).
class PasskeysScreenRowContent : Function3<ColumnScopeInstance, GapComposer, Int, Unit> {

    /**
     * Selects the branch in invoke, 0 for a passkey entry and 1 for a category; only the
     * constructors set it.
     */
    private val variant: Int
    /**
     * The model drawn by the row, a PasskeyEntry when variant is 0 and a Category when it is 1.
     */
    private val item: Any
    /**
     * The date formatter for variant 0, or the second state handed to the category delete callback
     * for variant 1.
     */
    private val extra: Any
    /**
     * Despite the name, this goes to the passkey delete callback in variant 0 but to the category
     * edit callback in variant 1.
     */
    private val passkeyToDelete: MutableState<Any?>

    /**
     * Builds a passkey row; the formatter turns createdAt into the text of the third line.
     */
    constructor(entry: PasskeyEntry, format: SimpleDateFormat, state: MutableState<Any?>) {
        this.variant = 0
        this.item = entry
        this.extra = format
        this.passkeyToDelete = state
    }

    /**
     * Builds a category row; state feeds the edit button and state1 the delete button.
     */
    constructor(category: Category, state: MutableState<Any?>, state1: MutableState<Any?>) {
        this.variant = 1
        this.item = category
        this.extra = state1
        this.passkeyToDelete = state
    }

    /**
     * Called with the composer and its change flags; emits one Row tree for the chosen variant and
     * returns Unit.
     */
    override fun invoke(scope: ColumnScopeInstance, composer: GapComposer, intValue: Int) {
        val unit = Unit
        when (variant) {
            0 -> {
                // When shouldExecute finds no reason to run, skipToGroupEnd keeps the nodes
                // emitted last time and nothing below runs.
                if (!composer.shouldExecute(intValue and 1, intValue and 17 != 16)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // Full width with 16 padding on every side.
                val modifier = SpacerKt.padding_3ABfNKs(SizeKt.FillWholeMaxWidth, 16f)
                val vertical = Alignment.Companion.CenterVertically
                val entry = item as PasskeyEntry
                val format = extra as SimpleDateFormat
                
                // Children are laid out from the start and centred vertically; the measure policy,
                // locals, key hash and modifier computed here are written into the node once it is
                // opened.
                val rowMp = RowKt.rowMeasurePolicy(SpacerKt.Start, vertical, composer, 48)
                val h = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope1 = composer.currentCompositionLocalScope()
                val rowMods = AbsoluteAlignment.materializeModifier(composer, modifier)
                
                val companion = ComposeUiNode.Companion.Constructor
                composer.startReusableNode()
                // Creates a new layout node on first composition and reuses the existing one on
                // recomposition; either way the Updater calls must follow before any child is
                // emitted.
                if (composer.inserting) composer.createNode(companion) else composer.useNode()
                
                // Each set_impl writes its value when the node is being inserted or the value
                // differs from the stored one, while init_impl for the key hash writes only on
                // insertion.
                Updater.set_impl(composer, rowMp, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope1, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, rowMods, ComposeUiNode.Companion.SetModifier)
                
                // Icon Box
                val modifier2 = ClipKt.clip(
                    SizeKt.size_3ABfNKs(Modifier.Companion, 44f),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12f)
                )
                // Reads the current theme, so the box background follows tertiaryContainer and the
                // icon onTertiaryContainer whenever the color scheme changes.
                val tertiaryContainer = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).tertiaryContainer
                val modifier2_bg = ScrollKt.background_bw27NRU(modifier2, tertiaryContainer, ColorKt.RectangleShape)
                
                // Centres the single icon inside the 44 by 44 box, leaving (44 - 24) / 2 = 10 on
                // each side of the 24 icon.
                val boxMp = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                val h2 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope2 = composer.currentCompositionLocalScope()
                val boxMods = AbsoluteAlignment.materializeModifier(composer, modifier2_bg)
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(companion) else composer.useNode()
                
                Updater.set_impl(composer, boxMp, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h2, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, boxMods, ComposeUiNode.Companion.SetModifier)
                
                val icFingerprint = FragmentManager.FragmentIntentSenderContract.getFingerprint()
                IconKt.Icon_ww6aTOc_2(432, 0, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onTertiaryContainer, composer, SizeKt.size_3ABfNKs(Modifier.Companion, 24f), icFingerprint, null)
                
                // Closes the box node; it must end before the spacer so the spacer becomes a
                // sibling in the row rather than a child of the box.
                composer.end(true)

                // 12 wide gap between the icon box and the text column.
                SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 12f))

                // Info Column
                val colMod = LayoutWeightElement(1f, true)
                // The weight of 1 with fill makes the column take all width left after the 44 box,
                // the 12 spacer and the delete button, so long names stay inside the row.
                val colMp = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, composer, 0)
                val h3 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope3 = composer.currentCompositionLocalScope()
                val colMods = AbsoluteAlignment.materializeModifier(composer, colMod)
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(companion) else composer.useNode()
                
                Updater.set_impl(composer, colMp, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h3, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, colMods, ComposeUiNode.Companion.SetModifier)
                
                val rpName = entry.rpName
                val userName = entry.userName
                val userDisplayName = entry.userDisplayName
                val rpId = entry.rpId
                
                // Falls back to rpId when rpName is empty or only whitespace; an rpName of three
                // spaces with rpId example.com shows example.com.
                val primaryName = if (rpName.isBlank()) rpId else rpName
                val titleMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                TextKt.Text_Nvy7gAk(
                    primaryName,
                    null,
                    0L,
                    0L,
                    FontWeight.SemiBold,
                    null,
                    0L,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    titleMedium,
                    composer,
                    1572864,
                    24960,
                    110526
                )

                // The second line appears when either user name is non-blank and prefers userName;
                // with userName blank and userDisplayName Ann it shows Ann, and with both blank it
                // is left out.
                if (!userName.isBlank() || !userDisplayName.isBlank()) {
                    // The two branches use different group keys, so switching between showing and
                    // hiding the line replaces the group instead of reusing mismatched slots.
                    composer.startReplaceGroup(-1359136870)
                    val str = if (userName.isBlank()) userDisplayName else userName
                    TextKt.Text_Nvy7gAk(
                        str,
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall,
                        composer,
                        0,
                        24960,
                        110586
                    )
                    composer.end(false)
                } else {
                    // Empty group keeps the slot structure parallel to the branch that shows the
                    // line.
                    composer.startReplaceGroup(-1374291747)
                    composer.end(false)
                }
                
                // Date reads createdAt as milliseconds since the epoch; the formatted result
                // follows the rpId and a bullet.
                val createdStr = "$rpId • Created ${format.format(Date(entry.createdAt))}"
                TextKt.Text_Nvy7gAk(
                    createdStr,
                    null,
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall,
                    composer,
                    0,
                    24960,
                    110586
                )

                // Ends the column node so the delete button is placed in the outer row, not inside
                // the text column.
                composer.end(true)

                // Delete Button
                val changed = composer.changed(entry)
                var button_rememberedValue = composer.rememberedValue()
                // The callback is rebuilt when entry differs from the last composition or the slot
                // is still empty; otherwise the stored instance is reused, so the button receives
                // a stable lambda.
                if (changed || button_rememberedValue === Composer.Companion.Empty) {
                    // Receives this entry, the state held in passkeyToDelete and the constant 1.
                    button_rememberedValue = TrashScreenKt_TrashScreen_10_1_1_4_1_2_2_1(entry, passkeyToDelete, 1)
                    composer.updateRememberedValue(button_rememberedValue)
                }
                val onDeleteClick = button_rememberedValue as Function0<Unit>
                
                CardKt.IconButton(
                    onDeleteClick,
                    null,
                    false,
                    null,
                    null,
                    null,
                    AuthScreenKt.lambda_1344863485,
                    composer,
                    1572864,
                    62
                )

                // Closes the outer row opened at the start of this branch, balancing the three
                // nodes it created.
                composer.end(true)
            }
            else -> {
                // Same skip check as the passkey branch.
                if (!composer.shouldExecute(intValue and 1, intValue and 17 != 16)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // Full width with 16 horizontal and 8 vertical padding.
                val modifier3 = SpacerKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16f, 8f)
                val vertical2 = Alignment.Companion.CenterVertically
                val spaceBetween = SpacerKt.SpaceBetween
                val category = item as Category
                val state1 = extra as MutableState<Any?>
                
                // SpaceBetween places the button row at the end; the weighted left section then
                // takes the remaining width.
                val rowMp2 = RowKt.rowMeasurePolicy(spaceBetween, vertical2, composer, 54)
                val h4 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope4 = composer.currentCompositionLocalScope()
                val rowMods2 = AbsoluteAlignment.materializeModifier(composer, modifier3)
                val companion2 = ComposeUiNode.Companion.Constructor
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(companion2) else composer.useNode()
                
                Updater.set_impl(composer, rowMp2, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope4, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h4, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, rowMods2, ComposeUiNode.Companion.SetModifier)
                
                // Left Section: Folder Icon and Name
                val leftMod = LayoutWeightElement(1f, true)
                val startArrangement = SpacerKt.Start
                // The weight of 1 with fill on this section lets icon, spacer and name grow into
                // the space the button row does not need.
                val left_rowMp = RowKt.rowMeasurePolicy(startArrangement, vertical2, composer, 48)
                val h5 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope5 = composer.currentCompositionLocalScope()
                val leftMods = AbsoluteAlignment.materializeModifier(composer, leftMod)
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(companion2) else composer.useNode()
                
                Updater.set_impl(composer, left_rowMp, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope5, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h5, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, leftMods, ComposeUiNode.Companion.SetModifier)
                
                val icFolder = FragmentManager.FragmentIntentSenderContract.getFolder()
                IconKt.Icon_ww6aTOc_2(432, 0, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, SizeKt.size_3ABfNKs(Modifier.Companion, 24f), icFolder, null)
                SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 12f))
                
                val catName = category.name
                val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                TextKt.Text_Nvy7gAk(
                    catName,
                    null,
                    0L,
                    0L,
                    FontWeight.Medium,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyLarge,
                    composer,
                    1572864,
                    0,
                    131006
                )
                
                // Must close before the right row opens so the two sections are siblings in the
                // root row.
                composer.end(true) // left Row end
                
                // Right Section: Icon Buttons
                val right_rowMp = RowKt.rowMeasurePolicy(startArrangement, Alignment.Companion.Top, composer, 0)
                // The right row gets no modifier, so it is only as wide as its two buttons.
                val h6 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                val scope6 = composer.currentCompositionLocalScope()
                val rightMods = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(companion2) else composer.useNode()
                
                Updater.set_impl(composer, right_rowMp, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, scope6, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.init_impl(composer, h6, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, rightMods, ComposeUiNode.Companion.SetModifier)
                
                // Keyed on category; if the category object changes, the edit callback is rebuilt
                // with it.
                val changed_edit = composer.changed(category)
                // This lookup and the delete lookup below read consecutive remember slots, so
                // their order must not change or each would read the other's stored callback.
                var value_edit = composer.rememberedValue()
                if (changed_edit || value_edit === Composer.Companion.Empty) {
                    // Built with the state held in passkeyToDelete and the constant 0, while the
                    // delete callback uses state1 and the constant 1.
                    value_edit = CategoryManagerScreenKt_CategoryManagerScreen_13_1_1_4_1_2_1_1_2_1_1(category, passkeyToDelete, 0)
                    composer.updateRememberedValue(value_edit)
                }
                val editAction = value_edit as Function0<Unit>
                
                CardKt.IconButton(
                    editAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    AuthScreenKt.lambda_1044311580,
                    composer,
                    1572864,
                    62
                )
                
                val changed_del = composer.changed(category)
                var value_del = composer.rememberedValue()
                if (changed_del || value_del === Composer.Companion.Empty) {
                    value_del = CategoryManagerScreenKt_CategoryManagerScreen_13_1_1_4_1_2_1_1_2_1_1(category, state1, 1)
                    composer.updateRememberedValue(value_del)
                }
                val deleteAction = value_del as Function0<Unit>
                
                CardKt.IconButton(
                    deleteAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    AuthScreenKt._lambda_2087128493,
                    composer,
                    1572864,
                    62
                )
                
                // The right row must end before the root row; ending them in the other order would
                // leave the nodes misnested.
                composer.end(true) // right Row end
                composer.end(true) // root Row end
            }
        }
        // Both branches reach here only after closing every node they opened.
        return unit
    }
}
