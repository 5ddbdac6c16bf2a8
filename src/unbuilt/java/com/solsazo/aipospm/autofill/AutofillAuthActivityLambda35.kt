/*
 * Packs five Compose content bodies into one two-argument function object: each constructor stores
 * its arguments in the shared first, flag and second fields and fixes a classId, and invoke casts
 * p1 to the composer and switches on classId to pick the body. Case 0 lays out a row holding a
 * column with a caption and the password in bold monospace, followed by an icon button. Cases 1 to
 * 3 forward to library composables, and every other id renders a ToggleRow. The casts of first and
 * second hold only for the id their constructor set, so a mismatched id throws ClassCastException.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Start
import androidx.compose.foundation.layout.Top
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height_3ABfNKs
import androidx.compose.foundation.layout.padding_VpY3zN4
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.text.selection.TextFieldSelectionHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.SystemFontFamily
import androidx.compose.ui.text.style.ResolvedTextDirection

import com.solsazo.aipospm.ui.screens.ToggleRow

// Shared composable lambda; classId selects which body runs.
class AutofillAuthActivityLambda35(
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
    dummy: Int,
    private val classId: Byte
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores the callback in first and the label in second under id 4, which no case matches, so
     * invoke falls through to the ToggleRow branch.
     */
    constructor(label: String, checked: Boolean, onCheckedChange: Function1<*, *>, dummy: Int) :
        this(onCheckedChange, checked, label, dummy, 4)

    /**
     * Id 0 is the password row; flag is read later to disable the button.
     */
    constructor(onClick: Function0<*>, flag: Boolean, password: String) :
        this(onClick, flag, password, 0, 0)

    /**
     * Id 1 is the selection handle, with the direction in first and the manager in second; ids 2
     * and 3 have no secondary constructor and are reachable only through the primary one.
     */
    constructor(
        flag: Boolean,
        direction: ResolvedTextDirection,
        manager: TextFieldSelectionManager,
        dummy: Int
    ) : this(direction, flag, manager, dummy, 1)

    /**
     * p1 must be the composer in every case; p2 is the changed-flags Int and is read only by case
     * 0, and the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                @Suppress("UNCHECKED_CAST")
                val function = first as Function0<Any?>
                val st = second as String
                val c = p1 as GapComposer
                val changed = p2 as Int
                // Runs the body unless the composer, given the low bits of changed, reports it may
                // skip; when skipped, skipToGroupEnd keeps the group structure intact.
                if (c.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Row node: generated password column followed by the action button
                    val modifier = padding_VpY3zN4(FillWholeMaxWidth, 16.0f, 14.0f)
                    val vertical = Alignment.CenterVertically
                    val rowPolicy = rowMeasurePolicy(Start, vertical, c, 48)
                    val rowKeyHash = c.compositeKeyHashCode.hashCode()
                    val rowLocals = c.currentCompositionLocalScope()
                    // Materializes the padded full-width modifier against the current composition
                    // locals before it is set on the node.
                    val rowModifier = AbsoluteAlignment.materializeModifier(c, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the row node, creating a fresh node while inserting and reusing the
                    // existing one otherwise; it stays open until the second end(true).
                    c.startReusableNode()
                    if (c.inserting) {
                        c.createNode(constructor)
                    } else {
                        c.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // Measure policy, locals, key hash and modifier are written onto the current
                    // node in this order; init_impl writes the key hash only when the node is
                    // first set up.
                    Updater.set_impl(c, rowPolicy, setMeasurePolicy)
                    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(c, rowLocals, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(c, rowKeyHash, setCompositeKeyHash)
                    val applyOnDeactivatedNodeAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(c, applyOnDeactivatedNodeAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(c, rowModifier, setModifier)

                    // Column node taking the remaining width
                    val element = LayoutWeightElement(1.0f, true)
                    val columnPolicy = columnMeasurePolicy(Top, Alignment.Start, c, 0)
                    val columnKeyHash = c.compositeKeyHashCode.hashCode()
                    val columnLocals = c.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(c, element)
                    // Opens the column as a child of the still-open row, reusing the same node
                    // constructor and setters.
                    c.startReusableNode()
                    if (c.inserting) {
                        c.createNode(constructor)
                    } else {
                        c.useNode()
                    }
                    Updater.set_impl(c, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(c, columnLocals, setResolvedCompositionLocals)
                    Updater.init_impl(c, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(c, applyOnDeactivatedNodeAssertion)
                    Updater.set_impl(c, columnModifier, setModifier)
                    // The caption uses the theme's labelSmall style in the primary colour.
                    val labelSmall = (c.consume(LocalTypography) as Typography).labelSmall
                    Text_Nvy7gAk(
                        "Generated strong password", null,
                        (c.consume(LocalColorScheme) as ColorScheme).primary, 0L,
                        FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, c, 1572870,
                        0, 131002
                    )
                    // Leaves a 4 dp gap between the caption and the password.
                    Spacer(c, height_3ABfNKs(Modifier, 4.0f))
                    val titleMedium = (c.consume(LocalTypography) as Typography).titleMedium
                    Text_Nvy7gAk(
                        st, null, 0L, 0L, FontWeight.Bold, SystemFontFamily.Monospace, 0L, null, 0L,
                        0, false, 0, 0, titleMedium, c, 1572864, 0, 130878
                    )
                    // Closes the column so the IconButton becomes the row's second child; without
                    // this end the button would nest inside the column and the groups would be
                    // unbalanced.
                    c.end(true)
                    // The button is enabled only while flag is false, and its icon content is the
                    // shared lambda from InlinePresentationHelper.
                    IconButton(
                        function, null, !flag, null, null, null,
                        InlinePresentationHelper.`lambda$788134627`, c, 1572864, 58
                    )
                    // Closes the row node opened first.
                    c.end(true)
                } else {
                    c.skipToGroupEnd()
                }
            }

            1.toByte() -> {
                val direction = first as ResolvedTextDirection
                val textFieldSelectionManager = second as TextFieldSelectionManager
                val c = p1 as GapComposer
                // Forwards flag, direction and manager to the selection handle with fresh changed
                // flags, ignoring p2.
                TextFieldSelectionHandle(
                    flag,
                    direction,
                    textFieldSelectionManager,
                    c,
                    Updater.updateChangedFlags(7)
                )
            }

            2.toByte() -> {
                val defaults = first as ExposedDropdownMenuDefaults
                val modifier = second as Modifier
                val c = p1 as GapComposer
                // Draws the dropdown trailing icon, passing flag as its expanded argument.
                defaults.TrailingIcon(flag, modifier, c, Updater.updateChangedFlags(1))
            }

            3.toByte() -> {
                val defaults = first as SegmentedButtonDefaults
                val content = second as ComposableLambdaImpl
                val c2 = p1 as GapComposer
                // Draws the segmented button icon, passing flag and the composable content held in
                // second.
                defaults.Icon(Updater.updateChangedFlags(3073), c2, content, flag)
            }

            else -> {
                val st = second as String

                @Suppress("UNCHECKED_CAST")
                val fn1 = first as Function1<Any?, Any?>
                val c2 = p1 as GapComposer
                // Renders a toggle row with the label from second, the checked state from flag and
                // the change callback from first.
                ToggleRow(
                    st,
                    flag,
                    fn1,
                    c2,
                    Updater.updateChangedFlags(7)
                )
            }
        }
        return Unit
    }
}
