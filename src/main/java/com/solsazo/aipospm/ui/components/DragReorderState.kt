package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds drag-to-reorder state for a lazy list. Moves are previewed through onPreviewMove, which
 * returns whether the move was applied; onDragComplete and onDragCancelCallback report the end of
 * a drag.
 */
class DragReorderState(
    private val lazyListState: LazyListState,
    private val scope: CoroutineScope,
    private val haptic: HapticFeedback,
    val onPreviewMove: (fromIndex: Int, toIndex: Int) -> Boolean,
    val onDragComplete: (fromIndex: Int, toIndex: Int) -> Unit,
    val onDragCancelCallback: () -> Unit
) {
    // The key of the item currently being dragged
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    // The index of the item currently being dragged
    var draggingItemIndex by mutableIntStateOf(-1)
        private set
    // The offset of the dragging item relative to its current slot in the list
    var draggingItemOffset by mutableFloatStateOf(0f)
    // Store starting index when drag starts
    private var initialDragIndex = -1

    // Track initial item info at drag start — used as fallback when item is evicted off-screen
    private var initialItemInfo: LazyListItemInfo? = null

    // The exact Y pointer position in viewport coordinates
    private var pointerYInViewport = 0f

    // The offset of the pointer within the dragging item at the time of drag start
    private var grabOffsetInItem = 0f

    // Job for the continuous auto-scroll while pointer is at edges
    private var autoScrollJob: Job? = null

    /**
     * Only the key decides whether a drag is active; the index and offset are not checked.
     */
    val isDragging: Boolean get() = draggingItemKey != null

    /**
     * Continuously auto-scrolls the list while PointerY is near viewport edges during active drag,
     * re-checking for swaps every 16ms.
     */
    private fun updateEdgeAutoScroll() {
        // The loop stops when no edge scroll is needed, when a scroll consumes nothing (the list
        // is at an end), or when the drag ends.
        autoScrollJob = scope.launch {
            while (isDragging) {
                // This is the dragged item's top edge in viewport coordinates: pointer at 300 with
                // a 20 px grab offset gives 280.
                val pointerYInListSpace = pointerYInViewport - grabOffsetInItem

                val draggedItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.key == draggingItemKey }
                // Once the item scrolls out of view, its size at drag start is used instead. With
                // neither available, the size is 0.
                val draggedItemSize = draggedItem?.size ?: initialItemInfo?.size ?: 0

                val scrollDelta = computeEdgeAutoScrollDelta(
                    pointerYInListSpace,
                    lazyListState.layoutInfo.viewportStartOffset,
                    lazyListState.layoutInfo.viewportEndOffset,
                    draggedItemSize
                )

                if (scrollDelta != 0f) {
                    val consumedPx = lazyListState.scrollBy(scrollDelta)
                    if (consumedPx != 0f) {
                        // Update offset to keep item under pointer
                        val updatedDraggedItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.key == draggingItemKey }
                        if (updatedDraggedItem != null) {
                            // While the item is visible, the offset comes from its laid-out
                            // position so it stays under the finger. Otherwise the consumed pixels
                            // are added up.
                            draggingItemOffset = pointerYInViewport - grabOffsetInItem - updatedDraggedItem.offset
                        } else {
                            draggingItemOffset = draggingItemOffset + consumedPx
                        }

                        // Swap check as scroll progresses
                        checkAndPerformSwap()

                        // Roughly one frame at 60 Hz between scroll steps.
                        delay(16)
                    } else {
                        break
                    }
                } else {
                    break
                }
            }
        }
    }

    /**
     * Previews a move when the center of the dragging item passes over another visible item.
     */
    fun checkAndPerformSwap() {
        val draggedItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.key == draggingItemKey }

        // Edge guard: if item is off-screen, skip visual swap
        if (draggedItem == null) return

        // Compute the center position of the dragging item in live pointer space
        val pointerYInListSpace = pointerYInViewport - grabOffsetInItem
        // Top 280 with size 100 gives a center of 330.
        val dragCenter = pointerYInListSpace + draggedItem.size / 2f

        val targetItem = lazyListState.layoutInfo.visibleItemsInfo
            .find { item ->
                item.key != draggingItemKey &&
                dragCenter.toInt() in item.offset..(item.offset + item.size)
            }

        if (targetItem == null) return

        val targetIndex = targetItem.index
        val currentIndex = draggingItemIndex
        if (targetIndex == currentIndex) return

        // Capture scroll position BEFORE applying moves so it can be restored afterwards.
        val savedFirstVisibleItemIndex = lazyListState.firstVisibleItemIndex
        val savedScrollOffset = lazyListState.firstVisibleItemScrollOffset

        // Detect if the move involves the first visible item, which shifts the list's scroll anchor
        val movesFirstItem = (currentIndex == savedFirstVisibleItemIndex) || (targetIndex == savedFirstVisibleItemIndex)

        // Shift the dragging item to its new listed slot
        if (onPreviewMove(currentIndex, targetIndex)) {
            // Index and offset change only when the callback accepted the move.
            draggingItemIndex = targetIndex
            // Recompute offset relative to this item's new slot position
            draggingItemOffset = pointerYInListSpace - targetItem.offset

            // Restore the captured scroll position, since moving the first visible item
            // would otherwise make the list follow the moved item.
            if (movesFirstItem) {
                // Restores the pre-move scroll position so the list does not follow the moved
                // first visible item.
                lazyListState.requestScrollToItem(savedFirstVisibleItemIndex, savedScrollOffset)
            }

            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }

    }

    /** Starts a drag on the visible item under [offset] (viewport coordinates). */
    fun onDragStart(offset: Offset) {
        val item = lazyListState.layoutInfo.visibleItemsInfo
            .find { offset.y.toInt() in it.offset..(it.offset + it.size) } ?: return
        draggingItemKey = item.key
        draggingItemIndex = item.index
        initialDragIndex = item.index
        initialItemInfo = item
        pointerYInViewport = offset.y
        grabOffsetInItem = offset.y - item.offset
        draggingItemOffset = 0f
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }

    fun onDrag(dragAmountY: Float) {
        if (!isDragging) return
        pointerYInViewport += dragAmountY
        draggingItemOffset += dragAmountY
        checkAndPerformSwap()
        if (autoScrollJob?.isActive != true) updateEdgeAutoScroll()
    }

    /** Ends the drag and reports the move, if the item left its first place. */
    fun onDragEnd() {
        autoScrollJob?.cancel()
        autoScrollJob = null
        val fromIndex = initialDragIndex
        val toIndex = draggingItemIndex
        draggingItemKey = null
        draggingItemIndex = -1
        initialDragIndex = -1
        initialItemInfo = null
        pointerYInViewport = 0f
        grabOffsetInItem = 0f
        draggingItemOffset = 0f
        if (fromIndex >= 0 && toIndex >= 0 && fromIndex != toIndex) {
            onDragComplete(fromIndex, toIndex)
        }
    }

    fun onDragCancel() {
        // The job is cancelled before the key is cleared, so auto-scroll stops even mid-delay.
        autoScrollJob?.cancel()
        draggingItemKey = null
        draggingItemIndex = -1
        draggingItemOffset = 0f
        initialDragIndex = -1
        initialItemInfo = null
        pointerYInViewport = 0f
        grabOffsetInItem = 0f
        // Called after every field is reset, so the callback sees isDragging as false.
        onDragCancelCallback()
    }
}
