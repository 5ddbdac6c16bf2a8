/*
 * Holds the click handler for several screens in one class: each constructor writes its arguments
 * into the five untyped slots f$0 to f$4 in its own order and fixes `$r8$classId`, and invoke
 * casts the slots back by that id. The bodies share a shape: they update Compose MutableState and
 * start coroutines with DelayKt.`launch$default`, so invoke returns Unit at once without waiting
 * for them. Copy actions go through ClipboardHelper, and snackbar feedback runs
 * HomeScreenKtHomeScreen4_1_2 in the caller's scope. A slot's meaning holds only together with the
 * id that wrote it.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import androidx.compose.animation.core.`AnimateAsStateKt$animateValueAsState$3$1`
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelKt
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.passkey.PasskeyAuthActivity
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModelLoadApiKey1
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModelLoadPassword1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt

/**
 * Shared click action; each constructor stores its captures in its own slot
 * order and sets the class id that selects the body in [invoke].
 */
@Suppress("UNCHECKED_CAST")
class TrashScreenKtExternalSyntheticLambda41 : Function0<Any?> {
    /**
     * Fixed per constructor: 1 to 4 by the dedicated constructors, and any value from the
     * view-model constructor, where 0 means password and any id outside 1 to 4 means API key.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Slots carry no types; if the stored object does not match the id, the casts in invoke throw
     * ClassCastException.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$4`: Any?

    constructor(context: Context, coroutineScope: CoroutineScope, mutableState: MutableState<*>, snackbarHostState: SnackbarHostState, mutableState2: MutableState<*>) {
        // The second state goes into f$1, not f$3, so case 3 copies the value of f$3 and then sets
        // f$1 to true.
        `$r8$classId` = 3
        `f$0` = context
        `f$2` = coroutineScope
        `f$3` = mutableState
        `f$4` = snackbarHostState
        `f$1` = mutableState2
    }

    override fun invoke(): Any? {
        val obj4 = `f$4`
        val obj3 = `f$3`
        val obj2 = `f$2`
        val obj1 = `f$1`
        val obj0 = `f$0`
        when (`$r8$classId`.toInt()) {
            0 -> {
                val passwordViewModel = obj0 as PasswordViewModel
                val passwordEntry = obj1 as PasswordEntry
                val coroutineScope = obj2 as CoroutineScope
                val mutableState = obj3 as MutableState<Any?>
                val snackbarHostState = obj4 as SnackbarHostState
                val id = passwordEntry.id
                // The load runs in the view model's scope rather than the screen's coroutineScope;
                // the dialog state is then cleared without waiting for it to finish.
                DelayKt.`launch$default`(ViewModelKt.getViewModelScope(passwordViewModel), null, PasswordViewModelLoadPassword1(passwordViewModel, id, null, 2.toByte()), 3)
                mutableState.value = null
                DelayKt.`launch$default`(coroutineScope, null, HomeScreenKtHomeScreen4_1_2(snackbarHostState, null, 26.toByte()), 3)
            }
            1 -> {
                val function3 = obj0 as Function3<Any?, Any?, Any?, Any?>
                // f$4 holds the third string and f$3 holds the state, matching the constructor's
                // slot order.
                val str = obj1 as String?
                val str2 = obj2 as String?
                val str3 = obj4 as String?
                val mutableState = obj3 as MutableState<Any?>
                // The flag is set before the callback runs, so anything the callback reads already
                // sees true.
                mutableState.value = true
                function3.invoke(str, str2, str3)
            }
            2 -> {
                val passkeyAuthActivity = obj0 as PasskeyAuthActivity
                val mutableState = obj3 as MutableState<Any?>
                val mutableState2 = obj1 as MutableState<Any?>
                val mutableState3 = obj2 as MutableState<Any?>
                val function0 = obj4 as Function0<*>
                // Only start when no request is already running
                if (!(mutableState.value as Boolean)) {
                    // The string is read at click time, before the flags change, and handed to the
                    // coroutine together with the three states it may update later.
                    val str4 = mutableState2.value as String?
                    mutableState.value = true
                    mutableState3.value = null
                    DelayKt.`launch$default`(ViewModelKt.getLifecycleScope(passkeyAuthActivity), null, `AnimateAsStateKt$animateValueAsState$3$1`(passkeyAuthActivity, function0, mutableState, mutableState3, str4, mutableState2, null), 3)
                }
            }
            3 -> {
                val context = obj0 as Context
                val coroutineScope = obj2 as CoroutineScope
                val mutableState: State<*> = obj3 as MutableState<*>
                val snackbarHostState = obj4 as SnackbarHostState
                val mutableState2 = obj1 as MutableState<Any?>
                // Copies the current string of the f$3 state under the label "TOTP", then shows
                // the snackbar and sets the f$1 flag.
                ClipboardHelper.`copyAndScheduleClear$default`(context, "TOTP", mutableState.value as String?, 24)
                DelayKt.`launch$default`(coroutineScope, null, HomeScreenKtHomeScreen4_1_2(snackbarHostState, null, 11.toByte()), 3)
                mutableState2.value = true
            }
            4 -> {
                val hapticFeedback = obj0 as HapticFeedback
                val context = obj1 as Context
                val str = obj3 as String?
                val coroutineScope = obj2 as CoroutineScope
                val snackbarHostState = obj4 as SnackbarHostState
                (hapticFeedback as PlatformHapticFeedback).performHapticFeedback_CdsT49E(9)
                ClipboardHelper.`copyAndScheduleClear$default`(context, "Generated Password", str, 24)
                DelayKt.`launch$default`(coroutineScope, null, HomeScreenKtHomeScreen4_1_2(snackbarHostState, null, 16.toByte()), 3)
            }
            else -> {
                // Same three steps as case 0, but for an ApiKeyEntry through
                // ApiKeyViewModelLoadApiKey1.
                val apiKeyViewModel = obj0 as ApiKeyViewModel
                val apiKeyEntry = obj1 as ApiKeyEntry
                val coroutineScope = obj2 as CoroutineScope
                val mutableState = obj3 as MutableState<Any?>
                val snackbarHostState = obj4 as SnackbarHostState
                val id = apiKeyEntry.id
                DelayKt.`launch$default`(ViewModelKt.getViewModelScope(apiKeyViewModel), null, ApiKeyViewModelLoadApiKey1(apiKeyViewModel, id, null, 2.toByte()), 3)
                mutableState.value = null
                DelayKt.`launch$default`(coroutineScope, null, HomeScreenKtHomeScreen4_1_2(snackbarHostState, null, 27.toByte()), 3)
            }
        }
        return Unit
    }

    constructor(hapticFeedback: HapticFeedback, context: Context, str: String?, coroutineScope: CoroutineScope, snackbarHostState: SnackbarHostState) {
        `$r8$classId` = 4
        `f$0` = hapticFeedback
        `f$1` = context
        `f$3` = str
        `f$2` = coroutineScope
        `f$4` = snackbarHostState
    }

    /**
     * Used for both view-model actions; the caller's b must match the view model type, 0 for
     * PasswordViewModel and a value outside 1 to 4 for ApiKeyViewModel.
     */
    constructor(androidViewModel: AndroidViewModel, obj: Any?, coroutineScope: CoroutineScope, mutableState: MutableState<*>, snackbarHostState: SnackbarHostState, b: Byte) {
        `$r8$classId` = b
        `f$0` = androidViewModel
        `f$1` = obj
        `f$2` = coroutineScope
        `f$3` = mutableState
        `f$4` = snackbarHostState
    }

    /**
     * The slots are mixed here too: the busy flag goes in f$3, the string state in f$1, the state
     * that case 2 clears in f$2, and the callback in f$4.
     */
    constructor(passkeyAuthActivity: PasskeyAuthActivity, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, function0: Function0<*>) {
        `$r8$classId` = 2
        `f$0` = passkeyAuthActivity
        `f$3` = mutableState
        `f$1` = mutableState2
        `f$2` = mutableState3
        `f$4` = function0
    }

    constructor(function3: Function3<*, *, *, *>, str: String?, str2: String?, str3: String?, mutableState: MutableState<*>) {
        `$r8$classId` = 1
        `f$0` = function3
        `f$1` = str
        `f$2` = str2
        `f$4` = str3
        `f$3` = mutableState
    }
}
