package com.solsazo.aipospm.data;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Version 1 is the 13-column passwords table that PasswordDao_Impl was written for; version 7 is
 * AppDatabase_Impl's schema. The code shows nothing of versions 2 to 6, so which step adds what
 * is a guess: each table or column is added in exactly one of the steps 1_2 to 6_7.
 */
public final class AppDatabase_AutoMigration_1_2_Impl extends Migration {

    public AppDatabase_AutoMigration_1_2_Impl() {
        super(1, 2);
    }

    @Override
    public void migrate(SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)");
    }
}
