package com.solsazo.aipospm.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The vault's one database, shared by the app, the autofill service and the credential provider.
 * AppDatabase_Impl is its implementation; Room finds it by name.
 */
@Database(entities = [PasswordEntry::class, ApiKeyEntry::class, Category::class, PasskeyEntry::class], version = 7)
abstract class AppDatabase : RoomDatabase() {
    abstract fun passwordDao(): PasswordDao
    abstract fun apiKeyDao(): ApiKeyDao
    abstract fun categoryDao(): CategoryDao
    abstract fun passkeyDao(): PasskeyDao

    companion object {
        const val DATABASE_NAME = "password_database"

        private var instance: Pair<String, AppDatabase>? = null

        /**
         * One instance per database file: a new file path (another app data folder) opens anew.
         */
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val app = context.applicationContext
            val path = app.getDatabasePath(DATABASE_NAME).path
            instance?.let { (openPath, db) -> if (openPath == path) return db else db.close() }
            return Room.databaseBuilder(app, AppDatabase::class.java, DATABASE_NAME).build()
                .also { instance = path to it }
        }
    }
}
