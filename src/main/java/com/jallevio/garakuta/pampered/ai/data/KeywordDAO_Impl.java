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
 * Room's generated implementation of KeywordDAO over the DataKeyword table. The replies list goes
 * through ConverterArrayString: fromArrayList when writing, fromString when reading.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class KeywordDAO_Impl implements KeywordDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataKeyword> __insertionAdapterOfDataKeyword;

  private final EntityDeletionOrUpdateAdapter<DataKeyword> __updateAdapterOfDataKeyword;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KeywordDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataKeyword = new EntityInsertionAdapter<DataKeyword>(__db) {
      // OR ABORT: a keyword already stored violates the unique index and the insert throws.
      // nullif turns an id of 0 into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataKeyword` (`id`,`keyword`,`replies`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataKeyword value) {
        // An id of 0 lets SQLite assign one. Any other id is written as given.
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        final String _tmp;
        _tmp = ConverterArrayString.fromArrayList(value.replies);
        // When the converter returns null, the column gets SQL NULL instead of a string.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__updateAdapterOfDataKeyword = new EntityDeletionOrUpdateAdapter<DataKeyword>(__db) {
      // Every column is written back, matched by id. The last placeholder is the id in WHERE.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DataKeyword` SET `id` = ?,`keyword` = ?,`replies` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataKeyword value) {
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        final String _tmp;
        _tmp = ConverterArrayString.fromArrayList(value.replies);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Same value as position 1, so an update never changes a row's id.
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataKeyword";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DataKeyword... users) {
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a conflict on any row keeps none of them.
    __db.beginTransaction();
    try {
      // Skipped when insert throws, so endTransaction rolls the whole batch back and no keyword is
      // stored.
      __insertionAdapterOfDataKeyword.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DataKeyword data) {
    __db.assertNotSuspendingTransaction();
    // An id with no row updates nothing and does not fail.
    __db.beginTransaction();
    try {
      // The changed row count is discarded, so an update for a missing id looks the same as a
      // successful one.
      __updateAdapterOfDataKeyword.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released after endTransaction in finally, so the statement is returned for reuse even when
    // the delete throws.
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
  public List<DataKeyword> loadByKeyword(final String keyword) {
    // There is no LIMIT, yet the unique index on keyword keeps the list to at most one row.
    final String _sql = "SELECT * FROM DataKeyword WHERE keyword = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which equals nothing, so the list comes back empty.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
      // Sized to the row count. An unknown keyword gives an empty list, never null.
      final List<DataKeyword> _result = new ArrayList<DataKeyword>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataKeyword _item;
        _item = new DataKeyword();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        final String _tmp;
        // A NULL replies column reaches fromString as null, and the converter decides what the
        // item then holds.
        _tmp = _cursor.getString(_cursorIndexOfReplies);
        _item.replies = ConverterArrayString.fromString(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
