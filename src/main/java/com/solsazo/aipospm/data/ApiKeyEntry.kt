/*
 * The Room row for one API key. The key is stored encrypted with its iv. The default id 0 lets the
 * insert assign a new id, and the column defaults of 0 match the ones the migrations add.
 */
package com.solsazo.aipospm.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The timestamp defaults are taken at construction time.
 */
@Entity(tableName = "api_keys")
data class ApiKeyEntry(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val serviceName: String,
    val encryptedApiKey: String,
    val iv: String,
    val notes: String = "",
    val categoryId: Int? = null,
    val isFavorite: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(defaultValue = "0") val isDeleted: Boolean = false,
    val deletedAt: Long? = null,
    @ColumnInfo(defaultValue = "0") val customOrder: Int = 0,
    val icon: String? = null
)
