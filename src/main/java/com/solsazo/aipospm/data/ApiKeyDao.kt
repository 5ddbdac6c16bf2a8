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
    suspend fun clearCategoryRef(categoryId: Int)

    // The trash
    suspend fun softDeleteApiKey(id: Int, deletedAt: Long)
    suspend fun restoreApiKey(id: Int)
    fun getDeletedApiKeys(): Flow<List<ApiKeyEntry>>
    suspend fun deleteApiKeyById(id: Int)
    /** Deletes for good the keys moved to the trash before cutoffMillis. */
    suspend fun purgeExpiredDeleted(cutoffMillis: Long)
}
