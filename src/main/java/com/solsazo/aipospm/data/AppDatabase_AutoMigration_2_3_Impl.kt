/*
 * Migrating from version 2 to 3 creates the api_keys table with its first columns; the trash,
 * order and icon columns come in later migrations. IF NOT EXISTS leaves an existing table alone.
 */
package com.solsazo.aipospm.data

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `api_keys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceName` TEXT NOT NULL, `encryptedApiKey` TEXT NOT NULL, `iv` TEXT NOT NULL, `notes` TEXT NOT NULL, `categoryId` INTEGER, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
  }
}
