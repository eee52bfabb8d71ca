/*
 * Stores and reads DataMarkov rows, each holding two prefix words, a following word and an integer
 * start value, through Room. The constructor builds one insertion adapter and one reusable
 * delete-all statement on the shared RoomDatabase. Writes run inside a transaction, and reads
 * build pooled queries, map cursor rows into new DataMarkov objects, and close the cursor and
 * release the query in finally. Rows are looked up by the exact triple, by the first prefix, or by
 * position among rows with a given start value.
 */
package com.jallevio.garakuta.pampered.ai.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's generated implementation of MarkovDAO over the DataMarkov table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class MarkovDAO_Impl implements MarkovDAO {
  // Database shared by the adapter, the delete statement and every query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataMarkov> __insertionAdapterOfDataMarkov;

  // Compiled once and reused; each call acquires it and releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MarkovDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataMarkov = new EntityInsertionAdapter<DataMarkov>(__db) {
      // No column here is unique, so only a repeated id could conflict. nullif turns an id of 0
      // into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataMarkov` (`id`,`prefix1`,`prefix2`,`keyword`,`start`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataMarkov value) {
        // Example: a new triple with id 0 gets the next id from SQLite; a non-zero id is stored as
        // given.
        stmt.bindLong(1, value.id);
        // Each string column is bound as NULL when its field is null; a row with a NULL prefix1
        // can then never be found by loadByPrefix1, since = NULL matches nothing.
        if (value.prefix1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.prefix1);
        }
        if (value.prefix2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.prefix2);
        }
        if (value.keyword == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.keyword);
        }
        // start is bound as a number and is the value getByIndex filters on.
        stmt.bindLong(5, value.start);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataMarkov";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DataMarkov... users) {
    // Room throws here if this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a failure on any row keeps none of them.
    __db.beginTransaction();
    try {
      // An empty argument list inserts nothing, and the transaction still commits.
      __insertionAdapterOfDataMarkov.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // returned whether the delete commits or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DataMarkov";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so an empty table gives 0 from it.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataMarkov load(final String prefix1, final String prefix2, final String keyword) {
    // LIMIT 1 keeps only the first match when several rows hold the same triple, which the table
    // allows.
    final String _sql = "SELECT * FROM DataMarkov WHERE prefix1 = ? AND prefix2 = ? AND keyword = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null in any of the three arguments binds NULL, and = NULL matches no row, so load then
    // returns null.
    if (prefix1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix1);
    }
    // Each argument goes to the slot of its placeholder: prefix1 to 1, prefix2 to 2, keyword to 3.
    _argIndex = 2;
    if (prefix2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix2);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrefix1 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix1");
      final int _cursorIndexOfPrefix2 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix2");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final DataMarkov _result;
      // No match returns null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new DataMarkov();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.prefix1 = _cursor.getString(_cursorIndexOfPrefix1);
        _result.prefix2 = _cursor.getString(_cursorIndexOfPrefix2);
        _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataMarkov getByIndex(final int index, final int start) {
    // Parameters are bound in the order they appear in the SQL: start first, then the offset.
    // ORDER BY id fixes the position to insertion order. An offset past the last matching row
    // yields no row.
    final String _sql = "SELECT * FROM DataMarkov WHERE start = ? ORDER BY id LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Example: with start=1 rows at ids 2, 5 and 8 and a start=0 row at id 4, getByIndex(1, 1)
    // returns id 5 and getByIndex(3, 1) returns null; the row at id 4 is never counted.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrefix1 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix1");
      final int _cursorIndexOfPrefix2 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix2");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final DataMarkov _result;
      if(_cursor.moveToFirst()) {
        _result = new DataMarkov();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.prefix1 = _cursor.getString(_cursorIndexOfPrefix1);
        _result.prefix2 = _cursor.getString(_cursorIndexOfPrefix2);
        _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DataMarkov> loadByPrefix1(final String prefix1) {
    // The query has no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM DataMarkov WHERE prefix1 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (prefix1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prefix1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPrefix1 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix1");
      final int _cursorIndexOfPrefix2 = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix2");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      // Sized to the row count; no match returns an empty list, not null.
      final List<DataMarkov> _result = new ArrayList<DataMarkov>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataMarkov _item;
        _item = new DataMarkov();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.prefix1 = _cursor.getString(_cursorIndexOfPrefix1);
        _item.prefix2 = _cursor.getString(_cursorIndexOfPrefix2);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        // Every column is copied, so callers get the full triple and its start value for each
        // match.
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
