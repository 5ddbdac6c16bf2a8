package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.components.IconPickerBottomSheet
import com.solsazo.aipospm.ui.components.VaultIconRegistry
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.PasswordGeneratorViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.launch

/** Adds a password, or edits the one with [passwordId]; saving encrypts the password and TOTP secret. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditPasswordScreen(passwordViewModel: PasswordViewModel, passwordId: Int?, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    DisposableEffect(passwordViewModel) { AddEditPasswordDisposable(passwordViewModel) }
    val state by passwordViewModel.uiState.collectAsState()
    // As in the detail: the screen left behind may clear the shared selection after this one loaded.
    LaunchedEffect(passwordId, state.passwordEntry == null) {
        if (passwordId != null && state.passwordEntry == null) passwordViewModel.loadPassword(passwordId)
    }
    val categories = passwordViewModel.categories.collectAsState().value
    val existing = state.passwordEntry?.takeIf { it.id == passwordId }

    var loaded by remember { mutableStateOf(false) }
    var title by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var url by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    var categoryId by remember { mutableStateOf<Int?>(null) }
    var totpSecret by remember { mutableStateOf("") }
    var isFavorite by remember { mutableStateOf(false) }
    var icon by remember { mutableStateOf<String?>(null) }
    var showIconPicker by remember { mutableStateOf(false) }
    LaunchedEffect(existing) {
        if (existing != null && !loaded) {
            title = existing.title; username = existing.username; password = state.decryptedPassword; url = existing.url
            notes = existing.notes; categoryId = existing.categoryId; totpSecret = state.decryptedTotpSecret
            isFavorite = existing.isFavorite; icon = existing.icon
            loaded = true
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (passwordId == null) "Add Password" else "Edit Password") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TextButton(
                        onClick = {
                            passwordViewModel.savePassword(existing, title.trim(), username, password, url.trim(), notes, categoryId, totpSecret, isFavorite, icon)
                            onNavigateBack()
                        },
                        enabled = title.isNotBlank() && password.isNotEmpty() && (passwordId == null || existing != null),
                    ) { Text("Save") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("Title") }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(VaultIconRegistry.getIcon(icon) ?: Icons.Default.Key, contentDescription = null)
                TextButton({ showIconPicker = true }) { Text("Choose Icon") }
            }
            OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true)
            OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${password.length} chars", Modifier.weight(1f))
                TextButton({ password = PasswordGeneratorViewModel.generateRandomPassword(20) }) { Text("Generate") }
                IconButton({
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    ClipboardHelper.copyAndScheduleClear(context, "Generated Password", password)
                    scope.launch { showPasswordCopiedSnackbar(snackbarHostState) }
                }) { Icon(Icons.Default.ContentCopy, "Copy password") }
            }
            OutlinedTextField(url, { url = it }, Modifier.fillMaxWidth(), label = { Text("URL") }, singleLine = true)
            OutlinedTextField(notes, { notes = it }, Modifier.fillMaxWidth(), label = { Text("Notes") })
            OutlinedTextField(totpSecret, { totpSecret = it }, Modifier.fillMaxWidth(), label = { Text("TOTP secret") }, singleLine = true)
            Text("Category")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { FilterChip(categoryId == null, { categoryId = null }, label = { Text("None") }) }
                items(categories.size) { i ->
                    val category = categories[i]
                    FilterChip(categoryId == category.id, { categoryId = category.id }, label = { Text(category.name) })
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(isFavorite, { isFavorite = it })
                Text("Favorite")
            }
        }
    }
    if (showIconPicker) IconPickerBottomSheet(icon, { icon = it.id }, { showIconPicker = false })
}
