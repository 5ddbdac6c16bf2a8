package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PasswordViewModel(application: Application) : AndroidViewModel(application) {

    // The vault's tables and key, for the view model's extension files (backup, restore, import).
    internal val db = AppDatabase.getInstance(application)
    internal val passwordDao = db.passwordDao()
    internal val apiKeyDao = db.apiKeyDao()
    internal val passkeyDao = db.passkeyDao()
    internal val cryptoManager = CryptoManager()

    /** The plaintext password; throws when it cannot be decrypted. */
    fun decryptPassword(entry: PasswordEntry): String = cryptoManager.decrypt(entry.encryptedPassword, entry.iv)

    // Favourite passwords not in the trash, for the home screen
    val favoritePasswords = passwordDao.getFavoritePasswords()
        .map { entries -> entries.filterNot { it.isDeleted } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // The trash: on start, passwords in it for more than 30 days are deleted for good.
    init {
        viewModelScope.launch(Dispatchers.IO) {
            passwordDao.purgeExpiredDeleted(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        }
    }

    // Passwords in the trash
    val deletedPasswords = passwordDao.getDeletedPasswords()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    fun restorePassword(entry: PasswordEntry) {
        viewModelScope.launch { passwordDao.restorePassword(entry.id) }
    }

    fun deletePasswordPermanently(entry: PasswordEntry) {
        viewModelScope.launch { passwordDao.deletePasswordById(entry.id) }
    }
}
