/*
 * Builds the home screen: it collects the favourite passwords and the favourite API keys from
 * their two view models, merges them into one list of FavoriteItem values with passwords first,
 * and shows that list under a row of section buttons. Row taps and copy taps go through
 * FavoriteItemListContent, which receives the navigation callbacks and the two copy lambdas built
 * here. The copy lambdas hand the value to ClipboardHelper and then show a snackbar in a coroutine
 * scope tied to this composition. FavoriteItemCard draws one row with a title, a subtitle and a
 * copy button.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.R
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.launch

/** The favourite passwords and API keys: tap opens the detail, copy copies the username or the key. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun HomeScreen(
    passwordViewModel: PasswordViewModel,
    apiKeyViewModel: ApiKeyViewModel,
    onNavigateToPasswordDetail: (id: Int) -> Unit,
    onNavigateToApiKeyDetail: (id: Int) -> Unit,
    onNavigateToTrash: () -> Unit,
    onNavigateToPasskeys: () -> Unit,
    onOpenPasswords: () -> Unit = {},
    onOpenGenerator: () -> Unit = {},
    onOpenApiKeys: () -> Unit = {},
    onOpenCategories: () -> Unit = {},
    onNavigateToSettings: () -> Unit,
) {
    // The context is captured here so that the copy lambdas can pass it to ClipboardHelper when a
    // copy button is tapped.
    val context = LocalContext.current
    // Showing a snackbar is a suspend call, so click handlers launch it in this scope, which is
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so that the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // collectAsState recomposes the screen each time either favourites flow emits a new list.
    val passwords by passwordViewModel.favoritePasswords.collectAsState()
    val apiKeys by apiKeyViewModel.favoriteApiKeys.collectAsState()
    // Passwords always come before API keys, and the list is rebuilt on every recomposition. With
    // 2 favourite passwords and 1 favourite key, indices 0 and 1 are passwords and index 2 is the
    // key.
    val favorites = passwords.map { FavoriteItem.Password(it) } + apiKeys.map { FavoriteItem.ApiKey(it) }
    // The API key is decrypted through the view model only when its copy button is tapped, so this
    // screen keeps no plain key between taps.
    val listContent = FavoriteItemListContent(
        items = favorites,
        onNavigateToPasswordDetail = onNavigateToPasswordDetail,
        onNavigateToApiKeyDetail = onNavigateToApiKeyDetail,
        onCopyUsername = { entry ->
            ClipboardHelper.copyAndScheduleClear(context, "Username", entry.username)
            scope.launch { showHomeUsernameCopiedSnackbar(snackbarHostState) }
        },
        onCopyApiKey = { entry ->
            ClipboardHelper.copyAndScheduleClear(context, "API Key", apiKeyViewModel.decryptApiKey(entry))
            scope.launch { showHomeApiKeyCopiedSnackbar(snackbarHostState) }
        },
    )
    // The top bar holds the passkeys, trash and settings actions, and the snackbar host shows the
    // copy confirmations launched above.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(onNavigateToPasskeys) { Icon(Icons.Filled.Fingerprint, contentDescription = "Passkeys") }
                    IconButton(onNavigateToTrash) { Icon(Icons.Filled.Delete, contentDescription = "Trash") }
                    IconButton(onNavigateToSettings) { Icon(Icons.Filled.Settings, contentDescription = "Settings") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The vault's sections
            item {
                // FlowRow moves the four section buttons onto a new line when the width runs out.
                // A callback the caller leaves out keeps its empty default, so that button does
                // nothing.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onOpenPasswords) { Text("Passwords") }
                    OutlinedButton(onOpenGenerator) { Text("Generator") }
                    OutlinedButton(onOpenApiKeys) { Text("API Keys") }
                    OutlinedButton(onOpenCategories) { Text("Categories") }
                }
            }
            // This header and the button row are unkeyed items placed ahead of the keyed
            // favourites. The contentType given to the favourites separates password rows from API
            // key rows, so the lazy list only reuses a composed row for another row of the same
            // kind.
            item { Text("Favorites", style = MaterialTheme.typography.titleMedium) }
            // A password and an API key may share an id, so the key names the kind too.
            items(
                count = favorites.size,
                key = FavoriteItemKeyAt({ "${it.isPassword}:${it.id}" }, favorites),
                contentType = FavoriteItemContentTypeAt({ it.isPassword }, favorites),
            ) { index -> with(listContent) { Content(index) } }
        }
    }
}

/**
 * The whole card takes onClick, and the copy IconButton handles its own taps, so a tap on the icon
 * runs onCopy instead of the card's action.
 */
@Composable
internal fun FavoriteItemCard(item: FavoriteItem, onClick: () -> Unit, onCopy: () -> Unit, modifier: Modifier = Modifier) {
    // fillMaxWidth is applied after the caller's modifier, so every card spans the full row
    // whatever modifier is passed in.
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the copy button leaves free. Long
            // text is cut short rather than pushing the button off the card.
            Column(Modifier.weight(1f)) {
                // Both the title and the subtitle are held to one line and end in an ellipsis when
                // they are too long.
                Text(item.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    item.subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconButton(onClick = onCopy) { Icon(Icons.Filled.ContentCopy, contentDescription = "Copy") }
        }
    }
}
