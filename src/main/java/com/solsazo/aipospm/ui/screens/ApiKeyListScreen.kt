/*
 * Lists API key entries with a search field, a row of category filter chips and swipeable cards.
 * Search text and the category filter are written straight into the view model's state flows, and
 * the list shows whatever the apiKeys flow emits back. A card's swipe to the start goes through
 * the callback from EntryDismissConfirm, which deletes the entry once and offers an Undo that
 * re-adds the same entry. Card taps open the detail route by entry id, and the card's copy button
 * copies the service name.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBoxValue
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.security.ClipboardHelper
import com.solsazo.aipospm.ui.components.CategoryPill
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.solsazo.aipospm.ui.screens.ComposableSingletonsApiKeyListScreen as Singletons

/** API keys: search, category chips, swipe to the trash, add. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApiKeyListScreen(
    apiKeyViewModel: ApiKeyViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToDetail: (Int) -> Unit,
    onNavigateToAdd: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val apiKeys = apiKeyViewModel.apiKeys.collectAsState().value
    val categories = apiKeyViewModel.categories.collectAsState().value
    val query by apiKeyViewModel.searchQuery.collectAsState()
    // Kept as the State object and passed whole to CategoryChipItem; the All chip below reads its
    // value.
    val selectedCategory = apiKeyViewModel.selectedCategoryIdFilter.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.apiKeysTitle,
                navigationIcon = { IconButton(onNavigateBack, content = Singletons.backIcon) },
            )
        },
        floatingActionButton = { FloatingActionButton(onNavigateToAdd, content = Singletons.addIcon) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Each keystroke writes the search flow directly, and the field shows the collected
            // query, so the flow is the only holder of the text.
            OutlinedTextField(
                query, { apiKeyViewModel.searchQuery.value = it },
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                label = { Text("Search") },
                singleLine = true,
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // The clear button shows only while the query is non-empty and resets it
                        // to an empty string.
                        IconButton({ apiKeyViewModel.searchQuery.value = "" }, content = Singletons.clearIcon)
                    }
                },
            )
            val chip = CategoryChipItem(categories, apiKeyViewModel, selectedCategory)
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    // The All chip is selected while no category filter is set, and tapping it
                    // clears the filter by writing null.
                    FilterChip(selectedCategory.value == null, { apiKeyViewModel._selectedCategoryIdFilter.value = null },
                        label = Singletons.allChipLabel)
                }
                // Chips are keyed by category id, so ids must be unique: lazy lists reject
                // duplicate keys.
                items(categories.size, key = { categories[it].id }) { chip(this, it) }
            }
            // The id-to-name map is rebuilt on each recomposition; with duplicate ids, associate
            // keeps the last name.
            val row = EntrySwipeItem(apiKeys, apiKeyViewModel, scope, snackbarHostState, categories.associate { it.id to it.name }, onNavigateToDetail, context)
            // The 88dp bottom padding lets the last card scroll clear of the floating add button.
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 88.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Rows are keyed by entry id so a swiped card keeps its identity while the list
                // shifts around it.
                items(apiKeys.size, key = { apiKeys[it].id }) { row(this, it) }
            }
        }
    }
}

/**
 * The swipe to the start moves the key to the trash; the snackbar's Undo re-adds the captured key.
 * Material3 may confirm one swipe more than once, so only the first call does it.
 */
internal fun EntryDismissConfirm(
    apiKeyViewModel: ApiKeyViewModel,
    entry: ApiKeyEntry,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
): (SwipeToDismissBoxValue) -> Boolean {
    // The flag lives in the returned closure, so the once-only guard holds only while the same
    // callback is reused for the row; each new call to this function starts with the flag false.
    var deleted = false
    return swipe@{ value ->
        if (value == SwipeToDismissBoxValue.EndToStart) {
            // A repeat confirmation returns true so the box stays dismissed, with no second delete
            // or snackbar.
            if (deleted) return@swipe true
            deleted = true
            apiKeyViewModel.deleteApiKey(entry)
            scope.launch {
                // showSnackbar suspends until the snackbar goes away; only a tap on Undo yields
                // ActionPerformed, which re-adds the entry captured when the swipe happened.
                if (snackbarHostState.showSnackbar("${entry.serviceName} deleted", actionLabel = "Undo") == SnackbarResult.ActionPerformed) {
                    apiKeyViewModel.addApiKey(entry)
                }
            }
            true
        } else {
            // Any other target, such as a swipe to the end, is refused, so the row springs back.
            false
        }
    }
}

// Half the row's travel dismisses it.
internal val EntryDismissThreshold: (Float) -> Float = { totalDistance -> totalDistance * 0.5f }

/**
 * Draws what shows behind a row while it is swiped, inside the RowScope the caller supplies.
 */
@Composable
internal fun RowScope.EntrySwipeBackground() {
    Singletons.swipeDeleteBackground(this)
}

/** An API key row: icon box, service name, category, copy button (copies the service name). */
@Composable
internal fun EntrySwipeContent(
    entry: ApiKeyEntry,
    categoryMap: Map<Int, String>,
    onNavigateToDetail: (Int) -> Unit,
    apiKeyViewModel: ApiKeyViewModel,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
) {
    // Tapping anywhere on the card opens the detail screen for this entry's id.
    Card(onClick = { onNavigateToDetail(entry.id) }, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
                content = Singletons.apiKeyIconBox,
            )
            Spacer(Modifier.width(12.dp))
            // The weight gives the name column the leftover width, so a long name is cut to one
            // ellipsized line and the copy button stays at the end.
            Column(Modifier.weight(1f)) {
                Text(entry.serviceName, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // No pill when categoryId is null or the map has no name for it.
                entry.categoryId?.let(categoryMap::get)?.let { CategoryPill(it) }
            }
            // Copies the service name, not the key, and shows a snackbar with its own dismiss
            // action.
            IconButton(
                onClick = {
                    ClipboardHelper.copyAndScheduleClear(context, "Service Name", entry.serviceName)
                    scope.launch { snackbarHostState.showSnackbar("Service Name copied", withDismissAction = true) }
                },
                content = Singletons.copyIcon,
            )
        }
    }
}
