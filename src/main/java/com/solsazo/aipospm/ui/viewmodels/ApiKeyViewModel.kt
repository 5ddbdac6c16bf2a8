package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ApiKeyViewModel(application: Application) : AndroidViewModel(application) {

    private val apiKeyDao = AppDatabase.getInstance(application).apiKeyDao()
    private val cryptoManager = CryptoManager()

    internal val _selectedCategoryIdFilter = MutableStateFlow<Int?>(null)

    // Favourite API keys not in the Recycle Bin, for the home screen
    val favoriteApiKeys = apiKeyDao.getAllApiKeys()
        .map { keys -> keys.filter { it.isFavorite } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /** The plaintext key; throws when it cannot be decrypted. */
    fun decryptApiKey(entry: ApiKeyEntry): String = cryptoManager.decrypt(entry.encryptedApiKey, entry.iv)
}
