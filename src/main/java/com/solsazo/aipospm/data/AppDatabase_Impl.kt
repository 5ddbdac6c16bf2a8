/*
 * Implements the app's database: it defines four tables (passwords, api_keys, categories,
 * passkeys), creates them on a fresh install, upgrades older files through a chain of
 * auto-migrations, and checks on open that each table's columns match what the entities expect.
 * The open delegate runs the lifecycle: create or migrate, then validate, then open. The
 * invalidation tracker is built over the same four table names. Each DAO accessor hands out one
 * shared instance, built lazily with this database as its owner.
 */
package com.solsazo.aipospm.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so even with concurrent first calls each DAO is
   * built once and then reused.
   */
  private val _passwordDao: Lazy<PasswordDao_Impl> = lazy {
    PasswordDao_Impl(this)
  }

  private val _apiKeyDao: Lazy<ApiKeyDao_Impl> = lazy {
    ApiKeyDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao_Impl> = lazy {
    CategoryDao_Impl(this)
  }

  private val _passkeyDao: Lazy<PasskeyDao_Impl> = lazy {
    PasskeyDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version; the identity hash written into room_master_table
    // must equal this delegate's hash, or the file is treated as belonging to a different schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, "a4f966065a1ab59fb5cb3ea8cb7dd777", "2a8ab3892738ef213b119fe4621b5a20") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every NOT NULL DEFAULT here must match the default string given to the matching
        // TableInfo.Column in onValidateSchema; changing one side alone makes validation fail on
        // the next open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `passwords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `username` TEXT NOT NULL, `encryptedPassword` TEXT NOT NULL, `iv` TEXT NOT NULL, `url` TEXT NOT NULL, `notes` TEXT NOT NULL, `categoryId` INTEGER, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `encryptedTotpSecret` TEXT, `totpIv` TEXT, `isDeleted` INTEGER NOT NULL DEFAULT 0, `deletedAt` INTEGER, `customOrder` INTEGER NOT NULL DEFAULT 0, `icon` TEXT, `excludeFromAudit` INTEGER NOT NULL DEFAULT 0)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `api_keys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceName` TEXT NOT NULL, `encryptedApiKey` TEXT NOT NULL, `iv` TEXT NOT NULL, `notes` TEXT NOT NULL, `categoryId` INTEGER, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `deletedAt` INTEGER, `customOrder` INTEGER NOT NULL DEFAULT 0, `icon` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL DEFAULT 'PASSWORD', `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `passkeys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `credentialId` TEXT NOT NULL, `rpId` TEXT NOT NULL, `rpName` TEXT NOT NULL, `userHandle` TEXT NOT NULL, `userName` TEXT NOT NULL, `userDisplayName` TEXT NOT NULL, `encryptedPrivateKey` TEXT NOT NULL, `privateKeyIv` TEXT NOT NULL, `publicKeyCose` TEXT NOT NULL, `signCount` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL DEFAULT 0, `deletedAt` INTEGER)")
        // The master table holds the identity hash in a single row; INSERT OR REPLACE overwrites
        // that row rather than adding a second one when tables are recreated.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a4f966065a1ab59fb5cb3ea8cb7dd777')")
      }

      // Drops only the four entity tables, not room_master_table, so the stored identity hash
      // stays until createAllTables replaces it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `passwords`")
        connection.execSQL("DROP TABLE IF EXISTS `api_keys`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `passkeys`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Sets up change tracking on this connection so that observers of the four tables hear about
      // writes after the database opens.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step, so FTS sync triggers are gone before the auto-migrations
      // alter tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table and compares it with what read() finds in the
      // file, one table at a time in the order passwords, api_keys, categories, passkeys; it
      // returns on the first mismatch, so only one table is reported per failure.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPasswords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, primary-key position (1 for the sole
        // key column, 0 otherwise) and default value; nullable Kotlin fields such as categoryId
        // appear as not-null false.
        _columnsPasswords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("encryptedPassword", TableInfo.Column("encryptedPassword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("iv", TableInfo.Column("iv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("encryptedTotpSecret", TableInfo.Column("encryptedTotpSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("totpIv", TableInfo.Column("totpIv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the text "0", matching DEFAULT 0 in createAllTables; a column added later
        // with no default in the file would compare unequal here.
        _columnsPasswords.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("deletedAt", TableInfo.Column("deletedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("customOrder", TableInfo.Column("customOrder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasswords.put("excludeFromAudit", TableInfo.Column("excludeFromAudit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are declared, so an index added by hand outside the entities
        // would make the compared table shapes differ.
        val _foreignKeysPasswords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPasswords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPasswords: TableInfo = TableInfo("passwords", _columnsPasswords, _foreignKeysPasswords, _indicesPasswords)
        val _existingPasswords: TableInfo = read(connection, "passwords")
        // For example, if a device's passwords table lacks excludeFromAudit, the column maps
        // differ and the result names PasswordEntry with the expected and found shapes.
        if (!_infoPasswords.equals(_existingPasswords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |passwords(com.solsazo.aipospm.data.PasswordEntry).
              | Expected:
              |""".trimMargin() + _infoPasswords + """
              |
              | Found:
              |""".trimMargin() + _existingPasswords)
        }
        val _columnsApiKeys: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsApiKeys.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("serviceName", TableInfo.Column("serviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("encryptedApiKey", TableInfo.Column("encryptedApiKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("iv", TableInfo.Column("iv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("deletedAt", TableInfo.Column("deletedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("customOrder", TableInfo.Column("customOrder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsApiKeys.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysApiKeys: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesApiKeys: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoApiKeys: TableInfo = TableInfo("api_keys", _columnsApiKeys, _foreignKeysApiKeys, _indicesApiKeys)
        val _existingApiKeys: TableInfo = read(connection, "api_keys")
        if (!_infoApiKeys.equals(_existingApiKeys)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |api_keys(com.solsazo.aipospm.data.ApiKeyEntry).
              | Expected:
              |""".trimMargin() + _infoApiKeys + """
              |
              | Found:
              |""".trimMargin() + _existingApiKeys)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the quoted SQL literal 'PASSWORD', as it appears in the CREATE TABLE
        // text, not the bare word.
        _columnsCategories.put("type", TableInfo.Column("type", "TEXT", true, 0, "'PASSWORD'", TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(com.solsazo.aipospm.data.Category).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        val _columnsPasskeys: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPasskeys.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("credentialId", TableInfo.Column("credentialId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("rpId", TableInfo.Column("rpId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("rpName", TableInfo.Column("rpName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("userHandle", TableInfo.Column("userHandle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("userDisplayName", TableInfo.Column("userDisplayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("encryptedPrivateKey", TableInfo.Column("encryptedPrivateKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("privateKeyIv", TableInfo.Column("privateKeyIv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("publicKeyCose", TableInfo.Column("publicKeyCose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("signCount", TableInfo.Column("signCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("lastUsedAt", TableInfo.Column("lastUsedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPasskeys.put("deletedAt", TableInfo.Column("deletedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPasskeys: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPasskeys: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPasskeys: TableInfo = TableInfo("passkeys", _columnsPasskeys, _foreignKeysPasskeys, _indicesPasskeys)
        val _existingPasskeys: TableInfo = read(connection, "passkeys")
        if (!_infoPasskeys.equals(_existingPasskeys)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |passkeys(com.solsazo.aipospm.data.PasskeyEntry).
              | Expected:
              |""".trimMargin() + _infoPasskeys + """
              |
              | Found:
              |""".trimMargin() + _existingPasskeys)
        }
        // Reached only when all four tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because no FTS shadow tables or views are declared; only the four plain
   * tables are watched.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "passwords", "api_keys", "categories", "passkeys")
  }

  public override fun clearAllTables() {
    // Deletes all rows but keeps the tables and schema; false says no foreign keys need handling,
    // in line with the empty foreign-key sets above.
    super.performClear(false, "passwords", "api_keys", "categories", "passkeys")
  }

  /**
   * Every DAO maps to an empty list, so no type converter has to be supplied when the database is
   * built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PasswordDao::class, emptyList())
    _typeConvertersMap.put(ApiKeyDao::class, emptyList())
    _typeConvertersMap.put(CategoryDao::class, emptyList())
    _typeConvertersMap.put(PasskeyDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so none of the auto-migrations below needs a spec object, and the map
   * passed to createAutoMigrations goes unused.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each migration moves one version up, forming a chain from 1 to 7; a file at version 3, for
   * example, is upgraded by running 3→4, 4→5, 5→6 and 6→7 in turn, and a gap in the chain would
   * leave older files with no path to the current schema.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_6_7_Impl())
    return _autoMigrations
  }

  /**
   * Each call returns the same instance held by the lazy field rather than building a new DAO.
   */
  public override fun passwordDao(): PasswordDao_Impl = _passwordDao.value

  public override fun apiKeyDao(): ApiKeyDao_Impl = _apiKeyDao.value

  public override fun categoryDao(): CategoryDao_Impl = _categoryDao.value

  public override fun passkeyDao(): PasskeyDao_Impl = _passkeyDao.value
}
