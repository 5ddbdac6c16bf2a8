/*
 * Shows one chip for the category at the given position and binds its checked state to a shared
 * holder, so a tap writes that category into the holder and every chip reading it recomposes.
 */
package com.solsazo.aipospm.ui.components

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import kotlin.enums.EnumEntries

/** FilterChip for selecting an icon category. */
@Composable
internal fun IconPickerCategoryItem(
    items: EnumEntries<VaultIconCategory>,
    index: Int,
    selectedCategory: MutableState<VaultIconCategory>
) {
    // Indexing the entries throws if index lies outside 0 until items.size.
    val category = items[index]
    val isSelected = selectedCategory.value == category
    FilterChip(
        selected = isSelected,
        onClick = { selectedCategory.value = category },
        label = { Text(text = category.name) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
            selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
    )
}
