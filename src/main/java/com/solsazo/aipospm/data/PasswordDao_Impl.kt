/*
 * Stores, reads and changes password entries in a Room-managed `passwords` table, including
 * encrypted secrets, an optional category link, a trash state, a manual order, an icon and an
 * audit flag. Writes run through performSuspending on a writable connection inside a transaction.
 * Observed reads return Flows from createFlow, which re-run their query whenever the `passwords`
 * table changes. One-shot reads run read-only and share one row mapper. An insert takes two
 * statements in a fixed order: a 13-column INSERT OR REPLACE, then an UPDATE on the just-inserted
 * row that fills the five remaining columns.
 */
package com.solsazo.aipospm.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Built from the RoomDatabase it serves. The three entity adapters are created once in init. All
 * other statements are prepared inside each call and closed in a finally block, so no statement
 * outlives the call that prepared it.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class PasswordDao_Impl(
  __db: RoomDatabase,
) : PasswordDao {
  /**
   * Source of every connection used below. Writes made through it are what cause the Flows from
   * createFlow to emit again.
   */
  private val __db: RoomDatabase

  /**
   * Writes 13 of the entry's 18 fields. With INSERT OR REPLACE, an entry whose id already exists
   * replaces that row instead of failing.
   */
  private val __insertAdapterOfPasswordEntry: EntityInsertAdapter<PasswordEntry>

  private val __deleteAdapterOfPasswordEntry: EntityDeleteOrUpdateAdapter<PasswordEntry>

  private val __updateAdapterOfPasswordEntry: EntityDeleteOrUpdateAdapter<PasswordEntry>
  init {
    this.__db = __db
    this.__insertAdapterOfPasswordEntry = object : EntityInsertAdapter<PasswordEntry>() {
      // The column list fixes the bind indexes used below, from 1 for id to 13 for totpIv.
      // nullif(?, 0) stores an id of 0 as NULL and leaves the key to the table; any other id is
      // kept as given.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `passwords` (`id`,`title`,`username`,`encryptedPassword`,`iv`,`url`,`notes`,`categoryId`,`isFavorite`,`createdAt`,`updatedAt`,`encryptedTotpSecret`,`totpIv`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PasswordEntry) {
        // Bound as given, so a caller that passes 0 gets a new row rather than a row with id 0.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.username)
        statement.bindText(4, entity.encryptedPassword)
        statement.bindText(5, entity.iv)
        statement.bindText(6, entity.url)
        statement.bindText(7, entity.notes)
        // A missing category is stored as SQL NULL rather than a number, which lets the readers
        // turn it back into null.
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCategoryId.toLong())
        }
        // True is stored as 1 and false as 0. getFavoritePasswords filters on isFavorite = 1, so
        // this encoding must stay as it is.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // Both timestamps are stored exactly as the caller supplied them. updatedAt is the sort
        // key for the observed lists.
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        // When the entry has no TOTP secret, both the secret and its IV are bound as NULL instead
        // of text.
        val _tmpEncryptedTotpSecret: String? = entity.encryptedTotpSecret
        if (_tmpEncryptedTotpSecret == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpEncryptedTotpSecret)
        }
        val _tmpTotpIv: String? = entity.totpIv
        if (_tmpTotpIv == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpTotpIv)
        }
      }
    }
    // Identifies the row by id alone, so every other field of the passed entry is ignored. An id
    // with no matching row deletes nothing.
    this.__deleteAdapterOfPasswordEntry = object : EntityDeleteOrUpdateAdapter<PasswordEntry>() {
      protected override fun createQuery(): String = "DELETE FROM `passwords` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PasswordEntry) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // Rewrites the same 13 columns the insert writes. OR ABORT makes a constraint violation fail
    // the statement with an error instead of skipping the row.
    this.__updateAdapterOfPasswordEntry = object : EntityDeleteOrUpdateAdapter<PasswordEntry>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `passwords` SET `id` = ?,`title` = ?,`username` = ?,`encryptedPassword` = ?,`iv` = ?,`url` = ?,`notes` = ?,`categoryId` = ?,`isFavorite` = ?,`createdAt` = ?,`updatedAt` = ?,`encryptedTotpSecret` = ?,`totpIv` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PasswordEntry) {
        // Index 1 sets id to the entry's own id, which is also the key in the WHERE clause at
        // index 14, so the row keeps its key.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.username)
        statement.bindText(4, entity.encryptedPassword)
        statement.bindText(5, entity.iv)
        statement.bindText(6, entity.url)
        statement.bindText(7, entity.notes)
        val _tmpCategoryId: Int? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCategoryId.toLong())
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        val _tmpEncryptedTotpSecret: String? = entity.encryptedTotpSecret
        if (_tmpEncryptedTotpSecret == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpEncryptedTotpSecret)
        }
        val _tmpTotpIv: String? = entity.totpIv
        if (_tmpTotpIv == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpTotpIv)
        }
        // The WHERE parameter. An entry whose id matches no row updates nothing and raises no
        // error.
        statement.bindLong(14, entity.id.toLong())
      }
    }
  }

  /**
   * Both statements run on the same connection in one write transaction. That matters because
   * last_insert_rowid() is tracked per connection.
   */
  public override suspend fun insertPassword(entry: PasswordEntry) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPasswordEntry.insert(_connection, entry)
      // Must run right after the insert. Any insert in between would move last_insert_rowid() to a
      // different row, and this entry's trash, order, icon and audit values would land on that row
      // instead.
      __writeNewerColumns(_connection, entry)
    }
  }

  /**
   * All entries share one transaction, and an empty list runs no statement. Each insert is paired
   * with its own follow-up UPDATE before the next insert starts.
   */
  public override suspend fun insertPasswords(entries: List<PasswordEntry>) {
    performSuspending(__db, false, true) { _connection ->
      for (_entry in entries) {
        __insertAdapterOfPasswordEntry.insert(_connection, _entry)
        // Done per entry, because last_insert_rowid() only ever points at the most recent insert.
        __writeNewerColumns(_connection, _entry)
      }
    }
  }

  /**
   * Removes the row for good. Compare softDeletePassword, which keeps the row and only marks it as
   * trashed.
   */
  public override suspend fun deletePassword(entry: PasswordEntry) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfPasswordEntry.handle(_connection, entry)
    }
  }

  // Only the 13 columns of the UPDATE are written: trash state, order, icon and audit flag stay as
  // stored, so an entry moved to the trash meanwhile stays there.
  public override suspend fun updatePassword(entry: PasswordEntry) {
    // Runs in a write transaction. The adapter's result, the number of changed rows, is discarded.
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfPasswordEntry.handle(_connection, entry)
    }
  }

  /**
   * Lists every row, trashed ones included, with the most recently updated first. The Flow emits a
   * fresh list after each change to the table.
   */
  public override fun getAllPasswords(): Flow<List<PasswordEntry>> {
    val _sql: String = "SELECT * FROM passwords ORDER BY updatedAt DESC"
    // Observes only the `passwords` table and reads without a transaction. A write to another
    // table does not trigger a new query.
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even if a column lookup or row conversion throws.
      try {
        // Columns are looked up by name once per query run, so the mapping does not depend on the
        // column order of SELECT *. A missing column, such as one of the five later ones, makes
        // the query throw instead of misreading data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEncryptedPassword: Int = getColumnIndexOrThrow(_stmt, "encryptedPassword")
        val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfEncryptedTotpSecret: Int = getColumnIndexOrThrow(_stmt, "encryptedTotpSecret")
        val _columnIndexOfTotpIv: Int = getColumnIndexOrThrow(_stmt, "totpIv")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExcludeFromAudit: Int = getColumnIndexOrThrow(_stmt, "excludeFromAudit")
        val _result: MutableList<PasswordEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PasswordEntry
          val _tmpId: Int
          // Integer columns are read as Long and narrowed to Int for id, categoryId and
          // customOrder.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEncryptedPassword: String
          _tmpEncryptedPassword = _stmt.getText(_columnIndexOfEncryptedPassword)
          val _tmpIv: String
          _tmpIv = _stmt.getText(_columnIndexOfIv)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          // Any nonzero value counts as true. For example, a stored 1 gives true and a stored 0
          // gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpEncryptedTotpSecret: String?
          if (_stmt.isNull(_columnIndexOfEncryptedTotpSecret)) {
            _tmpEncryptedTotpSecret = null
          } else {
            _tmpEncryptedTotpSecret = _stmt.getText(_columnIndexOfEncryptedTotpSecret)
          }
          val _tmpTotpIv: String?
          if (_stmt.isNull(_columnIndexOfTotpIv)) {
            _tmpTotpIv = null
          } else {
            _tmpTotpIv = _stmt.getText(_columnIndexOfTotpIv)
          }
          // The five columns the insert writes in its second step, read with the same 1/0 and NULL
          // rules as the others.
          val _tmpIsDeleted: Boolean = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
          val _tmpDeletedAt: Long? = if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt)
          val _tmpCustomOrder: Int = _stmt.getLong(_columnIndexOfCustomOrder).toInt()
          val _tmpIcon: String? = if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)
          val _tmpExcludeFromAudit: Boolean = _stmt.getLong(_columnIndexOfExcludeFromAudit).toInt() != 0
          // Arguments are positional, 18 in all. Their order must match PasswordEntry's
          // constructor exactly, or values end up in the wrong fields.
          _item = PasswordEntry(_tmpId,_tmpTitle,_tmpUsername,_tmpEncryptedPassword,_tmpIv,_tmpUrl,_tmpNotes,_tmpCategoryId,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpEncryptedTotpSecret,_tmpTotpIv,_tmpIsDeleted,_tmpDeletedAt,_tmpCustomOrder,_tmpIcon,_tmpExcludeFromAudit)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the query as a substring anywhere in the title or the username. For example, "mail"
   * finds a title "Gmail". An empty query becomes the pattern '%%', which matches every row.
   * Trashed rows are included.
   */
  public override fun searchPasswords(query: String): Flow<List<PasswordEntry>> {
    val _sql: String =
        "SELECT * FROM passwords WHERE title LIKE '%' || ? || '%' OR username LIKE '%' || ? || '%' ORDER BY updatedAt DESC"
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same text fills both placeholders: index 1 is used for the title pattern and index 2
        // for the username pattern.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEncryptedPassword: Int = getColumnIndexOrThrow(_stmt, "encryptedPassword")
        val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfEncryptedTotpSecret: Int = getColumnIndexOrThrow(_stmt, "encryptedTotpSecret")
        val _columnIndexOfTotpIv: Int = getColumnIndexOrThrow(_stmt, "totpIv")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExcludeFromAudit: Int = getColumnIndexOrThrow(_stmt, "excludeFromAudit")
        val _result: MutableList<PasswordEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PasswordEntry
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEncryptedPassword: String
          _tmpEncryptedPassword = _stmt.getText(_columnIndexOfEncryptedPassword)
          val _tmpIv: String
          _tmpIv = _stmt.getText(_columnIndexOfIv)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpEncryptedTotpSecret: String?
          if (_stmt.isNull(_columnIndexOfEncryptedTotpSecret)) {
            _tmpEncryptedTotpSecret = null
          } else {
            _tmpEncryptedTotpSecret = _stmt.getText(_columnIndexOfEncryptedTotpSecret)
          }
          val _tmpTotpIv: String?
          if (_stmt.isNull(_columnIndexOfTotpIv)) {
            _tmpTotpIv = null
          } else {
            _tmpTotpIv = _stmt.getText(_columnIndexOfTotpIv)
          }
          val _tmpIsDeleted: Boolean = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
          val _tmpDeletedAt: Long? = if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt)
          val _tmpCustomOrder: Int = _stmt.getLong(_columnIndexOfCustomOrder).toInt()
          val _tmpIcon: String? = if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)
          val _tmpExcludeFromAudit: Boolean = _stmt.getLong(_columnIndexOfExcludeFromAudit).toInt() != 0
          _item = PasswordEntry(_tmpId,_tmpTitle,_tmpUsername,_tmpEncryptedPassword,_tmpIv,_tmpUrl,_tmpNotes,_tmpCategoryId,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpEncryptedTotpSecret,_tmpTotpIv,_tmpIsDeleted,_tmpDeletedAt,_tmpCustomOrder,_tmpIcon,_tmpExcludeFromAudit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the row with this id, or null if there is none. Trashed rows are returned too. Any
   * change to the table re-runs the query, even a change to a different row.
   */
  public override fun getPasswordById(id: Int): Flow<PasswordEntry?> {
    val _sql: String = "SELECT * FROM passwords WHERE id = ?"
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only parameter, bound before the statement is stepped.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEncryptedPassword: Int = getColumnIndexOrThrow(_stmt, "encryptedPassword")
        val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfEncryptedTotpSecret: Int = getColumnIndexOrThrow(_stmt, "encryptedTotpSecret")
        val _columnIndexOfTotpIv: Int = getColumnIndexOrThrow(_stmt, "totpIv")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExcludeFromAudit: Int = getColumnIndexOrThrow(_stmt, "excludeFromAudit")
        val _result: PasswordEntry?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEncryptedPassword: String
          _tmpEncryptedPassword = _stmt.getText(_columnIndexOfEncryptedPassword)
          val _tmpIv: String
          _tmpIv = _stmt.getText(_columnIndexOfIv)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpEncryptedTotpSecret: String?
          if (_stmt.isNull(_columnIndexOfEncryptedTotpSecret)) {
            _tmpEncryptedTotpSecret = null
          } else {
            _tmpEncryptedTotpSecret = _stmt.getText(_columnIndexOfEncryptedTotpSecret)
          }
          val _tmpTotpIv: String?
          if (_stmt.isNull(_columnIndexOfTotpIv)) {
            _tmpTotpIv = null
          } else {
            _tmpTotpIv = _stmt.getText(_columnIndexOfTotpIv)
          }
          val _tmpIsDeleted: Boolean = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
          val _tmpDeletedAt: Long? = if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt)
          val _tmpCustomOrder: Int = _stmt.getLong(_columnIndexOfCustomOrder).toInt()
          val _tmpIcon: String? = if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)
          val _tmpExcludeFromAudit: Boolean = _stmt.getLong(_columnIndexOfExcludeFromAudit).toInt() != 0
          _result = PasswordEntry(_tmpId,_tmpTitle,_tmpUsername,_tmpEncryptedPassword,_tmpIv,_tmpUrl,_tmpNotes,_tmpCategoryId,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpEncryptedTotpSecret,_tmpTotpIv,_tmpIsDeleted,_tmpDeletedAt,_tmpCustomOrder,_tmpIcon,_tmpExcludeFromAudit)
        } else {
          // Reached when no row has this id, for example after deletePasswordById. The Flow then
          // emits null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Relies on the 1/0 encoding used by the insert and update adapters. Trashed favorites are
   * included.
   */
  public override fun getFavoritePasswords(): Flow<List<PasswordEntry>> {
    val _sql: String = "SELECT * FROM passwords WHERE isFavorite = 1 ORDER BY updatedAt DESC"
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEncryptedPassword: Int = getColumnIndexOrThrow(_stmt, "encryptedPassword")
        val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfEncryptedTotpSecret: Int = getColumnIndexOrThrow(_stmt, "encryptedTotpSecret")
        val _columnIndexOfTotpIv: Int = getColumnIndexOrThrow(_stmt, "totpIv")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
        val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfExcludeFromAudit: Int = getColumnIndexOrThrow(_stmt, "excludeFromAudit")
        val _result: MutableList<PasswordEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: PasswordEntry
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEncryptedPassword: String
          _tmpEncryptedPassword = _stmt.getText(_columnIndexOfEncryptedPassword)
          val _tmpIv: String
          _tmpIv = _stmt.getText(_columnIndexOfIv)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: Int?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpEncryptedTotpSecret: String?
          if (_stmt.isNull(_columnIndexOfEncryptedTotpSecret)) {
            _tmpEncryptedTotpSecret = null
          } else {
            _tmpEncryptedTotpSecret = _stmt.getText(_columnIndexOfEncryptedTotpSecret)
          }
          val _tmpTotpIv: String?
          if (_stmt.isNull(_columnIndexOfTotpIv)) {
            _tmpTotpIv = null
          } else {
            _tmpTotpIv = _stmt.getText(_columnIndexOfTotpIv)
          }
          val _tmpIsDeleted: Boolean = _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0
          val _tmpDeletedAt: Long? = if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt)
          val _tmpCustomOrder: Int = _stmt.getLong(_columnIndexOfCustomOrder).toInt()
          val _tmpIcon: String? = if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon)
          val _tmpExcludeFromAudit: Boolean = _stmt.getLong(_columnIndexOfExcludeFromAudit).toInt() != 0
          _item = PasswordEntry(_tmpId,_tmpTitle,_tmpUsername,_tmpEncryptedPassword,_tmpIv,_tmpUrl,_tmpNotes,_tmpCategoryId,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpEncryptedTotpSecret,_tmpTotpIv,_tmpIsDeleted,_tmpDeletedAt,_tmpCustomOrder,_tmpIcon,_tmpExcludeFromAudit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row, trashed ones included, and emits the count again after each table change.
   */
  public override fun getPasswordCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM passwords"
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) returns one row even for an empty table, giving 0 there. The else branch only
        // covers a statement that yields no row at all.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the count, because COUNT(*) is the only result column.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row for good. A single step() runs the DELETE, and an unknown id removes nothing.
   */
  public override suspend fun deletePasswordById(id: Int) {
    val _sql: String = "DELETE FROM passwords WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, trashed or not, because the statement has no WHERE clause.
   */
  public override suspend fun clearTable() {
    val _sql: String = "DELETE FROM passwords"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Detaches every entry linked to this category by setting categoryId to NULL. The entries
   * themselves stay in the table, and readers then see categoryId as null.
   */
  public override suspend fun clearCategoryRef(categoryId: Int) {
    val _sql: String = "UPDATE passwords SET categoryId = null WHERE categoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // The INSERT above writes 13 columns; this gives the row it just wrote the entry's other five.
  private fun __writeNewerColumns(_connection: SQLiteConnection, entry: PasswordEntry) {
    // last_insert_rowid() names the row the same connection just inserted. For example, an insert
    // with id 0 that receives rowid 42 is followed by this UPDATE on id 42. A replaced entry with
    // id 7 gets rowid 7.
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE passwords SET isDeleted = ?, deletedAt = ?, customOrder = ?, icon = ?, excludeFromAudit = ? WHERE id = last_insert_rowid()")
    try {
      // Booleans use the same 1/0 encoding that the readers and the other updates expect.
      _stmt.bindLong(1, if (entry.isDeleted) 1L else 0L)
      val _tmpDeletedAt: Long? = entry.deletedAt
      // A null deletedAt stays NULL, the same value restorePassword writes for entries that are
      // not in the trash.
      if (_tmpDeletedAt == null) _stmt.bindNull(2) else _stmt.bindLong(2, _tmpDeletedAt)
      _stmt.bindLong(3, entry.customOrder.toLong())
      val _tmpIcon: String? = entry.icon
      if (_tmpIcon == null) _stmt.bindNull(4) else _stmt.bindText(4, _tmpIcon)
      _stmt.bindLong(5, if (entry.excludeFromAudit) 1L else 0L)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  // Reads every row of a SELECT * on passwords into entries with all 18 columns.
  private fun __readPasswordEntries(_stmt: SQLiteStatement): List<PasswordEntry> {
    // Shared by the one-shot reads and getDeletedPasswords. The columns are looked up by name, so
    // a missing column throws rather than shifting values into the wrong fields.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
    val _columnIndexOfEncryptedPassword: Int = getColumnIndexOrThrow(_stmt, "encryptedPassword")
    val _columnIndexOfIv: Int = getColumnIndexOrThrow(_stmt, "iv")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
    val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
    val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
    val _columnIndexOfEncryptedTotpSecret: Int = getColumnIndexOrThrow(_stmt, "encryptedTotpSecret")
    val _columnIndexOfTotpIv: Int = getColumnIndexOrThrow(_stmt, "totpIv")
    val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
    val _columnIndexOfDeletedAt: Int = getColumnIndexOrThrow(_stmt, "deletedAt")
    val _columnIndexOfCustomOrder: Int = getColumnIndexOrThrow(_stmt, "customOrder")
    val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
    val _columnIndexOfExcludeFromAudit: Int = getColumnIndexOrThrow(_stmt, "excludeFromAudit")
    val _result: MutableList<PasswordEntry> = mutableListOf()
    while (_stmt.step()) {
      // Converts the values in the same positional order as the mapping in getAllPasswords, using
      // the same NULL and nonzero rules.
      _result.add(PasswordEntry(
        _stmt.getLong(_columnIndexOfId).toInt(),
        _stmt.getText(_columnIndexOfTitle),
        _stmt.getText(_columnIndexOfUsername),
        _stmt.getText(_columnIndexOfEncryptedPassword),
        _stmt.getText(_columnIndexOfIv),
        _stmt.getText(_columnIndexOfUrl),
        _stmt.getText(_columnIndexOfNotes),
        if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId).toInt(),
        _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0,
        _stmt.getLong(_columnIndexOfCreatedAt),
        _stmt.getLong(_columnIndexOfUpdatedAt),
        if (_stmt.isNull(_columnIndexOfEncryptedTotpSecret)) null else _stmt.getText(_columnIndexOfEncryptedTotpSecret),
        if (_stmt.isNull(_columnIndexOfTotpIv)) null else _stmt.getText(_columnIndexOfTotpIv),
        _stmt.getLong(_columnIndexOfIsDeleted).toInt() != 0,
        if (_stmt.isNull(_columnIndexOfDeletedAt)) null else _stmt.getLong(_columnIndexOfDeletedAt),
        _stmt.getLong(_columnIndexOfCustomOrder).toInt(),
        if (_stmt.isNull(_columnIndexOfIcon)) null else _stmt.getText(_columnIndexOfIcon),
        _stmt.getLong(_columnIndexOfExcludeFromAudit).toInt() != 0))
    }
    // A query with no matching rows yields an empty list.
    return _result
  }

  /**
   * Reads once, read-only and without a transaction, and leaves out trashed rows. Rows are sorted
   * by customOrder ascending, and ties go to the most recently updated. For example, orders 0, 0
   * and 1 give both 0s first, the newer of them leading.
   */
  public override suspend fun getActivePasswordsList(): List<PasswordEntry> {
    val _sql: String = "SELECT * FROM passwords WHERE isDeleted = 0 ORDER BY customOrder ASC, updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readPasswordEntries(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null both when the id is missing and when the row is in the trash.
   */
  public override suspend fun getActivePasswordByIdSync(id: Int): PasswordEntry? {
    val _sql: String = "SELECT * FROM passwords WHERE id = ? AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        // firstOrNull turns an empty result into null.
        __readPasswordEntries(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMatchingPasswordsForPackageSync(pkg: String): List<PasswordEntry> {
    val _sql: String = "SELECT * FROM passwords WHERE isDeleted = 0 AND url IN ('package:' || ?1, 'androidapp://' || ?1) ORDER BY customOrder ASC, updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One bind fills both uses of ?1, because they name the same numbered parameter.
        _stmt.bindText(1, pkg)
        __readPasswordEntries(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMatchingPasswordsForDomainSync(domain: String): List<PasswordEntry> {
    // LIKE compares ASCII without case, as host names are compared.
    val _sql: String = "SELECT * FROM passwords WHERE isDeleted = 0 AND (url LIKE ?1 OR url LIKE ?1 || '/%' OR url LIKE '%://' || ?1 OR url LIKE '%://' || ?1 || '/%') ORDER BY customOrder ASC, updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One bind fills all four uses of ?1.
        _stmt.bindText(1, domain)
        __readPasswordEntries(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves an entry to the trash. The row stays, is hidden from the active reads and appears in
   * getDeletedPasswords. deletedAt is the time purgeExpiredDeleted later compares against its
   * cutoff.
   */
  public override suspend fun softDeletePassword(id: Int, deletedAt: Long) {
    val _sql: String = "UPDATE passwords SET isDeleted = 1, deletedAt = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, deletedAt)
        _stmt.bindLong(2, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes an entry out of the trash. Clearing deletedAt as well keeps a restored row from carrying
   * an old deletion time.
   */
  public override suspend fun restorePassword(id: Int) {
    val _sql: String = "UPDATE passwords SET isDeleted = 0, deletedAt = null WHERE id = ?"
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

  /**
   * Changes only the order used by the active lists. updatedAt is untouched, so the
   * updatedAt-sorted Flows keep their order.
   */
  public override suspend fun updateCustomOrder(id: Int, customOrder: Int) {
    val _sql: String = "UPDATE passwords SET customOrder = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, customOrder.toLong())
        _stmt.bindLong(2, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A null icon is stored as NULL, which removes the icon.
   */
  public override suspend fun updateIcon(id: Int, icon: String?) {
    val _sql: String = "UPDATE passwords SET icon = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        if (icon == null) _stmt.bindNull(1) else _stmt.bindText(1, icon)
        _stmt.bindLong(2, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only this flag, stored as 1/0, and leaves updatedAt as it was.
   */
  public override suspend fun updateExcludeFromAudit(id: Int, excludeFromAudit: Boolean) {
    val _sql: String = "UPDATE passwords SET excludeFromAudit = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, if (excludeFromAudit) 1L else 0L)
        _stmt.bindLong(2, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the trash with the latest deletion first. SQLite sorts NULL below every value, so
   * trashed rows with a NULL deletedAt come last.
   */
  public override fun getDeletedPasswords(): Flow<List<PasswordEntry>> {
    val _sql: String = "SELECT * FROM passwords WHERE isDeleted = 1 ORDER BY deletedAt DESC"
    return createFlow(__db, false, arrayOf("passwords")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readPasswordEntries(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Permanently removes trashed rows deleted strictly before the cutoff. For example, with a
   * cutoff of 1000, deletedAt 999 is removed and 1000 is kept. A NULL deletedAt fails the
   * comparison and is kept. Rows with isDeleted = 0 are never removed here.
   */
  public override suspend fun purgeExpiredDeleted(cutoffMillis: Long) {
    val _sql: String = "DELETE FROM passwords WHERE isDeleted = 1 AND deletedAt < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, cutoffMillis)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every column maps to Int, Long, String or Boolean through the binds and reads above, so no
   * type converters are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
