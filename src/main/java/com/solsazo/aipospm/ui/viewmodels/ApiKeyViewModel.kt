/*
 * Backs the API key screens. DAO flows become StateFlows for the filtered list, favourites, trash
 * and API_KEY categories, and each write launches a DAO call in viewModelScope. loadApiKey and
 * clearSelection share one job, so only the most recent selection is collected into selectedApiKey
 * and decryptedApiKey. Keys are encrypted before a save is launched, and trashed keys older than
 * 30 days are purged when the view model is created.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.CategoryType
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ApiKeyViewModel(application: Application) : AndroidViewModel(application) {

    private val apiKeyDao = AppDatabase.getInstance(application).apiKeyDao()
    private val cryptoManager = CryptoManager()

    internal val _selectedCategoryIdFilter = MutableStateFlow<Int?>(null)
    val selectedCategoryIdFilter: StateFlow<Int?> = _selectedCategoryIdFilter
    val searchQuery = MutableStateFlow("")

    // Favourite API keys not in the Recycle Bin, for the home screen
    val favoriteApiKeys = apiKeyDao.getAllApiKeys()
        .map { keys -> keys.filter { it.isFavorite } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Categories store their type as the CategoryType name, so this keeps only API_KEY ones.
     */
    val categories = AppDatabase.getInstance(application).categoryDao().getAllCategories()
        .map { all -> all.filter { it.type == CategoryType.API_KEY.name } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Keys not in the trash, narrowed by the search (service name or notes) and the category chip
    val apiKeys = combine(apiKeyDao.getAllApiKeys(), searchQuery, _selectedCategoryIdFilter) { keys, query, categoryId ->
        keys.filter {
            (query.isBlank() || it.serviceName.contains(query.trim(), ignoreCase = true) || it.notes.contains(query.trim(), ignoreCase = true)) &&
                (categoryId == null || it.categoryId == categoryId)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // The entry the detail and edit screens show, and its decrypted key
    val selectedApiKey = MutableStateFlow<ApiKeyEntry?>(null)
    val decryptedApiKey = MutableStateFlow("")
    private var loadJob: Job? = null

    /** The plaintext key; throws when it cannot be decrypted. */
    fun decryptApiKey(entry: ApiKeyEntry): String = cryptoManager.decrypt(entry.encryptedApiKey, entry.iv)

    fun loadApiKey(id: Int) {
        // Cancelling first stops an earlier id's collector from overwriting the selection after a
        // new id is loaded.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The job lives until the next load or clearSelection, so later emissions for the row
            // reach the screen. A null entry clears both values, and a key that fails to decrypt
            // shows as "". The key is written before the entry, so once the new entry is visible
            // its key is already in place.
            apiKeyDao.getApiKeyById(id).collect { entry ->
                decryptedApiKey.value = entry?.let { runCatching { decryptApiKey(it) }.getOrDefault("") } ?: ""
                selectedApiKey.value = entry
            }
        }
    }

    fun clearSelection() {
        // Without the cancel, the next row emission would fill the selection again.
        loadJob?.cancel()
        selectedApiKey.value = null
        decryptedApiKey.value = ""
    }

    fun addApiKey(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.insertApiKey(entry) }
    }

    fun updateApiKey(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.updateApiKey(entry) }
    }

    /** Encrypts the key and adds the entry, or updates [existing]. */
    fun saveApiKey(existing: ApiKeyEntry?, serviceName: String, apiKey: String, notes: String, categoryId: Int?, isFavorite: Boolean, icon: String?) {
        // Encryption runs on the calling thread, before any coroutine starts. Both ciphertext and
        // IV are rewritten even when only other fields changed.
        val (encryptedApiKey, iv) = cryptoManager.encrypt(apiKey)
        // A new entry starts from a placeholder whose empty ciphertext and IV are replaced by
        // copy. An existing one keeps every field not named here, including id.
        val entry = (existing ?: ApiKeyEntry(serviceName = serviceName, encryptedApiKey = "", iv = "")).copy(
            serviceName = serviceName, encryptedApiKey = encryptedApiKey, iv = iv, notes = notes, categoryId = categoryId,
            isFavorite = isFavorite, updatedAt = System.currentTimeMillis(), icon = icon,
        )
        if (existing == null) addApiKey(entry) else updateApiKey(entry)
    }

    /** Moves the key to the trash. */
    fun deleteApiKey(entry: ApiKeyEntry) {
        // Only the id and the current time are sent, so other edits made to the passed entry are
        // not saved.
        viewModelScope.launch { apiKeyDao.softDeleteApiKey(entry.id, System.currentTimeMillis()) }
    }

    // The trash: on start, keys in it for more than 30 days are deleted for good.
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // 30L keeps the arithmetic in Long: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which
            // is beyond Int's 2,147,483,647.
            apiKeyDao.purgeExpiredDeleted(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        }
    }

    // API keys in the trash
    val deletedApiKeys = apiKeyDao.getDeletedApiKeys()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Restoring, and permanent deletion below, use only the entry's id.
     */
    fun restoreApiKey(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.restoreApiKey(entry.id) }
    }

    fun deleteApiKeyPermanently(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.deleteApiKeyById(entry.id) }
    }
}
