package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

// Content of one item in the lazy row of category filter chips.
internal class CategoryChipItem(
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
        // Keyed on the view model and category, so the chip keeps one click handler across
        // recompositions until either of them changes.
        val onClick =
            remember(apiKeyViewModel, category) {
                CategoryChipClick(apiKeyViewModel, category)
            }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { CategoryChipLabel(category) },
        )
    }
}

/**
 * Represents the item composable (lambda) for the category filter chips of a lazy list.
 *
 * @param items The list of categories.
 * @param passwordViewModel The PasswordViewModel instance.
 * @param selectedCategoryIdFilter State representing the currently selected category ID.
 * @param showCompromisedOnlyFilter State indicating if only compromised items should be shown.
 */
internal class PasswordCategoryChipItem(
    private val items: List<Category>,
    private val passwordViewModel: PasswordViewModel,
    private val selectedCategoryIdFilter: State<Int?>,
    private val showCompromisedOnlyFilter: State<Boolean>
) {
    /**
     * Expects index within items. The item scope is not used here.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws rather than rendering nothing.
        val category = items[index]
        // A chip is selected only while its category filters the list and the compromised-only filter is off
        val isSelected      = (selectedCategoryIdFilter.value == category.id
                           && !showCompromisedOnlyFilter.value)
        // Keyed on the view model and category, so the same click lambda is reused across
        // recompositions until either changes.
        val onClick         = remember(passwordViewModel, category) {
            { passwordViewModel.selectCategory(category.id) }
        }
        FilterChip(
            selected        = isSelected,
            onClick         = onClick,
            label           = { Text(category.name) }
        )
    }
}

// The API-key chip's click: filter the list by the chip's category.
internal fun CategoryChipClick(apiKeyViewModel: ApiKeyViewModel, category: Category): () -> Unit =
    { apiKeyViewModel._selectedCategoryIdFilter.value = category.id }

@Composable
internal fun CategoryChipLabel(category: Category) {
    Text(category.name)
}
