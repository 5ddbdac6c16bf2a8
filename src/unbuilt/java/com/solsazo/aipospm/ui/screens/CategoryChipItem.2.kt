package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

/**
 * Represents the item composable (lambda) for the category filter chips of a lazy list.
 *
 * @param items The list of categories.
 * @param passwordViewModel The PasswordViewModel instance.
 * @param selectedCategoryIdFilter State representing the currently selected category ID.
 * @param showCompromisedOnlyFilter State indicating if only compromised items should be shown.
 */
internal class CategoryChipItem(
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
