/*
 * Migrating from version 6 to 7 adds an audit opt-out to passwords (0, so every existing password
 * stays in the audit) and creates the passkeys table.
 */
package com.solsazo.aipospm.data

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `passwords` ADD COLUMN `excludeFromAudit` INTEGER NOT NULL DEFAULT 0")
    // signCount and isDeleted start at 0 and deletedAt is NULL, so new passkeys begin outside the
    // trash.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `passkeys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `credentialId` TEXT NOT NULL, `rpId` TEXT NOT NULL, `rpName` TEXT NOT NULL, `userHandle` TEXT NOT NULL, `userName` TEXT NOT NULL, `userDisplayName` TEXT NOT NULL, `encryptedPrivateKey` TEXT NOT NULL, `privateKeyIv` TEXT NOT NULL, `publicKeyCose` TEXT NOT NULL, `signCount` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `deletedAt` INTEGER)")
  }
}
