package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Picks an entry's icon from VaultIconRegistry's catalogue, browsed by category. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IconPickerBottomSheet(currentIconId: String?, onIconSelected: (VaultIconItem) -> Unit, onDismissRequest: () -> Unit) {
    val selectedCategory = remember { mutableStateOf<VaultIconCategory?>(null) }
    val categories = VaultIconCategory.entries
    val icons = VaultIconRegistry.ALL_ICONS.filter { selectedCategory.value == null || it.category == selectedCategory.value }
    ModalBottomSheet(onDismissRequest) {
        Text("Choose Icon", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
        val chip = IconPickerCategoryChip(categories, selectedCategory)
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(categories.size) { chip(this, it) }
        }
        val cell = IconPickerIconItem(icons, currentIconId, onIconSelected, onDismissRequest)
        LazyVerticalGrid(
            GridCells.Adaptive(80.dp),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(icons.size, key = { icons[it].id }) { cell(this, it) }
        }
    }
}

internal fun selectCategory(category: VaultIconCategory, selectedCategory: MutableState<VaultIconCategory?>): () -> Unit =
    { selectedCategory.value = category }

@Composable
internal fun VaultIconCategory.categoryChipLabel() {
    Text(name.lowercase().replaceFirstChar { it.uppercase() })
}

internal fun iconSelectAction(onIconSelected: (VaultIconItem) -> Unit, item: VaultIconItem, onDismissRequest: () -> Unit): () -> Unit = {
    onIconSelected(item)
    onDismissRequest()
}

@Composable
internal fun iconPickerCardContent(isSelected: Boolean, item: VaultIconItem) {
    Column(Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            item.icon, contentDescription = null,
            tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(item.label, style = MaterialTheme.typography.labelSmall)
    }
}
