package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.components.IconPickerBottomSheet
import com.solsazo.aipospm.ui.components.VaultIconRegistry
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel

/** Adds an API key, or edits the one with [apiKeyId]; saving encrypts the key. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditApiKeyScreen(apiKeyViewModel: ApiKeyViewModel, apiKeyId: Int?, onNavigateBack: () -> Unit) {
    DisposableEffect(apiKeyViewModel) { AddEditApiKeyDisposable(apiKeyViewModel) }
    val selected by apiKeyViewModel.selectedApiKey.collectAsState()
    val decrypted by apiKeyViewModel.decryptedApiKey.collectAsState()
    val categories = apiKeyViewModel.categories.collectAsState().value
    // As in the detail: the screen left behind may clear the shared selection after this one loaded.
    LaunchedEffect(apiKeyId, selected == null) { if (apiKeyId != null && selected == null) apiKeyViewModel.loadApiKey(apiKeyId) }
    val existing = selected?.takeIf { it.id == apiKeyId }

    var loaded by remember { mutableStateOf(false) }
    var serviceName by remember { mutableStateOf("") }
    var apiKey by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    var categoryId by remember { mutableStateOf<Int?>(null) }
    var isFavorite by remember { mutableStateOf(false) }
    var icon by remember { mutableStateOf<String?>(null) }
    var showIconPicker by remember { mutableStateOf(false) }
    LaunchedEffect(existing) {
        if (existing != null && !loaded) {
            serviceName = existing.serviceName; apiKey = decrypted; notes = existing.notes
            categoryId = existing.categoryId; isFavorite = existing.isFavorite; icon = existing.icon
            loaded = true
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (apiKeyId == null) "Add API Key" else "Edit API Key") },
                navigationIcon = { IconButton(onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    TextButton(
                        onClick = {
                            apiKeyViewModel.saveApiKey(existing, serviceName.trim(), apiKey.trim(), notes, categoryId, isFavorite, icon)
                            onNavigateBack()
                        },
                        enabled = serviceName.isNotBlank() && apiKey.isNotBlank() && (apiKeyId == null || existing != null),
                    ) { Text("Save") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(serviceName, { serviceName = it }, Modifier.fillMaxWidth(), label = { Text("Service name") }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(VaultIconRegistry.getIcon(icon) ?: Icons.Default.Key, contentDescription = null)
                TextButton({ showIconPicker = true }) { Text("Choose Icon") }
            }
            OutlinedTextField(apiKey, { apiKey = it }, Modifier.fillMaxWidth(), label = { Text("API key") }, singleLine = true)
            OutlinedTextField(notes, { notes = it }, Modifier.fillMaxWidth(), label = { Text("Notes") })
            Text("Category")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { FilterChip(categoryId == null, { categoryId = null }, label = { Text("None") }) }
                items(categories.size) { i ->
                    val category = categories[i]
                    FilterChip(categoryId == category.id, { categoryId = category.id }, label = { Text(category.name) })
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(isFavorite, { isFavorite = it })
                Text("Favorite")
            }
        }
    }
    if (showIconPicker) IconPickerBottomSheet(icon, { icon = it.id }, { showIconPicker = false })
}
