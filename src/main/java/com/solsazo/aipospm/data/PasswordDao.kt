package com.solsazo.aipospm.data

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/**
 * Active reads leave out entries in the trash (isDeleted = 1). updatePassword writes the 13 columns
 * the DAO was first written for; trash, order, icon and audit flag have statements of their own.
 */
@Dao
interface PasswordDao {
    suspend fun insertPassword(entry: PasswordEntry)
    suspend fun insertPasswords(entries: List<PasswordEntry>)
    suspend fun deletePassword(entry: PasswordEntry)
    suspend fun updatePassword(entry: PasswordEntry)
    fun getAllPasswords(): Flow<List<PasswordEntry>>
    fun searchPasswords(query: String): Flow<List<PasswordEntry>>
    fun getPasswordById(id: Int): Flow<PasswordEntry?>
    fun getFavoritePasswords(): Flow<List<PasswordEntry>>
    fun getPasswordCount(): Flow<Int>
    suspend fun deletePasswordById(id: Int)
    suspend fun clearTable()
    suspend fun clearCategoryRef(categoryId: Int)
    suspend fun getActivePasswordsList(): List<PasswordEntry>
    suspend fun getActivePasswordByIdSync(id: Int): PasswordEntry?
    /** An app's entries: url "package:<pkg>" (autofill) or "androidapp://<pkg>" (credential provider). */
    suspend fun getMatchingPasswordsForPackageSync(pkg: String): List<PasswordEntry>
    /** Web entries whose url is the domain itself or has it as host, with or without scheme and path. */
    suspend fun getMatchingPasswordsForDomainSync(domain: String): List<PasswordEntry>
    suspend fun softDeletePassword(id: Int, deletedAt: Long)
    suspend fun restorePassword(id: Int)
    suspend fun updateCustomOrder(id: Int, customOrder: Int)
    suspend fun updateIcon(id: Int, icon: String?)
    suspend fun updateExcludeFromAudit(id: Int, excludeFromAudit: Boolean)
    fun getDeletedPasswords(): Flow<List<PasswordEntry>>
    /** Deletes for good the passwords moved to the trash before cutoffMillis. */
    suspend fun purgeExpiredDeleted(cutoffMillis: Long)
}
