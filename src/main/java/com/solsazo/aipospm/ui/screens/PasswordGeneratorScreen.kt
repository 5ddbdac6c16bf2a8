/*
 * Builds a password generator that keeps its state in remembered composition state and never holds
 * a view model instance: the length, the symbols flag and the current password. Each change of the
 * slider or the switch, and each tap of Regenerate, calls
 * PasswordGeneratorViewModel.generateRandomPassword with the current length and flag and replaces
 * the password shown. Copy gives a long-press haptic, hands the password to ClipboardHelper and
 * shows a snackbar.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.PasswordGeneratorViewModel
import kotlinx.coroutines.launch

/** The generator: length, symbols, regenerate, copy. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordGeneratorScreen(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Starts at 16 characters, and the slider keeps it between 8 and 64.
    var length by remember { mutableIntStateOf(16) }
    var includeSymbols by remember { mutableStateOf(true) }
    // The first password is generated once from 16 and true; remember stops recomposition from
    // generating a new one.
    var password by remember { mutableStateOf(PasswordGeneratorViewModel.generateRandomPassword(length, includeSymbols)) }
    // This plain lambda reads length and includeSymbols when it is called, so handlers must update
    // them first, as the slider and switch handlers do.
    val regenerate = { password = PasswordGeneratorViewModel.generateRandomPassword(length, includeSymbols) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Password Generator") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A monospace font keeps look-alike characters apart and gives each character the same
            // width.
            Text(password, style = MaterialTheme.typography.titleLarge, fontFamily = FontFamily.Monospace)
            // The count shown is the requested length passed to the generator.
            Text("$length chars")
            // it.toInt() truncates the slider's float, so 23.9 becomes 23. With no steps set, each
            // value change during a drag generates a new password.
            Slider(length.toFloat(), { length = it.toInt(); regenerate() }, valueRange = 8f..64f)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Include symbols", Modifier.weight(1f))
                // The flag is set before regenerate runs, so the new password already reflects the
                // switch.
                Switch(includeSymbols, { includeSymbols = it; regenerate() })
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(regenerate) { Text("Regenerate") }
                Button({
                    // The haptic comes first as tactile confirmation; the copy then goes through
                    // ClipboardHelper, and the snackbar is launched in the screen's scope.
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    ClipboardHelper.copyAndScheduleClear(context, "Generated Password", password)
                    scope.launch { showPasswordCopiedSnackbar(snackbarHostState) }
                }) { Text("Copy") }
            }
        }
    }
}
