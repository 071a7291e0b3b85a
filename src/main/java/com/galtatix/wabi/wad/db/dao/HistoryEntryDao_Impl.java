/*
 * Implements HistoryEntryDao on a RoomDatabase. The constructor prepares statement adapters that
 * bind an entity's fields into INSERT OR REPLACE, DELETE-by-id and UPDATE-by-id statements, plus a
 * shared delete-all statement, and each write method runs one of them. Both reads use the same
 * date-descending SELECT and rebuild entities from rows through DateConverter and ActionConverter.
 * getEntries runs the query only when the returned Single is subscribed. getPagedEntries serves
 * rows in LIMIT/OFFSET pages whose data sources are tied to the historyEntries table for
 * invalidation.
 */
package com.galtatix.wabi.wad.db.dao;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.database.Cursor;

import com.galtatix.wabi.wad.db.converter.ActionConverter;
import com.galtatix.wabi.wad.db.converter.DateConverter;
import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;
import com.galtatix.wabi.wad.model.Action;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for historyEntries. Every write sits between __db.beginTransaction() and
 * __db.endTransaction(), with endTransaction() in finally.
 */
@SuppressWarnings("unchecked")
public class HistoryEntryDao_Impl implements HistoryEntryDao {
  /**
   * Owns transactions, queries and statement compilation for every adapter and read in this class.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert statement and binds one entity per execution. Used by both insert and
   * insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHistoryEntryEntity;

  /**
   * Deletes by primary key only, so the entity's other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistoryEntryEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistoryEntryEntity;

  /**
   * Keeps one compiled DELETE statement for reuse between acquire and release calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntryEntity = new EntityInsertionAdapter<HistoryEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. A
        // nonzero id, say 5, is stored as 5, and OR REPLACE overwrites any existing row 5.
        return "INSERT OR REPLACE INTO `historyEntries`(`id`,`phoneNumber`,`date`,`action`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
        // The id is bound directly without a null check, and it is read back in the same way with
        // getLong.
        stmt.bindLong(1, value.getId());
        // A null phone number is bound as SQL NULL, which the column allows.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumber());
        }
        final Long _tmp;
        // The Date is stored as epoch milliseconds, and a null Date is stored as NULL.
        _tmp = DateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final String _tmp_1;
        // The action is stored as its enum name, and a null action is stored as UNKNOWN by
        // ActionConverter.
        _tmp_1 = ActionConverter.toDbValue(value.getAction());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfHistoryEntryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // If no row has this id, nothing is deleted and no error is raised.
        return "DELETE FROM `historyEntries` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHistoryEntryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // SET id writes back the same id that WHERE matches on, so the key does not change. If no
        // row matches, the update changes nothing, and a constraint violation aborts the
        // statement.
        return "UPDATE OR ABORT `historyEntries` SET `id` = ?,`phoneNumber` = ?,`date` = ?,`action` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntryEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhoneNumber());
        }
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ActionConverter.toDbValue(value.getAction());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Parameter 5 is the WHERE id, bound from the same getId value as parameter 1.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with no condition.
        final String _query = "DELETE FROM historyEntries";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryEntryEntity historyEntryEntity) {
    // endTransaction() runs in finally, so it always follows beginTransaction() even when the
    // insert throws; setTransactionSuccessful() is reached only when the insert succeeds.
    __db.beginTransaction();
    try {
      // With OR REPLACE, inserting an entity whose id already exists replaces that row instead of
      // failing.
      __insertionAdapterOfHistoryEntryEntity.insert(historyEntryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<HistoryEntryEntity> historyEntryEntities) {
    __db.beginTransaction();
    try {
      // All entities go in one transaction, so if any row fails, setTransactionSuccessful is
      // skipped and none of the list is kept.
      __insertionAdapterOfHistoryEntryEntity.insert(historyEntryEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(HistoryEntryEntity historyEntryEntity) {
    __db.beginTransaction();
    try {
      // Runs the id-keyed DELETE for this entity.
      __deletionAdapterOfHistoryEntryEntity.handle(historyEntryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(HistoryEntryEntity historyEntryEntity) {
    __db.beginTransaction();
    try {
      // Runs the id-keyed UPDATE for this entity.
      __updateAdapterOfHistoryEntryEntity.handle(historyEntryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before beginTransaction() and handed back in finally, whether or not the delete
    // succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned here but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<HistoryEntryEntity>> getEntries() {
    // The query takes no arguments. This pooled statement is reused by every subscription to the
    // returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM historyEntries ORDER BY date DESC", 0);
    // fromCallable defers the query to subscription time on the subscribing thread. Each new
    // subscription queries again.
    return Single.fromCallable(new Callable<List<HistoryEntryEntity>>() {
      @Override
      protected void finalize() {
        // The pooled statement is handed back only when this callable is garbage-collected.
        _statement.release();
      }

      @Override
      public List<HistoryEntryEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are resolved once by name before the row loop. A missing column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          // The list is pre-sized to the cursor's row count.
          final List<HistoryEntryEntity> _result = new ArrayList<HistoryEntryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryEntryEntity _item;
            _item = new HistoryEntryEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.setPhoneNumber(_tmpPhoneNumber);
            final Date _tmpDate;
            final Long _tmp;
            // NULL is checked explicitly, because getLong would turn a NULL date into 0 and so
            // into Date(0) instead of null.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = DateConverter.fromTimestamp(_tmp);
            _item.setDate(_tmpDate);
            final Action _tmpAction;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAction);
            // A NULL action column comes back as UNKNOWN. A name that does not match an Action
            // constant throws.
            _tmpAction = ActionConverter.fromDbValue(_tmp_1);
            _item.setAction(_tmpAction);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, HistoryEntryEntity> getPagedEntries() {
    // One statement is shared by every data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM historyEntries ORDER BY date DESC", 0);
    return new DataSource.Factory<Integer, HistoryEntryEntity>() {
      @Override
      public DataSource create() {
        // Each call returns a fresh data source. After historyEntries changes, the old one is
        // invalidated and the pager asks for a new one.
        return createDataSource();
      }

      public LimitOffsetDataSource<HistoryEntryEntity> createDataSource() {
        // The false flag runs the count and page queries without a surrounding transaction. The
        // table name ties this source's invalidation to writes on historyEntries.
        return new LimitOffsetDataSource<HistoryEntryEntity>(__db, _statement, false, "historyEntries") {
          @Override
          protected List<HistoryEntryEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhoneNumber = cursor.getColumnIndexOrThrow("phoneNumber");
            final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final List<HistoryEntryEntity> _result = new ArrayList<HistoryEntryEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final HistoryEntryEntity _item;
              _item = new HistoryEntryEntity();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpPhoneNumber;
              _tmpPhoneNumber = cursor.getString(_cursorIndexOfPhoneNumber);
              _item.setPhoneNumber(_tmpPhoneNumber);
              final Date _tmpDate;
              final Long _tmp;
              // As in getEntries, a NULL date stays null instead of becoming Date(0).
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              _tmpDate = DateConverter.fromTimestamp(_tmp);
              _item.setDate(_tmpDate);
              final Action _tmpAction;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfAction);
              _tmpAction = ActionConverter.fromDbValue(_tmp_1);
              _item.setAction(_tmpAction);
              _result.add(_item);
            }
            // The page size equals the number of rows the slice returned, which can be zero past
            // the end.
            return _result;
          }
        };
      }
    };
  }
}
