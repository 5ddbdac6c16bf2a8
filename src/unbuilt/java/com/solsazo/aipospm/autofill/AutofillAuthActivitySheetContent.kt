/*
 * Composes the autofill bottom sheet body as a Column and picks one of three sections from the
 * shared state holders. It shows the master password unlock form while locked, the strong password
 * suggestion when modeState holds "suggest_password", and otherwise the vault picker. The caller
 * passes the composer as the second argument and its changed flags as the third. Each branch sits
 * in its own replace group. The handlers each branch hands to the activity's section functions are
 * kept in composer slots so they survive recomposition, and the unlock and suggestion handlers are
 * rebuilt when their captured inputs change.
 */
package com.solsazo.aipospm.autofill

import android.view.autofill.AutofillId
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.screens.AuthScreenFillCallback
import com.solsazo.aipospm.ui.screens.AuthScreenSuggestionAction
import com.solsazo.aipospm.ui.screens.SetupScreenStateUpdate
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`

/**
 * Body of the autofill bottom sheet: the header, then the master password unlock form,
 * the strong password suggestion or the vault picker.
 */
class AutofillAuthActivitySheetContent(
    val activity: AutofillAuthActivity,
    val targetLabel: String?,
    val onDismiss: () -> Unit,
    val requestType: Int,
    val targets: List<*>,
    val packageName: String?,
    val webDomain: String?,
    val usernameId: AutofillId?,
    val passwordId: AutofillId?,
    val newPasswordId: AutofillId?,
    val fillCallback: AuthScreenFillCallback,
    val suggestionContext: String?,
    val allEntries: List<*>,
    val showAllEntries: Boolean,
    val entryAction: AutofillAuthActivityVaultPickerAction,
    val unlockedState: MutableState<Boolean>,
    val modeState: MutableState<String>,
    val masterPasswordState: MutableState<String>,
    val unlockErrorState: MutableState<String?>,
    val passwordVisibleState: MutableState<Boolean>,
    val unlockingState: MutableState<Boolean>,
    val resultState: MutableState<Any?>,
    val suggestedPasswordState: MutableState<String>,
    val passwordLengthState: ParcelableSnapshotMutableIntState,
    val includeSymbolsState: MutableState<Boolean>,
    val suggestionUsernameState: MutableState<String>,
    val suggestionTitleState: MutableState<String>,
    val savingSuggestionState: MutableState<Boolean>,
    val matchingEntriesState: MutableState<List<*>>,
    val searchQueryState: MutableState<String>,
) : (Any?, Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val composer = p2 as GapComposer
        val changedFlags = p3 as Int
        // When the composer reports nothing to redo, skipToGroupEnd keeps the previous output. The
        // second argument is true unless the flags' 0x11 bits equal exactly 16: flags of 16 give
        // false, and flags of 17 or 0 give true.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            // Navigation bar and keyboard insets keep the form clear of both, and 20 dp of side
            // and bottom padding is added after them.
            val modifier = Modifier.fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp)
            // Top arrangement with Start alignment stacks the header and the chosen section
            // downward from the top edge.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materialized = composer.materializeModifier(modifier)
            val constructor = ComposeUiNode.Constructor
            // Column node
            composer.startReusableNode()
            // On first composition a new layout node is created; on later passes the existing node
            // in this slot is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Each set pushes its value to the node only when it differs from the last one, while
            // init applies the key hash only when the node is created.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.init(keyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            updater.set(materialized, ComposeUiNode.SetModifier)
            val isUnlocked = unlockedState.value
            // Locked always wins: when isUnlocked is false, the unlock title is shown whatever
            // modeState holds. When unlocked, mode "suggest_password" shows the suggestion title
            // and any other mode shows the general title.
            val title = if (!isUnlocked) "Unlock Keyward Autofill"
                else if (modeState.value == "suggest_password") "Suggest strong password"
                else "Keyward Password Manager"
            activity.GoogleStyleSheetHeader(title, targetLabel, onDismiss, composer, 0)
            // The branch below follows the Boolean this call returns, given unlockedState, rather
            // than isUnlocked read above.
            val unlocked = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(Modifier.Companion, 16.0f, composer, unlockedState) as Boolean
            // Composer.Empty marks a slot with nothing stored yet. Each rememberedValue compared
            // with it below decides whether a handler is built and stored, or the stored one is
            // reused.
            val empty = Composer.Empty
            if (!unlocked) {
                // Distinct keys per branch make a switch between lock, suggestion and picker
                // replace the group's content instead of reusing another branch's slots.
                composer.startReplaceGroup(404323294)
                val password = masterPasswordState.value
                // Slots are read in call order, so the sequence of rememberedValue calls in each
                // group must stay the same on every pass. Inserting or removing one shifts which
                // handler every later read returns.
                var passwordChange = composer.rememberedValue()
                if (passwordChange === empty) {
                    passwordChange = SetupScreenStateUpdate(masterPasswordState, unlockErrorState, 1.toByte())
                    composer.updateRememberedValue(passwordChange)
                }
                val onPasswordChange = passwordChange as (String) -> Unit
                val passwordVisible = passwordVisibleState.value
                var visibilityToggle = composer.rememberedValue()
                if (visibilityToggle === empty) {
                    visibilityToggle = `TooltipKt$$ExternalSyntheticLambda1`(passwordVisibleState, 12.toByte())
                    composer.updateRememberedValue(visibilityToggle)
                }
                val onToggleVisibility = visibilityToggle as () -> Unit
                val error = unlockErrorState.value
                val unlocking = unlockingState.value
                // The non-short-circuit or makes every changed call run on each pass, because each
                // one reads its own slot. With ||, an early true result would skip the later reads
                // and misalign the slots.
                val invalid = composer.changedInstance(activity) or composer.changed(requestType) or
                    composer.changedInstance(targets) or composer.changed(packageName) or
                    composer.changed(webDomain) or composer.changedInstance(usernameId) or
                    composer.changedInstance(passwordId) or composer.changed(onDismiss)
                var unlockAction = composer.rememberedValue()
                if (invalid || unlockAction === empty) {
                    // The handler is rebuilt whenever one of these inputs changed, so it captures
                    // the current request rather than an earlier package name, target list or
                    // field ids.
                    unlockAction = AutofillAuthActivityUnlockAction(
                        activity, unlockingState, masterPasswordState, unlockErrorState, requestType, targets,
                        packageName, webDomain, usernameId, passwordId, onDismiss, unlockedState, resultState,
                        modeState
                    )
                    composer.updateRememberedValue(unlockAction)
                }
                activity.MasterPasswordUnlockSection(
                    password, onPasswordChange, passwordVisible, onToggleVisibility, error, unlocking,
                    onDismiss, unlockAction as () -> Unit, composer, 3120
                )
                // Closes this replace group; end(true) further down closes the Column node.
                composer.end(false)
            } else if (modeState.value == "suggest_password") {
                composer.startReplaceGroup(408238873)
                // Every state value is read here during composition, so a change to any of them
                // recomposes this content.
                val suggestedPassword = suggestedPasswordState.value
                val passwordLength = passwordLengthState.intValue
                val includeSymbols = includeSymbolsState.value
                val suggestionUsername = suggestionUsernameState.value
                val suggestionTitle = suggestionTitleState.value
                val savingSuggestion = savingSuggestionState.value
                // True only when the request carries a new-password field id.
                val hasNewPasswordField = newPasswordId != null
                var usernameChange = composer.rememberedValue()
                if (usernameChange === empty) {
                    usernameChange = AutofillSaveActivityStateUpdate(suggestionUsernameState, 8.toByte())
                    composer.updateRememberedValue(usernameChange)
                }
                val onUsernameChange = usernameChange as (String) -> Unit
                var titleChange = composer.rememberedValue()
                if (titleChange === empty) {
                    titleChange = AutofillSaveActivityStateUpdate(suggestionTitleState, 9.toByte())
                    composer.updateRememberedValue(titleChange)
                }
                val onTitleChange = titleChange as (String) -> Unit
                var lengthChange = composer.rememberedValue()
                if (lengthChange === empty) {
                    lengthChange = AutofillMatcherStateUpdate(
                        passwordLengthState, includeSymbolsState, suggestedPasswordState, 20.toByte()
                    )
                    composer.updateRememberedValue(lengthChange)
                }
                val onLengthChange = lengthChange as (Float) -> Unit
                var symbolsToggle = composer.rememberedValue()
                if (symbolsToggle === empty) {
                    // Built with the Boolean state first, so this handler flips the symbol setting
                    // before regenerating. The one below, built with the length first, only
                    // regenerates.
                    symbolsToggle = AutofillAuthActivityRegenerateAction(
                        includeSymbolsState, passwordLengthState, suggestedPasswordState
                    )
                    composer.updateRememberedValue(symbolsToggle)
                }
                val onToggleSymbols = symbolsToggle as () -> Unit
                var regenerate = composer.rememberedValue()
                if (regenerate === empty) {
                    regenerate = AutofillAuthActivityRegenerateAction(
                        passwordLengthState, includeSymbolsState, suggestedPasswordState
                    )
                    composer.updateRememberedValue(regenerate)
                }
                val onRegenerate = regenerate as () -> Unit
                var modeChange = composer.rememberedValue()
                if (modeChange === empty) {
                    modeChange = `TooltipKt$$ExternalSyntheticLambda1`(modeState, 13.toByte())
                    composer.updateRememberedValue(modeChange)
                }
                val onModeChange = modeChange as () -> Unit
                // The suggestion handler is rebuilt when the fill callback or the suggestion
                // context changes.
                val invalid = composer.changed(fillCallback) or composer.changed(suggestionContext)
                var useSuggestion = composer.rememberedValue()
                if (invalid || useSuggestion === empty) {
                    useSuggestion = AuthScreenSuggestionAction(
                        fillCallback, savingSuggestionState, suggestionUsernameState, suggestionContext,
                        suggestionTitleState, suggestedPasswordState
                    )
                    composer.updateRememberedValue(useSuggestion)
                }
                activity.StrongPasswordSuggestionSection(
                    suggestedPassword, passwordLength, includeSymbols, suggestionUsername, suggestionTitle,
                    savingSuggestion, hasNewPasswordField, onUsernameChange, onTitleChange, onLengthChange,
                    onToggleSymbols, onRegenerate, onModeChange, useSuggestion as () -> Unit, composer,
                    918552576
                )
                composer.end(false)
            } else {
                // Reached whenever the sheet is unlocked and modeState holds anything other than
                // "suggest_password".
                composer.startReplaceGroup(410717664)
                val matchingEntries = matchingEntriesState.value
                val query = searchQueryState.value
                // The query and mode handlers capture only state holders, so each is built once
                // and never rebuilt.
                var queryChange = composer.rememberedValue()
                if (queryChange === empty) {
                    queryChange = AutofillSaveActivityStateUpdate(searchQueryState, 7.toByte())
                    composer.updateRememberedValue(queryChange)
                }
                val onQueryChange = queryChange as (String) -> Unit
                var modeChange = composer.rememberedValue()
                if (modeChange === empty) {
                    modeChange = `TooltipKt$$ExternalSyntheticLambda1`(modeState, 11.toByte())
                    composer.updateRememberedValue(modeChange)
                }
                val onModeChange = modeChange as () -> Unit
                // allEntries and showAllEntries come from the constructor, while matchingEntries
                // and the query are read from state on each pass.
                activity.VaultPickerSection(
                    targetLabel, matchingEntries, allEntries, query, onQueryChange, showAllEntries,
                    onModeChange, entryAction, composer, 1597440
                )
                composer.end(false)
            }
            composer.end(true)
        } else {
            // Skipping leaves the earlier Column and its section in place without reading any
            // state.
            composer.skipToGroupEnd()
        }
    }
}
