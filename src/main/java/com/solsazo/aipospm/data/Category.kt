/*
 * Maps one row of the categories table, with id generated on insert and creation time taken at
 * construction.
 */
package com.solsazo.aipospm.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class Category(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    @ColumnInfo(defaultValue = "PASSWORD") val type: String = "PASSWORD",
    val createdAt: Long = System.currentTimeMillis()
)
