/*
 * Renders one of several composable bodies behind a single four-argument function: a navigation
 * destination inside animated content, or one row of a lazy list for favorites, category filter
 * chips, or deleted passwords, API keys and passkeys. A constructor stores five captured values in
 * generically named fields plus a classId, and invoke switches on classId to cast those fields
 * back to the types its branch expects. Each lazy-row branch reads its item from the captured list
 * at the given index and folds the caller's change bits into a dirty mask. It then either skips
 * the group or rebuilds only the callbacks whose keys changed, before handing them to a card or
 * chip composable. The constructor used must match the branch, since a mismatch fails at the
 * casts.
 */
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.`ButtonKt$Button$2$1`
import androidx.compose.material3.ChipKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.`Modifier$Companion`
import androidx.lifecycle.AndroidViewModel
import androidx.navigation.NavBackStackEntry

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.screens.`ApiKeyListScreenKt$ApiKeyListContent$5$1$2$1$3$2`
import com.solsazo.aipospm.ui.screens.AuthScreenKt
import com.solsazo.aipospm.ui.screens.FavoriteItem
import com.solsazo.aipospm.ui.screens.`HomeScreenKt$DashboardContent$3$1$1$8$1$1`
import com.solsazo.aipospm.ui.screens.PasswordListScreenKt
import com.solsazo.aipospm.ui.screens.`TrashScreenKt$TrashScreen$10$1$1$2$1$2$1$1`
import com.solsazo.aipospm.ui.screens.`TrashScreenKt$TrashScreen$10$1$1$2$1$2$2$1`
import com.solsazo.aipospm.ui.screens.`TrashScreenKt$TrashScreen$10$1$1$4$1$2$2$1`
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

import kotlin.LazyKt__LazyJVMKt

import kotlinx.coroutines.CoroutineScope

// Shared composable body; classId selects which screen's item content is rendered.
class `NavHostKt$NavHost$32` : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Branch selector read by invoke: 0 is the navigation branch, 1 favorites, 2 category chips, 3
     * deleted passwords, 4 deleted API keys, and any other value the deleted-passkey branch.
     */
    val classId: Byte
    /**
     * This and the four fields below are untyped slots whose names match their contents only in
     * branch 0; in the list branches transitionState holds the item list and backStackEntry the
     * view model or a handler, and each branch casts them back.
     */
    val transitionState: Any?
    val backStackEntry: Any?
    val saveableStateHolder: Any?
    val inPredictiveBackDelegate: Any?
    val visibleEntriesDelegate: Any?

    constructor(categories: List<*>, viewModel: PasswordViewModel, selectedCategoryId: MutableState<*>, firstFilter: MutableState<*>, secondFilter: MutableState<*>) {
        // Always selects branch 2, which reads the categories list, the password view model, the
        // selected category id and the two boolean states used to compute a chip's selected flag.
        this.classId = 2.toByte()
        this.transitionState = categories
        this.backStackEntry = viewModel
        this.inPredictiveBackDelegate = selectedCategoryId
        this.saveableStateHolder = firstFilter
        this.visibleEntriesDelegate = secondFilter
    }

    /**
     * The deleted-item branches take their item list, view model, scope, snackbar host and swipe
     * state from here, with classId choosing the entry type; the scope and snackbar host feed the
     * restore callback and the swipe state feeds the delete callback.
     */
    constructor(entries: List<*>, viewModel: AndroidViewModel, coroutineScope: CoroutineScope, snackbarHostState: SnackbarHostState, deletedSwipeState: MutableState<*>, classId: Byte) {
        this.classId = classId
        this.transitionState = entries
        this.backStackEntry = viewModel
        this.saveableStateHolder = coroutineScope
        this.visibleEntriesDelegate = snackbarHostState
        this.inPredictiveBackDelegate = deletedSwipeState
    }

    /**
     * Stores each argument in the same-named slot with no reordering, so the caller must place
     * values where the selected branch will cast them.
     */
    constructor(transitionState: Any?, backStackEntry: Any?, saveableStateHolder: Any?, inPredictiveBack: Any?, visibleEntries: Any?, classId: Byte) {
        this.classId = classId
        this.transitionState = transitionState
        this.backStackEntry = backStackEntry
        this.saveableStateHolder = saveableStateHolder
        this.inPredictiveBackDelegate = inPredictiveBack
        this.visibleEntriesDelegate = visibleEntries
    }

    override fun invoke(receiver: Any?, arg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Composer.Empty marks a remembered slot that has never been written; each branch compares
        // rememberedValue() against it by identity to build a callback on first composition.
        val policy: NeverEqualPolicy = `Composer$Companion`.Empty
        when (this.classId.toInt()) {
            0 -> {
                val impl = receiver as AnimatedContentScopeImpl
                var entry = arg as NavBackStackEntry?
                val composer = composerArg as GapComposer
                (changedArg as Number).toInt()
                // The entry is current when the seekable transition's current state equals the
                // captured back stack entry.
                val isCurrent = (transitionState as SeekableTransitionState).`currentState$delegate`.value == backStackEntry
                // Outside predictive back, use the most recent visible entry matching this one
                if (!((inPredictiveBackDelegate as MutableState<*>).value as Boolean) && !isCurrent) {
                    val visibleEntries = (visibleEntriesDelegate as State<*>).value as List<*>
                    // Walking back from the end returns the last occurrence; e.g. with visible
                    // entries [A, B] and arg B the match is B, while an entry absent from the list
                    // leaves match null and nothing is drawn.
                    val iterator = visibleEntries.listIterator(visibleEntries.size)
                    var match: NavBackStackEntry? = null
                    while (iterator.hasPrevious()) {
                        val candidate = iterator.previous() as NavBackStackEntry?
                        if (entry == candidate) {
                            match = candidate
                            break
                        }
                    }
                    entry = match
                }
                // Both paths open a replace group under a different key so the content and
                // no-content cases do not share slots; the single end(false) after the if closes
                // whichever group was opened.
                if (entry == null) {
                    composer.startReplaceGroup(105930796)
                } else {
                    composer.startReplaceGroup(-1520603531)
                    // Provides the entry's owners and the shared saveable state holder around its
                    // content; the inner lambda is remembered under a fixed key so it is reused
                    // across recompositions.
                    LazyKt__LazyJVMKt.LocalOwnersProvider(entry, saveableStateHolder as SaveableStateHolderImpl, Expect_jvmKt.rememberComposableLambda(-1263531443, `ButtonKt$Button$2$1`(entry, impl, 12.toByte()), composer), composer, 384)
                }
                composer.end(false)
            }
            1 -> {
                val impl = receiver as LazyItemScopeImpl
                val index = (arg as Number).toInt()
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                // Handlers come in pairs: the primary callback uses backStackEntry with
                // saveableStateHolder, the secondary one uses inPredictiveBackDelegate with
                // visibleEntriesDelegate.
                val secondaryExtra = visibleEntriesDelegate as Function1<*, *>
                val secondaryHandler = inPredictiveBackDelegate as Function1<*, *>
                val primaryExtra = saveableStateHolder as Function1<*, *>
                val primaryHandler = backStackEntry as Function1<*, *>
                var dirty = changed
                // Bits 6 of changed describe the scope argument; when the caller left them zero
                // the state is unknown, so the composer is asked and 4 (changed) or 2 (same) is
                // recorded. The index uses bits 0x30 the same way with 32 or 16.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(impl)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // Masking with 0x93 gives 146 only when scope is same (2), index is same (16) and
                // bit 128 is set; e.g. dirty 146 lets the composer skip, while a changed index
                // gives 0xA2, masked to 0x82, which is not 146, so the body runs.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // An index outside the captured list throws from List.get, and an element of
                    // another type fails the cast.
                    val item = (transitionState as List<*>)[index] as FavoriteItem
                    composer.startReplaceGroup(-1771539668)
                    // The non-short-circuit or calls every changed() so the composer's slot
                    // sequence stays the same on each pass; the callback is rebuilt when the item
                    // or either of its captured values differs.
                    val invalid = composer.changed(item) or composer.changed(primaryHandler) or composer.changed(primaryExtra)
                    // Consecutive rememberedValue calls read consecutive slots, so the order of
                    // the two remember blocks must stay fixed.
                    var onPrimary = composer.rememberedValue()
                    if (invalid || onPrimary === policy) {
                        onPrimary = `HomeScreenKt$DashboardContent$3$1$1$8$1$1`(item, primaryHandler, primaryExtra, 0.toByte())
                        composer.updateRememberedValue(onPrimary)
                    }
                    val invalid1 = composer.changed(item) or composer.changed(secondaryHandler) or composer.changed(secondaryExtra)
                    var onSecondary = composer.rememberedValue()
                    if (invalid1 || onSecondary === policy) {
                        // The same class with selector 1 builds the secondary action from the
                        // secondary pair.
                        onSecondary = `HomeScreenKt$DashboardContent$3$1$1$8$1$1`(item, secondaryHandler, secondaryExtra, 1.toByte())
                        composer.updateRememberedValue(onSecondary)
                    }
                    AuthScreenKt.FavoriteItemCard(item, onPrimary as () -> Unit, onSecondary as () -> Unit, LazyItemScopeImpl.`animateItem$default`(impl, `Modifier$Companion`.`$$INSTANCE`), composer, 0)
                    composer.end(false)
                } else {
                    // Skipping keeps this item's previous output and leaves its remembered
                    // callbacks untouched.
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val impl = receiver as LazyItemScopeImpl
                val index = (arg as Number).toInt()
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                val viewModel = backStackEntry as PasswordViewModel
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(impl)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val category = (transitionState as List<*>)[index] as Category
                    composer.startReplaceGroup(1384333077)
                    // A null selectedId means no category is highlighted.
                    val selectedId = (inPredictiveBackDelegate as MutableState<*>).value as Int?
                    val categoryId = category.id
                    // Selected only when the ids match and both boolean states read through the
                    // PasswordListContent helpers are false; e.g. selectedId 3, category id 3 and
                    // both false gives true, while a null selectedId gives false.
                    val selected = selectedId != null && selectedId == categoryId &&
                        !PasswordListScreenKt.`PasswordListContent$lambda$12`(saveableStateHolder as MutableState<Boolean>) &&
                        !PasswordListScreenKt.`PasswordListContent$lambda$13`(visibleEntriesDelegate as MutableState<Boolean>)
                    // changedInstance compares the view model by identity while changed compares
                    // the category by equality, so a new but equal category keeps the remembered
                    // click handler.
                    val invalid = composer.changedInstance(viewModel) or composer.changed(category)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === policy) {
                        onClick = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$2$1`(viewModel, category, 5.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    ChipKt.FilterChip(selected, onClick as () -> Unit, Expect_jvmKt.rememberComposableLambda(-1267596073, `ApiKeyListScreenKt$ApiKeyListContent$5$1$2$1$3$2`(category, 1.toByte()), composer), null, false, null, null, null, null, null, composer, 384, 4088)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val impl = receiver as LazyItemScopeImpl
                val index = (arg as Number).toInt()
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                val scope = saveableStateHolder as CoroutineScope
                val viewModel = backStackEntry as PasswordViewModel
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(impl)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val entry = (transitionState as List<*>)[index] as PasswordEntry
                    composer.startReplaceGroup(-1815213065)
                    // Restore is rebuilt whenever the view model instance, the entry or the
                    // coroutine scope changes.
                    val invalid = composer.changedInstance(viewModel) or composer.changed(entry) or composer.changedInstance(scope)
                    var onRestore = composer.rememberedValue()
                    if (invalid || onRestore === policy) {
                        onRestore = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$1$1`(viewModel, entry, scope, visibleEntriesDelegate as SnackbarHostState, 0.toByte())
                        composer.updateRememberedValue(onRestore)
                    }
                    // Delete is keyed on the entry alone and captures the MutableState held in
                    // inPredictiveBackDelegate, which the deleted-item constructor fills with the
                    // swipe state.
                    val entryChanged = composer.changed(entry)
                    var onDelete = composer.rememberedValue()
                    if (entryChanged || onDelete === policy) {
                        onDelete = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$2$1`(entry, inPredictiveBackDelegate as MutableState<*>, 0.toByte())
                        composer.updateRememberedValue(onDelete)
                    }
                    AuthScreenKt.DeletedPasswordCard(entry, onRestore as () -> Unit, onDelete as () -> Unit, composer, 0)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val impl = receiver as LazyItemScopeImpl
                val index = (arg as Number).toInt()
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                val scope = saveableStateHolder as CoroutineScope
                val viewModel = backStackEntry as ApiKeyViewModel
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(impl)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Same flow as the password branch, but with API key entries and different
                    // selector bytes passed to the restore and delete builders.
                    val entry = (transitionState as List<*>)[index] as ApiKeyEntry
                    composer.startReplaceGroup(-1462146886)
                    val invalid = composer.changedInstance(viewModel) or composer.changed(entry) or composer.changedInstance(scope)
                    var onRestore = composer.rememberedValue()
                    if (invalid || onRestore === policy) {
                        onRestore = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$1$1`(viewModel, entry, scope, visibleEntriesDelegate as SnackbarHostState, 3.toByte())
                        composer.updateRememberedValue(onRestore)
                    }
                    val entryChanged = composer.changed(entry)
                    var onDelete = composer.rememberedValue()
                    if (entryChanged || onDelete === policy) {
                        onDelete = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$2$1`(entry, inPredictiveBackDelegate as MutableState<*>, 8.toByte())
                        composer.updateRememberedValue(onDelete)
                    }
                    AuthScreenKt.DeletedApiKeyCard(entry, onRestore as () -> Unit, onDelete as () -> Unit, composer, 0)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for any classId other than 0 to 4; the casts require the passkey view
                // model and a list of PasskeyEntry, and the delete callback comes from a different
                // builder class than in the other two trash branches.
                val impl = receiver as LazyItemScopeImpl
                val index = (arg as Number).toInt()
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                val scope = saveableStateHolder as CoroutineScope
                val viewModel = backStackEntry as PasskeyViewModel
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(impl)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val entry = (transitionState as List<*>)[index] as PasskeyEntry
                    composer.startReplaceGroup(278152180)
                    val invalid = composer.changedInstance(viewModel) or composer.changed(entry) or composer.changedInstance(scope)
                    var onRestore = composer.rememberedValue()
                    if (invalid || onRestore === policy) {
                        onRestore = `TrashScreenKt$TrashScreen$10$1$1$2$1$2$1$1`(viewModel, entry, scope, visibleEntriesDelegate as SnackbarHostState, 4.toByte())
                        composer.updateRememberedValue(onRestore)
                    }
                    val entryChanged = composer.changed(entry)
                    var onDelete = composer.rememberedValue()
                    if (entryChanged || onDelete === policy) {
                        onDelete = `TrashScreenKt$TrashScreen$10$1$1$4$1$2$2$1`(entry, inPredictiveBackDelegate as MutableState<*>, 0.toByte())
                        composer.updateRememberedValue(onDelete)
                    }
                    AuthScreenKt.DeletedPasskeyCard(entry, onRestore as () -> Unit, onDelete as () -> Unit, composer, 0)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Always returns Unit; all output is emitted through the composer.
        return Unit
    }
}
