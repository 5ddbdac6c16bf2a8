package com.solsazo.aipospm.data

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

@Dao
interface PasskeyDao {
    suspend fun insertPasskey(passkey: PasskeyEntry): Long
    suspend fun getPasskeyById(id: Int): PasskeyEntry?
    /** Adds one to signCount itself, so it ends equal to the counter the assertion signed. */
    suspend fun markSignCountAndUsed(id: Int, now: Long)
    suspend fun deletePasskeyById(id: Int)
    /** Deletes for good the passkeys moved to the trash before cutoffMillis. */
    suspend fun purgeExpiredDeleted(cutoffMillis: Long)
    fun getAllPasskeys(): Flow<List<PasskeyEntry>>
    fun getPasskeyCount(): Flow<Int>
    fun getDeletedPasskeys(): Flow<List<PasskeyEntry>>
    fun getDeletedPasskeyCount(): Flow<Int>
    suspend fun softDeletePasskey(id: Int, deletedAt: Long)
    suspend fun restorePasskey(id: Int)
}
