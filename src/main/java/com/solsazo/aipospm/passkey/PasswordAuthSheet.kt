/*
 * Draws the unlock step: a title and subtitle, then either a master-password field or a large
 * fingerprint button, with any error below. Under that come Cancel and submit buttons and a switch
 * between the two modes. Typed text, visibility, progress and error all come in as parameters and
 * go back out through callbacks. The only state kept here is which mode is shown, so the host must
 * clear error and isAuthenticating itself. While isAuthenticating is true, Cancel, submit, the
 * fingerprint and the mode switch are disabled.
 */
package com.solsazo.aipospm.passkey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The unlock sheet of PasskeyAuthActivity. The host owns the typed text and the flags; the sheet
 * only switches between the master-password form and the biometric prompt.
 */
@Composable
internal fun PasswordAuthSheet(
    isCreate: Boolean,
    isPasswordRequest: Boolean,
    title: String,
    subtitle: String,
    password: String,
    passwordVisible: Boolean,
    isAuthenticating: Boolean,
    error: String?,
    biometricAvailable: Boolean,
    onPasswordChange: (String) -> Unit,
    onPasswordVisibleChange: () -> Unit,
    onSubmit: () -> Unit,
    onUseBiometric: () -> Unit,
    onUsePassword: () -> Unit,
    onCancel: () -> Unit,
) {
    // Local to this composition and starting false, so the password form shows first; the host
    // never reads it and learns of switches only through onUseBiometric and onUsePassword.
    var usingBiometric by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 24.dp)) {
        Text(text = title, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(4.dp))
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(16.dp))

        // In biometric mode the text field and submit button are hidden, so a password already
        // typed stays with the host but cannot be submitted from here.
        if (usingBiometric) {
            // Tapping the fingerprint shows the prompt again.
            IconButton(
                onClick = onUseBiometric,
                enabled = !isAuthenticating,
                modifier = Modifier.size(64.dp).align(Alignment.CenterHorizontally),
            ) {
                Icon(
                    imageVector = Icons.Filled.Fingerprint,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        } else {
            // Each keystroke goes to onPasswordChange; the field only shows what the host passes
            // back in password, so a host that ignores the callback leaves the field unchanged.
            OutlinedTextField(
                value = password,
                onValueChange = onPasswordChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Master Password") },
                leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
                trailingIcon = {
                    IconButton(onClick = onPasswordVisibleChange) {
                        // The icon names the action a tap would take: VisibilityOff while the text
                        // is shown, Visibility while it is masked.
                        Icon(
                            imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = if (passwordVisible) "Hide password" else "Show password",
                        )
                    }
                },
                isError = error != null,
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
        }
        // The error shows in both modes, under the field or under the fingerprint.
        if (error != null) {
            Spacer(Modifier.height(6.dp))
            Text(text = error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }

        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel is drawn in both modes, unlike the submit button.
            TextButton(onClick = onCancel, enabled = !isAuthenticating) { Text("Cancel") }
            if (!usingBiometric) {
                Spacer(Modifier.width(8.dp))
                // Disabled for an empty or all-whitespace password as well as while verifying.
                Button(
                    onClick = onSubmit,
                    enabled = !isAuthenticating && password.isNotBlank(),
                    shape = RoundedCornerShape(24.dp),
                ) {
                    Text(
                        when {
                            isAuthenticating -> "Verifying..."
                            isPasswordRequest -> if (isCreate) "Save Password" else "Sign In"
                            isCreate -> "Create Passkey"
                            else -> "Sign In"
                        }
                    )
                }
            }
        }
        // Without biometrics the switch is not drawn, so the sheet stays on the password form.
        if (biometricAvailable) {
            // Flips the mode first, then calls onUseBiometric when entering biometric mode and
            // onUsePassword when leaving it; the label names the mode a tap switches to.
            TextButton(
                onClick = {
                    usingBiometric = !usingBiometric
                    if (usingBiometric) onUseBiometric() else onUsePassword()
                },
                enabled = !isAuthenticating,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) { Text(if (usingBiometric) "Use Password" else "Use Biometric") }
        }
    }
}
