/*
 * Draws the trash screen body as a composable lambda with two modes, chosen by the variant byte.
 * Variant 0 receives the scaffold padding and places a variant-1 copy of itself inside an
 * AdaptiveCenteredBox, passing 640.dp. That copy gets the same states, view models, scope and
 * snackbar host, so both modes share one set of captures. Variant 1 emits a full-size column with
 * a header card, a tab row and, for the tab index held in selectedTab, either an empty view or a
 * lazy list. The list items come from TrashScreenLambda50, built with the matching list state,
 * view model, scope, snackbar host and action state.
 */
package com.solsazo.aipospm.ui.screens

import androidx.activity.EdgeToEdge
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.`MaterialThemeKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.components.AdaptiveCenteredBox
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.CoroutineScope

// Variant 0 places the trash body inside the scaffold padding; variant 1 draws the
// header card, the tab row and the list (or empty view) of the selected tab.
class TrashScreenLambda27(
    val passwordsState: MutableState<*>,
    val passwordViewModel: PasswordViewModel,
    val scope: CoroutineScope,
    val apiKeysState: MutableState<*>,
    val apiKeyViewModel: ApiKeyViewModel,
    val passkeysState: MutableState<*>,
    val passkeyViewModel: PasskeyViewModel,
    val selectedTab: ParcelableSnapshotMutableIntState,
    val snackbarHostState: SnackbarHostState,
    val passwordActionState: MutableState<*>,
    val apiKeyActionState: MutableState<*>,
    val passkeyActionState: MutableState<*>,
    val variant: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Arguments arrive untyped. Variant 0 reads the padding, the composer and the changed flags.
     * Variant 1 never reads the first argument and uses only the composer and the flags.
     */
    override fun invoke(arg: Any?, composerArg: Any?, flagsArg: Any?) {
        if (variant.toInt() == 0) {
            val values = arg as PaddingValues
            val composer = composerArg as GapComposer
            var flags = flagsArg as Int
            // When the caller gave no changed information for the padding, the composer is asked
            // whether it differs from the last composition. The result is written into the flags
            // so the skip test below can use it.
            if ((flags and 6) == 0) {
                flags = flags or if (composer.changed(values)) 4 else 2
            }
            // The body runs only when the composer requires it. Otherwise skipToGroupEnd keeps the
            // previous output unchanged.
            if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                // The centered content is a fresh variant-1 instance on every run.
                // rememberComposableLambda holds it under a fixed key, so the composer can track
                // and restart that content as a unit.
                AdaptiveCenteredBox(
                    Modifier.padding(values),
                    640.dp,
                    null,
                    androidx.compose.runtime.internal.rememberComposableLambda(
                        -1768367670,
                        TrashScreenLambda27(
                            passwordsState,
                            passwordViewModel,
                            scope,
                            apiKeysState,
                            apiKeyViewModel,
                            passkeysState,
                            passkeyViewModel,
                            selectedTab,
                            snackbarHostState,
                            passwordActionState,
                            apiKeyActionState,
                            passkeyActionState,
                            1
                        ),
                        composer
                    ),
                    composer,
                    3120,
                    4
                )
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            val composer = composerArg as GapComposer
            val flags = flagsArg as Int
            // Variant 1 has no parameters of its own to compare, so only the flags and the
            // composer's skip decision control whether the column is redrawn.
            if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                val element = Modifier.fillMaxSize()
                // The column stacks its children from the top and aligns them to the start edge.
                val policy = androidx.compose.foundation.layout.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalScope()
                val modifier = composer.materializeModifier(element)
                // The column layout node is emitted by hand. A new node is created while the
                // composer is inserting, and the existing node is reused on later passes. The
                // end(true) call at the bottom closes it after all of its children.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                // Each Updater call pushes one property into the node: the measure policy, the
                // composition locals, the key hash (init applies it only once), the deactivation
                // check and the materialized modifier.
                Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).init(hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                // The card and the tab row share fillWidth. The card adds 16 dp horizontal and 8
                // dp vertical padding on top of it.
                val fillWidth = Modifier.fillMaxWidth()
                val cardModifier = fillWidth.padding(horizontal = 16.dp, vertical = 8.dp)
                val shape = RoundedCornerShape(12.dp)
                val local = LocalColorScheme
                // The header card uses the theme's surfaceContainerLow as its fill and a 1 dp
                // outlineVariant border at half alpha. Its inner content is the shared
                // trashCardContent.
                Card(
                    cardModifier,
                    shape,
                    CardDefaults.cardColors((composer.consume(local) as ColorScheme).surfaceContainerLow, composer),
                    null,
                    BorderStroke(1.dp, (composer.consume(local) as ColorScheme).outlineVariant.copy(alpha = 0.5f)),
                    trashCardContent,
                    composer,
                    196614,
                    8
                )
                // The tab row highlights selectedTab.intValue. Its tabs lambda captures
                // selectedTab and the three list states.
                PrimaryTabRow(
                    selectedTab.intValue,
                    fillWidth,
                    (composer.consume(local) as ColorScheme).surface,
                    0L,
                    null,
                    null,
                    androidx.compose.runtime.internal.rememberComposableLambda(
                        1032935542,
                        `MaterialThemeKt$$ExternalSyntheticLambda0`(selectedTab, passwordsState, apiKeysState, passkeysState, 9),
                        composer
                    ),
                    composer,
                    1572912,
                    56
                )
                // Reading intValue here ties this scope to tab changes, so choosing another tab
                // recomposes the list section below.
                val selectedIndex = selectedTab.intValue
                val scope = this.scope
                val snackbarHostState = this.snackbarHostState
                val empty = Composer.Empty
                // Index 0 shows passwords and index 1 shows API keys. Every other value shows
                // passkeys, so both 2 and, for example, 5 reach the passkey branch.
                if (selectedIndex != 0) {
                    if (selectedIndex != 1) {
                        // Each branch opens its own replace group with a distinct key and closes
                        // it before leaving. This makes switching tabs, or switching between empty
                        // and filled, replace whole groups instead of mixing slot contents, so
                        // every start needs its matching end.
                        composer.startReplaceGroup(-1182250062)
                        // An empty passkey list shows TrashEmptyView labelled passkeys instead of
                        // a list.
                        if ((passkeysState.value as List<*>).isEmpty()) {
                            composer.startReplaceGroup(-1182235027)
                            TrashEmptyView("passkeys", composer, 6)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1182112236)
                            val contentPadding = PaddingValues(16.dp)
                            // Items sit 10 dp apart inside 16 dp of padding on every side.
                            val spacing = Arrangement.SpacedAligned(10.dp, `SaversKt$$ExternalSyntheticLambda0`(2))
                            val changed = composer.changed(passkeysState)
                            val model = passkeyViewModel
                            // The items lambda is cached in the slot table. It is rebuilt only on
                            // first composition, when the slot still holds Composer.Empty, or when
                            // the state object, the view model instance or the scope instance has
                            // changed.
                            val invalid = changed or composer.changedInstance(model) or composer.changedInstance(scope)
                            var itemsContent = composer.rememberedValue()
                            if (invalid || itemsContent === empty) {
                                // Each branch hands TrashScreenLambda50 its own list state, view
                                // model and action state, plus a trailing number: 10 here, 9 for
                                // API keys and 0 for passwords.
                                itemsContent = TrashScreenLambda50(passkeysState, model, scope, snackbarHostState, passkeyActionState, 10)
                                composer.updateRememberedValue(itemsContent)
                            }
                            // The list reuses the fillMaxSize modifier that was given to the
                            // column.
                            EdgeToEdge.LazyColumn(
                                element, null, contentPadding, spacing, null, null, false, null,
                                itemsContent as Function1<*, *>, composer, 24966, 490
                            )
                            composer.end(false)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1183536469)
                        // The API key branch follows the passkey branch, using apiKeysState,
                        // apiKeyViewModel, apiKeyActionState and the label API keys.
                        if ((apiKeysState.value as List<*>).isEmpty()) {
                            composer.startReplaceGroup(-1183521651)
                            TrashEmptyView("API keys", composer, 6)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1183399604)
                            val contentPadding = PaddingValues(16.dp)
                            val spacing = Arrangement.SpacedAligned(10.dp, `SaversKt$$ExternalSyntheticLambda0`(2))
                            val changed = composer.changed(apiKeysState)
                            val model = apiKeyViewModel
                            val invalid = changed or composer.changedInstance(model) or composer.changedInstance(scope)
                            var itemsContent = composer.rememberedValue()
                            if (invalid || itemsContent === empty) {
                                itemsContent = TrashScreenLambda50(apiKeysState, model, scope, snackbarHostState, apiKeyActionState, 9)
                                composer.updateRememberedValue(itemsContent)
                            }
                            EdgeToEdge.LazyColumn(
                                element, null, contentPadding, spacing, null, null, false, null,
                                itemsContent as Function1<*, *>, composer, 24966, 490
                            )
                            composer.end(false)
                        }
                        composer.end(false)
                    }
                } else {
                    composer.startReplaceGroup(-1184825852)
                    // The password branch follows the same pattern, using passwordsState,
                    // passwordViewModel, passwordActionState and the label passwords.
                    if ((passwordsState.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(-1184809236)
                        TrashEmptyView("passwords", composer, 6)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1184686104)
                        val contentPadding = PaddingValues(16.dp)
                        val spacing = Arrangement.SpacedAligned(10.dp, `SaversKt$$ExternalSyntheticLambda0`(2))
                        val changed = composer.changed(passwordsState)
                        val model = passwordViewModel
                        val invalid = changed or composer.changedInstance(model) or composer.changedInstance(scope)
                        var itemsContent = composer.rememberedValue()
                        if (invalid || itemsContent === empty) {
                            itemsContent = TrashScreenLambda50(passwordsState, model, scope, snackbarHostState, passwordActionState, 0)
                            composer.updateRememberedValue(itemsContent)
                        }
                        EdgeToEdge.LazyColumn(
                            element, null, contentPadding, spacing, null, null, false, null,
                            itemsContent as Function1<*, *>, composer, 24966, 490
                        )
                        composer.end(false)
                    }
                    composer.end(false)
                }
                // Closes the column node that startReusableNode opened, after the card, the tab
                // row and the list section.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
