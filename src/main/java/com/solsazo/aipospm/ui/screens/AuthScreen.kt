/*
 * Holds the two entry screens of the vault: SetupScreen stores a new master password and then
 * unlocks with it, and UnlockScreen unlocks with the password or a biometric prompt. Both run the
 * password work on Dispatchers.Default inside the lifecycle owner's scope and call onUnlocked only
 * after that work returns. UnlockScreen reads the lockout length from MasterPasswordManager at
 * start, after each failed attempt and once a second while it is above zero, and its unlock button
 * stays disabled until it reaches zero.
 */
package com.solsazo.aipospm.ui.screens

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solsazo.aipospm.passkey.BiometricPromptCallback
import com.solsazo.aipospm.security.MasterPasswordManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** First launch: the master password, typed twice, is stored and unlocks the vault. */
@Composable
fun SetupScreen(masterPasswordManager: MasterPasswordManager, onUnlocked: () -> Unit) {
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var working by remember { mutableStateOf(false) }
    // The lifecycle scope is not cancelled when this composable leaves composition; it ends only
    // with the lifecycle owner.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    AuthColumn("Create Master Password", "It unlocks your vault and cannot be recovered if you forget it.") {
        PasswordField(password, "Master password") { password = it; error = null }
        PasswordField(confirm, "Confirm master password") { confirm = it; error = null }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Enabled only for a non-empty password while no setup runs; a mismatch sets the error and
        // returns before anything is stored.
        Button(
            onClick = {
                if (password != confirm) {
                    error = "Passwords do not match"
                    return@Button
                }
                working = true
                scope.launch {
                    // PBKDF2 takes a moment: off the main thread.
                    withContext(Dispatchers.Default) {
                        // Storing comes before unlocking with the same password; each call gets
                        // its own fresh char array from the string.
                        masterPasswordManager.setMasterPassword(password.toCharArray())
                        masterPasswordManager.unlockKeysWithPassword(password.toCharArray())
                    }
                    // Runs after withContext returns, back on the lifecycle scope's main
                    // dispatcher, so navigation happens on the main thread.
                    onUnlocked()
                }
            },
            enabled = password.isNotEmpty() && !working,
        ) { Text("Create Vault") }
    }
}

/**
 * Later launches: the master password or, when enabled and available, the biometric prompt. While
 * wrong attempts lock unlocking out, the seconds left count down.
 */
@Composable
fun UnlockScreen(masterPasswordManager: MasterPasswordManager, onUnlocked: () -> Unit) {
    // BiometricPrompt needs a FragmentActivity; the cast throws ClassCastException under any other
    // context.
    val activity = LocalContext.current as FragmentActivity
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var working by remember { mutableStateOf(false) }
    // Starts from the lockout already in force, so reopening the screen during a lockout keeps the
    // button disabled.
    var lockoutSeconds by remember { mutableLongStateOf(masterPasswordManager.getRemainingLockoutSeconds()) }
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val biometric = masterPasswordManager.isBiometricEnabled() && masterPasswordManager.canUseSecureBiometric()
    // When getBiometricCipher returns null no prompt is shown. On success, the cipher authorised
    // by the prompt unlocks the keys; choosing the password or cancelling leaves the form as it
    // is.
    val showBiometricPrompt: () -> Unit = {
        masterPasswordManager.getBiometricCipher()?.let { cipher ->
            val callback = BiometricPromptCallback(
                onSuccess = {
                    if (masterPasswordManager.unlockKeysWithBiometricCipher(cipher)) onUnlocked()
                    else error = "Biometric authentication failed"
                },
                onUsePassword = {},
                onCancel = {},
                onError = { error = it },
            )
            // With only strong biometrics allowed and no device credential, the negative button
            // text is required for build to succeed.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Unlock SOLSAZO Password Manager")
                .setNegativeButtonText("Use Password")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .setConfirmationRequired(false)
                .build()
            // The main executor runs the callbacks on the main thread, where they can write
            // Compose state.
            BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
                .authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }
    // Keyed on Unit, so the prompt opens once when the screen first composes, not on each
    // recomposition.
    LaunchedEffect(Unit) { if (biometric) showBiometricPrompt() }
    // Each new count restarts the effect, which waits a second and re-reads the remaining time:
    // for example 3 becomes 2, 1, then 0, where it stops and the button can enable.
    LaunchedEffect(lockoutSeconds) {
        if (lockoutSeconds > 0) {
            delay(1000)
            lockoutSeconds = masterPasswordManager.getRemainingLockoutSeconds()
        }
    }
    AuthColumn("Unlock Vault", "Enter your master password") {
        PasswordField(password, "Master password") { password = it; error = null }
        // A running lockout message takes the place of any other error.
        val message = if (lockoutSeconds > 0) "Too many attempts. Try again in ${lockoutSeconds}s." else error
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                working = true
                scope.launch {
                    // Unlocks the keys only once the password verifies; both off the main thread.
                    val valid = withContext(Dispatchers.Default) {
                        masterPasswordManager.verifyMasterPassword(password.toCharArray()).isValid &&
                            masterPasswordManager.unlockKeysWithPassword(password.toCharArray())
                    }
                    working = false
                    if (valid) {
                        onUnlocked()
                    } else {
                        error = "Incorrect master password"
                        // Re-read after a failure so a lockout started by this attempt shows at
                        // once and disables the button.
                        lockoutSeconds = masterPasswordManager.getRemainingLockoutSeconds()
                    }
                }
            },
            enabled = password.isNotEmpty() && !working && lockoutSeconds == 0L,
        ) { Text("Unlock") }
        // Lets the user reopen the prompt after cancelling it or choosing the password.
        if (biometric) TextButton(onClick = showBiometricPrompt) { Text("Use Biometrics") }
    }
}

/**
 * Centres the title, subtitle and given content vertically with 16dp gaps on a full-screen
 * surface.
 */
@Composable
private fun AuthColumn(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, style = MaterialTheme.typography.headlineSmall)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant)
            content()
        }
    }
}

/**
 * A single-line, full-width field that masks its text; the caller owns the value and updates it in
 * onValueChange.
 */
@Composable
internal fun PasswordField(value: String, label: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.fillMaxWidth(),
    )
}
