/*
 * Implements CategoryDao with hand-bound SQLite statements. Both list reads share one row reader:
 * the suspend read returns a single snapshot, while the Flow re-runs after writes to categories.
 * Each write binds its values, steps once, and closes the statement in a finally block.
 */
package com.solsazo.aipospm.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCategory: EntityInsertAdapter<Category> = object : EntityInsertAdapter<Category>() {
    // ABORT makes an insert with an existing id fail with an error instead of overwriting. An id
    // of 0 becomes NULL, so SQLite assigns a new one.
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `categories` (`id`,`name`,`type`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.type)
      statement.bindLong(4, entity.createdAt)
    }
  }

  public override suspend fun getAllCategoriesSync(): List<Category> {
    val _sql: String = "SELECT * FROM categories ORDER BY name ASC"
    // Read-only and outside a transaction, returning one list with no updates.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readCategories(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllCategories(): Flow<List<Category>> {
    val _sql: String = "SELECT * FROM categories ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readCategories(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The caller prepares and closes the statement. With SQLite's default binary collation, name
   * ordering is case-sensitive, so "Zeta" sorts before "alpha".
   */
  private fun __readCategories(_stmt: SQLiteStatement): List<Category> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _result: MutableList<Category> = mutableListOf()
    while (_stmt.step()) {
      _result.add(Category(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfName),
          _stmt.getText(_columnIndexOfType), _stmt.getLong(_columnIndexOfCreatedAt)))
    }
    return _result
  }

  // Returns the new row's id.
  public override suspend fun insertCategory(category: Category): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategory.insertAndReturnId(_connection, category)
  }

  /**
   * An unknown id matches no row and changes nothing.
   */
  public override suspend fun renameCategory(id: Int, name: String) {
    val _sql: String = "UPDATE categories SET name = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, name)
        _stmt.bindLong(2, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCategoryById(id: Int) {
    // Only the categories table changes. An api key's reference to the category is cleared
    // separately by ApiKeyDao.clearCategoryRef.
    val _sql: String = "DELETE FROM categories WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
