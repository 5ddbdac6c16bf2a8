package com.solsazo.aipospm.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.components.CategoryPill
import com.solsazo.aipospm.ui.components.DragReorderState
import com.solsazo.aipospm.ui.components.StatusPill
import com.solsazo.aipospm.ui.components.VaultIconRegistry
import com.solsazo.aipospm.ui.components.dragReorderPointerInput
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Passwords: search, category and audit filters, sort, swipe to the trash, long-press drag to reorder. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordListScreen(
    passwordViewModel: PasswordViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToDetail: (Int) -> Unit,
    onNavigateToAdd: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val passwords by passwordViewModel.passwords.collectAsState()
    val categories = passwordViewModel.categories.collectAsState().value
    val query by passwordViewModel.searchQuery.collectAsState()
    val sortByName by passwordViewModel.sortByName.collectAsState()
    val selectedCategory = passwordViewModel.selectedCategoryIdFilter.collectAsState()
    val compromisedOnly = passwordViewModel.showCompromisedOnlyFilter.collectAsState()
    val reusedOnly by passwordViewModel.showReusedOnlyFilter.collectAsState()
    val audit by passwordViewModel.vaultAudit.collectAsState()
    val breachCount by passwordViewModel.breachCount.collectAsState()

    // The rows as dragged; after the drop the saved order comes back from the database.
    val ordered = remember(passwords) { passwords.toMutableStateList() }
    val currentOrdered by rememberUpdatedState(ordered)
    val listState = rememberLazyListState()
    val haptic = LocalHapticFeedback.current
    val dragState = remember {
        DragReorderState(
            listState, scope, haptic,
            onPreviewMove = { from, to -> currentOrdered.add(to, currentOrdered.removeAt(from)); true },
            onDragComplete = { _, _ -> passwordViewModel.reorderPasswords(currentOrdered.toList()) },
            onDragCancelCallback = {},
        )
    }
    // The saved order is the whole list's: reordering is open while nothing narrows or re-sorts it.
    val canReorder = !sortByName && query.isEmpty() && selectedCategory.value == null && !compromisedOnly.value && !reusedOnly

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Passwords") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TextButton({ passwordViewModel.sortByName.value = !sortByName }) {
                        Text(if (sortByName) "Sort: Name" else "Sort: Custom")
                    }
                },
            )
        },
        floatingActionButton = { FloatingActionButton(onNavigateToAdd) { Icon(Icons.Default.Add, "Add Password") } },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            OutlinedTextField(
                query, { passwordViewModel.searchQuery.value = it },
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                label = { Text("Search") },
                singleLine = true,
                trailingIcon = {
                    if (query.isNotEmpty()) IconButton({ passwordViewModel.searchQuery.value = "" }) { Icon(Icons.Default.Clear, "Clear") }
                },
            )
            val chip = PasswordCategoryChipItem(categories, passwordViewModel, selectedCategory, compromisedOnly)
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    FilterChip(
                        selected = selectedCategory.value == null && !compromisedOnly.value && !reusedOnly,
                        onClick = { passwordViewModel.selectCategory(null) },
                        label = { Text("All") },
                    )
                }
                items(categories.size, key = { categories[it].id }) { chip(this, it) }
                item {
                    FilterChip(compromisedOnly.value, { passwordViewModel.setShowCompromisedOnlyFilter(!compromisedOnly.value) },
                        label = { Text("Compromised ($breachCount)") })
                }
                item {
                    FilterChip(reusedOnly, { passwordViewModel.setShowReusedOnlyFilter(!reusedOnly) },
                        label = { Text("Reused (${audit.reusedIds.size})") })
                }
            }
            val row = PasswordEntryItem(ordered, passwordViewModel, scope, snackbarHostState, categories.associateBy { it.id }, onNavigateToDetail, context)
            LazyColumn(
                Modifier.fillMaxSize().then(if (canReorder) Modifier.dragReorderPointerInput(dragState) else Modifier),
                state = listState,
                contentPadding = PaddingValues(bottom = 88.dp),
            ) {
                items(ordered.size, key = { ordered[it].id }) { index ->
                    val dragged = ordered[index].id == dragState.draggingItemKey
                    Box(
                        Modifier.zIndex(if (dragged) 1f else 0f)
                            .graphicsLayer { translationY = if (dragged) dragState.draggingItemOffset else 0f }
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                    ) { row(this@items, index) }
                }
            }
        }
    }
}

/** A password row: icon, title, username, category and audit badges, copy-username button. */
@Composable
internal fun PasswordEntryRowContent(
    entry: PasswordEntry,
    categoryMap: Map<Int, Category>,
    onNavigateToDetail: (Int) -> Unit,
    passwordViewModel: PasswordViewModel,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
) {
    val audit by passwordViewModel.vaultAudit.collectAsState()
    Card(onClick = { onNavigateToDetail(entry.id) }, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(VaultIconRegistry.getIcon(entry.icon) ?: Icons.Default.Key, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(entry.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(entry.username, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    entry.categoryId?.let(categoryMap::get)?.let { CategoryPill(it.name) }
                    if (entry.id in audit.compromisedIds) {
                        StatusPill("Compromised", MaterialTheme.colorScheme.errorContainer, MaterialTheme.colorScheme.onErrorContainer)
                    }
                    if (entry.id in audit.reusedIds) {
                        StatusPill("Reused", MaterialTheme.colorScheme.tertiaryContainer, MaterialTheme.colorScheme.onTertiaryContainer)
                    }
                }
            }
            IconButton(onClick = {
                ClipboardHelper.copyAndScheduleClear(context, "Username", entry.username)
                scope.launch { snackbarHostState.showSnackbar("Username copied", withDismissAction = true) }
            }) { Icon(Icons.Default.ContentCopy, contentDescription = "Copy") }
        }
    }
}
