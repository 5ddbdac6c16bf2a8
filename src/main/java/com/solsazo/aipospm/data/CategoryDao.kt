/*
 * The category queries: a one-shot list, an observed list, insert, rename and delete.
 */
package com.solsazo.aipospm.data

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    suspend fun getAllCategoriesSync(): List<Category>
    suspend fun insertCategory(category: Category): Long
    fun getAllCategories(): Flow<List<Category>>
    suspend fun renameCategory(id: Int, name: String)
    suspend fun deleteCategoryById(id: Int)
}
