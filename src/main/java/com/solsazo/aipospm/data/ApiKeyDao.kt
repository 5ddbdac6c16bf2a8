package com.solsazo.aipospm.data

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

@Dao
interface ApiKeyDao {
    suspend fun insertApiKey(entry: ApiKeyEntry): Long
    /** The keys not in the trash, in the user's order. */
    fun getAllApiKeys(): Flow<List<ApiKeyEntry>>
    fun getApiKeyById(id: Int): Flow<ApiKeyEntry?>
    /** Writes every column but the trash state, which stays as stored. */
    suspend fun updateApiKey(entry: ApiKeyEntry)
    suspend fun softDeleteApiKey(id: Int, deletedAt: Long)
    suspend fun clearCategoryRef(categoryId: Int)
}
