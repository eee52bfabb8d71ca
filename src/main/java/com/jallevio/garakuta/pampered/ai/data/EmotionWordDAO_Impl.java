/*
 * Inserts, counts and looks up DataEmotionWord rows, each a word with an integer category, through
 * Room. The constructor builds one insertion adapter on the shared RoomDatabase. insertAll runs it
 * inside a transaction, while count and get build pooled queries, read the cursor, and close it
 * and release the query in finally. This class offers no update or delete for these rows.
 */
package com.jallevio.garakuta.pampered.ai.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's generated implementation of EmotionWordDAO over the DataEmotionWord table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class EmotionWordDAO_Impl implements EmotionWordDAO {
  // Database shared by the insertion adapter and every query; transactions begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataEmotionWord> __insertionAdapterOfDataEmotionWord;

  public EmotionWordDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataEmotionWord = new EntityInsertionAdapter<DataEmotionWord>(__db) {
      // OR ABORT: a word already stored violates the unique index and the insert throws.
      // nullif turns an id of 0 into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataEmotionWord` (`id`,`word`,`category`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataEmotionWord value) {
        // An id of 0 lets SQLite pick the next id; any other id is stored as given.
        stmt.bindLong(1, value.id);
        // A null word is stored as NULL, and such a row can then never be found by get, since =
        // NULL matches nothing.
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        stmt.bindLong(3, value.category);
      }
    };
  }

  @Override
  public void insertAll(final DataEmotionWord... users) {
    // Room throws here if this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a conflict on any row keeps none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataEmotionWord.insert(users);
      // Skipped when the insert throws, so endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DataEmotionWord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so an empty table gives 0 from that row.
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
  public DataEmotionWord get(final String word) {
    final String _sql = "SELECT * FROM DataEmotionWord WHERE word = ? LIMIT 1";
    // Pooled query with one slot, released in finally once the cursor is closed.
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
      final DataEmotionWord _result;
      // Reads only the first row; no match returns null, so callers must check before using the
      // result.
      if(_cursor.moveToFirst()) {
        _result = new DataEmotionWord();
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
