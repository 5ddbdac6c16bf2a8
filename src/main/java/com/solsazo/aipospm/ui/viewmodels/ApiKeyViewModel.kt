package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ApiKeyViewModel(application: Application) : AndroidViewModel(application) {

    private val apiKeyDao = AppDatabase.getInstance(application).apiKeyDao()
    private val cryptoManager = CryptoManager()

    // Favourite API keys not in the Recycle Bin, for the home screen
    val favoriteApiKeys = apiKeyDao.getAllApiKeys()
        .map { keys -> keys.filter { it.isFavorite } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** The plaintext key; throws when it cannot be decrypted. */
    fun decryptApiKey(entry: ApiKeyEntry): String = cryptoManager.decrypt(entry.encryptedApiKey, entry.iv)

    // The trash: on start, keys in it for more than 30 days are deleted for good.
    init {
        viewModelScope.launch(Dispatchers.IO) {
            apiKeyDao.purgeExpiredDeleted(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        }
    }

    // API keys in the trash
    val deletedApiKeys = apiKeyDao.getDeletedApiKeys()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    fun restoreApiKey(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.restoreApiKey(entry.id) }
    }

    fun deleteApiKeyPermanently(entry: ApiKeyEntry) {
        viewModelScope.launch { apiKeyDao.deleteApiKeyById(entry.id) }
    }
}
