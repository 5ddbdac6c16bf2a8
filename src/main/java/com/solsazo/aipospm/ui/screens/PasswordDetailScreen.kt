/*
 * Shows one saved password from PasswordViewModel's uiState: the title with a favourite toggle, a
 * category pill, the username, the decrypted password, an optional URL, a TOTP code computed from
 * the encrypted secret, and notes. The screen asks the view model to load the entry whenever
 * uiState holds none, and ties PasswordDetailDispose to the view model through a DisposableEffect.
 * Copy buttons go through ClipboardHelper and then show a snackbar in the screen's scope; the URL
 * is the one value copied with isSensitive = false. Delete opens a confirmation AlertDialog that
 * calls deletePassword and then navigates back.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.components.CategoryPill
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.launch

/** One password: decrypted password and TOTP code with copy buttons, favourite, edit, move to the trash. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordDetailScreen(
    passwordViewModel: PasswordViewModel,
    passwordId: Int,
    onNavigateBack: () -> Unit,
    onNavigateToEdit: (Int) -> Unit,
) {
    // The context is passed to ClipboardHelper by each copy button.
    val context = LocalContext.current
    // Each snackbar is launched in this scope, which is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Remembered so that a snackbar in progress survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // A DisposableEffect block must return a dispose result, so PasswordDetailDispose runs when
    // the screen leaves composition or when the view model instance changes.
    DisposableEffect(passwordViewModel) { PasswordDetailDispose(passwordViewModel) }
    val state by passwordViewModel.uiState.collectAsState()
    // The screen left behind clears the shared selection when its exit ends, maybe after this one loaded: load again.
    LaunchedEffect(passwordId, state.passwordEntry == null) {
        // The effect restarts when passwordId changes or when the entry switches between null and
        // loaded, so a cleared entry triggers another load. When an entry is present, the restart
        // does nothing.
        if (state.passwordEntry == null) passwordViewModel.loadPassword(passwordId)
    }
    // The categories are read through .value, which still subscribes this composition to the
    // categories flow.
    val categories = passwordViewModel.categories.collectAsState().value
    // Dialog visibility is local and remembered, so it resets when the screen leaves composition.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Read once per recomposition so that the top bar, the body and the dialog all use the same
    // snapshot of the entry.
    val entry = state.passwordEntry

    // Until an entry is loaded, the top bar has no actions and the body returns early, so only the
    // title and the back button show.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Password Details", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    if (entry != null) {
                        // Edit navigates with the loaded entry's id rather than with the
                        // passwordId parameter.
                        IconButton({ onNavigateToEdit(entry.id) }) { Icon(Icons.Default.Edit, "Edit") }
                        IconButton({ showDeleteDialog = true }) { Icon(Icons.Default.Delete, "Delete", tint = MaterialTheme.colorScheme.error) }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        if (entry == null) return@Scaffold
        // verticalScroll lets long notes and many fields scroll inside the padded column.
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(entry.title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                // The favourite toggle sends updatePassword a copy with isFavorite inverted. The
                // star changes only when uiState emits the updated entry.
                IconButton({ passwordViewModel.updatePassword(entry.copy(isFavorite = !entry.isFavorite)) }) {
                    Icon(
                        if (entry.isFavorite) Icons.Filled.Star else Icons.Default.StarBorder,
                        if (entry.isFavorite) "Remove from favorites" else "Add to favorites",
                        Modifier.size(20.dp),
                        tint = if (entry.isFavorite) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The pill appears only when the current category list has an id equal to
            // entry.categoryId. An unmatched id shows nothing.
            categories.find { it.id == entry.categoryId }?.let { CategoryPill(it.name) }
            DetailField("Username", entry.username) {
                ClipboardHelper.copyAndScheduleClear(context, "Username", entry.username)
                scope.launch { showUsernameCopiedSnackbar(snackbarHostState) }
            }
            // The value shown and the value copied are both state.decryptedPassword, which is read
            // from uiState and not decrypted again on tap.
            DetailField("Password", state.decryptedPassword) {
                ClipboardHelper.copyAndScheduleClear(context, "Password", state.decryptedPassword)
                scope.launch { showPasswordCopiedSnackbar(snackbarHostState) }
            }
            // The URL row is left out when the URL is empty. It is copied with isSensitive =
            // false, unlike the username, password and TOTP copies.
            if (entry.url.isNotEmpty()) {
                DetailField("URL", entry.url) {
                    ClipboardHelper.copyAndScheduleClear(context, "URL", entry.url, isSensitive = false)
                    scope.launch { showUrlCopiedSnackbar(snackbarHostState) }
                }
            }
            // The two fields are copied into local vals so that the null check smart-casts them
            // for both generateTotp calls.
            val totpSecret = entry.encryptedTotpSecret
            val totpIv = entry.totpIv
            if (totpSecret != null && totpIv != null) {
                // The code shown is computed during composition, and a null result is shown as an
                // empty string. The copy button calls generateTotp again at tap time, so it copies
                // the code generated at that moment rather than the one on screen.
                val code = passwordViewModel.cryptoManager.generateTotp(totpSecret, totpIv) ?: ""
                DetailField("2FA code", code) {
                    ClipboardHelper.copyAndScheduleClear(context, "TOTP", passwordViewModel.cryptoManager.generateTotp(totpSecret, totpIv))
                    scope.launch { show2faCopiedSnackbar(snackbarHostState) }
                }
            }
            // Notes pass null for onCopy, so DetailField draws no copy button for them.
            if (entry.notes.isNotEmpty()) DetailField("Notes", entry.notes, null)
            // These buttons repeat the top bar's Edit and Delete actions at the foot of the
            // details.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button({ onNavigateToEdit(entry.id) }) {
                    Icon(Icons.Default.Edit, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Edit")
                }
                OutlinedButton({ showDeleteDialog = true }) {
                    Icon(Icons.Default.Delete, null, Modifier.size(18.dp), MaterialTheme.colorScheme.error)
                    Spacer(Modifier.width(4.dp))
                    Text("Delete", color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
    // The dialog needs both the flag and a loaded entry, so it never opens without a title to
    // quote.
    if (showDeleteDialog && entry != null) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            title = { Text("Delete Password") },
            text = { Text("Are you sure you want to move \"${entry.title}\" to the Trash? You can restore it within 30 days.") },
            confirmButton = {
                TextButton({
                    // The flag is cleared before deletePassword and navigation, so the dialog is
                    // gone even if the screen stays composed briefly while it exits.
                    showDeleteDialog = false
                    passwordViewModel.deletePassword(entry)
                    onNavigateBack()
                }) { Text("Delete", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton({ showDeleteDialog = false }) { Text("Cancel") } },
        )
    }
}

/** A labelled value of a detail screen, with a copy button when [onCopy] is given. */
@Composable
internal fun DetailField(label: String, value: String, onCopy: (() -> Unit)?) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label and value all the width the optional copy button leaves free.
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, style = MaterialTheme.typography.bodyLarge)
        }
        // The content description includes the label, so the password button reads "Copy
        // Password".
        if (onCopy != null) IconButton(onCopy) { Icon(Icons.Default.ContentCopy, "Copy $label") }
    }
}
