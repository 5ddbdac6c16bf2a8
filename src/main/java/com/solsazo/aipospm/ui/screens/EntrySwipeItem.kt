/*
 * Renders one API-key entry of a lazy list as a row that can be swiped away. The list calls the
 * instance with an item scope and an index; the entry at that index gets a swipe state whose
 * accept-or-reject decision comes from EntryDismissConfirm, built with the view model, coroutine
 * scope and snackbar host. The row itself comes from EntrySwipeContent, which receives the same
 * shared objects.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

import kotlinx.coroutines.CoroutineScope

// Content of one entry in the lazy list: the entry row wrapped in a swipe-to-dismiss box.
internal class EntrySwipeItem(
    private val items: List<ApiKeyEntry>,
    private val apiKeyViewModel: ApiKeyViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val categoryMap: Map<Int, String>,
    private val onNavigateToDetail: (Int) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val entry = items[index]
        // The confirm callback is remembered per entry and collaborators, so a different entry at
        // this index gets a fresh callback; the threshold is remembered once.
        val dismissState =
            rememberSwipeToDismissBoxState(
                confirmValueChange =
                    remember(apiKeyViewModel, entry, scope, snackbarHostState) {
                        // The swipe state asks this whether to accept each new target value.
                        EntryDismissConfirm(apiKeyViewModel, entry, scope, snackbarHostState)
                    },
                positionalThreshold = remember { EntryDismissThreshold },
            )
        // A row brought back by Undo returns under the same key with its saved dismissed state.
        LaunchedEffect(dismissState) { dismissState.snapTo(SwipeToDismissBoxValue.Settled) }
        // animateItem is a LazyItemScope extension, so it is reached through run on itemScope to
        // animate placement changes.
        val modifier = itemScope.run { Modifier.animateItem() }
        // Only end-to-start swipes dismiss the entry.
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = { EntrySwipeBackground() },
            modifier = modifier,
            enableDismissFromStartToEnd = false,
            enableDismissFromEndToStart = true,
            content = {
                EntrySwipeContent(
                    entry,
                    categoryMap,
                    onNavigateToDetail,
                    apiKeyViewModel,
                    context,
                    scope,
                    snackbarHostState,
                )
            },
        )
    }
}
