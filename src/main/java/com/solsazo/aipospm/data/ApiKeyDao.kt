package com.solsazo.aipospm.data

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

@Dao
interface ApiKeyDao {
    suspend fun insertApiKey(entry: ApiKeyEntry): Long
    /** The keys not in the trash, in the user's order. */
    fun getAllApiKeys(): Flow<List<ApiKeyEntry>>
}
