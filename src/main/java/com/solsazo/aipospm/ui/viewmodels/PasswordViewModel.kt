package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PasswordViewModel(application: Application) : AndroidViewModel(application) {

    private val passwordDao = AppDatabase.getInstance(application).passwordDao()

    // Favourite passwords not in the trash, for the home screen
    val favoritePasswords = passwordDao.getFavoritePasswords()
        .map { entries -> entries.filterNot { it.isDeleted } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
}
