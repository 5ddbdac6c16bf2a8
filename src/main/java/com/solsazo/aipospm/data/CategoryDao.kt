package com.solsazo.aipospm.data

import androidx.room.Dao

@Dao
interface CategoryDao {
    suspend fun getAllCategoriesSync(): List<Category>
    suspend fun insertCategory(category: Category): Long
}
