/*
 * Draws one of several small Compose pieces, all using the same optional click callback, and picks
 * which one on each invoke from classId. The composer arrives as the first argument and a
 * changed-flags Int as the second. Every branch except 10 checks those flags and either draws or
 * skips to the group end. Most branches place fixed icon content inside an IconButton. The others
 * draw floating action buttons with a press-scale effect, tinted arrow icons, or a top app bar.
 * Branches 7 and 14 build a nested instance of this class with another classId, so a slot in the
 * bar reuses an icon-button branch with the same callback.
 */
package com.solsazo.aipospm.ui.screens

import androidx.camera.core.Logger
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TooltipDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solsazo.aipospm.ui.components.BounceClickKt
import kotlin.math.MathKt

/**
 * Composable content lambdas that take a click callback; [classId] selects which content is drawn.
 */
class TrashScreenKtExternalSyntheticLambda42(
    val function: (() -> Any?)?,
    val classId: Byte
) : (Any?, Any?) -> Any? {

    /**
     * The constructor ignores i and always sets classId to 10, so instances built this way draw
     * only branch 10, which calls AaguidInfoCard with the callback.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(function: (() -> Any?)?, i: Int) : this(function, 10.toByte())

    /**
     * o must be a GapComposer, and for every branch but 10, o1 must be an Int, or the casts throw
     * ClassCastException. Every branch returns Unit, because the function type requires a value.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = classId
        // Composer.Companion.Empty is the marker that rememberedValue returns when nothing has
        // been stored yet. Branches 3 and 15 compare against it to decide whether to create an
        // interaction source.
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        val unit = Unit
        when (b.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                // The boolean is true unless the low two bits of the flags are exactly 2. For
                // flags 0, 1 or 3 the body runs. For flags 2 the composer may skip the body, and
                // the else branch then jumps over it.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`_lambda$_1164779715`
                    // The stored callback becomes the button's click action, and the content
                    // lambda draws inside the button. The other IconButton branches differ only in
                    // which content lambda they pass.
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    // Skipping must still close the current group, so the composer's group
                    // structure stays aligned for the content that follows.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`_lambda$_1545951249`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`_lambda$_1249492784`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Reuse the remembered interaction source, creating one on first composition
                    val remembered = composer.rememberedValue()
                    // Branch 3 body: after this line resolves the interaction source, the
                    // remaining steps build and draw the floating action button.
                    val interactionSource = (if (remembered === empty)
                        `Scale$$ExternalSyntheticOutline0`.m(composer) else remembered) as MutableInteractionSourceImpl
                    val local = ColorSchemeKt.LocalColorScheme
                    // Both colours come from the ColorScheme in scope at composition, so the
                    // button follows the current theme.
                    val secondaryContainer = (composer.consume(local) as ColorScheme).secondaryContainer
                    val onSecondaryContainer = (composer.consume(local) as ColorScheme).onSecondaryContainer
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)
                    // The same interaction source goes to pressScale and to the button. Presses
                    // that the button records therefore drive the scale modifier.
                    val modifier = BounceClickKt.pressScale(companion, interactionSource)
                    val content = AuthScreenKt.`_lambda$_738375176`
                    // The button gets a 16 rounded-corner shape, the secondary-container colour
                    // pair, the shared interaction source, and fixed icon content. It calls the
                    // callback when clicked.
                    CardKt.FloatingActionButton_X_z6DiA(function, modifier, shape, secondaryContainer,
                        onSecondaryContainer, null, interactionSource, content, composer, 14155776, 32)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`_lambda$_617299633`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 5 draws an 18-size up arrow whose tint shows whether the callback is
                    // present.
                    val keyboardArrowUp = MathKt.getKeyboardArrowUp()
                    val modifier = SizeKt.size_3ABfNKs(companion, 18.0f)
                    val secondary: Long
                    // Dimmed outline colour when there is no action
                    if (function != null) {
                        // Each branch opens a replace group with its own key. Switching between a
                        // present and a null callback therefore replaces the group instead of
                        // mixing slots. The end(false) call below closes whichever group was
                        // opened.
                        composer.startReplaceGroup(1080834561)
                        secondary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).secondary
                    } else {
                        composer.startReplaceGroup(1080836138)
                        // With a null callback, the tint is the outline colour at 0.3 alpha, which
                        // gives a faded arrow. With a callback present, the tint is the full
                        // secondary colour.
                        secondary = Color.`copy_wmQWz5c$default`(0.3f,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline)
                    }
                    composer.end(false)
                    // The icon is drawn with the chosen tint, the 18-size modifier, and "Move up"
                    // as its content description.
                    IconKt.Icon_ww6aTOc_2(432, 0, secondary, composer, modifier, keyboardArrowUp, "Move up")
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 6 follows the same colour rule as branch 5, but uses the down arrow,
                    // its own group keys and the "Move down" description.
                    val keyboardArrowDown = Logger.getKeyboardArrowDown()
                    val modifier = SizeKt.size_3ABfNKs(companion, 18.0f)
                    val secondary: Long
                    if (function != null) {
                        composer.startReplaceGroup(974161464)
                        secondary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).secondary
                    } else {
                        composer.startReplaceGroup(974163041)
                        secondary = Color.`copy_wmQWz5c$default`(0.3f,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline)
                    }
                    // This closes whichever of the two replace groups above was opened. It must
                    // run on both paths before the icon is drawn.
                    composer.end(false)
                    IconKt.Icon_ww6aTOc_2(432, 0, secondary, composer, modifier, keyboardArrowDown, "Move down")
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 7 draws the bar with a fixed title lambda and the scheme's surface as
                    // its container colour. One slot holds a remembered composable built from a
                    // new instance with classId 4, so that slot shows branch 4's icon button wired
                    // to this same callback.
                    AppBarKt.TopAppBar_GHTll3U(AuthScreenKt.`lambda$140955119`, null,
                        Expect_jvmKt.rememberComposableLambda(-713584339,
                            TrashScreenKtExternalSyntheticLambda42(function, 4.toByte()), composer), null, 0.0f,
                        null,
                        TooltipDefaults.topAppBarColors_5tl4gsc(
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                            0L, composer, 62), null, composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            8 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branches 8, 9, 11 and 16 repeat the IconButton pattern with their own fixed
                    // content lambdas.
                    val content = AuthScreenKt.`lambda$1150566745`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            9 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`lambda$1979826869`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                val composer = o as GapComposer
                // Branch 10 does no skip check of its own and never reads o1. It calls
                // AaguidInfoCard on every invoke, passing the callback and updated flags.
                AuthScreenKt.AaguidInfoCard(function, composer, Updater.updateChangedFlags(1))
                return unit
            }
            11 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`lambda$925176112`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            12 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 12 matches branch 5, except that when a callback is present the tint
                    // is the scheme's primary colour instead of secondary.
                    val keyboardArrowUp = MathKt.getKeyboardArrowUp()
                    val modifier = SizeKt.size_3ABfNKs(companion, 18.0f)
                    val primary: Long
                    if (function != null) {
                        composer.startReplaceGroup(1030787960)
                        primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    } else {
                        // With no callback, branch 12 uses the same faded outline tint as branch
                        // 5, under a different group key.
                        composer.startReplaceGroup(1030789475)
                        primary = Color.`copy_wmQWz5c$default`(0.3f,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline)
                    }
                    composer.end(false)
                    IconKt.Icon_ww6aTOc_2(432, 0, primary, composer, modifier, keyboardArrowUp, "Move up")
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            13 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 13 is branch 12's down-arrow counterpart: primary tint with a
                    // callback, faded outline without one.
                    val keyboardArrowDown = Logger.getKeyboardArrowDown()
                    val modifier = SizeKt.size_3ABfNKs(companion, 18.0f)
                    val primary: Long
                    if (function != null) {
                        composer.startReplaceGroup(605530799)
                        primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    } else {
                        composer.startReplaceGroup(605532314)
                        primary = Color.`copy_wmQWz5c$default`(0.3f,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline)
                    }
                    composer.end(false)
                    IconKt.Icon_ww6aTOc_2(432, 0, primary, composer, modifier, keyboardArrowDown, "Move down")
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            14 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 14 works like branch 7 with a different title lambda. Its nested
                    // instance uses classId 16, so the slot shows branch 16's icon button with the
                    // same callback.
                    AppBarKt.TopAppBar_GHTll3U(AuthScreenKt.`_lambda$_274886599`, null,
                        Expect_jvmKt.rememberComposableLambda(-544051977,
                            TrashScreenKtExternalSyntheticLambda42(function, 16.toByte()), composer), null,
                        0.0f, null,
                        TooltipDefaults.topAppBarColors_5tl4gsc(
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                            0L, composer, 62), null, composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            15 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Branch 15 repeats branch 3's remembered interaction source, so press state
                    // lasts across recompositions.
                    val remembered = composer.rememberedValue()
                    val interactionSource = (if (remembered === empty)
                        `Scale$$ExternalSyntheticOutline0`.m(composer) else remembered) as MutableInteractionSourceImpl
                    val local = ColorSchemeKt.LocalColorScheme
                    // Branch 15 matches branch 3 but uses the primary-container colour pair for
                    // the button and its content.
                    val primaryContainer = (composer.consume(local) as ColorScheme).primaryContainer
                    val onPrimaryContainer = (composer.consume(local) as ColorScheme).onPrimaryContainer
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)
                    val modifier = BounceClickKt.pressScale(companion, interactionSource)
                    val content = AuthScreenKt.`_lambda$_1820384894`
                    // The interaction source is shared between pressScale and the button here too,
                    // with the same 16 rounded shape.
                    CardKt.FloatingActionButton_X_z6DiA(function, modifier, shape, primaryContainer, onPrimaryContainer,
                        null, interactionSource, content, composer, 14155776, 32)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            16 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`lambda$356481945`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // This branch is reached for classId 17 and above, or for a negative classId. For
                // example, 20 lands here and draws another icon button with its own content
                // lambda.
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val content = AuthScreenKt.`_lambda$_1023697861`
                    CardKt.IconButton(function, null, false, null, null, null, content, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
