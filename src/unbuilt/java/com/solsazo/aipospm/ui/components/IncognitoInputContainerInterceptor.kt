/*
 * Wraps a text input request so the keyboard gets editor settings asking for no suggestions and no
 * personalized learning, then starts the input session with that wrapper. The original request
 * still builds the input connection.
 */
package com.solsazo.aipospm.ui.components

import android.os.Build
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.annotation.RequiresApi
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.PlatformTextInputSessionScope

object IncognitoInputContainerInterceptor {

    /**
     * IME_FLAG_NO_PERSONALIZED_LEARNING was added in API 26.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    suspend fun interceptStartInputMethod(
        request: PlatformTextInputMethodRequest,
        scope: PlatformTextInputSessionScope
    ) {

        val finalRequest = PlatformTextInputMethodRequest { outAttributes ->
            // The wrapped request fills in outAttributes, so the flags are added afterwards
            request.createInputConnection(outAttributes).also {
                // OR-ing keeps the input class and flags the wrapped request set, adding only
                // these bits.
                outAttributes.inputType = outAttributes.inputType or
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                outAttributes.imeOptions = outAttributes.imeOptions or
                        EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
            }
        }

        // Only the wrapped request is started here; the original is never passed to the session.
        scope.startInputMethod(finalRequest)
    }
}
