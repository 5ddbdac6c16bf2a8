/*
 * Draws one of several Compose pieces built around a single text, and picks which one on each
 * invoke from classId. The composer is the first argument. Branches other than 0 also read a
 * changed-flags Int from the second argument and skip their body when the composer allows it.
 * Branch 0 hands the text to TrashEmptyView. Branch 1 draws a semibold label built from a fixed
 * prefix and the text. Branch 2 and all other values emit a padded row holding a small folder
 * icon, a spacer and the text.
 */
package com.solsazo.aipospm.ui.screens

import androidx.camera.camera2.internal.`CaptureSession$State$EnumUnboxingLocalUtility`
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.FragmentManager

/**
 * Composable content lambdas that take a text; [classId] selects which content is drawn.
 */
class TrashScreenKtExternalSyntheticLambda8(
    val text: String,
    val classId: Byte
) : (Any?, Any?) -> Any? {

    /**
     * The constructor ignores i and always sets classId to 0, so such instances draw only
     * TrashEmptyView with the text.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(text: String, i: Int) : this(text, 0.toByte())

    /**
     * o is cast to GapComposer, and except in branch 0, o1 is cast to Int; other types throw
     * ClassCastException. Every branch returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = classId
        val s = text
        val companion = Modifier.Companion
        val unit = Unit
        when (b.toInt()) {
            0 -> {
                val composer = o as GapComposer
                // There is no skip check here. TrashEmptyView receives the text and updated flags
                // on every call, and o1 is never read.
                AuthScreenKt.TrashEmptyView(s, composer, Updater.updateChangedFlags(7))
                return unit
            }
            1 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                // Same skip rule as the other branches: when the low two bits of the flags are 2,
                // the body may be skipped. skipToGroupEnd keeps the group structure aligned in
                // that case.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The label comes from the helper called with the fixed prefix and the text.
                    // It is rebuilt each time this body runs.
                    val title = `CaptureSession$State$EnumUnboxingLocalUtility`.m("What's New in v", s)
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    val weight = FontWeight.SemiBold
                    val onPrimaryContainer =
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onPrimaryContainer
                    // The label uses labelMedium with SemiBold weight, the scheme's
                    // onPrimaryContainer colour, and a padding of 10 and 4.
                    TextKt.Text_Nvy7gAk(title, SpacerKt.padding_VpY3zN4(companion, 10.0f, 4.0f), onPrimaryContainer,
                        0L, weight, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 1572912, 0,
                        131000)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Row with a folder icon followed by the text
                    val modifier = SpacerKt.padding_VpY3zN4(companion, 8.0f, 3.0f)
                    val vertical = Alignment.Companion.CenterVertically
                    // The row places children from the start and centres them vertically. The
                    // policy is built before the node starts so that it can be set on the node.
                    val policy = RowKt.rowMeasurePolicy(SpacerKt.Start, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Node emission must keep this order: start a reusable node, then create it on
                    // first insertion or reuse the existing one. After that, apply the measure
                    // policy, composition locals, key hash and modifier. The end(true) call below
                    // closes this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    // The modifier was materialised against this composer before the node started,
                    // so only the finished value is set here.
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val folder = FragmentManager.FragmentIntentSenderContract.getFolder()
                    // The folder icon is 12 in size and has no content description. A 4-wide
                    // spacer follows it, before the text.
                    IconKt.Icon_ww6aTOc_2(432, 8, 0L, composer, SizeKt.size_3ABfNKs(companion, 12.0f), folder, null)
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    val weight = FontWeight.Medium
                    // The text uses labelSmall with Medium weight and no modifier, so only the
                    // row's padding spaces it.
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, labelSmall,
                        composer, 1572864, 0, 131006)
                    // This closes the node opened by startReusableNode. The children above must be
                    // emitted before this call so they attach to the row.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any classId other than 0, 1 or 2 draws exactly the same row as branch 2. For
                // example, classId 5 shows the folder icon and the text.
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val modifier = SpacerKt.padding_VpY3zN4(companion, 8.0f, 3.0f)
                    val vertical = Alignment.Companion.CenterVertically
                    val policy = RowKt.rowMeasurePolicy(SpacerKt.Start, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val folder = FragmentManager.FragmentIntentSenderContract.getFolder()
                    IconKt.Icon_ww6aTOc_2(432, 8, 0L, composer, SizeKt.size_3ABfNKs(companion, 12.0f), folder, null)
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4.0f))
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    val weight = FontWeight.Medium
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, labelSmall,
                        composer, 1572864, 0, 131006)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
