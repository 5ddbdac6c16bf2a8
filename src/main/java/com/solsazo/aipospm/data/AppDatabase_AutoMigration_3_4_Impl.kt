/*
 * Migrating from version 3 to 4 adds trash columns to both tables. Existing rows get isDeleted 0
 * and a NULL deletedAt, so nothing lands in the trash.
 */
package com.solsazo.aipospm.data

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `passwords` ADD COLUMN `isDeleted` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `passwords` ADD COLUMN `deletedAt` INTEGER")
    connection.execSQL("ALTER TABLE `api_keys` ADD COLUMN `isDeleted` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `api_keys` ADD COLUMN `deletedAt` INTEGER")
  }
}
