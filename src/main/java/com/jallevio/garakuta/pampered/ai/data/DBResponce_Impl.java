/*
 * Backs DBResponce with Room for six tables: responses, keywords, templates, Markov entries,
 * emotion words and emotion categories. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite helper factory. On first open the delegate creates every table and index and
 * records the identity hash; on later opens it checks each table's columns and indices against the
 * expected layout. onOpen keeps the database handle and starts change tracking over the six tables
 * named in createInvalidationTracker. clearAllTables empties them in one transaction and compacts
 * the file. Each DAO is built lazily once and shared under the instance lock.
 */
package com.jallevio.garakuta.pampered.ai.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DBResponce_Impl extends DBResponce {
  // Each DAO field starts null and is filled on first request; volatile lets the unlocked
  // fast-path read in the getters see a fully built object.
  private volatile ResponceDAO _responceDAO;

  private volatile KeywordDAO _keywordDAO;

  private volatile TemplateDAO _templateDAO;

  private volatile MarkovDAO _markovDAO;

  private volatile EmotionWordDAO _emotionWordDAO;

  private volatile EmotionCategoryDAO _emotionCategoryDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; Room compares it with the stored version to decide
    // whether migrations must run before validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sentence` TEXT)");
        // The unique index means a second row with the same sentence is rejected or replaced,
        // depending on the conflict rule of the DAO call that inserts it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataResponse_sentence` ON `DataResponse` (`sentence`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataKeyword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT, `replies` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataKeyword_keyword` ON `DataKeyword` (`keyword`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataTemplate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_count` INTEGER NOT NULL, `template` TEXT)");
        // Non-unique, so many templates may share an item_count; it only speeds lookups by that
        // count.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataTemplate_item_count` ON `DataTemplate` (`item_count`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataMarkov` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prefix1` TEXT, `prefix2` TEXT, `keyword` TEXT, `start` INTEGER NOT NULL)");
        // Composite index ordered prefix1 then start; it serves queries filtering on prefix1 alone
        // or on both, but not on start alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataMarkov_prefix1_start` ON `DataMarkov` (`prefix1`, `start`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataEmotionWord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT, `category` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataEmotionWord_word` ON `DataEmotionWord` (`word`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataEmotionCategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT, `category` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataEmotionCategory_word` ON `DataEmotionCategory` (`word`)");
        // Room's bookkeeping table; the single row with id 42 holds the identity hash that
        // RoomOpenHelper reads on open and compares with the hashes passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash given to RoomOpenHelper below; changing a table's
        // layout without changing both makes opening fail the integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b2a124fa00e2be906b7bd45a2cb8796')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DataResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `DataKeyword`");
        _db.execSQL("DROP TABLE IF EXISTS `DataTemplate`");
        _db.execSQL("DROP TABLE IF EXISTS `DataMarkov`");
        _db.execSQL("DROP TABLE IF EXISTS `DataEmotionWord`");
        _db.execSQL("DROP TABLE IF EXISTS `DataEmotionCategory`");
        if (mCallbacks != null) {
          // Size is read once before looping, so callbacks added during the loop are not notified
          // in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker starts, because the tracker works
        // through this database; user callbacks run last so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations alter tables, so the triggers
        // cannot fire against a changing schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDataResponse = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, not-null flag, primary-key position, default value and
        // origin; id is not null at key position 1, while sentence is nullable with position 0,
        // meaning not part of the key.
        _columnsDataResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataResponse.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataResponse = new HashSet<TableInfo.Index>(1);
        // The true flag marks the index unique; it must match the CREATE UNIQUE INDEX above or
        // validation fails.
        _indicesDataResponse.add(new TableInfo.Index("index_DataResponse_sentence", true, Arrays.asList("sentence")));
        final TableInfo _infoDataResponse = new TableInfo("DataResponse", _columnsDataResponse, _foreignKeysDataResponse, _indicesDataResponse);
        final TableInfo _existingDataResponse = TableInfo.read(_db, "DataResponse");
        // Equality covers columns, foreign keys and indices together, so a changed index alone is
        // enough to fail validation.
        if (! _infoDataResponse.equals(_existingDataResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "DataResponse(com.jallevio.garakuta.pampered.ai.data.DataResponse).\n"
                  + " Expected:\n" + _infoDataResponse + "\n"
                  + " Found:\n" + _existingDataResponse);
        }
        final HashMap<String, TableInfo.Column> _columnsDataKeyword = new HashMap<String, TableInfo.Column>(3);
        _columnsDataKeyword.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataKeyword.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataKeyword.put("replies", new TableInfo.Column("replies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataKeyword = new HashSet<TableInfo.Index>(1);
        _indicesDataKeyword.add(new TableInfo.Index("index_DataKeyword_keyword", true, Arrays.asList("keyword")));
        final TableInfo _infoDataKeyword = new TableInfo("DataKeyword", _columnsDataKeyword, _foreignKeysDataKeyword, _indicesDataKeyword);
        final TableInfo _existingDataKeyword = TableInfo.read(_db, "DataKeyword");
        if (! _infoDataKeyword.equals(_existingDataKeyword)) {
          return new RoomOpenHelper.ValidationResult(false, "DataKeyword(com.jallevio.garakuta.pampered.ai.data.DataKeyword).\n"
                  + " Expected:\n" + _infoDataKeyword + "\n"
                  + " Found:\n" + _existingDataKeyword);
        }
        final HashMap<String, TableInfo.Column> _columnsDataTemplate = new HashMap<String, TableInfo.Column>(3);
        _columnsDataTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataTemplate.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataTemplate.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataTemplate = new HashSet<TableInfo.Index>(1);
        // False here matches the plain CREATE INDEX on item_count; the two must agree.
        _indicesDataTemplate.add(new TableInfo.Index("index_DataTemplate_item_count", false, Arrays.asList("item_count")));
        final TableInfo _infoDataTemplate = new TableInfo("DataTemplate", _columnsDataTemplate, _foreignKeysDataTemplate, _indicesDataTemplate);
        final TableInfo _existingDataTemplate = TableInfo.read(_db, "DataTemplate");
        if (! _infoDataTemplate.equals(_existingDataTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "DataTemplate(com.jallevio.garakuta.pampered.ai.data.DataTemplate).\n"
                  + " Expected:\n" + _infoDataTemplate + "\n"
                  + " Found:\n" + _existingDataTemplate);
        }
        final HashMap<String, TableInfo.Column> _columnsDataMarkov = new HashMap<String, TableInfo.Column>(5);
        _columnsDataMarkov.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataMarkov.put("prefix1", new TableInfo.Column("prefix1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataMarkov.put("prefix2", new TableInfo.Column("prefix2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataMarkov.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // start is not null, matching the INTEGER NOT NULL in the create statement; a nullable
        // start on disk fails this check.
        _columnsDataMarkov.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataMarkov = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataMarkov = new HashSet<TableInfo.Index>(1);
        // The column list order must match the index definition, prefix1 then start.
        _indicesDataMarkov.add(new TableInfo.Index("index_DataMarkov_prefix1_start", false, Arrays.asList("prefix1", "start")));
        final TableInfo _infoDataMarkov = new TableInfo("DataMarkov", _columnsDataMarkov, _foreignKeysDataMarkov, _indicesDataMarkov);
        final TableInfo _existingDataMarkov = TableInfo.read(_db, "DataMarkov");
        if (! _infoDataMarkov.equals(_existingDataMarkov)) {
          return new RoomOpenHelper.ValidationResult(false, "DataMarkov(com.jallevio.garakuta.pampered.ai.data.DataMarkov).\n"
                  + " Expected:\n" + _infoDataMarkov + "\n"
                  + " Found:\n" + _existingDataMarkov);
        }
        final HashMap<String, TableInfo.Column> _columnsDataEmotionWord = new HashMap<String, TableInfo.Column>(3);
        _columnsDataEmotionWord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataEmotionWord.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataEmotionWord.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataEmotionWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataEmotionWord = new HashSet<TableInfo.Index>(1);
        _indicesDataEmotionWord.add(new TableInfo.Index("index_DataEmotionWord_word", true, Arrays.asList("word")));
        final TableInfo _infoDataEmotionWord = new TableInfo("DataEmotionWord", _columnsDataEmotionWord, _foreignKeysDataEmotionWord, _indicesDataEmotionWord);
        final TableInfo _existingDataEmotionWord = TableInfo.read(_db, "DataEmotionWord");
        if (! _infoDataEmotionWord.equals(_existingDataEmotionWord)) {
          return new RoomOpenHelper.ValidationResult(false, "DataEmotionWord(com.jallevio.garakuta.pampered.ai.data.DataEmotionWord).\n"
                  + " Expected:\n" + _infoDataEmotionWord + "\n"
                  + " Found:\n" + _existingDataEmotionWord);
        }
        final HashMap<String, TableInfo.Column> _columnsDataEmotionCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsDataEmotionCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataEmotionCategory.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataEmotionCategory.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataEmotionCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataEmotionCategory = new HashSet<TableInfo.Index>(1);
        _indicesDataEmotionCategory.add(new TableInfo.Index("index_DataEmotionCategory_word", true, Arrays.asList("word")));
        final TableInfo _infoDataEmotionCategory = new TableInfo("DataEmotionCategory", _columnsDataEmotionCategory, _foreignKeysDataEmotionCategory, _indicesDataEmotionCategory);
        final TableInfo _existingDataEmotionCategory = TableInfo.read(_db, "DataEmotionCategory");
        if (! _infoDataEmotionCategory.equals(_existingDataEmotionCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "DataEmotionCategory(com.jallevio.garakuta.pampered.ai.data.DataEmotionCategory).\n"
                  + " Expected:\n" + _infoDataEmotionCategory + "\n"
                  + " Found:\n" + _existingDataEmotionCategory);
        }
        // Reached only when all six tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4b2a124fa00e2be906b7bd45a2cb8796", "9f5485471634b3dceaf4eb5806c7eff7");
    // The helper is configured with the context, file name and the callback above; a null name
    // gives an in-memory database in SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can be swapped when
    // the database is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the six tables has FTS shadow tables and no views are
    // defined.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified of writes only for the tables named here; a new table must be added
    // to this list to be tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataResponse","DataKeyword","DataTemplate","DataMarkov","DataEmotionWord","DataEmotionCategory");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and VACUUM block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DataResponse`");
      _db.execSQL("DELETE FROM `DataKeyword`");
      _db.execSQL("DELETE FROM `DataTemplate`");
      _db.execSQL("DELETE FROM `DataMarkov`");
      _db.execSQL("DELETE FROM `DataEmotionWord`");
      _db.execSQL("DELETE FROM `DataEmotionCategory`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in all cases; without setTransactionSuccessful having run, this rolls
      // the deletes back.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM rebuilds
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was made within an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ResponceDAO responceDao() {
    if (_responceDAO != null) {
      return _responceDAO;
    } else {
      synchronized(this) {
        if(_responceDAO == null) {
          _responceDAO = new ResponceDAO_Impl(this);
        }
        return _responceDAO;
      }
    }
  }

  @Override
  public KeywordDAO keywordDao() {
    if (_keywordDAO != null) {
      return _keywordDAO;
    } else {
      synchronized(this) {
        if(_keywordDAO == null) {
          _keywordDAO = new KeywordDAO_Impl(this);
        }
        return _keywordDAO;
      }
    }
  }

  @Override
  public TemplateDAO templateDAO() {
    if (_templateDAO != null) {
      return _templateDAO;
    } else {
      synchronized(this) {
        if(_templateDAO == null) {
          _templateDAO = new TemplateDAO_Impl(this);
        }
        return _templateDAO;
      }
    }
  }

  @Override
  public MarkovDAO markovDAO() {
    if (_markovDAO != null) {
      return _markovDAO;
    } else {
      synchronized(this) {
        if(_markovDAO == null) {
          _markovDAO = new MarkovDAO_Impl(this);
        }
        return _markovDAO;
      }
    }
  }

  @Override
  public EmotionCategoryDAO emotionCategoryDAO() {
    if (_emotionCategoryDAO != null) {
      return _emotionCategoryDAO;
    } else {
      synchronized(this) {
        if(_emotionCategoryDAO == null) {
          _emotionCategoryDAO = new EmotionCategoryDAO_Impl(this);
        }
        return _emotionCategoryDAO;
      }
    }
  }

  @Override
  public EmotionWordDAO emotionWordDAO() {
    if (_emotionWordDAO != null) {
      return _emotionWordDAO;
    } else {
      synchronized(this) {
        if(_emotionWordDAO == null) {
          _emotionWordDAO = new EmotionWordDAO_Impl(this);
        }
        return _emotionWordDAO;
      }
    }
  }
}
