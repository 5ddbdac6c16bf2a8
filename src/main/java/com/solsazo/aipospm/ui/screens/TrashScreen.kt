/*
 * Shows the entries from three view models' deleted-item flows in tabs, one list per type, and
 * lets the user restore an entry, delete one permanently after a confirmation, or delete all of
 * them at once. Each list is collected as Compose state, so the screen recomposes with the new
 * list whenever a view model restores or removes an entry. Permanent deletion takes two steps: a
 * row sets one of three nullable pending-entry states, and the matching dialog at the end of the
 * screen shows while that state is non-null, then clears it on confirm or cancel. Cards of all
 * three types share one layout that shows the deletion date and the days left of a 30-day window.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.theme.DangerRed
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/** Deleted passwords, API keys and passkeys, each kept 30 days: restore, delete for good, or empty the trash. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrashScreen(
    passwordViewModel: PasswordViewModel,
    apiKeyViewModel: ApiKeyViewModel,
    passkeyViewModel: PasskeyViewModel,
    onNavigateBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // collectAsState ties each deleted-item flow to recomposition. The State objects are kept as
    // well as their values because the tab titles receive the State itself.
    val passwordsState = passwordViewModel.deletedPasswords.collectAsState()
    val apiKeysState = apiKeyViewModel.deletedApiKeys.collectAsState()
    val passkeysState = passkeyViewModel.deletedPasskeys.collectAsState()
    val passwords = passwordsState.value
    val apiKeys = apiKeysState.value
    val passkeys = passkeysState.value
    // Tab index 0 shows passwords and 1 shows API keys; any other value falls through to the
    // passkeys branch of the when below.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Each pending-deletion state is null when no dialog is open. Setting it to an entry opens
    // that type's confirmation dialog, and only one entry per type can be pending at a time.
    val passwordToDeletePermanently = remember { mutableStateOf<PasswordEntry?>(null) }
    val apiKeyToDeletePermanently = remember { mutableStateOf<ApiKeyEntry?>(null) }
    val passkeyToDeletePermanently = remember { mutableStateOf<PasskeyEntry?>(null) }
    var showEmptyTrashDialog by remember { mutableStateOf(false) }
    // The count over all three tabs gates the Empty Trash button and is handed to the Empty Trash
    // dialog. With 2 passwords, 0 API keys and 1 passkey it is 3, so the button is enabled.
    val total = passwords.size + apiKeys.size + passkeys.size

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Trash") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            Card(Modifier.fillMaxWidth().padding(16.dp)) {
                Column(Modifier.padding(16.dp)) {
                    Text("Items in the trash are deleted for good after 30 days.")
                    TextButton(
                        onClick = { showEmptyTrashDialog = true },
                        enabled = total > 0,
                        colors = ButtonDefaults.textButtonColors(contentColor = DangerRed),
                    ) { Text("Empty Trash") }
                }
            }
            PrimaryTabRow(selectedTabIndex = selectedTab.intValue) {
                // The three states are listed in the same order as the when branches below, so tab
                // index i matches list i.
                listOf(passwordsState, apiKeysState, passkeysState).forEachIndexed { index, state ->
                    Tab(
                        selected = selectedTab.intValue == index,
                        onClick = { selectedTab.intValue = index },
                        text = { TrashTabTitle(state, selectedTab, index.toByte())() },
                    )
                }
            }
            val listPadding = PaddingValues(16.dp)
            val spacing = Arrangement.spacedBy(10.dp)
            when (selectedTab.intValue) {
                // A tab with an empty list shows a centred placeholder instead of a LazyColumn,
                // for example "No deleted passwords".
                0 -> if (passwords.isEmpty()) TrashEmptyView("passwords") else {
                    val item = PasswordTrashItem(passwords, passwordViewModel, scope, snackbarHostState, passwordToDeletePermanently)
                    LazyColumn(contentPadding = listPadding, verticalArrangement = spacing) {
                        // Keying rows by entry id keeps each row's remembered state with its entry
                        // when another entry is restored or deleted and the list shifts. Ids must
                        // be unique within the list, because a LazyColumn rejects repeated keys.
                        items(passwords.size, key = { passwords[it].id }) { item(this, it) }
                    }
                }
                1 -> if (apiKeys.isEmpty()) TrashEmptyView("API keys") else {
                    val item = ApiKeyTrashItem(apiKeys, apiKeyViewModel, scope, snackbarHostState, apiKeyToDeletePermanently)
                    LazyColumn(contentPadding = listPadding, verticalArrangement = spacing) {
                        items(
                            apiKeys.size,
                            key = ApiKeyTrashKeyLookup({ it.id }, apiKeys),
                            contentType = ApiKeyTrashContentTypeLookup(ApiKeyTrashNoContentType, apiKeys),
                        ) { item(this, it) }
                    }
                }
                else -> if (passkeys.isEmpty()) TrashEmptyView("passkeys") else {
                    LazyColumn(contentPadding = listPadding, verticalArrangement = spacing) {
                        items(passkeys.size, key = { passkeys[it].id }) { index ->
                            val entry = passkeys[index]
                            // remember(entry) builds the delete action again only when this row's
                            // entry changes. It receives the pending-passkey state that drives the
                            // passkey dialog further down.
                            val onDelete = remember(entry) { TrashPasskeyStateAction(entry, passkeyToDeletePermanently, 0) }
                            DeletedPasskeyCard(entry, { passkeyViewModel.restorePasskey(entry) }, { onDelete() })
                        }
                    }
                }
            }
        }
    }

    // This dialog is composed only while an entry is pending. Confirming deletes the entry and
    // clears the state, which closes the dialog on the next recomposition. The snackbar runs in
    // the screen's coroutine scope, so the click handler returns without waiting for it.
    passwordToDeletePermanently.value?.let { entry ->
        TrashConfirmDialog(
            "Delete Permanently?",
            onDismiss = { passwordToDeletePermanently.value = null },
            text = { Text("Are you sure you want to permanently delete '${entry.title}'? This cannot be recovered.") },
        ) {
            DangerConfirmButton {
                passwordViewModel.deletePasswordPermanently(entry)
                passwordToDeletePermanently.value = null
                scope.launch { showPasswordDeletedSnackbar(snackbarHostState) }
            }
        }
    }
    apiKeyToDeletePermanently.value?.let { entry ->
        TrashConfirmDialog(
            "Delete Permanently?",
            onDismiss = { apiKeyToDeletePermanently.value = null },
            text = { ApiKeyEntryContent(entry, 0)() },
        ) {
            DangerConfirmButton {
                apiKeyViewModel.deleteApiKeyPermanently(entry)
                apiKeyToDeletePermanently.value = null
                scope.launch { showApiKeyDeletedSnackbar(snackbarHostState) }
            }
        }
    }
    passkeyToDeletePermanently.value?.let { entry ->
        TrashConfirmDialog(
            "Delete Permanently?",
            onDismiss = { passkeyToDeletePermanently.value = null },
            text = { PasskeyConfirmText(entry, 0)() },
        ) { PasskeyConfirmButton(passkeyViewModel, entry, scope, passkeyToDeletePermanently, snackbarHostState, 0)() }
    }
    // Empty Trash walks the lists captured in the current composition and deletes each entry one
    // at a time through its own view model. Entries that arrive after this composition are not
    // included.
    if (showEmptyTrashDialog) {
        TrashConfirmDialog(
            "Empty Trash?",
            onDismiss = { showEmptyTrashDialog = false },
            text = { TrashCountContent(total, 2)() },
        ) {
            DangerConfirmButton {
                passwords.forEach(passwordViewModel::deletePasswordPermanently)
                apiKeys.forEach(apiKeyViewModel::deleteApiKeyPermanently)
                passkeys.forEach(passkeyViewModel::deletePasskeyPermanently)
                showEmptyTrashDialog = false
                scope.launch { showTrashEmptiedSnackbar(snackbarHostState) }
            }
        }
    }
}

/**
 * Shared label for the red confirm button in every permanent-delete dialog.
 */
internal val dangerConfirmButtonContent: @Composable RowScope.() -> Unit = { Text("Delete Forever") }
internal val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("Move to Trash") }

/**
 * Every destructive confirm button uses the same red colour and the Delete Forever label, so
 * callers pass only the action.
 */
@Composable
private fun DangerConfirmButton(onClick: () -> Unit) =
    TextButton(onClick, colors = ButtonDefaults.textButtonColors(contentColor = DangerRed), content = dangerConfirmButtonContent)

/**
 * Tapping outside the dialog, pressing back and pressing Cancel all call onDismiss, which callers
 * use to clear their pending state.
 */
@Composable
internal fun TrashConfirmDialog(title: String, onDismiss: () -> Unit, text: @Composable () -> Unit, confirmButton: @Composable () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = text,
        confirmButton = confirmButton,
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
    )
}

@Composable
internal fun TrashEmptyView(label: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("No deleted $label", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The label is singular only when count is exactly 1. A count of 0 reads "0 days left".
 */
@Composable
internal fun DaysRemainingBadge(count: Int) {
    Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.errorContainer) {
        Text(
            if (count == 1) "1 day left" else "$count days left",
            Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
internal fun DeletedPasswordCard(entry: PasswordEntry, onRestore: () -> Unit, onDeletePermanently: () -> Unit) =
    DeletedEntryCard(entry.title, entry.username, entry.deletedAt, onRestore, onDeletePermanently)

@Composable
internal fun DeletedApiKeyCard(entry: ApiKeyEntry, onRestore: () -> Unit, onDeletePermanently: () -> Unit) =
    DeletedEntryCard(entry.serviceName, "API Key", entry.deletedAt, onRestore, onDeletePermanently)

/**
 * A passkey whose rpName is blank is titled by its rpId.
 */
@Composable
internal fun DeletedPasskeyCard(entry: PasskeyEntry, onRestore: () -> Unit, onDeletePermanently: () -> Unit) =
    DeletedEntryCard(entry.rpName.ifBlank { entry.rpId }, entry.userName, entry.deletedAt, onRestore, onDeletePermanently)

/** Title, subtitle, deletion date, the days left of 30, and Restore / Delete. */
@Composable
private fun DeletedEntryCard(title: String, subtitle: String, deletedAt: Long?, onRestore: () -> Unit, onDeletePermanently: () -> Unit) {
    // The formatter is created once for each card and uses the device locale it finds at that
    // moment. It produces dates such as "Mar 4, 2024".
    val format = remember { SimpleDateFormat("MMM d, yyyy", Locale.getDefault()) }
    // A missing deletion time counts as deleted right now, so the card shows today's date and the
    // full 30 days.
    val deleted = deletedAt ?: System.currentTimeMillis()
    // toDays truncates, so an entry deleted 12 days and 5 hours ago gives 30 - 12 = 18. Past the
    // window the value would go negative, for example 31 days gives -1, and it is clamped to 0.
    val daysLeft = (30 - TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - deleted)).toInt().coerceAtLeast(0)
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(start = 16.dp, top = 12.dp, end = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // A blank subtitle, such as a passkey with no userName, is left out rather
                    // than shown as an empty line. API key cards always show the fixed "API Key"
                    // subtitle.
                    if (subtitle.isNotBlank()) {
                        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                    }
                    Text("Deleted ${format.format(Date(deleted))}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
                }
                // The days-left value computed above is passed here together with the argument 0.
                // The Empty Trash dialog passes the trash total with 2.
                TrashCountContent(daysLeft, 0)()
            }
            // Restore and Delete only call back to the caller. Delete opens a confirmation through
            // the caller's pending state and does not remove anything itself.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onRestore) { Text("Restore") }
                TextButton(onDeletePermanently, colors = ButtonDefaults.textButtonColors(contentColor = DangerRed)) { Text("Delete") }
            }
        }
    }
}
