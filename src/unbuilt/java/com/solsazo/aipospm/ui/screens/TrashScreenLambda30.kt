/*
 * Holds up to six untyped captured values and a variant byte, and casts them back on invoke to
 * draw one of several UI pieces. Variant 0 is a DangerRed text button whose click handler is
 * cached. Variant 1 shows the save-password bottom sheet of AutofillSaveActivity, and variant 2
 * shows IconPickerBottomSheet. Variants 3 and 4 draw top app bars for an API key entry and a
 * password entry. Each typed constructor fixes both the variant and which field holds which value,
 * and the matching branch of invoke must read the fields back in that same layout.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.autofill.AutofillSaveActivity
import com.solsazo.aipospm.autofill.PendingSavePayload
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.components.IconPickerBottomSheet
import com.solsazo.aipospm.ui.theme.DangerRed
import com.solsazo.aipospm.ui.theme.ThemeLambda1
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.CoroutineScope

// Shared composable content; the variant picks which screen part is drawn
// and how the captured values are read.
class TrashScreenLambda30 : Function2<Any?, Any?, Unit> {
    /**
     * Selects the branch of invoke. Any value outside 0 to 3 falls through to the password top bar
     * branch.
     */
    val variant: Byte
    /**
     * The slot meanings depend on the variant. Because fifth and sixth are declared in swapped
     * order, every constructor assigns them by name.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val sixth: Any?
    val fifth: Any?

    constructor(
        behavior: PinnedScrollBehavior,
        model: ApiKeyViewModel,
        callback: Function0<*>,
        entry: ApiKeyEntry,
        entryCallback: Function1<*, *>,
        state: MutableState<*>,
    ) {
        // Variant 3 keeps the state in fifth and the entry callback in sixth, matching the reads
        // in its invoke branch.
        variant = 3
        first = behavior
        second = model
        third = callback
        fourth = entry
        sixth = entryCallback
        fifth = state
    }

    /**
     * arg is always the composer. Variants 1 and 2 never read flagsArg.
     */
    override fun invoke(arg: Any?, flagsArg: Any?) {
        when (variant.toInt()) {
            0 -> {
                val model = first as PasswordViewModel
                val apiKeyModel = second as ApiKeyViewModel
                val passkeyModel = third as PasskeyViewModel
                val scope = fourth as CoroutineScope
                val state = fifth as MutableState<*>
                val snackbarHostState = sixth as SnackbarHostState
                val composer = arg as GapComposer
                val flags = flagsArg as Int
                // The body runs unless the composer allows this call to be skipped. When it is
                // skipped, the last output stays in place.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The click handler is rebuilt only on first composition or when one of the
                    // three view models or the scope is a different instance. The state and the
                    // snackbar host are captured inside it but are not compared.
                    val invalid = composer.changedInstance(model) or composer.changedInstance(apiKeyModel) or composer.changedInstance(passkeyModel) or composer.changedInstance(scope)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        val lambda = AuthScreenLambda19(model, apiKeyModel, passkeyModel, scope, state, snackbarHostState, 7)
                        composer.updateRememberedValue(lambda)
                        remembered = lambda
                    }
                    // The cached lambda becomes the button's onClick. The button's content colour
                    // is DangerRed, and its label comes from dangerButtonContent.
                    val function = remembered as Function0<Unit>
                    val contentPadding = ButtonDefaults.ContentPadding
                    TextButton(
                        function,
                        null,
                        false,
                        null,
                        ButtonDefaults.textButtonColors(DangerRed, composer),
                        null,
                        dangerButtonContent,
                        composer,
                        805306368,
                        494
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val activity = first as AutofillSaveActivity
                val payload = second as PendingSavePayload
                val s = third as String
                val text = fourth as String
                val function = fifth as Function0<Unit>
                val onSave = sixth as Function3<*, *, *, *>
                val composer = arg as GapComposer
                // This branch has no skip check. It forwards the captured payload, the strings and
                // the two callbacks, and passes updateChangedFlags(1) as the changed flags instead
                // of flagsArg.
                activity.SavePasswordBottomSheet(
                    payload,
                    s,
                    text,
                    function,
                    onSave,
                    composer,
                    updateChangedFlags(1)
                )
            }
            2 -> {
                val state = first as SheetState
                val s = second as String
                val vector = third as ImageVector
                val text = fourth as String
                val function = fifth as Function1<*, *>
                val onDismiss = sixth as Function0<*>
                val composer = arg as GapComposer
                // The sheet state, the two strings, the icon and both callbacks are forwarded
                // unchanged. Fixed changed flags are passed instead of flagsArg.
                IconPickerBottomSheet(
                    state,
                    s,
                    vector,
                    text,
                    function,
                    onDismiss,
                    composer,
                    updateChangedFlags(3073)
                )
            }
            3 -> {
                val behavior = first as PinnedScrollBehavior
                val model = second as ApiKeyViewModel
                val function = third as Function0<*>
                val entry = fourth as ApiKeyEntry
                val entryCallback = sixth as Function1<*, *>
                val state = fifth as MutableState<*>
                val composer = arg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val local = LocalColorScheme
                    // Both bar colours come from LocalColorScheme: surface first and
                    // surfaceContainer second.
                    val colors: TopAppBarColors = TooltipDefaults.topAppBarColors(
                        (composer.consume(local) as ColorScheme).surface,
                        (composer.consume(local) as ColorScheme).surfaceContainer,
                        composer,
                        60
                    )
                    // The navigation slot gets ThemeLambda1 holding the view model and the
                    // callback. The actions slot gets PasskeysScreenLambda5 holding the entry, its
                    // callback and the state. The pinned scroll behavior links the bar to the
                    // screen's scrolling.
                    TopAppBar(
                        apiKeyTopBarTitle,
                        null,
                        androidx.compose.runtime.internal.rememberComposableLambda(
                            -233895600,
                            ThemeLambda1(model, function, 18),
                            composer
                        ),
                        androidx.compose.runtime.internal.rememberComposableLambda(
                            1655599623,
                            PasskeysScreenLambda5(entry, entryCallback, state, 1),
                            composer
                        ),
                        0.dp,
                        null,
                        colors,
                        behavior,
                        composer,
                        3462,
                        50
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This draws the same bar as variant 3, but for a PasswordEntry. The view model is
                // read from first and the scroll behavior from second, matching the
                // PasswordViewModel constructor. An instance from the generic constructor with an
                // unknown variant also lands here, and a cast throws ClassCastException unless its
                // fields have these types.
                val behavior = second as PinnedScrollBehavior
                val model = first as PasswordViewModel
                val function = third as Function0<*>
                val entry = fourth as PasswordEntry
                val entryCallback = sixth as Function1<*, *>
                val state = fifth as MutableState<*>
                val composer = arg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val local = LocalColorScheme
                    val colors: TopAppBarColors = TooltipDefaults.topAppBarColors(
                        (composer.consume(local) as ColorScheme).surface,
                        (composer.consume(local) as ColorScheme).surfaceContainer,
                        composer,
                        60
                    )
                    TopAppBar(
                        passwordTopBarTitle,
                        null,
                        androidx.compose.runtime.internal.rememberComposableLambda(
                            90735450,
                            ThemeLambda1(model, function, 25),
                            composer
                        ),
                        androidx.compose.runtime.internal.rememberComposableLambda(
                            -1687271727,
                            PasskeysScreenLambda5(entry, entryCallback, state, 3),
                            composer
                        ),
                        0.dp,
                        null,
                        colors,
                        behavior,
                        composer,
                        3462,
                        50
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

    // Unlike variant 3, the view model is stored first and the scroll behavior second.
    constructor(
        behavior: PinnedScrollBehavior,
        model: PasswordViewModel,
        callback: Function0<*>,
        entry: PasswordEntry,
        entryCallback: Function1<*, *>,
        state: MutableState<*>,
    ) {
        variant = 4
        second = behavior
        first = model
        third = callback
        fourth = entry
        sixth = entryCallback
        fifth = state
    }

    /**
     * Variant 0 stores the values in declaration order, with fifth holding the state and sixth
     * holding the snackbar host.
     */
    constructor(
        passwordViewModel: PasswordViewModel,
        apiKeyViewModel: ApiKeyViewModel,
        passkeyViewModel: PasskeyViewModel,
        scope: CoroutineScope,
        state: MutableState<*>,
        snackbarHostState: SnackbarHostState,
    ) {
        variant = 0
        first = passwordViewModel
        second = apiKeyViewModel
        third = passkeyViewModel
        fourth = scope
        fifth = state
        sixth = snackbarHostState
    }

    /**
     * The variant comes from the caller. text goes into fourth, function into fifth and
     * otherFunction into sixth. Variants 1 and 2 read their fields in exactly this layout.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        text: String?,
        function: Function<*>?,
        otherFunction: Function<*>?,
        flags: Int,
        variant: Byte,
    ) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = text
        this.fifth = function
        this.sixth = otherFunction
    }
}
