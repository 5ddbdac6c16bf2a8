/*
 * Implements the api key DAO with hand-bound SQLite statements on a RoomDatabase. Inserts go
 * through an insert adapter. Reads return Flows from createFlow that re-run the query after writes
 * to api_keys. Writes run through performSuspending, in a transaction. The trash is a soft delete
 * (isDeleted = 1 plus a deletedAt time): the main list excludes those rows, the trash list shows
 * only them, and the purge removes the old ones for good. Every statement is prepared and then
 * closed in a finally block, even when reading or binding throws.
 */
package com.solsazo.aipospm.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

class ApiKeyDao_Impl(
  __db: RoomDatabase,
) : ApiKeyDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfApiKeyEntry: EntityInsertAdapter<ApiKeyEntry> = object : EntityInsertAdapter<ApiKeyEntry>() {
    // REPLACE means inserting an entry whose id already exists rewrites the whole row, trash state
    // included. nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns a fresh id: id 0
    // gives a new row, while id 7 replaces row 7.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `api_keys` (`id`,`serviceName`,`encryptedApiKey`,`iv`,`notes`,`categoryId`,`isFavorite`,`createdAt`,`updatedAt`,`isDeleted`,`deletedAt`,`customOrder`,`icon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

    // Positions 1 to 13 follow the column list above. Booleans are stored as 1 or 0, and null
    // nullable fields are bound as NULL.
    protected override fun bind(statement: SQLiteStatement, entity: ApiKeyEntry) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.serviceName)
      statement.bindText(3, entity.encryptedApiKey)
      statement.bindText(4, entity.iv)
      statement.bindText(5, entity.notes)
      val _tmpCategoryId: Int? = entity.categoryId
      if (_tmpCategoryId == null) statement.bindNull(6) else statement.bindLong(6, _tmpCategoryId.toLong())
      statement.bindLong(7, if (entity.isFavorite) 1L else 0L)
      statement.bindLong(8, entity.createdAt)
      statement.bindLong(9, entity.updatedAt)
      statement.bindLong(10, if (entity.isDeleted) 1L else 0L)
      val _tmpDeletedAt: Long? = entity.deletedAt
      if (_tmpDeletedAt == null) statement.bindNull(11) else statement.bindLong(11, _tmpDeletedAt)
      statement.bindLong(12, entity.customOrder.toLong())
      val _tmpIcon: String? = entity.icon
      if (_tmpIcon == null) statement.bindNull(13) else statement.bindText(13, _tmpIcon)
    }
  }

  // Returns the row's id.
  public override suspend fun insertApiKey(entry: ApiKeyEntry): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfApiKeyEntry.insertAndReturnId(_connection, entry)
  }

  public override fun getAllApiKeys(): Flow<List<ApiKeyEntry>> {
    // Orders by customOrder first, then the most recently updated. Since customOrder defaults to
    // 0, keys that were never reordered simply come newest-updated first.
    val _sql: String = "SELECT * FROM api_keys WHERE isDeleted = 0 ORDER BY customOrder ASC, updatedAt DESC"
    // The query re-runs and the flow emits a fresh list after any write to the api_keys table.
    return createFlow(__db, false, arrayOf("api_keys")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are resolved once, before the row loop.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfEncryptedApiKey: Int = getColumnIndexOrThrow(_stmt, "encryptedApiKey")
        val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _result: MutableList<ApiKeyEntry> = mutableListOf()
        while (_stmt.step()) {
          // The arguments are positional and must follow ApiKeyEntry's constructor order. Swapping
          // two fields of the same type in the class would read the wrong columns without any
          // error.
          _result.add(ApiKeyEntry(
            _stmt.getLong(_columnIndexOfId).toInt(),
            _stmt.getText(_columnIndexOfServiceName),
            _stmt.getText(_columnIndexOfEncryptedApiKey),
            _stmt.getText(_columnIndexOfIv),
            _stmt.getText(_columnIndexOfNotes),
            if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId).toInt(),
            _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0,
            _stmt.getLong(_columnIndexOfCreatedAt),
            _stmt.getLong(_columnIndexOfUpdatedAt),
            _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0,
            if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt),
            _stmt.getLong(_columnIndexOfCustomOrder).toInt(),
            if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // The trash

  public override suspend fun softDeleteApiKey(id: Int, deletedAt: Long) = __write("UPDATE api_keys SET isDeleted = 1, deletedAt = ? WHERE id = ?", deletedAt, id.toLong())

  /**
   * Clearing both columns returns the key to getAllApiKeys and takes it out of the trash list.
   */
  public override suspend fun restoreApiKey(id: Int) = __write("UPDATE api_keys SET isDeleted = 0, deletedAt = null WHERE id = ?", id.toLong())

  /**
   * Removes the row whether or not it is in the trash.
   */
  public override suspend fun deleteApiKeyById(id: Int) = __write("DELETE FROM api_keys WHERE id = ?", id.toLong())

  /**
   * A NULL deletedAt never compares as less, so such rows are kept. The comparison is strict: with
   * cutoff 2000, a key trashed at 1999 is deleted and one trashed at 2000 stays.
   */
  public override suspend fun purgeExpiredDeleted(cutoffMillis: Long) = __write("DELETE FROM api_keys WHERE isDeleted = 1 AND deletedAt < ?", cutoffMillis)

  public override fun getDeletedApiKeys(): Flow<List<ApiKeyEntry>> {
    // The most recently trashed key comes first.
    val _sql: String = "SELECT * FROM api_keys WHERE isDeleted = 1 ORDER BY deletedAt DESC"
    return createFlow(__db, false, arrayOf("api_keys")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ApiKeyEntry> = mutableListOf()
        while (_stmt.step()) {
          _result.add(ApiKeyEntry(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "serviceName")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "encryptedApiKey")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "iv")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "notes")),
            getColumnIndexOrThrow(_stmt, "categoryId").let { if (_stmt.isNull(it)) null else _stmt.getLong(it).toInt() },
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "isFavorite")) != 0L,
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "isDeleted")) != 0L,
            getColumnIndexOrThrow(_stmt, "deletedAt").let { if (_stmt.isNull(it)) null else _stmt.getLong(it) },
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "customOrder")).toInt(),
            getColumnIndexOrThrow(_stmt, "icon").let { if (_stmt.isNull(it)) null else _stmt.getText(it) }))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs one write statement with integer parameters, in order.
  private suspend fun __write(_sql: String, vararg _args: Long) {
    // Runs as a writable transaction; the single statement commits or fails as a whole.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound 1-based, in argument order, so callers must pass values in the
        // order of the ? marks. softDeleteApiKey passes deletedAt and then id.
        _args.forEachIndexed { _i, _arg -> _stmt.bindLong(_i + 1, _arg) }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getApiKeyById(id: Int): Flow<ApiKeyEntry?> {
    val _sql: String = "SELECT * FROM api_keys WHERE id = ?"
    return createFlow(__db, false, arrayOf("api_keys")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        // No row yields null. The query has no isDeleted filter, so a trashed key is still
        // returned by id.
        if (_stmt.step()) ApiKeyEntry(
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "serviceName")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "encryptedApiKey")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "iv")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "notes")),
          getColumnIndexOrThrow(_stmt, "categoryId").let { if (_stmt.isNull(it)) null else _stmt.getLong(it).toInt() },
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "isFavorite")).toInt() != 0,
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt")),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "isDeleted")).toInt() != 0,
          getColumnIndexOrThrow(_stmt, "deletedAt").let { if (_stmt.isNull(it)) null else _stmt.getLong(it) },
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "customOrder")).toInt(),
          getColumnIndexOrThrow(_stmt, "icon").let { if (_stmt.isNull(it)) null else _stmt.getText(it) }) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateApiKey(entry: ApiKeyEntry) {
    // createdAt is written from the entry, so callers must carry the stored value through an edit
    // to keep it.
    val _sql: String = "UPDATE api_keys SET serviceName = ?, encryptedApiKey = ?, iv = ?, notes = ?, categoryId = ?, isFavorite = ?, createdAt = ?, updatedAt = ?, customOrder = ?, icon = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, entry.serviceName)
        _stmt.bindText(2, entry.encryptedApiKey)
        _stmt.bindText(3, entry.iv)
        _stmt.bindText(4, entry.notes)
        val _tmpCategoryId: Int? = entry.categoryId
        if (_tmpCategoryId == null) _stmt.bindNull(5) else _stmt.bindLong(5, _tmpCategoryId.toLong())
        _stmt.bindLong(6, if (entry.isFavorite) 1L else 0L)
        _stmt.bindLong(7, entry.createdAt)
        _stmt.bindLong(8, entry.updatedAt)
        _stmt.bindLong(9, entry.customOrder.toLong())
        val _tmpIcon: String? = entry.icon
        if (_tmpIcon == null) _stmt.bindNull(10) else _stmt.bindText(10, _tmpIcon)
        _stmt.bindLong(11, entry.id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearCategoryRef(categoryId: Int) {
    // Affects rows both in and out of the trash. A category that no key uses is a no-op.
    val _sql: String = "UPDATE api_keys SET categoryId = null WHERE categoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, categoryId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
