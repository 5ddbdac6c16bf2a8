/*
 * Runs one of six click actions chosen by the variant byte, and every action uses the same
 * context, coroutine scope and snackbar host captured at construction. Two of them copy a fixed
 * identifier to the clipboard with a scheduled clear and then launch a snackbar coroutine. One
 * opens the system autofill service picker, with fallbacks if that fails. Three open external
 * links through a shared helper that also receives the scope and the snackbar host.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.compose.material3.SnackbarHostState

import com.solsazo.aipospm.MainActivity
import com.solsazo.aipospm.security.ClipboardHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click actions sharing the same captures; the variant selects which one runs.
class PasskeysScreenLambda8(val context: Context, val coroutineScope: CoroutineScope, val snackbarHostState: SnackbarHostState, val variant: Byte) : () -> Any? {

    override fun invoke(): Any? {
        when (variant.toInt()) {
            0 -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                // The copy call schedules its own clear, and the snackbar coroutine is launched on
                // the captured scope only after the copy call returns.
                ClipboardHelper.copyAndScheduleClear(context, "SOLSAZO Passkey AAGUID", "6169706f-732d-706d-4a10-8f3c52e79b01")
                coroutineScope.launch(block = HomeScreenSnackbarCoroutine(snackbarHostState, null, 8.toByte()))
                return Unit
            }
            1 -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                ClipboardHelper.copyAndScheduleClear(context, "SOLSAZO Passkey AAGUID", "6169706f-732d-706d-4a10-8f3c52e79b01")
                // This is the same copy as variant 0; only the snackbar coroutine's variant
                // differs, 7 instead of 8.
                coroutineScope.launch(block = HomeScreenSnackbarCoroutine(snackbarHostState, null, 7.toByte()))
                return Unit
            }
            2 -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                // The autofill settings screen is used only from API 26 up; older versions only
                // show a snackbar.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The flag is raised before any launch and lowered only when both the targeted
                    // intent and the general settings fallback throw.
                    MainActivity.isExpectingExternalActivity = true
                    try {
                        val intent = Intent("android.settings.REQUEST_SET_AUTOFILL_SERVICE")
                        intent.setData(Uri.parse("package:com.solsazo.aipospm"))
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            context.startActivity(Intent("android.settings.SETTINGS"))
                        } catch (e1: Exception) {
                            MainActivity.isExpectingExternalActivity = false
                        }
                    }
                } else {
                    coroutineScope.launch(block = HomeScreenSnackbarCoroutine(snackbarHostState, null, 18.toByte()))
                }
                return Unit
            }
            3 -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                AuthScreenKt.openExternalUrl(context, coroutineScope, snackbarHostState, "https://git.example/vault-dev/password-manager/releases", null)
                return Unit
            }
            4 -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                AuthScreenKt.openExternalUrl(context, coroutineScope, snackbarHostState, "https://f-droid.org/packages/com.solsazo.aipospm/", null)
                return Unit
            }
            else -> {
                val context = this.context
                val coroutineScope = this.coroutineScope
                val snackbarHostState = this.snackbarHostState
                // Unlike the other two link actions, this one passes a second address as the last
                // argument, where the others pass null.
                AuthScreenKt.openExternalUrl(context, coroutineScope, snackbarHostState, "obtainium://add/https://git.example/vault-dev/password-manager", "https://github.com/ImranR98/Obtainium")
                return Unit
            }
        }
    }
}
