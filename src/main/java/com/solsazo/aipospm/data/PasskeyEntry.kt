package com.solsazo.aipospm.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * signCount is the last signature counter given out; the next assertion signs signCount + 1.
 */
@Entity(tableName = "passkeys")
data class PasskeyEntry(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val credentialId: String,
    val rpId: String,
    val rpName: String,
    val userHandle: String,
    val userName: String,
    val userDisplayName: String,
    val encryptedPrivateKey: String,
    val privateKeyIv: String,
    val publicKeyCose: String,
    @ColumnInfo(defaultValue = "0") val signCount: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUsedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(defaultValue = "0") val isDeleted: Boolean = false,
    val deletedAt: Long? = null
)
