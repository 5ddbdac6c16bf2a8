/*
 * Builds one function object that takes a single argument and runs one of four behaviours, chosen
 * when it is constructed. Each constructor fixes classId and fills six untyped slots. invoke casts
 * those slots back to the types its branch expects and acts on its argument. Branches 0 and 2 add
 * items to a lazy list (passkeys, or the autofill vault picker). Branch 1 places measured children
 * in a box layout, and the last branch handles a boolean dialog result.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.`BroadcastFrameClock$withFrameNanos$2$1`
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import com.solsazo.aipospm.autofill.AutofillAuthActivity
import com.solsazo.aipospm.autofill.AutofillAuthActivityLambda16
import com.solsazo.aipospm.autofill.AutofillAuthActivityVaultPickerItems3
import com.solsazo.aipospm.autofill.AutofillAuthActivityVaultPickerItems4
import com.solsazo.aipospm.autofill.InlinePresentationHelper
import com.solsazo.aipospm.data.ApiKeyDaoLambda1
import com.solsazo.aipospm.data.PasswordDaoLambda9
import com.solsazo.aipospm.data.PasswordEntry
import java.io.Serializable
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several lambdas merged into one class; classId selects the body that invoke runs.
class PasskeysScreenLambda26 : (Any?) -> Any {
    /**
     * Only 0, 1 and 2 have their own branches; any other value, including the 3 set by the third
     * constructor, runs the else branch.
     */
    val classId: Byte
    /**
     * The slots hold different things for each branch, so a slot's meaning depends on classId and
     * on which constructor filled it.
     */
    val slot0: Any?
    val slot1: Any?
    val slot2: Any?
    val slot3: Any?
    val slot4: Any?
    val slot5: Any?

    constructor(context: Context, scope: CoroutineScope, snackbar: SnackbarHostState, passkeysState: MutableState<*>, dateFormat: SimpleDateFormat, aaguidNames: MutableState<*>) {
        // Fixed to the passkey-list branch; the six arguments go to slot0 through slot5 in order.
        classId = 0
        slot0 = context
        slot1 = scope
        slot2 = snackbar
        slot3 = passkeysState
        slot4 = dateFormat
        slot5 = aaguidNames
    }

    /**
     * The caller supplies classId. With 1 or 2, the fifth argument lands in slot5 and the sixth in
     * slot4, which matches how branches 1 and 2 read them (width ref / activity from slot5, policy
     * / entry handler from slot4).
     */
    constructor(value0: Serializable, value1: List<*>, value2: Any?, value3: Serializable, value5: Any?, value4: Any?, classId: Byte) {
        this.classId = classId
        slot0 = value0
        slot1 = value1
        slot2 = value2
        slot3 = value3
        slot5 = value5
        slot4 = value4
    }

    /**
     * The slot order here is deliberate: the else branch reads thirdText from slot0 and secondText
     * from slot5, so reordering these assignments would clear the wrong state.
     */
    constructor(scope: CoroutineScope, snackbar: SnackbarHostState, firstText: MutableState<*>, secondText: MutableState<*>, thirdText: MutableState<*>, dialogVisible: MutableState<*>) {
        classId = 3
        slot1 = scope
        slot2 = snackbar
        slot3 = firstText
        slot5 = secondText
        slot0 = thirdText
        slot4 = dialogVisible
    }

    /**
     * Every slot and argument cast is unchecked or can throw ClassCastException, so each
     * constructor's slot layout and the matching branch must stay in step.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (classId.toInt()) {
            0 -> {
                // Passkey list: AAGUID card followed by one item per passkey
                val context = slot0 as Context
                val scope = slot1 as CoroutineScope
                val snackbar = slot2 as SnackbarHostState
                val passkeysState = slot3 as MutableState<*>
                val dateFormat = slot4 as SimpleDateFormat
                val aaguidNames = slot5 as MutableState<*>
                val content = p1 as LazyListIntervalContent
                val aaguidCard = PasskeysScreenLambda5(context, scope, snackbar, 0)
                content.item("aaguid_card", "aaguid_card", composableLambdaInstance(1300893947, true, aaguidCard))
                // The state is read when invoke runs, not when the object was built, so the list
                // reflects the current passkeys. An empty list yields only the AAGUID card.
                val passkeys = passkeysState.value as List<*>
                // The key and content-type lambdas are wrapped together with the list, so item
                // keys are computed from each passkey at its index.
                val keyOf = PasswordDaoLambda9(25)
                val contentTypeOf = PasswordDaoLambda9(26)
                val size = passkeys.size
                val itemKey = `Latch$await$2$2`(keyOf, passkeys, 13)
                val itemContentType = `Latch$await$2$2`(contentTypeOf, passkeys, 14)
                val itemContent = AutofillAuthActivityVaultPickerItems4(passkeys, dateFormat, aaguidNames, 4)
                content.items(size, itemKey, itemContentType, composableLambdaInstance(802480018, true, itemContent))
                return Unit
            }
            1 -> {
                // placeables and measurables are parallel: index advances with i, so measurables
                // needs at least as many entries as placeables.
                val placeables = slot0 as Array<Placeable>
                val measurables = slot1 as List<*>
                val scope = slot2 as MeasureScope
                // The IntRef values are read through .element at placement time, so whatever
                // measurement wrote into them before this lambda runs is what placeInBox receives.
                val contentHeight = slot3 as Ref.IntRef
                val contentWidth = slot5 as Ref.IntRef
                val policy = slot4 as BoxMeasurePolicy
                val placementScope = p1 as Placeable.PlacementScope
                var index = 0
                for (i in placeables.indices) {
                    val placeable = placeables[i]
                    placementScope.placeInBox(placeable, measurables[index] as Measurable, scope.layoutDirection, contentHeight.element, contentWidth.element, policy.alignment)
                    index++
                }
                return Unit
            }
            2 -> {
                // Vault picker list: optional suggested section, then the remaining entries
                val authInfo = slot0 as String
                val suggestedPasswords = slot1 as List<*>
                val passwords = slot2 as List<*>
                val detailPasskey = slot3 as String
                val activity = slot5 as AutofillAuthActivity
                val entryHandler = slot4 as AutofillAuthActivityLambda16
                val content = p1 as LazyListIntervalContent
                // Suggestions appear only when authInfo is blank and there is at least one
                // suggestion; a non-blank authInfo skips the header, the suggested items and the
                // divider.
                if (authInfo.isBlank() && suggestedPasswords.isNotEmpty()) {
                    val header = SettingsScreenLambda23(detailPasskey, 1)
                    content.item(key = "header_suggested", content = composableLambdaInstance(1663272927, true, header))
                    val keyOf = ApiKeyDaoLambda1(1)
                    val size = suggestedPasswords.size
                    val itemKey = `Latch$await$2$2`(keyOf, suggestedPasswords, 6)
                    val itemContentType = AutofillAuthActivityVaultPickerItems3(suggestedPasswords, 0)
                    val itemContent = AutofillAuthActivityVaultPickerItems4(suggestedPasswords, activity, entryHandler, 0)
                    content.items(size, itemKey, itemContentType, composableLambdaInstance(802480018, true, itemContent))
                    content.item(key = "divider_all", content = InlinePresentationHelper.dividerContent)
                }
                // The empty-state item depends only on passwords, so it can appear below a shown
                // suggested section.
                if (passwords.isEmpty()) {
                    val emptyState = SettingsScreenLambda23(authInfo, 2)
                    content.item(key = "empty", content = composableLambdaInstance(-1578337528, true, emptyState))
                } else {
                    // With a blank query the suggested entries are left out of the full list
                    val suggestedIds: Set<Int> = if (authInfo.isBlank()) {
                        suggestedPasswords.map { e -> (e as PasswordEntry).id }.toSet()
                    } else {
                        emptySet()
                    }
                    val allPasswords = passwords.filter { e -> !suggestedIds.contains((e as PasswordEntry).id) }
                    val keyOf = ApiKeyDaoLambda1(2)
                    val size = allPasswords.size
                    val itemKey = `Latch$await$2$2`(keyOf, allPasswords, 7)
                    val itemContentType = `BroadcastFrameClock$withFrameNanos$2$1`(allPasswords, 3)
                    val itemContent = AutofillAuthActivityVaultPickerItems4(allPasswords, activity, entryHandler, 1)
                    content.items(size, itemKey, itemContentType, composableLambdaInstance(802480018, true, itemContent))
                }
                return Unit
            }
            else -> {
                // On true: launch a coroutine with the snackbar host and reset the dialog state
                val scope = slot1 as CoroutineScope
                val snackbar = slot2 as SnackbarHostState
                val firstText = slot3 as MutableState<String>
                val secondText = slot5 as MutableState<String>
                val thirdText = slot0 as MutableState<String>
                val dialogVisible = slot4 as MutableState<Boolean>
                // A false argument leaves all state unchanged.
                if (p1 as Boolean) {
                    // launch returns without waiting, so the texts and dialog flag are reset right
                    // away while the snackbar coroutine runs on its own in scope.
                    scope.launch(block = HomeScreenSuspendBlock(snackbar, null, 20))
                    firstText.value = ""
                    secondText.value = ""
                    thirdText.value = ""
                    dialogVisible.value = false
                }
                return Unit
            }
        }
    }
}
