/*
 * Room data access for the passkeys table: it inserts entries, fetches one by id, bumps use
 * counters, soft-deletes and restores rows, purges old soft-deleted rows, and exposes live lists
 * and counts. Every write goes through the write helper, which runs a single statement with
 * integer parameters inside a transaction. List and count queries go through listFlow and
 * countFlow, which query again whenever the passkeys table changes. Every list read maps columns
 * through readPasskeys. A soft-deleted row is kept with isDeleted = 1 and a deletedAt time until
 * restorePasskey clears both or purgeExpiredDeleted removes it.
 */
package com.solsazo.aipospm.data;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class PasskeyDao_Impl implements PasskeyDao {
    private final RoomDatabase __db;
    /**
     * Builds the INSERT statement and binds a PasskeyEntry to it; insertPasskey reuses it on every
     * call.
     */
    private final EntityInsertAdapter<PasskeyEntry> __insertAdapterOfPasskeyEntry;

    public PasskeyDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfPasskeyEntry = new EntityInsertAdapter<PasskeyEntry>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id;
                // any other id is inserted as given, and OR ABORT fails the insert if that id
                // already exists.
                return "INSERT OR ABORT INTO `passkeys` (`id`,`credentialId`,`rpId`,`rpName`,`userHandle`,`userName`,`userDisplayName`,`encryptedPrivateKey`,`privateKeyIv`,`publicKeyCose`,`signCount`,`createdAt`,`lastUsedAt`,`isDeleted`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, PasskeyEntry entity) {
                statement.bindLong(1, entity.getId());
                statement.bindText(2, entity.getCredentialId());
                statement.bindText(3, entity.getRpId());
                statement.bindText(4, entity.getRpName());
                statement.bindText(5, entity.getUserHandle());
                statement.bindText(6, entity.getUserName());
                statement.bindText(7, entity.getUserDisplayName());
                statement.bindText(8, entity.getEncryptedPrivateKey());
                statement.bindText(9, entity.getPrivateKeyIv());
                statement.bindText(10, entity.getPublicKeyCose());
                statement.bindLong(11, entity.getSignCount());
                statement.bindLong(12, entity.getCreatedAt());
                statement.bindLong(13, entity.getLastUsedAt());
                // Booleans are stored as 1 or 0, which is what the isDeleted = 1 and isDeleted = 0
                // filters below test.
                statement.bindLong(14, entity.isDeleted() ? 1 : 0);
                // A null deletedAt is written as SQL NULL, the same state restorePasskey sets.
                if (entity.getDeletedAt() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getDeletedAt());
                }
            }
        };
    }

    // Reads every row of a SELECT * on passkeys.
    private static List<PasskeyEntry> readPasskeys(SQLiteStatement _stmt) {
        // Indices are looked up by name once per query, before stepping, so the column order of
        // SELECT * doesn't matter and a missing column throws instead of reading the wrong one.
        final int[] _c = new int[15];
        final String[] _names = {"id", "credentialId", "rpId", "rpName", "userHandle", "userName", "userDisplayName",
            "encryptedPrivateKey", "privateKeyIv", "publicKeyCose", "signCount", "createdAt", "lastUsedAt", "isDeleted", "deletedAt"};
        for (int _i = 0; _i < _names.length; _i++) {
            _c[_i] = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, _names[_i]);
        }
        final List<PasskeyEntry> _result = new ArrayList<>();
        while (_stmt.step()) {
            // Constructor arguments follow the _names order; the last column maps back to null
            // when the stored value is NULL.
            _result.add(new PasskeyEntry((int) _stmt.getLong(_c[0]), _stmt.getText(_c[1]), _stmt.getText(_c[2]),
                _stmt.getText(_c[3]), _stmt.getText(_c[4]), _stmt.getText(_c[5]), _stmt.getText(_c[6]),
                _stmt.getText(_c[7]), _stmt.getText(_c[8]), _stmt.getText(_c[9]), _stmt.getLong(_c[10]),
                _stmt.getLong(_c[11]), _stmt.getLong(_c[12]), _stmt.getLong(_c[13]) != 0,
                _stmt.isNull(_c[14]) ? null : _stmt.getLong(_c[14])));
        }
        return _result;
    }

    // Runs one write statement with integer parameters, in order.
    private Object write(String _sql, Continuation<? super Unit> $completion, long... _args) {
        // The false and true arguments make this a write run inside a transaction.
        return DBUtil.performSuspending(__db, false, true, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Parameters bind 1-based in the order given, so markSignCountAndUsed(5, 1000)
                // binds lastUsedAt = 1000 first and then id = 5.
                for (int _i = 0; _i < _args.length; _i++) {
                    _stmt.bindLong(_i + 1, _args[_i]);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    private Flow<List<PasskeyEntry>> listFlow(String _sql) {
        // The lambda runs again each time the passkeys table is invalidated and emits a fresh
        // list.
        return FlowUtil.createFlow(__db, false, new String[] {"passkeys"}, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                return readPasskeys(_stmt);
            } finally {
                _stmt.close();
            }
        });
    }

    private Flow<Integer> countFlow(String _sql) {
        return FlowUtil.createFlow(__db, false, new String[] {"passkeys"}, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Reads the first column of the first row, or returns 0 if no row comes back.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Object insertPasskey(PasskeyEntry passkey, Continuation<? super Long> $completion) {
        // Returns the new row id; when the entry's id was 0, that is the id SQLite chose.
        return DBUtil.performSuspending(__db, false, true,
            _connection -> __insertAdapterOfPasskeyEntry.insertAndReturnId(_connection, passkey), $completion);
    }

    @Override
    public Object getPasskeyById(int id, Continuation<? super PasskeyEntry> $completion) {
        // Runs read-only and outside a transaction; id is the primary key, so at most one row
        // matches and null means none.
        return DBUtil.performSuspending(__db, true, false, _connection -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM passkeys WHERE id = ?");
            try {
                _stmt.bindLong(1, id);
                final List<PasskeyEntry> _rows = readPasskeys(_stmt);
                return _rows.isEmpty() ? null : _rows.get(0);
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object markSignCountAndUsed(int id, long now, Continuation<? super Unit> $completion) {
        // signCount is incremented in SQL from its stored value, so the caller needn't know the
        // current count.
        return write("UPDATE passkeys SET signCount = signCount + 1, lastUsedAt = ? WHERE id = ?", $completion, now, id);
    }

    @Override
    public Object deletePasskeyById(int id, Continuation<? super Unit> $completion) {
        return write("DELETE FROM passkeys WHERE id = ?", $completion, id);
    }

    @Override
    public Object purgeExpiredDeleted(long cutoffMillis, Continuation<? super Unit> $completion) {
        // The comparison is strict: with a cutoff of 1000, a row deleted at 999 is removed and one
        // deleted at 1000 stays; a row with NULL deletedAt never matches.
        return write("DELETE FROM passkeys WHERE isDeleted = 1 AND deletedAt < ?", $completion, cutoffMillis);
    }

    @Override
    public Flow<List<PasskeyEntry>> getAllPasskeys() {
        // Only live rows, newest first by creation time.
        return listFlow("SELECT * FROM passkeys WHERE isDeleted = 0 ORDER BY createdAt DESC");
    }

    @Override
    public Flow<Integer> getPasskeyCount() {
        return countFlow("SELECT COUNT(*) FROM passkeys WHERE isDeleted = 0");
    }

    @Override
    public Flow<List<PasskeyEntry>> getDeletedPasskeys() {
        // Only soft-deleted rows, most recently deleted first.
        return listFlow("SELECT * FROM passkeys WHERE isDeleted = 1 ORDER BY deletedAt DESC");
    }

    @Override
    public Flow<Integer> getDeletedPasskeyCount() {
        return countFlow("SELECT COUNT(*) FROM passkeys WHERE isDeleted = 1");
    }

    @Override
    public Object softDeletePasskey(int id, long deletedAt, Continuation<? super Unit> $completion) {
        // The row stays in the table; getAllPasskeys stops listing it and getDeletedPasskeys
        // starts.
        return write("UPDATE passkeys SET isDeleted = 1, deletedAt = ? WHERE id = ?", $completion, deletedAt, id);
    }

    @Override
    public Object restorePasskey(int id, Continuation<? super Unit> $completion) {
        // Clears both the flag and the timestamp, leaving the row in the same state as a fresh
        // insert with a null deletedAt.
        return write("UPDATE passkeys SET isDeleted = 0, deletedAt = null WHERE id = ?", $completion, id);
    }
}
