/*
 * Draws one icon cell for a lazy grid at a given index. The cell is selected when the item's id
 * equals currentIconId, and a selected cell gets the primary container color and a 1.5 dp primary
 * border. Clicks use a handler built by iconSelectAction from the selection and dismiss callbacks,
 * and iconPickerCardContent fills the card.
 */
package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class IconPickerIconItem(
    private val items: List<VaultIconItem>,
    private val currentIconId: String?,
    private val onIconSelected: (VaultIconItem) -> Unit,
    private val onDismissRequest: () -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        val isSelected = currentIconId == item.id
        // The clip uses the same 14 dp shape as the card and comes before clickable, so the press
        // ripple stays inside the rounded corners.
        val selectModifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .clickable(
                onClick = remember(onIconSelected, item, onDismissRequest) {
                    iconSelectAction(onIconSelected, item, onDismissRequest)
                },
            )
        val containerColor = if (isSelected) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceContainer
        }
        val border = if (isSelected) {
            BorderStroke(1.5.dp, MaterialTheme.colorScheme.primary)
        } else {
            null
        }

        Card(
            modifier = selectModifier,
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = containerColor),
            border = border,
            content = { iconPickerCardContent(isSelected, item) },
        )
    }
}
