/*
 * Migrating from version 4 to 5 adds an order and an icon to both tables. Existing rows all get
 * order 0, so lists fall back to sorting by updatedAt.
 */
package com.solsazo.aipospm.data

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `passwords` ADD COLUMN `customOrder` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `passwords` ADD COLUMN `icon` TEXT")
    connection.execSQL("ALTER TABLE `api_keys` ADD COLUMN `customOrder` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `api_keys` ADD COLUMN `icon` TEXT")
  }
}
