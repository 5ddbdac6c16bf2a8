/*
 * Lists every category and changes them through the category DAO, with each write in its own
 * viewModelScope coroutine. Deleting a category also clears it from passwords and API keys.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.CategoryType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CategoryViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getInstance(application)
    private val categoryDao = database.categoryDao()

    val categories = categoryDao.getAllCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    fun addCategory(name: String, type: CategoryType) {
        // The name is trimmed, and the type is kept as its enum name, which the password and API
        // key view models filter on.
        viewModelScope.launch { categoryDao.insertCategory(Category(name = name.trim(), type = type.name)) }
    }

    fun renameCategory(category: Category, name: String) {
        viewModelScope.launch { categoryDao.renameCategory(category.id, name.trim()) }
    }

    /** Deletes the category; its passwords and API keys keep no category. */
    fun deleteCategory(category: Category) {
        // The three calls run in order in one coroutine. References are cleared before the row is
        // deleted, so no password or API key is left pointing at a removed id.
        viewModelScope.launch {
            database.passwordDao().clearCategoryRef(category.id)
            database.apiKeyDao().clearCategoryRef(category.id)
            categoryDao.deleteCategoryById(category.id)
        }
    }
}
