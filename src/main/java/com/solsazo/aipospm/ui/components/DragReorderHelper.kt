package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Long-press drag to reorder the items of the LazyColumn this modifier is on. */
fun Modifier.dragReorderPointerInput(state: DragReorderState): Modifier = pointerInput(state) {
    detectDragGesturesAfterLongPress(
        onDragStart = { offset -> state.onDragStart(offset) },
        onDrag = { change, dragAmount ->
            change.consume()
            state.onDrag(dragAmount.y)
        },
        onDragEnd = { state.onDragEnd() },
        onDragCancel = { state.onDragCancel() },
    )
}

/** Scroll step while the dragged item's top or bottom is within 48 px of the viewport's edge; 0f stops. */
fun computeEdgeAutoScrollDelta(
    pointerYInListSpace: Float,
    viewportStartOffset: Int,
    viewportEndOffset: Int,
    draggedItemSize: Int,
): Float = when {
    pointerYInListSpace < viewportStartOffset + 48f -> -12f
    pointerYInListSpace + draggedItemSize > viewportEndOffset - 48f -> 12f
    else -> 0f
}
