/*
 * Implements TemplateDAO on a RoomDatabase. Inserts go through an insertion adapter and deletes
 * through a reusable statement, each in a transaction of its own. The lookup binds item_count into
 * a pooled query and copies each cursor row into a new DataTemplate. Each method first asserts
 * that it is not running inside a suspending transaction.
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
 * Room's generated implementation of TemplateDAO over the DataTemplate table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class TemplateDAO_Impl implements TemplateDAO {
  // The one database that the adapter, the shared statement and the query all run on.
  private final RoomDatabase __db;

  // Binds each DataTemplate into the INSERT given by createQuery; insertAll passes the whole array
  // to it.
  private final EntityInsertionAdapter<DataTemplate> __insertionAdapterOfDataTemplate;

  // A reusable DELETE statement. Each acquire has to be matched by a release, which deleteAll does
  // in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemplateDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataTemplate = new EntityInsertionAdapter<DataTemplate>(__db) {
      // No column here is unique, so only a repeated id could conflict. nullif turns an id of 0
      // into NULL, so SQLite assigns a new id.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DataTemplate` (`id`,`item_count`,`template`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataTemplate value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.item_count);
        // A null template is bound as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.template == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.template);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataTemplate";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DataTemplate... users) {
    __db.assertNotSuspendingTransaction();
    // All rows are inserted in one transaction, so a failure on any row keeps none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataTemplate.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and is given back in the finally block,
    // so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row, whatever its item_count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DataTemplate> loadByItemCount(final int itemCount) {
    final String _sql = "SELECT * FROM DataTemplate WHERE item_count = ?";
    // A pooled query with one argument slot, handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite argument indexes start at 1.
    _statement.bindLong(_argIndex, itemCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The column positions are looked up once by name, and the lookup throws when a column is
      // missing from SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      // The list is sized to the cursor's row count.
      final List<DataTemplate> _result = new ArrayList<DataTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataTemplate _item;
        _item = new DataTemplate();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
        // A NULL template column is read back as null, the same value bindNull wrote.
        _item.template = _cursor.getString(_cursorIndexOfTemplate);
        _result.add(_item);
      }
      // When no row has that item_count, the loop never runs and the result is an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
