/*
 * Stores, updates, deletes and reads DataEmotionCategory rows, each a word with an integer
 * category, in SQLite through Room. The constructor builds the insert and update adapters and two
 * reusable delete statements once, all tied to the one RoomDatabase they share, and each write
 * method wraps its statement in a database transaction. Read methods build a pooled query with
 * bound arguments and map cursor rows into new DataEmotionCategory objects. They close the cursor
 * and return the query to its pool in a finally block, so a failure while reading leaves no open
 * cursor.
 */
package com.jallevio.garakuta.pampered.ai.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * Room's generated implementation of EmotionCategoryDAO over the DataEmotionCategory table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class EmotionCategoryDAO_Impl implements EmotionCategoryDAO {
  // Database shared by every adapter, statement and query below; every transaction here begins and
  // ends on it.
  private final RoomDatabase __db;

  // Writes each entity through the INSERT statement it defines, binding fields by column position.
  private final EntityInsertionAdapter<DataEmotionCategory> __insertionAdapterOfDataEmotionCategory;

  // Binds an entity's fields to the UPDATE statement and runs it once per entity passed to handle.
  private final EntityDeletionOrUpdateAdapter<DataEmotionCategory> __updateAdapterOfDataEmotionCategory;

  // Compiled once and reused between calls; each acquire must be paired with a release so the next
  // call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Like the delete-all statement but with one id placeholder, which each call rebinds.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public EmotionCategoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataEmotionCategory = new EntityInsertionAdapter<DataEmotionCategory>(__db) {
      // OR ABORT: a word already stored violates the unique index and the insert throws.
      // nullif turns an id of 0 into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataEmotionCategory` (`id`,`word`,`category`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEmotionCategory value) {
        // Example: an entity with id 0 gets the next id from SQLite, while one with id 12 is
        // stored under 12.
        stmt.bindLong(1, value.id);
        // A null word is stored as NULL rather than failing the bind.
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        stmt.bindLong(3, value.category);
      }
    };
    this.__updateAdapterOfDataEmotionCategory = new EntityDeletionOrUpdateAdapter<DataEmotionCategory>(__db) {
      // Every column is written back, matched by id. The last placeholder is the id in WHERE.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DataEmotionCategory` SET `id` = ?,`word` = ?,`category` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEmotionCategory value) {
        // SET id = ? with the entity's own id leaves the id unchanged and keeps the SET list
        // aligned with the columns.
        stmt.bindLong(1, value.id);
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        stmt.bindLong(3, value.category);
        // Position 4 fills the WHERE clause, so the row chosen is the one whose id equals the
        // entity's current id.
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataEmotionCategory";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataEmotionCategory WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DataEmotionCategory... users) {
    // Room throws here if this blocking call is made from within a suspending transaction, before
    // any write starts.
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a conflict on any row keeps none of them.
    __db.beginTransaction();
    try {
      // Inserts the rows in argument order; an empty argument list inserts nothing and the
      // transaction still commits.
      __insertionAdapterOfDataEmotionCategory.insert(users);
      // endTransaction commits only after this has run; an exception from the insert skips it, so
      // endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DataEmotionCategory data) {
    __db.assertNotSuspendingTransaction();
    // An id with no row updates nothing and does not fail.
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this method does not pass on, so callers
      // cannot tell whether the row existed.
      __updateAdapterOfDataEmotionCategory.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after it ends, so
    // the shared statement goes back for reuse whether the delete commits or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row, leaving an empty table, after which count returns 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The shared statement is rebound on every call, so an id from an earlier call never carries
    // over. An id with no row deletes nothing.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DataEmotionCategory";
    // A pooled query with no argument slots; it is released in the finally block and must not be
    // used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) yields a single row even for an empty table, so an empty table gives 0 from that
      // row.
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
  public List<DataEmotionCategory> getAll() {
    final String _sql = "SELECT * FROM DataEmotionCategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the cursor has no such column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      // Sized to the row count so the list need not grow; an empty table returns an empty list,
      // not null.
      final List<DataEmotionCategory> _result = new ArrayList<DataEmotionCategory>(_cursor.getCount());
      // The query has no ORDER BY, so the list order is whatever SQLite returns.
      while(_cursor.moveToNext()) {
        final DataEmotionCategory _item;
        _item = new DataEmotionCategory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // getString returns null for a NULL word.
        _item.word = _cursor.getString(_cursorIndexOfWord);
        _item.category = _cursor.getInt(_cursorIndexOfCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataEmotionCategory get(final String word) {
    final String _sql = "SELECT * FROM DataEmotionCategory WHERE word = ? LIMIT 1";
    // One argument slot for the word; the pooled query is released in finally, so it must not be
    // kept after return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing, so no row is found.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final DataEmotionCategory _result;
      // Only the first row is read; the unique word index allows at most one match, and no match
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new DataEmotionCategory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.word = _cursor.getString(_cursorIndexOfWord);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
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
  public DataEmotionCategory get(final int id) {
    // No LIMIT here; moveToFirst reads only the first matching row, and an id with no row returns
    // null.
    final String _sql = "SELECT * FROM DataEmotionCategory WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final DataEmotionCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new DataEmotionCategory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.word = _cursor.getString(_cursorIndexOfWord);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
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
  public DataEmotionCategory getByIndex(final int index) {
    // ORDER BY id fixes the position to insertion order. An offset past the end yields no row.
    final String _sql = "SELECT * FROM DataEmotionCategory ORDER BY id LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: with ids 3, 7 and 9 stored, index 0 returns id 3, index 1 returns id 7 and index 3
    // returns null. Ids freed by deletes leave no gap in positions.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final DataEmotionCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new DataEmotionCategory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.word = _cursor.getString(_cursorIndexOfWord);
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
