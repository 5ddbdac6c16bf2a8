/*
 * Runs as the credential provider's confirmation screen for passkey and password requests that
 * arrive through a pending intent. onCreate works out from the intent action and the provider
 * request whether this is a create or a get, and whether it is for a password or a passkey. It
 * then shows CredentialAuthSheet, which tries a cipher-bound biometric prompt first and falls back
 * to a master-password bottom sheet. After the keys are unlocked, one of four handle methods reads
 * the request from the intent again, builds the response, puts it in the result intent with
 * PendingIntentHandler and finishes. Every failure ends through finishWithCreateError or
 * finishWithGetError, so the caller always receives a response or an exception.
 */
package com.solsazo.aipospm.passkey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.provider.CallingAppInfo
import androidx.credentials.provider.PendingIntentHandler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solsazo.aipospm.autofill.AutofillMatcher
import com.solsazo.aipospm.autofill.AutofillTotpNotifier
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * A FragmentActivity is needed because androidx BiometricPrompt must be built with a
 * FragmentActivity or a Fragment.
 */
class PasskeyAuthActivity : FragmentActivity() {
    /**
     * All three are lazy, so none is built until first use, which is after the activity has a
     * context.
     */
    private val masterPasswordManager by lazy { MasterPasswordManager(this) }
    internal val cryptoManager by lazy { CryptoManager() }
    val database by lazy { AppDatabase.getInstance(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is set before setContent, so the first frame drawn is already kept out of
        // screenshots and non-secure displays.
        if (masterPasswordManager.isScreenSecurityEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        val isCreatePasskey =
            intent.action == "com.solsazo.aipospm.passkey.CREATE_PASSKEY"
        val isCreatePassword =
            intent.action == "com.solsazo.aipospm.passkey.CREATE_PASSWORD"
        val isGetPassword = intent.action == "com.solsazo.aipospm.passkey.GET_PASSWORD"
        // A get without the GET_PASSWORD action counts as a passkey request. A create counts as a
        // password request only when its calling request is a CreatePasswordRequest. Example: no
        // action and a CreatePublicKeyCredentialRequest gives isPasswordRequest false and isCreate
        // true, so it becomes a passkey creation.
        val isPasswordRequest = (isGetPassword || isCreatePassword) ||
            PendingIntentHandler.retrieveProviderCreateCredentialRequest(intent)
                ?.callingRequest is CreatePasswordRequest
        // Any provider create request makes this true even without a CREATE_* action, so the
        // create paths do not depend on the action string.
        val isCreate = isCreatePasskey || isCreatePassword ||
            PendingIntentHandler.retrieveProviderCreateCredentialRequest(intent) != null
        // -1 marks a missing extra; the get handlers reject any id of 0 or less.
        val passkeyId = intent.getIntExtra("com.solsazo.aipospm.passkey.PASSKEY_ID", -1)
        val passwordEntryId =
            intent.getIntExtra("com.solsazo.aipospm.passkey.PASSWORD_ENTRY_ID", -1)

        setContent {
            SOLSAZOPasswordManagerTheme {
                CredentialAuthSheet(
                    isCreate = isCreate,
                    isPasswordRequest = isPasswordRequest,
                    onAuthenticated = {
                        when {
                            // The order of the branches matters: the combined password-and-create
                            // case must come before the broader single-flag cases, or a password
                            // save would be routed to handleGetPassword. Each handler runs in
                            // lifecycleScope, so it is cancelled if the activity is destroyed.
                            isPasswordRequest && isCreate -> lifecycleScope.launch { handleCreatePassword() }
                            isPasswordRequest -> lifecycleScope.launch { handleGetPassword(passwordEntryId) }
                            isCreate -> lifecycleScope.launch { handleCreatePasskey() }
                            else -> lifecycleScope.launch { handleGetPasskey(passkeyId) }
                        }
                    },
                    onCancel = {
                        if (isCreate) finishWithCreateError("User cancelled authentication")
                        else finishWithGetError("User cancelled authentication")
                    }
                )
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun CredentialAuthSheet(
        isCreate: Boolean,
        isPasswordRequest: Boolean,
        onAuthenticated: () -> Unit,
        onCancel: () -> Unit
    ) {
        // The sheet starts hidden, so nothing flashes on screen while the LaunchedEffect below
        // decides whether a biometric prompt comes first.
        var showSheet by remember { mutableStateOf(false) }
        var password by remember { mutableStateOf("") }
        var passwordVisible by remember { mutableStateOf(false) }
        var isAuthenticating by remember { mutableStateOf(false) }
        var error by remember { mutableStateOf<String?>(null) }
        val title = if (isPasswordRequest) {
            if (isCreate) "Save Password to SOLSAZO" else "Sign in with SOLSAZO Password"
        } else {
            if (isCreate) "Create SOLSAZO Passkey" else "Sign in with SOLSAZO Passkey"
        }
        val subtitle = if (isPasswordRequest) {
            if (isCreate) "Verify your identity to save this password" else "Verify your identity to fill saved password"
        } else {
            "Verify your identity to authorize SOLSAZO Passkey"
        }

        // Keyed on Unit, so it runs once when the sheet enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            // The prompt unlocks through this cipher; without one (an invalidated key) the sheet shows.
            val cipher = if (masterPasswordManager.canUseSecureBiometric() && masterPasswordManager.isBiometricEnabled()) {
                masterPasswordManager.getBiometricCipher()
            } else null
            if (cipher != null) {
                val biometricPrompt = setupBiometricPrompt(
                    onSuccess = { authenticationResult ->
                        lifecycleScope.launch {
                            // This is null when the result carries no cryptoObject or cipher; the
                            // `== true` check below treats that the same as a failed unlock.
                            val unlockedKeys = authenticationResult.cryptoObject?.cipher?.let { cipher ->
                                masterPasswordManager.unlockKeysWithBiometricCipher(cipher)
                            }

                            if (unlockedKeys == true) {
                                masterPasswordManager.markUnlockedAfterAuthentication()
                                onAuthenticated()
                                // onAuthenticated only launches the handler, so the sheet is
                                // hidden while that handler is still finishing.
                                showSheet = false
                            } else {
                                error = "Biometric authentication failed"
                                showSheet = true
                            }
                        }
                    },
                    onError = { err ->
                        error = err
                        showSheet = true
                    }
                )
                // On this first launch error is still null, so the prompt shows the default
                // description.
                biometricPrompt.authenticate(createBiometricPromptInfo(title, subtitle, error), BiometricPrompt.CryptoObject(cipher))
                // The sheet stays hidden while the prompt is up; a failure or cancel from the
                // callbacks sets it to true.
                showSheet = false
            } else {
                showSheet = true
            }
        }

        if (showSheet) {
            // Skipping the partial state opens the sheet fully expanded, so the password field is
            // visible at once.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            val sheetBackground = MaterialTheme.colorScheme.surfaceContainerHigh
            ModalBottomSheet(
                onDismissRequest = onCancel,
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                containerColor = sheetBackground,
                scrimColor = Color.Transparent
            ) {
                // Sheet state lives in this function's remembered variables; PasswordAuthSheet
                // only reports changes back through the callbacks.
                PasswordAuthSheet(
                    isCreate = isCreate,
                    isPasswordRequest = isPasswordRequest,
                    title = title,
                    subtitle = subtitle,
                    password = password,
                    passwordVisible = passwordVisible,
                    isAuthenticating = isAuthenticating,
                    error = error,
                    biometricAvailable = masterPasswordManager.canUseSecureBiometric(),
                    onPasswordChange = {
                        password = it
                        error = null
                    },
                    onPasswordVisibleChange = { passwordVisible = !passwordVisible },
                    onSubmit = {
                        isAuthenticating = true
                        error = null
                        lifecycleScope.launch {
                            // This work runs on Default so key derivation does not block the UI.
                            // The `&&` means keys are unlocked only after the password verifies.
                            // Each call gets its own toCharArray copy of the password.
                            val isValid = withContext(Dispatchers.Default) {
                                masterPasswordManager.verifyMasterPassword(password.toCharArray()).isValid &&
                                    masterPasswordManager.unlockKeysWithPassword(password.toCharArray())
                            }
                            // The coroutine has returned to lifecycleScope's main dispatcher, so
                            // writing Compose state here is on the UI thread.
                            if (isValid) {
                                masterPasswordManager.markUnlockedAfterAuthentication()
                                onAuthenticated()
                            } else {
                                error = "Incorrect password"
                            }
                            // The flag is reset on success too, although the launched handler
                            // normally finishes the activity soon after.
                            isAuthenticating = false
                        }
                    },
                    onUseBiometric = {
                        val biometricPrompt = setupBiometricPrompt(
                            onSuccess = { authenticationResult ->
                                isAuthenticating = true
                                lifecycleScope.launch {
                                    // A missing cryptoObject gives null here, which is then
                                    // reported as a failure, as in the first prompt.
                                    val unlockedKeys = authenticationResult.cryptoObject?.cipher?.let { cipher ->
                                        masterPasswordManager.unlockKeysWithBiometricCipher(cipher)
                                    }

                                    if (unlockedKeys == true) {
                                        masterPasswordManager.markUnlockedAfterAuthentication()
                                        onAuthenticated()
                                    } else {
                                        error = "Biometric authentication failed"
                                    }
                                    isAuthenticating = false
                                }
                            },
                            onError = { err ->
                                error = err
                                isAuthenticating = false
                            }
                        )
                        masterPasswordManager.getBiometricCipher()?.let { cipher ->
                            biometricPrompt.authenticate(createBiometricPromptInfo(title, subtitle, error), BiometricPrompt.CryptoObject(cipher))
                        } ?: run { error = "Biometric authentication failed" }
                    },
                    onUsePassword = { error = null },
                    onCancel = { onCancel() }
                )
            }
        }
    }

    /**
     * A new prompt and callback are built on each call. The callbacks run on the main executor, so
     * the onSuccess and onError lambdas can write Compose state directly.
     */
    private fun setupBiometricPrompt(
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onError: (String?) -> Unit
    ): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(this)
        val biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess(result)
            }

            // The excluded error codes cover the user dismissing the prompt, the negative button
            // and a system cancel.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // Cancels, including the "Use PIN" negative button, reach onError without a message,
                // so the password sheet shows with no error.
                if (errorCode !in listOf(
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_CANCELED
                    )
                ) {
                    // Any other error, such as a lockout, is shown with the platform's message
                    // after this prefix.
                    onError("Authentication error: $errString")
                } else {
                    onError(null)
                }
            }
        }
        return BiometricPrompt(this, executor, biometricCallback)
    }

    private fun createBiometricPromptInfo(
        title: String,
        subtitle: String,
        descriptionOverride: String?
    ): BiometricPrompt.PromptInfo {
        // Only BIOMETRIC_STRONG is allowed, which is what lets a CryptoObject be attached. Without
        // device credentials among the allowed authenticators, a negative button text is required.
        // Turning confirmation off lets passive biometrics such as face succeed without an extra
        // tap.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(descriptionOverride ?: "Use biometrics to continue")
            .setNegativeButtonText("Use PIN")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(false)
            .build()
    }

    /**
     * The request is read from the intent again, not passed in from onCreate, so the handler sees
     * the same data the framework delivered.
     */
    private suspend fun handleCreatePasskey() {
        val request = PendingIntentHandler.retrieveProviderCreateCredentialRequest(intent)
        val publicKeyRequest = request?.callingRequest as? CreatePublicKeyCredentialRequest
        if (request == null || publicKeyRequest == null) {
            finishWithCreateError("Missing passkey creation request")
            return
        }

        // Building the response JSON and delivering it are in separate try blocks. Either failure
        // becomes a create error carrying the exception message, or a fixed fallback when the
        // message is null.
        val responseJson = try {
            withContext(Dispatchers.Default) { createPasskeyJson(publicKeyRequest, request) }
        } catch (e: Exception) {
            finishWithCreateError(e.message ?: "Failed to create passkey")
            return
        }

        try {
            val resultData = Intent()
            PendingIntentHandler.setCreateCredentialResponse(
                resultData,
                CreatePublicKeyCredentialResponse(responseJson)
            )
            setResult(Activity.RESULT_OK, resultData)
            finish()
        } catch (e: Exception) {
            finishWithCreateError(e.message ?: "Failed to create passkey")
        }
    }

    /**
     * Only app callers get a password here. The entry id must be positive, the entry must still
     * exist, the caller must not carry a web origin, and its package must match the entry through
     * AutofillMatcher.
     */
    private suspend fun handleGetPassword(passwordEntryId: Int) {
        val request = PendingIntentHandler.retrieveProviderGetCredentialRequest(intent)
        if (request == null || passwordEntryId <= 0) {
            finishWithGetError("Missing selected password entry")
            return
        }

        // The entry is looked up on IO; a lookup exception ends the request before any matching is
        // done.
        val entry = try {
            withContext(Dispatchers.IO) { lookupPasswordEntry(passwordEntryId) }
        } catch (e: Exception) {
            finishWithGetError(e.message ?: "Failed to retrieve saved password")
            return
        }

        try {
            // Throwing inside the try sends both the missing entry and a caller mismatch through
            // the same catch, so their messages reach the caller as a
            // GetCredentialUnknownException.
            if (entry == null) throw IllegalStateException("Selected password is no longer available")
            val callingAppInfo = request.callingAppInfo
            val callingPackage = callingAppInfo.packageName
            // Only app callers without a web origin can be matched against the entry
            val matchesCaller = !callingAppInfo.isOriginPopulated() &&
                callingPackage.isNotBlank() &&
                AutofillMatcher.findMatches(
                    domain = null,
                    callingPackage = callingPackage,
                    entries = listOf(entry)
                ).isNotEmpty()
            if (!matchesCaller) throw SecurityException("Selected password does not match requesting app")

            // The password is decrypted only after the caller check passes, so a mismatched app
            // never causes a decryption.
            val password = withContext(Dispatchers.Default) {
                cryptoManager.decrypt(entry.encryptedPassword, entry.iv)
            }
            // This runs before the response is set; if it throws, the catch below reports an error
            // instead of returning the password.
            AutofillTotpNotifier.copyTotpIfConfigured(
                context = applicationContext,
                entry = entry,
                cryptoManager = cryptoManager
            )

            val resultData = Intent()
            PendingIntentHandler.setGetCredentialResponse(
                resultData,
                GetCredentialResponse(
                    PasswordCredential(
                        id = entry.username,
                        password = password
                    )
                )
            )
            setResult(Activity.RESULT_OK, resultData)
            finish()
        } catch (e: Exception) {
            finishWithGetError(e.message ?: "Failed to retrieve saved password")
        }
    }

    /**
     * Saving happens on IO inside createPasswordCredential. The response itself is an empty
     * CreatePasswordResponse, so success or failure of the save is the only signal the caller
     * gets.
     */
    private suspend fun handleCreatePassword() {
        val request = PendingIntentHandler.retrieveProviderCreateCredentialRequest(intent)
        val passwordRequest = request?.callingRequest as? CreatePasswordRequest
        if (request == null || passwordRequest == null) {
            finishWithCreateError("Missing password creation request")
            return
        }

        try {
            withContext(Dispatchers.IO) { createPasswordCredential(request, passwordRequest) }
        } catch (e: Exception) {
            finishWithCreateError(e.message ?: "Failed to save password")
            return
        }

        try {
            val resultData = Intent()
            PendingIntentHandler.setCreateCredentialResponse(
                resultData,
                CreatePasswordResponse()
            )
            setResult(Activity.RESULT_OK, resultData)
            finish()
        } catch (e: Exception) {
            finishWithCreateError(e.message ?: "Failed to save password")
        }
    }

    /**
     * Only the first public-key option in the request is used; other options, including password
     * options, are ignored.
     */
    private suspend fun handleGetPasskey(passkeyId: Int) {
        val request = PendingIntentHandler.retrieveProviderGetCredentialRequest(intent)
        val getOption = request?.credentialOptions
            ?.filterIsInstance<GetPublicKeyCredentialOption>()
            ?.firstOrNull()
        // A missing request, no public-key option, or a passkeyId of -1 from the missing extra all
        // end here with the same message.
        if (request == null || getOption == null || passkeyId <= 0) {
            finishWithGetError("Missing passkey sign-in request")
            return
        }

        val responseJson = try {
            withContext(Dispatchers.Default) { passkeyAssertionJson(passkeyId, getOption, request) }
        } catch (e: Exception) {
            finishWithGetError(e.message ?: "Failed to sign in with passkey")
            return
        }

        try {
            val resultData = Intent()
            PendingIntentHandler.setGetCredentialResponse(
                resultData,
                GetCredentialResponse(PublicKeyCredential(responseJson))
            )
            setResult(Activity.RESULT_OK, resultData)
            finish()
        } catch (e: Exception) {
            finishWithGetError(e.message ?: "Failed to sign in with passkey")
        }
    }

    /**
     * The result code is RESULT_OK even on failure, because the exception travels inside the
     * intent for PendingIntentHandler to read, not in the result code.
     */
    private fun finishWithCreateError(message: String) {
        val resultData = Intent()
        PendingIntentHandler.setCreateCredentialException(
            resultData,
            CreateCredentialUnknownException(message)
        )
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    /**
     * Mirrors finishWithCreateError for get requests, wrapping the message in a
     * GetCredentialUnknownException.
     */
    private fun finishWithGetError(message: String) {
        val resultData = Intent()
        PendingIntentHandler.setGetCredentialException(
            resultData,
            GetCredentialUnknownException(message)
        )
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    companion object {
        /**
         * Returns null when the member is missing, JSON null, an object or an array. A number or
         * boolean primitive comes back as its text, so 5 gives "5" and true gives "true".
         */
        @JvmStatic
        fun JsonObject.getStringOrNull(name: String): String? =
            get(name)?.takeIf { it !is JsonNull && it is JsonPrimitive }?.let { value ->
                try {
                    value.asString
                } catch (e: Exception) {
                    null
                }
            }

        @JvmStatic
        fun CallingAppInfo.resolveOrigin(rpId: String, clientDataHash: ByteArray?): String =
            if (clientDataHash != null) {
                "https://$rpId"
            } else {
                // Only the first current signer is hashed. When signer info is unavailable, the
                // web origin is used instead.
                signingInfo.apkContentsSigners
                    ?.firstOrNull()
                    ?.toByteArray()
                    ?.let { signature ->
                        "android:apk-key-hash:" + WebAuthnCrypto.base64UrlEncode(WebAuthnCrypto.sha256(signature))
                    }
                    ?: "https://$rpId"
            }
    }
}
