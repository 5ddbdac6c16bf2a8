/*
 * Migrating from version 5 to 6 adds a category type; every existing category becomes 'PASSWORD'.
 */
package com.solsazo.aipospm.data

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_5_6_Impl : Migration(5, 6) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `categories` ADD COLUMN `type` TEXT NOT NULL DEFAULT 'PASSWORD'")
  }
}
