/*
 * Lists the vault's passkeys beneath a card that shows the authenticator AAGUID as a UUID string
 * and lets the user copy it. Each row shows the site, the user, the relying party id and the
 * creation date. Each row's delete button goes through TrashPasskeyStateAction with the shared
 * passkeyToDelete state. While that state holds an entry, a TrashConfirmDialog is shown, built
 * from PasskeyConfirmText and PasskeyConfirmButton with class id 1. Dismissing the dialog sets the
 * state back to null, and so does the confirm action after it calls deletePasskey.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.passkey.WebAuthnCrypto
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** The AAGUID in its UUID form: 6169706f-732d-706d-4a10-8f3c52e79b01. */
private val solsazoAaguid = ByteBuffer.wrap(WebAuthnCrypto.SOLSAZO_AAGUID).let { UUID(it.long, it.long).toString() }

/** The vault's passkeys, with the authenticator's AAGUID to copy; delete moves one to the trash. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasskeysScreen(passkeyViewModel: PasskeyViewModel, onNavigateBack: () -> Unit) {
    // The context is used only by the AAGUID copy lambda.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The list recomposes each time the passkeys flow emits.
    val passkeys by passkeyViewModel.passkeys.collectAsState()
    // Remembered so that one formatter serves every row instead of one per row. The pattern gives
    // a short month name, the day and a four-digit year, using the default locale read when the
    // screen first composes.
    val format = remember { SimpleDateFormat("MMM d, yyyy", Locale.getDefault()) }
    // This holds the passkey awaiting confirmation, and null means no dialog is shown. The state
    // is remembered in composition rather than held in the view model, so a pending confirmation
    // is lost when the screen leaves composition.
    val passkeyToDelete = remember { mutableStateOf<PasskeyEntry?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Passkeys") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // A fixed string key keeps the AAGUID card's key apart from the passkey rows, which
            // are keyed by their ids.
            item("aaguid_card") {
                // solsazoAaguid is a top-level value computed once, so every tap copies the same
                // string under the same clip label.
                AaguidInfoCard { ClipboardHelper.copyAndScheduleClear(context, "SOLSAZO Passkey AAGUID", solsazoAaguid) }
            }
            // Rows are keyed by entry.id so that each row keeps its state when passkeys are added
            // or removed. LazyColumn requires these keys to be unique within the list.
            items(passkeys, key = { it.id }) { entry ->
                Card(Modifier.fillMaxWidth()) { PasskeyRow(entry, format, passkeyToDelete) }
            }
        }
    }
    // The dialog is composed outside the Scaffold and only while an entry is pending. Class id 1
    // selects the trash wording in PasskeyConfirmText and the non-destructive, default-coloured
    // button in PasskeyConfirmButton.
    passkeyToDelete.value?.let { entry ->
        TrashConfirmDialog(
            "Move to Trash?",
            onDismiss = { passkeyToDelete.value = null },
            text = { PasskeyConfirmText(entry, 1)() },
        ) { PasskeyConfirmButton(passkeyViewModel, entry, scope, passkeyToDelete, snackbarHostState, 1)() }
    }
}

/**
 * Unlike FavoriteItemCard, this card is not clickable itself; only the copy icon calls onCopy.
 */
@Composable
internal fun AaguidInfoCard(onCopy: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 12.dp, bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title and the UUID take the width the copy button leaves free.
            Column(Modifier.weight(1f)) {
                Text("SOLSAZO Passkey AAGUID", style = MaterialTheme.typography.titleSmall)
                Text(solsazoAaguid, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onCopy) { Icon(Icons.Filled.ContentCopy, contentDescription = "Copy") }
        }
    }
}

/** Site, user, "<rpId> • Created <date>" and the delete button, which asks before the move to the trash. */
@Composable
private fun PasskeyRow(entry: PasskeyEntry, format: SimpleDateFormat, passkeyToDelete: MutableState<PasskeyEntry?>) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // This is a 44 dp rounded tile in the tertiary container colour. clip comes before
        // background so that the colour follows the rounded corners.
        Box(
            Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.tertiaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null because the site name beside the icon already carries the
            // meaning.
            Icon(Icons.Default.Fingerprint, null, Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onTertiaryContainer)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A blank rpName, whether empty or whitespace only, falls back to rpId, so every row
            // shows some site label.
            Text(
                entry.rpName.ifBlank { entry.rpId },
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The user line appears only when at least one name is non-blank. userName takes
            // priority, and userDisplayName fills in when userName is blank, so an empty userName
            // with display name "Work" shows "Work".
            if (entry.userName.isNotBlank() || entry.userDisplayName.isNotBlank()) {
                Text(
                    entry.userName.ifBlank { entry.userDisplayName },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // createdAt is passed to Date, so it is read as milliseconds since the epoch.
            Text(
                "${entry.rpId} • Created ${format.format(Date(entry.createdAt))}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Remembered per entry so that recomposition reuses the same action. Class id 1 is passed
        // to TrashPasskeyStateAction, which receives the shared dialog state.
        val onDelete = remember(entry) { TrashPasskeyStateAction(entry, passkeyToDelete, 1) }
        // The lambda wrapper calls the action's invoke when the button is tapped.
        IconButton({ onDelete() }) { Icon(Icons.Default.Delete, contentDescription = "Delete") }
    }
}
