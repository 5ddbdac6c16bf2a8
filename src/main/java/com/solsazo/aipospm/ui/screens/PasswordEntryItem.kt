package com.solsazo.aipospm.ui.screens

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Represents the item composable (lambda) for the password entries of a lazy list.
 *
 * @property items The list of [PasswordEntry] items to be rendered.
 * @property passwordViewModel The [PasswordViewModel] instance for managing password-related operations.
 * @property scope The [CoroutineScope] used for launching asynchronous operations.
 * @property snackbarHostState The [SnackbarHostState] used for displaying Snackbars.
 * @property categoryMap A map of category IDs to [Category] objects for displaying category information.
 * @property onNavigateToDetail The callback for navigating to an entry's detail screen.
 * @property context The Android [Context] passed on to the entry row.
 */
internal class PasswordEntryItem(
    private val items: List<PasswordEntry>,
    private val passwordViewModel: PasswordViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val categoryMap: Map<Int, Category>,
    private val onNavigateToDetail: (Int) -> Unit,
    private val context: Context
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val entry: PasswordEntry = items[index]
        // Rebuilt whenever the entry, view model, scope or snackbar host changes, so the callback
        // never acts on a stale entry. Material3 may confirm one swipe more than once, so only the
        // first call deletes and shows the snackbar.
        val onDismiss: (SwipeToDismissBoxValue) -> Boolean = remember(
            passwordViewModel, entry, scope, snackbarHostState
        ) {
            var deleted = false
            swipe@{ value: SwipeToDismissBoxValue ->
                if (value == SwipeToDismissBoxValue.EndToStart) {
                    if (deleted) return@swipe true
                    deleted = true
                    // The entry is deleted at once, before the snackbar appears. Undo restores it
                    // afterwards instead of postponing the delete.
                    passwordViewModel.deletePassword(entry)
                    // showSnackbar suspends until the snackbar closes, so it runs in a coroutine
                    // and the callback can return straight away.
                    scope.launch {
                        val result: SnackbarResult = snackbarHostState.showSnackbar(
                            message = "${entry.title} deleted",
                            actionLabel = "Undo"
                        )
                        // Only pressing Undo re-adds the captured entry. A timeout or dismissal
                        // keeps the deletion.
                        if (result == SnackbarResult.ActionPerformed) {
                            passwordViewModel.addPassword(entry)
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
        // The swipe must pass half the row's travel to dismiss. For example, a 400 px distance
        // needs more than 200 px.
        val positionalThreshold: (Float) -> Float = remember {
            { totalDistance: Float -> totalDistance * 0.5f }
        }
        val dismissState: SwipeToDismissBoxState = rememberSwipeToDismissBoxState(
            confirmValueChange = onDismiss,
            positionalThreshold = positionalThreshold
        )
        // A row brought back by Undo returns under the same key with its saved dismissed state.
        LaunchedEffect(dismissState) { dismissState.snapTo(SwipeToDismissBoxValue.Settled) }
        // animateItem is only available inside a LazyItemScope, so the modifier is built within
        // itemScope.
        val modifier: Modifier = with(itemScope) { Modifier.animateItem() }

        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.errorContainer),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete")
                }
            },
            modifier = modifier,
            enableDismissFromStartToEnd = false,
            enableDismissFromEndToStart = true
        ) {
            PasswordEntryRowContent(
                entry,
                categoryMap,
                onNavigateToDetail,
                passwordViewModel,
                context,
                scope,
                snackbarHostState
            )
        }
    }
}
