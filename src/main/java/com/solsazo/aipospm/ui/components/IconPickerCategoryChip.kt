/*
 * Renders one category chip for the item-content lambda of a lazy row or column. Each call reads
 * the category at the given index and compares it with the shared selectedCategory state to decide
 * whether the chip shows as selected. An index outside items throws from List.get.
 */
package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class IconPickerCategoryChip(
    private val items: List<VaultIconCategory>,
    private val selectedCategory: MutableState<VaultIconCategory?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        val selected = selectedCategory.value == category
        // Remembered per category, so recompositions reuse the same handler until the category at
        // this index changes; selectCategory builds it from the shared state.
        val onClick = remember(category) { selectCategory(category, selectedCategory) }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { category.categoryChipLabel() },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ),
        )
    }
}
