package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class PasswordViewModel(application: Application) : AndroidViewModel(application) {

    private val passwordDao = AppDatabase.getInstance(application).passwordDao()

    // Favourite passwords, for the home screen
    val favoritePasswords = passwordDao.getFavoritePasswords()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
}
