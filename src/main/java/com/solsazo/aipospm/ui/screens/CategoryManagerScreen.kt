/*
 * Manages the categories held by CategoryViewModel: a top row adds a new one of the chosen type,
 * and each listed category can be renamed or deleted. Adding, renaming and deleting all go
 * straight to the view model, and the list redraws from its categories flow. Rename state is two
 * MutableState holders, the category being renamed and the edited text, passed whole to
 * CategoryRenameRow so it can write back into them; while the category holder is non-null that row
 * shows above the list.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.CategoryType
import com.solsazo.aipospm.ui.viewmodels.CategoryViewModel

/** Categories of passwords and API keys: add, rename, delete (their entries keep no category). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryManagerScreen(categoryViewModel: CategoryViewModel, onNavigateBack: () -> Unit) {
    val categories by categoryViewModel.categories.collectAsState()
    var newName by remember { mutableStateOf("") }
    var newType by remember { mutableStateOf(CategoryType.PASSWORD) }
    // Kept as MutableState objects rather than delegated values so CategoryRenameRow can update
    // and clear them.
    val renaming = remember { mutableStateOf<Category?>(null) }
    val renameText = remember { mutableStateOf("") }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Categories") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(newName, { newName = it }, Modifier.weight(1f), label = { Text("New category") }, singleLine = true, shape = RoundedCornerShape(12.dp))
                Spacer(Modifier.width(12.dp))
                // The name is passed as typed, untrimmed, and text of only blanks keeps the button
                // disabled. The field is emptied after the call, while the chosen type stays for
                // the next add.
                FilledTonalButton({ categoryViewModel.addCategory(newName, newType); newName = "" }, enabled = newName.isNotBlank(), shape = RoundedCornerShape(12.dp)) { Text("Add") }
            }
            // Exactly one chip is selected at a time, since both read the single newType value.
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(newType == CategoryType.PASSWORD, { newType = CategoryType.PASSWORD }, label = { Text("Passwords") })
                FilterChip(newType == CategoryType.API_KEY, { newType = CategoryType.API_KEY }, label = { Text("API Keys") })
            }
            renaming.value?.let { category -> CategoryRenameRow(category, renameText, categoryViewModel, renaming) }
            LazyColumn {
                // Keyed by category id, so ids must be unique: lazy lists reject duplicate keys.
                items(categories.size, key = { categories[it].id }) { index ->
                    val category = categories[index]
                    // SpaceBetween with the weighted left group pushes the edit and delete buttons
                    // to the row's end.
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Folder, null, Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.width(12.dp))
                            Column {
                                Text(category.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                                // The stored type is compared with the enum constant's name, so
                                // any value other than API_KEY is labelled Passwords.
                                Text(
                                    if (category.type == CategoryType.API_KEY.name) "API Keys" else "Passwords",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        Row {
                            // Prefills the text with the current name and opens the rename row for
                            // this category; tapping another category's edit replaces both.
                            IconButton({ renameText.value = category.name; renaming.value = category }) { Icon(Icons.Default.Edit, "Rename ${category.name}") }
                            // Deletes on tap with no confirmation step.
                            IconButton({ categoryViewModel.deleteCategory(category) }) {
                                Icon(Icons.Default.Delete, "Delete ${category.name}", tint = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the text field and Rename button for one category, writing into the shared holders.
 */
@Composable
private fun CategoryRenameRow(category: Category, renameText: MutableState<String>, categoryViewModel: CategoryViewModel, renaming: MutableState<Category?>) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            renameText.value, { renameText.value = it }, Modifier.weight(1f),
            label = { Text("Rename ${category.name}") }, singleLine = true, shape = RoundedCornerShape(12.dp),
        )
        Spacer(Modifier.width(12.dp))
        // Enabled when the trimmed text is non-empty, though the text is passed untrimmed; after
        // the call the row closes by setting renaming to null.
        FilledTonalButton(
            { categoryViewModel.renameCategory(category, renameText.value); renaming.value = null },
            enabled = renameText.value.trim().isNotEmpty(),
            shape = RoundedCornerShape(12.dp),
        ) { Text("Rename") }
    }
}
