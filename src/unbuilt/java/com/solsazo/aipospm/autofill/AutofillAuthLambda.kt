/*
 * Packs four separate pieces of Compose UI into one three-argument function object, and the `$id`
 * byte picks the branch on each invoke call. Id 0 draws a row for a saved password entry. Id 1
 * builds a scrollable modifier for a text field scroller position. Id 2 measures one child using
 * sizes held in two int states. Any other id draws an option row with an icon and a label.
 * `$first` and `$second` are cast afresh on every call, so each id must be paired with matching
 * argument types, and `$flag` means something different in every branch.
 */
package com.solsazo.aipospm.autofill

import androidx.activity.EdgeToEdge
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import com.solsazo.aipospm.data.PasswordEntry
import kotlin.math.MathKt

/**
 * Several composable and layout lambdas sharing one class; `$id` selects which one runs.
 */
class AutofillAuthLambda(
    @JvmField val `$id`: Byte,
    @JvmField val `$first`: Any?,
    @JvmField val `$second`: Any?,
    @JvmField val `$flag`: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the scroll-modifier variant by fixing `$id` at 1. The interaction source goes into
     * `$second` and `flag` is passed last, so the argument order here differs from the primary
     * constructor's.
     */
    constructor(
        position: TextFieldScrollerPosition,
        flag: Boolean,
        interactionSource: MutableInteractionSourceImpl,
    ) : this(1, position, interactionSource, flag)

    /**
     * Returns Unit for the two row branches, a Modifier for id 1 and a layout result for id 2.
     * Only id 2 reads p1, as its measure scope. The composable branches take the composer from p2,
     * and ids 0 and others also read an int of change bits from p3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The round backgrounds below pass this plain rectangle as their background shape because
        // the modifier has already been clipped to a circle, and the clip bounds what gets
        // painted.
        val rectangleShape = ColorKt.RectangleShape
        val companion = Modifier.Companion
        return when (`$id`.toInt()) {
            0 -> {
                // In the entry-row branch `$first` may be null, in which case a fallback vector is
                // drawn. `$second` must be a non-null PasswordEntry or the cast throws.
                val icon = `$first` as ImageVector?
                val entry = `$second` as PasswordEntry
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // When shouldExecute returns false, skipToGroupEnd keeps this group's earlier
                // output and none of the nodes below are created or updated.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Row
                    val rowModifier = SpacerKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 14.0f, 12.0f)
                    // Children are placed from the start edge and centred vertically inside a
                    // full-width row padded by 14 and 12 units.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        SpacerKt.Start,
                        Alignment.Companion.CenterVertically,
                        composer,
                        48,
                    )
                    // The key hash, the current composition locals and the materialized modifier
                    // are all read before the node starts, so they describe the composition
                    // position where the node is about to be emitted.
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // On first composition a new UI node is created. On recomposition the node
                    // already in the slot table is reused, and the Updater setters below write
                    // only the values that differ from last time.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.init_impl(composer, rowHash, setCompositeKeyHash)
                    val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, rowMaterialized, setModifier)

                    // Round icon box
                    val localColorScheme = ColorSchemeKt.LocalColorScheme
                    // A 40-unit circle filled with the theme's primaryContainer colour holds the
                    // entry icon, centred by the box measure policy.
                    val boxModifier = ScrollKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(companion, 40.0f), RoundedCornerShapeKt.CircleShape),
                        (composer.consume(localColorScheme) as ColorScheme).primaryContainer,
                        rectangleShape,
                    )
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setCompositionLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(boxHash, composer, setCompositeKeyHash, composer, applyOnDeactivated)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    // The icon is drawn at 20 units inside the 40-unit circle and tinted
                    // onPrimaryContainer. When the entry icon is null, the vector returned by
                    // EdgeToEdge.getKey() is drawn instead.
                    IconKt.Icon_ww6aTOc_2(
                        432,
                        0,
                        (composer.consume(localColorScheme) as ColorScheme).onPrimaryContainer,
                        composer,
                        SizeKt.size_3ABfNKs(companion, 20.0f),
                        icon ?: EdgeToEdge.getKey(),
                        null,
                    )
                    // Closes the icon box node. Every end(true) in this branch has to pair with
                    // one startReusableNode, or later children would be attached under the wrong
                    // parent.
                    composer.end(true)

                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))

                    // Text column
                    val columnModifier = LayoutWeightElement(1.0f, true)
                    // The weight of 1 with fill set lets this column take all the row width left
                    // over after the icon box, the spacers and the optional badge, which keeps the
                    // badge against the end edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        SpacerKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0,
                    )
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(columnHash, composer, setCompositeKeyHash, composer, applyOnDeactivated)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val localTypography = TypographyKt.LocalTypography
                    // The headline is the username, or the entry title when the username is empty
                    // or only whitespace. It is drawn in medium-weight bodyLarge.
                    TextKt.Text_Nvy7gAk(
                        entry.username.ifBlank { entry.title },
                        null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 2, false, 1, 0,
                        (composer.consume(localTypography) as Typography).bodyLarge,
                        composer, 1572864, 24960, 110526,
                    )
                    // The second line always starts with the title, and a mask is appended when
                    // encryptedPassword is not blank. For example, title "Mail" with a stored
                    // password shows "Mail • ••••••••", and without one shows just "Mail". Only
                    // the field's blankness is checked; its contents never reach the text.
                    TextKt.Text_Nvy7gAk(
                        buildString {
                            append(entry.title)
                            if (entry.encryptedPassword.isNotBlank()) {
                                append(" • ••••••••")
                            }
                        },
                        null,
                        (composer.consume(localColorScheme) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                        (composer.consume(localTypography) as Typography).bodySmall,
                        composer, 0, 24960, 110586,
                    )
                    composer.end(true)

                    // The trailing badge appears only when `$flag` is set. Each arm opens a
                    // replace group with its own key so that a flip of the flag swaps whole
                    // groups, and the end(false) after the if closes whichever group was opened.
                    if (`$flag`) {
                        composer.startReplaceGroup(-1111846724)
                        SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                        val tertiaryContainer = (composer.consume(localColorScheme) as ColorScheme).tertiaryContainer
                        // The badge is a Surface with 8-unit rounded corners in tertiaryContainer,
                        // and its content comes from a lambda held in InlinePresentationHelper.
                        SurfaceKt.Surface_T9BRK9s(
                            null,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f),
                            tertiaryContainer,
                            0L, 0.0f, 0.0f, null,
                            InlinePresentationHelper.`_lambda$_913739551`,
                            composer, 12582912, 121,
                        )
                    } else {
                        composer.startReplaceGroup(-1153821685)
                    }
                    composer.end(false)
                    // Closes the row node opened at the top of this branch, which balances the
                    // three nodes emitted here.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                // The scroll-modifier branch reads the composer from p2, ignores p1 and p3, and
                // returns the Modifier it builds.
                val state = `$first` as TextFieldScrollerPosition
                val orientationState = state.`orientation$delegate`
                val interactionSource = `$second` as MutableInteractionSourceImpl
                val composer = p2 as GapComposer
                // Every remembered slot below lives inside this replace group, which is closed
                // just before the modifier is returned.
                composer.startReplaceGroup(-2137546592)
                val isRtl = composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                // Reverse scrolling is on for any vertical scroller and for horizontal ones in
                // left-to-right layouts. Only a horizontal scroller under right-to-left layout
                // scrolls without reversal.
                val reverseDirection = orientationState.value == Orientation.Vertical || !isRtl

                val empty = Composer.Companion.Empty
                val changed = composer.changed(state)
                var onDelta = composer.rememberedValue()
                // The delta handler is rebuilt only when `state` differs from the one seen last
                // time, or on first composition while the slot still holds the Empty marker.
                if (changed || onDelta === empty) {
                    onDelta = `AppBarKt$$ExternalSyntheticLambda3`(state, 17.toByte())
                    composer.updateRememberedValue(onDelta)
                }
                // rememberUpdatedState returns a State that always holds the newest handler. The
                // scrollable state, which is created only once below, therefore sees a handler
                // rebuilt for a new `state` through value.
                val value = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)

                var remembered = composer.rememberedValue()
                // The DefaultScrollableState is made only on first composition and kept for as
                // long as this slot lives. It depends on `state` only through value.
                if (remembered === empty) {
                    val created = DefaultScrollableState(`AutofillSaveActivity$$ExternalSyntheticLambda9`(value, 1.toByte()))
                    composer.updateRememberedValue(created)
                    remembered = created
                }
                val scrollableState = remembered as ScrollableState

                // The non-short-circuit `or` makes both changed calls run on every composition.
                // Each call consumes a composer slot, so skipping one would shift every slot read
                // after it.
                val wrappedChanged = composer.changed(scrollableState) or composer.changed(state)
                var wrappedState = composer.rememberedValue()
                // The wrapped state is rebuilt when either the scrollable state or the scroller
                // position changes. It pairs the two so that the modifier works on both.
                if (wrappedChanged || wrappedState === empty) {
                    wrappedState = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(scrollableState, state)
                    composer.updateRememberedValue(wrappedState)
                }

                // The orientation is read from the position on each composition. Scrolling is
                // enabled only when `$flag` is true and state.maximum is not zero, so with a
                // maximum of 0.0 the modifier stays attached but disabled.
                val modifier = ScrollableKt.`scrollable$default`(
                    wrappedState as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`,
                    orientationState.value as Orientation,
                    `$flag` && state.maximum != 0.0f,
                    reverseDirection,
                    interactionSource,
                )
                composer.end(false)
                modifier
            }

            2 -> {
                // In the layout branch `$first` and `$second` hold the wanted width and height, p1
                // is the measure scope, p2 the child to measure and p3 the incoming constraints.
                val widthState = `$first` as ParcelableSnapshotMutableIntState
                val heightState = `$second` as ParcelableSnapshotMutableIntState
                val scope = p1 as MeasureScope
                val placeable = p2 as Measurable
                val constraints = p3 as Constraints

                // Both wanted sizes are clamped into the incoming range. A width state of 600
                // under constraints of 0 to 500 gives 500, while a height state of 300 under a
                // maximum of 1000 stays 300.
                val width = constraints.constrainWidth(widthState.intValue)
                val height = constraints.constrainHeight(heightState.intValue)

                // With `$flag` set, min and max width both become the clamped width, forcing the
                // child to exactly 500 in the example above. Without the flag the child keeps the
                // parent's own width range.
                val minWidth = if (`$flag`) width else constraints.minWidth
                val maxWidth = if (`$flag`) width else constraints.maxWidth
                // Because the clamped width and height are never below the parent's minimums,
                // replacing only the maximums, and leaving minHeight as it was, keeps every
                // minimum at or below its maximum.
                val fixedConstraints = constraints.copy(
                    minWidth = minWidth,
                    maxWidth = maxWidth,
                    maxHeight = height,
                )

                val measuredPlaceable = placeable.measure(fixedConstraints)
                // The layout reports the child's own measured size, which can be smaller than the
                // clamped values when `$flag` is off. It passes the placeable to a placement
                // lambda and reports no alignment lines.
                scope.layout(
                    measuredPlaceable.width,
                    measuredPlaceable.height,
                    emptyMap(),
                    `BadgeKt$$ExternalSyntheticLambda2`(measuredPlaceable, 8.toByte()),
                )
            }

            else -> {
                // The option-row branch handles every id other than 0, 1 and 2. `$first` is an
                // optional icon, `$second` an optional label, and `$flag` gives the row its
                // selected styling along with a check mark.
                val icon = `$first` as ImageVector?
                val label = `$second` as String?
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // When shouldExecute returns false, skipToGroupEnd keeps the previous output of
                // the whole row.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Row
                    val rowModifier = SpacerKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16.0f, 10.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        SpacerKt.Start,
                        Alignment.Companion.CenterVertically,
                        composer,
                        48,
                    )
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.init_impl(composer, rowHash, setCompositeKeyHash)
                    val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyOnDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, rowMaterialized, setModifier)

                    // Round icon box, highlighted when selected
                    val clipped = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 36.0f), RoundedCornerShapeKt.CircleShape)
                    // Selected rows fill the 36-unit circle with primary and others with
                    // surfaceVariant. Each colour lookup sits in a replace group with its own key,
                    // closed straight after the read.
                    val background: Long
                    if (`$flag`) {
                        composer.startReplaceGroup(1323069857)
                        background = CardKt.getColorScheme(composer).primary
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1323072264)
                        background = CardKt.getColorScheme(composer).surfaceVariant
                        composer.end(false)
                    }
                    val boxModifier = ScrollKt.background_bw27NRU(clipped, background, rectangleShape)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setCompositionLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(boxHash, composer, setCompositeKeyHash, composer, applyOnDeactivated)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    // A supplied icon is drawn at 20 units. Without one, a block glyph is drawn at
                    // 18 units. Both are tinted onPrimary when selected and onSurfaceVariant
                    // otherwise, each inside its own keyed group.
                    if (icon != null) {
                        composer.startReplaceGroup(-839091196)
                        val tint: Long
                        if (`$flag`) {
                            composer.startReplaceGroup(-27059491)
                            tint = CardKt.getColorScheme(composer).onPrimary
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-27057020)
                            tint = CardKt.getColorScheme(composer).onSurfaceVariant
                            composer.end(false)
                        }
                        IconKt.Icon_ww6aTOc_2(432, 0, tint, composer, SizeKt.size_3ABfNKs(companion, 20.0f), icon, null)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-838599102)
                        // Filled.Block icon, built once and cached
                        var blockIcon = MathKt._block
                        // The glyph is built only when MathKt._block is still null. After that,
                        // every row reuses the same ImageVector instead of rebuilding the path.
                        if (blockIcon == null) {
                            // The vector is named "Filled.Block" and has a 24 by 24 default size
                            // and viewport. It is filled black here, and the Icon tint recolours
                            // it when drawn.
                            val builder = ImageVector.Builder("Filled.Block", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fill = SolidColor(Color.Black)
                            val path = `Scale$$ExternalSyntheticOutline0`.m(12.0f, 2.0f)
                            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                            path.close()
                            path.moveTo(4.0f, 12.0f)
                            path.curveToRelative(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f)
                            path.curveToRelative(1.85f, 0.0f, 3.55f, 0.63f, 4.9f, 1.69f)
                            path.lineTo(5.69f, 16.9f)
                            path.curveTo(4.63f, 15.55f, 4.0f, 13.85f, 4.0f, 12.0f)
                            path.close()
                            path.moveTo(12.0f, 20.0f)
                            path.curveToRelative(-1.85f, 0.0f, -3.55f, -0.63f, -4.9f, -1.69f)
                            path.lineTo(18.31f, 7.1f)
                            path.curveTo(19.37f, 8.45f, 20.0f, 10.15f, 20.0f, 12.0f)
                            path.curveToRelative(0.0f, 4.42f, -3.58f, 8.0f, -8.0f, 8.0f)
                            path.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.mQuirks, fill)
                            blockIcon = builder.build()
                            // Storing the built vector ends the lazy build. Any row drawn later
                            // takes the cached branch above.
                            MathKt._block = blockIcon
                        }
                        val tint: Long
                        if (`$flag`) {
                            composer.startReplaceGroup(-27043555)
                            tint = CardKt.getColorScheme(composer).onPrimary
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-27041084)
                            tint = CardKt.getColorScheme(composer).onSurfaceVariant
                            composer.end(false)
                        }
                        IconKt.Icon_ww6aTOc_2(432, 0, tint, composer, SizeKt.size_3ABfNKs(companion, 18.0f), blockIcon, null)
                        composer.end(false)
                    }
                    // Closes the icon box node opened after the background was chosen.
                    composer.end(true)

                    // A 14-unit spacer separates the icon circle from the text column.
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 14.0f))

                    // Text column
                    val columnModifier = LayoutWeightElement(1.0f, true)
                    // The weight-1 column takes the remaining row width and stacks its lines from
                    // the top, start-aligned.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        SpacerKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0,
                    )
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(columnHash, composer, setCompositeKeyHash, composer, applyOnDeactivated)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // The label is drawn in semi-bold titleSmall using onSurface. The fixed
                    // subtitle below it uses onSurfaceVariant in bodySmall.
                    TextKt.Text_Nvy7gAk(
                        label,
                        null,
                        CardKt.getColorScheme(composer).onSurface,
                        0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).titleSmall,
                        composer, 1572864, 0, 131002,
                    )
                    TextKt.Text_Nvy7gAk(
                        "Use default system display",
                        null,
                        CardKt.getColorScheme(composer).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).bodySmall,
                        composer, 6, 0, 131066,
                    )
                    composer.end(true)

                    // Selected rows end with a 20-unit primary check mark whose content
                    // description is "Selected". Unselected rows open an empty replace group, so
                    // the end(false) that follows always has a group to close.
                    if (`$flag`) {
                        composer.startReplaceGroup(-1932388417)
                        IconKt.Icon_ww6aTOc_2(
                            432,
                            0,
                            CardKt.getColorScheme(composer).primary,
                            composer,
                            SizeKt.size_3ABfNKs(companion, 20.0f),
                            MathKt.getCheck(),
                            "Selected",
                        )
                    } else {
                        composer.startReplaceGroup(-1941389112)
                    }
                    composer.end(false)
                    // Closes the row node, which balances the row, box and column nodes opened in
                    // this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
