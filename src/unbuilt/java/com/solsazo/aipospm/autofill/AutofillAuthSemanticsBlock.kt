/*
 * Adds accessibility actions to the bottom sheet's semantics. While the sheet is shown it always
 * offers dismiss, and it may add one more action: expand or collapse, depending on where the sheet
 * rests. Expand and collapse launch the sheet animation on the given scope and return true at
 * once, so the action reports as handled before the motion ends.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutofillAuthSemanticsBlock(
    private val showSheet: Boolean,
    private val state: SheetState,
    private val closeTitle: String,
    private val expandDesc: String,
    private val collapseDesc: String,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsBlock: SemanticsPropertyReceiver) {
        // A hidden sheet gets no custom actions.
        if (!showSheet) return
        val dismissAction: () -> Boolean = { onDismiss(); true }
        semanticsBlock.set(
            SemanticsActions.Dismiss,
            AccessibilityAction(label = closeTitle, action = dismissAction)
        )
        // Expand is offered only when the sheet is partly expanded. Otherwise collapse is offered,
        // but only if a partly expanded anchor exists, so a sheet without that stop gets neither.
        if (state.anchoredDraggableState.currentValue == SheetValue.PartiallyExpanded) {
            val expandAction: () -> Boolean = {
                scope.launch { state.expand() }
                true
            }
            semanticsBlock.set(
                SemanticsActions.Expand,
                AccessibilityAction(label = expandDesc, action = expandAction)
            )
        } else if (state.anchoredDraggableState.anchors.anchors.containsKey(SheetValue.PartiallyExpanded)) {
            val collapseAction: () -> Boolean = {
                scope.launch { state.partialExpand() }
                true
            }
            semanticsBlock.set(
                SemanticsActions.Collapse,
                AccessibilityAction(label = collapseDesc, action = collapseAction)
            )
        }
    }
}
