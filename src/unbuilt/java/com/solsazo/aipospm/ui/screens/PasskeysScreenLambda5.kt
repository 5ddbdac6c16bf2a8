/*
 * Renders six composable bodies chosen by the variant byte, and each body reads its three captured
 * values as different types. The bodies are a passkey identifier card, copy and reveal buttons for
 * an API key, the same buttons for a password entry, a category rename row, and a theme settings
 * block with its segmented mode picker. Each body first checks the changed flags to see whether
 * the composer may skip it. Otherwise it keeps its click callbacks in remembered slots, so they
 * are rebuilt only when their captured inputs change. Variant 4 creates a new instance with
 * variant 5 to fill its segmented row, passing the enum entries, the preferences manager and the
 * theme state in that order.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import android.os.Build

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.ShapesKt
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.material3.tokens.ListTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppThemeMode
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.ui.components.BounceClickKt
import com.solsazo.aipospm.ui.viewmodels.CategoryViewModel

import kotlin.collections.AbstractCollection
import kotlin.enums.EnumEntries
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda1`

import kotlinx.coroutines.CoroutineScope

// One composable body per variant; the three captured values are interpreted per variant.
class PasskeysScreenLambda5(val first: Any?, val second: Any?, val third: Any?, val variant: Byte) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedFlags: Any?): Any? {
        val unit = Unit
        val thirdValue = third
        val secondValue = second
        val firstValue = first
        // rememberedValue returns Composer.Empty for a slot that has never been written, so each
        // comparison against it detects the first composition and forces the callback to be built
        // then.
        val companion = Composer.Empty
        when (variant.toInt()) {
            0 -> {
                val context = firstValue as Context
                val coroutineScope = secondValue as CoroutineScope
                val snackbarHostState = thirdValue as SnackbarHostState
                val gapComposer = composerArg as GapComposer
                val intValue = changedFlags as Int
                // Skipping rule: with flags 16 the second argument is false, and the composer may
                // jump to the group end; with flags 0 or 17 it is true and the body runs.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    // The copy action is rebuilt only when the context or the scope instance
                    // changes; the snackbar state is captured when the action is created and kept
                    // while those two stay the same.
                    val changedInstance = gapComposer.changedInstance(context) or gapComposer.changedInstance(coroutineScope)
                    var onCopyAaguid: Any? = gapComposer.rememberedValue()
                    if (changedInstance || onCopyAaguid === companion) {
                        onCopyAaguid = PasskeysScreenLambda8(context, coroutineScope, snackbarHostState, 0.toByte())
                        gapComposer.updateRememberedValue(onCopyAaguid)
                    }
                    AuthScreenKt.AaguidInfoCard(onCopyAaguid as () -> Unit, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val item = firstValue as ApiKeyEntry
                val onCopy = secondValue as Function1<*, *>
                val visible = thirdValue as MutableState<*>
                val gapComposer = composerArg as GapComposer
                val intValue = changedFlags as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    // changed compares by equality, so an equal entry and an equal callback keep
                    // the same copy action across recompositions.
                    val changed = gapComposer.changed(item) or gapComposer.changed(onCopy)
                    var onCopyClick: Any? = gapComposer.rememberedValue()
                    if (changed || onCopyClick === companion) {
                        onCopyClick = ApiKeyDetailScreenLambda24(item, onCopy)
                        gapComposer.updateRememberedValue(onCopyClick)
                    }
                    // The icon content is a fixed composable, so the remembered action is the only
                    // input to this button that depends on the entry.
                    CardKt.IconButton(onCopyClick as () -> Unit, null, false, null, null, null, AuthScreenKt.`_lambda$_492619867`, gapComposer, 1572864, 62)
                    // The visibility toggle is remembered separately and keyed only on the state
                    // object, so it survives changes to the entry or to the copy callback.
                    val visibleChanged = gapComposer.changed(visible)
                    var onToggleClick: Any? = gapComposer.rememberedValue()
                    if (visibleChanged || onToggleClick === companion) {
                        onToggleClick = AuthScreenLambda5(visible, 20.toByte())
                        gapComposer.updateRememberedValue(onToggleClick)
                    }
                    CardKt.IconButton(onToggleClick as () -> Unit, null, false, null, null, null, AuthScreenKt.`lambda$1713829276`, gapComposer, 1572864, 62)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val renameText = firstValue as MutableState<*>
                val viewModel = secondValue as CategoryViewModel
                val showRenameDialog = thirdValue as MutableState<*>
                val gapComposer = composerArg as GapComposer
                val intValue = changedFlags as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    // The row fills the width with 16 units of padding on every side; the text
                    // field takes the remaining width through its weight element, and the button
                    // keeps its own size.
                    val paddedModifier = SpacerKt.padding_3ABfNKs(SizeKt.FillWholeMaxWidth, 16.0f)
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(SpacerKt.Start, Alignment.Companion.CenterVertically, gapComposer, 48)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, paddedModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Node emission order: start the reusable node, create it only while inserting
                    // and otherwise reuse the existing one, then apply the measure policy, locals,
                    // key hash and modifier; the end(true) call below closes this node, and
                    // without it later children would land inside the row.
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    // init_impl writes the key hash only when the node is new, while set_impl
                    // writes each value whenever it differs from the last one.
                    Updater.init_impl(gapComposer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // Reading renameText.value during composition subscribes this body to the
                    // state, so each edit recomposes the row.
                    val value = renameText.value as String
                    val textChanged = gapComposer.changed(renameText)
                    var onValueChange: Any? = gapComposer.rememberedValue()
                    if (textChanged || onValueChange === companion) {
                        onValueChange = AuthScreenLambda1(renameText, 10.toByte())
                        gapComposer.updateRememberedValue(onValueChange)
                    }
                    // The trailing slot gets a composable lambda built from the dialog visibility
                    // state and remembered under a fixed key, so the same lambda instance is
                    // reused.
                    CardKt.OutlinedTextField(value, onValueChange as (String) -> Unit, LayoutWeightElement(1.0f, true), false, false, null, null, Expect_jvmKt.rememberComposableLambda(-1582623801, AuthScreenLambda6(showRenameDialog, 8.toByte()), gapComposer), null, null, null, false, null, null, null, true, 0, 0, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f), null, gapComposer, 12582912, 12582912, 6160248)
                    SpacerKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(Modifier.Companion, 12.0f))
                    // The rename action captures the view model, the text state and the dialog
                    // state, and it is rebuilt when any one of the three changes.
                    val changed = gapComposer.changedInstance(viewModel) or gapComposer.changed(renameText) or gapComposer.changed(showRenameDialog)
                    var onRenameClick: Any? = gapComposer.rememberedValue()
                    if (changed || onRenameClick === companion) {
                        onRenameClick = CategoryManagerScreenLambda7(viewModel, renameText, showRenameDialog)
                        gapComposer.updateRememberedValue(onRenameClick)
                    }
                    // The button is enabled only when the trimmed text is non-empty: "  " trims to
                    // length 0 and disables it, while " a " trims to length 1 and enables it.
                    CardKt.FilledTonalButton(onRenameClick as () -> Unit, null, (renameText.value as String).trim().length > 0, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f), null, null, null, null, AuthScreenKt.`lambda$370394830`, gapComposer, 805306368, 498)
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val item = firstValue as PasswordEntry
                val onCopy = secondValue as Function1<*, *>
                val visible = thirdValue as MutableState<*>
                val gapComposer = composerArg as GapComposer
                val intValue = changedFlags as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    val changed = gapComposer.changed(item) or gapComposer.changed(onCopy)
                    var onCopyClick: Any? = gapComposer.rememberedValue()
                    if (changed || onCopyClick === companion) {
                        onCopyClick = PasswordDetailScreenLambda39(item, onCopy)
                        gapComposer.updateRememberedValue(onCopyClick)
                    }
                    CardKt.IconButton(onCopyClick as () -> Unit, null, false, null, null, null, AuthScreenKt.`lambda$638836207`, gapComposer, 1572864, 62)
                    val visibleChanged = gapComposer.changed(visible)
                    var onToggleClick: Any? = gapComposer.rememberedValue()
                    if (visibleChanged || onToggleClick === companion) {
                        onToggleClick = PasskeysScreenLambda10(visible, 14.toByte())
                        gapComposer.updateRememberedValue(onToggleClick)
                    }
                    CardKt.IconButton(onToggleClick as () -> Unit, null, false, null, null, null, AuthScreenKt.`_lambda$_1086781786`, gapComposer, 1572864, 62)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val prefs = firstValue as VaultPreferencesManager
                val appThemeMode = secondValue as MutableState<*>
                val dynamicColors: State<*> = thirdValue as MutableState<*>
                val gapComposer = composerArg as GapComposer
                val intValue = changedFlags as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    val fillElement = SizeKt.FillWholeMaxWidth
                    // The column is full width, with 16 units of horizontal padding and 14 of
                    // vertical padding; the same full-width element is reused for the segmented
                    // row below.
                    val paddedModifier = SpacerKt.padding_VpY3zN4(fillElement, 16.0f, 14.0f)
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, gapComposer, 0)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, paddedModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(gapComposer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // Text styles come from the current typography and color scheme locals, so
                    // they follow theme changes without any extra state.
                    TextKt.Text_Nvy7gAk("Theme", null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge, gapComposer, 1572870, 0, 131006)
                    val bodySmall = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk("Follow device appearance or lock Light / Dark mode", null, (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, gapComposer, 6, 0, 131066)
                    SpacerKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(Modifier.Companion, 12.0f))
                    // The entries are passed to the nested variant 5 body, which draws one segment
                    // per entry in declaration order.
                    val entries = AppThemeMode.entries
                    // The row content is a fresh instance with variant 5 that captures the
                    // entries, the prefs and the theme state; rememberComposableLambda keeps one
                    // lambda under the fixed key.
                    CardKt.SingleChoiceSegmentedButtonRow_uFdPcIQ(fillElement, 0.0f, Expect_jvmKt.rememberComposableLambda(-1209046524, PasskeysScreenLambda5(entries, prefs, appThemeMode, 5.toByte()), gapComposer), gapComposer, 390)
                    // The column closes here, so the divider and the switch below come after the
                    // column rather than inside it.
                    gapComposer.end(true)
                    // The switch appears only on API 31 and above; each branch opens a replace
                    // group with its own key, so the two branches keep separate slot groups.
                    if (Build.VERSION.SDK_INT >= 31) {
                        gapComposer.startReplaceGroup(-966169239)
                        BounceClickKt.SettingsGroupDivider(null, gapComposer, 0)
                        // Reading the dynamic-color state here makes the switch recompose when it
                        // changes; the toggle callback is remembered against the preferences
                        // instance only.
                        val booleanValue = dynamicColors.value as Boolean
                        val changedInstance = gapComposer.changedInstance(prefs)
                        var onDynamicColorChange: Any? = gapComposer.rememberedValue()
                        if (changedInstance || onDynamicColorChange === companion) {
                            onDynamicColorChange = SettingsScreenLambda9(prefs, 2.toByte())
                            gapComposer.updateRememberedValue(onDynamicColorChange)
                        }
                        BounceClickKt.SettingsSwitchRow("Dynamic Color (Material You)", "Adapt app accents from your device wallpaper, or turn off for SOLSAZO Teal & Obsidian", booleanValue, onDynamicColorChange as (Boolean) -> Unit, null, false, gapComposer, 54)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-995986775)
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val options: Iterable<*> = firstValue as EnumEntries<*>
                val prefs = secondValue as VaultPreferencesManager
                val appThemeMode: State<*> = thirdValue as MutableState<*>
                val SingleChoiceSegmentedButtonRow = receiver as SingleChoiceSegmentedButtonScopeWrapper
                val gapComposer = composerArg as GapComposer
                var intValue = changedFlags as Int
                // When bits 1 and 2 are both clear, the caller gave no change state for the
                // receiver, so the body checks it itself and adds 4 if it changed or 2 if it did
                // not. For example, flags 0 with an unchanged receiver become 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (gapComposer.changed(SingleChoiceSegmentedButtonRow)) 4 else 2
                }
                // Mask 19 covers bits 0, 1 and 4; flags 18 (receiver unchanged, bit 4 set) allow
                // skipping, while values such as 2 or 4 run the body.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 19) != 18)) {
                    options.forEachIndexed { index, option ->
                        val mode = option as AppThemeMode
                        // A segment is selected when the stored mode equals this entry; a null
                        // state value selects no segment.
                        val selected = (appThemeMode.value as AppThemeMode?) == mode
                        // The select action is keyed on the prefs instance and on the mode's
                        // ordinal, so each segment's remembered action is rebuilt when either of
                        // these changes.
                        val changedInstance = gapComposer.changedInstance(prefs) or gapComposer.changed(mode.ordinal)
                        var rememberedSelect: Any? = gapComposer.rememberedValue()
                        if (changedInstance || rememberedSelect === companion) {
                            rememberedSelect = `Recomposer$$ExternalSyntheticLambda6`(prefs, mode, 27.toByte())
                            gapComposer.updateRememberedValue(rememberedSelect)
                        }
                        val onSelect = rememberedSelect as () -> Unit
                        val size = (options as AbstractCollection<*>).size
                        val shape = ShapesKt.getValue(ListTokens.Shape, gapComposer) as RoundedCornerShape
                        // With three options, index 0 gets the first-segment shape, index 1 a
                        // rectangle and index 2 the last-segment shape; a single option keeps the
                        // full rounded shape, because the size check is skipped.
                        var segmentShape: Shape = shape
                        // The first segment squares its end corners, the last its start corners, middle ones are rectangles.
                        if (size != 1) {
                            segmentShape = if (index == 0) {
                                val cornerNone = ShapeDefaults.CornerNone
                                // Mask 9 keeps the source's top-start and bottom-start corners and
                                // replaces the two end corners with CornerNone.
                                RoundedCornerShape.`copy$default`(shape, null, cornerNone, cornerNone, null, 9)
                            } else if (index == size - 1) {
                                val cornerNone = ShapeDefaults.CornerNone
                                // Mask 6 keeps the top-end and bottom-end corners and squares the
                                // two start corners.
                                RoundedCornerShape.`copy$default`(shape, cornerNone, null, null, cornerNone, 6)
                            } else {
                                ColorKt.RectangleShape
                            }
                        }
                        // Only bits 1 to 3 of the flags, which hold the receiver's change state,
                        // are passed on; the label is a composable lambda built from the mode
                        // under a fixed key.
                        CardKt.SegmentedButton(SingleChoiceSegmentedButtonRow, selected, onSelect, segmentShape, null, false, null, null, null, null, Expect_jvmKt.rememberComposableLambda(-1567576942, `StringsKt__StringsKt$$ExternalSyntheticLambda1`(mode, 25.toByte()), gapComposer), gapComposer, intValue and 0xe)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
