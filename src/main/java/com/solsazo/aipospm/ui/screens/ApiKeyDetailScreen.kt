/*
 * Shows one API key entry from the view model's selected-entry and decrypted-key flows, loading it
 * by id whenever the selection is empty, and draws nothing in the body until an entry arrives.
 * Copy, favourite, edit and delete all act on the local snapshot current, so each tap uses the
 * entry as of the last recomposition. The favourite toggle writes a changed copy back through
 * updateApiKey, and the delete dialog calls deleteApiKey before navigating back. The top-bar
 * actions and the in-body buttons open the same edit route and the same dialog flag.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.components.CategoryPill
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import kotlinx.coroutines.launch
import com.solsazo.aipospm.ui.screens.ComposableSingletonsApiKeyDetailScreen as Singletons

/** One API key: the decrypted key with copy, favourite, edit, move to the trash. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApiKeyDetailScreen(apiKeyViewModel: ApiKeyViewModel, apiKeyId: Int, onNavigateBack: () -> Unit, onNavigateToEdit: (Int) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the view model, so its dispose step runs when this screen leaves
    // composition or a different view model is passed in.
    DisposableEffect(apiKeyViewModel) { ApiKeyDetailDisposable(apiKeyViewModel) }
    val entry by apiKeyViewModel.selectedApiKey.collectAsState()
    val apiKey by apiKeyViewModel.decryptedApiKey.collectAsState()
    val categories = apiKeyViewModel.categories.collectAsState().value
    // The screen left behind clears the shared selection when its exit ends, maybe after this one loaded: load again.
    LaunchedEffect(apiKeyId, entry == null) { if (entry == null) apiKeyViewModel.loadApiKey(apiKeyId) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Copied into a plain val because a delegated local cannot be smart cast; every null check and
    // lambda below uses this one snapshot.
    val current = entry

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.apiKeyDetailsTitle,
                navigationIcon = { IconButton(onNavigateBack, content = Singletons.backIcon) },
                actions = {
                    if (current != null) {
                        // Edit and delete appear only once an entry is loaded, since both need its
                        // id or the entry itself.
                        IconButton({ onNavigateToEdit(current.id) }, content = Singletons.editIcon)
                        IconButton({ showDeleteDialog = true }, content = Singletons.deleteIcon)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        if (current == null) return@Scaffold
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(current.serviceName, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                // Tapping saves a copy with isFavorite flipped; class id 2 falls to the star
                // branch of ApiKeyEntryContent, which picks a filled or outline star from the
                // current flag.
                IconButton({ apiKeyViewModel.updateApiKey(current.copy(isFavorite = !current.isFavorite)) }) { ApiKeyEntryContent(current, 2)() }
            }
            // No pill is shown when categoryId is null or matches no loaded category.
            categories.find { it.id == current.categoryId }?.let { CategoryPill(it.name) }
            // The copy action takes the decrypted key flow's value, not a field of the entry.
            DetailField("API Key", apiKey) {
                ClipboardHelper.copyAndScheduleClear(context, "API Key", apiKey)
                // Launched in the remembered scope because showing a snackbar suspends, and the
                // click handler cannot wait on it.
                scope.launch { showApiKeyDetailCopiedSnackbar(snackbarHostState) }
            }
            // An empty notes string hides the field, and notes get no copy action.
            if (current.notes.isNotEmpty()) DetailField("Notes", current.notes, null)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button({ onNavigateToEdit(current.id) }, content = Singletons.editButtonContent)
                OutlinedButton({ showDeleteDialog = true }, content = Singletons.deleteOutlinedButtonContent)
            }
        }
    }
    if (showDeleteDialog && current != null) {
        // The dialog sits outside the Scaffold body, so it needs its own null check; its text uses
        // class id 1, the move-to-trash wording naming the service.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            title = Singletons.deleteDialogTitle,
            text = { ApiKeyEntryContent(current, 1)() },
            confirmButton = {
                TextButton({
                    // The flag is cleared first, so the dialog closes even while the screen is
                    // still composed during the exit.
                    showDeleteDialog = false
                    apiKeyViewModel.deleteApiKey(current)
                    onNavigateBack()
                }, content = Singletons.deleteTextButtonContent)
            },
            dismissButton = { TextButton({ showDeleteDialog = false }, content = Singletons.cancelTextButtonContent) },
        )
    }
}
