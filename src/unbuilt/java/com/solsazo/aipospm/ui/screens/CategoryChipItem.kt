package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

// Content of one item in the lazy row of category filter chips.
private class CategoryChipItem(
    private val items: List<Category>,
    private val apiKeyViewModel: ApiKeyViewModel,
    private val selectedCategoryIdFilter: State<Int?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this throws.
        val category = items[index]
        val isSelected = selectedCategoryIdFilter.value == category.id
        val apiKeyViewModel2 = apiKeyViewModel
        // Keyed on the view model and category, so the chip keeps one click handler across
        // recompositions until either of them changes.
        val onClick =
            remember(apiKeyViewModel2, category) {
                CategoryChipClick(apiKeyViewModel2, category)
            }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { CategoryChipLabel(category) },
        )
    }
}
