/*
 * Inserts, counts, deletes and reads DataResponse rows, each holding one sentence, through Room.
 * The constructor builds an insertion adapter and a reusable delete-all statement on the shared
 * RoomDatabase. Writes run inside a transaction. Reads build pooled queries, map the first cursor
 * row into a new DataResponse or return null, and close the cursor and release the query in
 * finally. A sentence can be fetched by its text or by its position in id order.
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

/**
 * Room's generated implementation of ResponceDAO over the DataResponse table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class ResponceDAO_Impl implements ResponceDAO {
  // Database shared by the adapter, the delete statement and every query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataResponse> __insertionAdapterOfDataResponse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResponceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataResponse = new EntityInsertionAdapter<DataResponse>(__db) {
      // OR ABORT: a sentence already stored violates the unique index and the insert throws.
      // nullif turns an id of 0 into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataResponse` (`id`,`sentence`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataResponse value) {
        // An id of 0 lets SQLite pick the next id; any other id is stored as given.
        stmt.bindLong(1, value.id);
        // A null sentence is stored as NULL and then cannot be found by get, since = NULL matches
        // nothing.
        if (value.sentence == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sentence);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataResponse";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DataResponse... users) {
    // Room throws here if this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a conflict on any row keeps none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataResponse.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so it can be reused
    // whether the delete commits or throws.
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
    final String _sql = "SELECT COUNT(*) FROM DataResponse";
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
  public DataResponse get(final String sentence) {
    final String _sql = "SELECT * FROM DataResponse WHERE sentence = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing, so no row is found.
    if (sentence == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sentence);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final DataResponse _result;
      // Only the first row is read; the unique sentence index allows at most one match.
      if(_cursor.moveToFirst()) {
        _result = new DataResponse();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.sentence = _cursor.getString(_cursorIndexOfSentence);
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
  public DataResponse getByIndex(final int index) {
    // ORDER BY id fixes the position to insertion order. An offset past the end yields no row.
    final String _sql = "SELECT * FROM DataResponse ORDER BY id LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: with ids 4, 6 and 10 stored, index 2 returns id 10 and index 3 returns null. An
    // index from 0 to count() - 1 finds a row as long as no rows change between the two calls.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final DataResponse _result;
      if(_cursor.moveToFirst()) {
        _result = new DataResponse();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.sentence = _cursor.getString(_cursorIndexOfSentence);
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
