/*
 * Implements AppDatabase for the historyEntries table. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops and checks the version-1 schema, and it forwards create and open
 * events to any registered callbacks. The invalidation tracker watches historyEntries, so
 * observers of that table learn of writes. clearAllTables wipes the table and then compacts the
 * file. getHistoryEntryDao lazily builds one shared DAO that is bound to this database.
 */
package com.galtatix.wabi.wad.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO assigned inside the synchronized block is visible to threads that read it
   * on the unlocked fast path.
   */
  private volatile HistoryEntryDao _historyEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first of the two hash strings passed after this delegate is the same
    // one that createAllTables writes into room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only NOT NULL column, and AUTOINCREMENT lets the DAO's nullif(?, 0) insert get
        // a fresh id when an entity's id is 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `historyEntries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `date` INTEGER, `action` TEXT)");
        // The date index serves the DAO's ORDER BY date DESC reads. validateMigration expects the
        // same index name and column, so renaming one side breaks validation.
        _db.execSQL("CREATE  INDEX `index_historyEntries_date` ON `historyEntries` (`date`)");
        // INSERT OR REPLACE on fixed id 42 keeps a single identity row, however often tables are
        // created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3d35794b4c56a0a9589212e494ebb4d0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only historyEntries. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `historyEntries`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is initialised and before callbacks run,
        // so both see a usable connection.
        AppDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: each Column holds name, type, notNull flag and primary-key position.
        // Here id is key position 1, and the other columns are nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsHistoryEntries = new HashMap<String, TableInfo.Column>(4);
        _columnsHistoryEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHistoryEntries.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsHistoryEntries.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsHistoryEntries.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryEntries = new HashSet<TableInfo.Index>(1);
        _indicesHistoryEntries.add(new TableInfo.Index("index_historyEntries_date", false, Arrays.asList("date")));
        final TableInfo _infoHistoryEntries = new TableInfo("historyEntries", _columnsHistoryEntries, _foreignKeysHistoryEntries, _indicesHistoryEntries);
        // Reads the table's actual columns, foreign keys and indices from the opened file.
        final TableInfo _existingHistoryEntries = TableInfo.read(_db, "historyEntries");
        // Any difference throws, for example a missing date index or a TEXT date column. The
        // message prints both the expected and the found descriptions.
        if (! _infoHistoryEntries.equals(_existingHistoryEntries)) {
          throw new IllegalStateException("Migration didn't properly handle historyEntries(com.galtatix.wabi.wad.db.entity.HistoryEntryEntity).\n"
                  + " Expected:\n" + _infoHistoryEntries + "\n"
                  + " Found:\n" + _existingHistoryEntries);
        }
      }
    }, "3d35794b4c56a0a9589212e494ebb4d0", "536bd5a273415c989491d7cbd8a611c6");
    // Uses the configured file name and routes create, upgrade and open events from SQLite into
    // the RoomOpenHelper above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory builds the concrete helper, which the base class then uses for every
    // connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers historyEntries as the only observed table. Writes to it notify listeners such as
    // the DAO's paged data sources.
    return new InvalidationTracker(this, "historyEntries");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. endTransaction in finally commits it or rolls it back if
      // the delete threw.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `historyEntries`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint after the transaction moves the changes into the main file before
      // compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when this connection has none
      // open, for example when the caller wrapped clearAllTables in its own transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryEntryDao getHistoryEntryDao() {
    // Unlocked fast path once the DAO exists.
    if (_historyEntryDao != null) {
      return _historyEntryDao;
    } else {
      synchronized(this) {
        // Re-checks under the lock, so two threads racing past the first check still create only
        // one DAO.
        if(_historyEntryDao == null) {
          _historyEntryDao = new HistoryEntryDao_Impl(this);
        }
        return _historyEntryDao;
      }
    }
  }
}
