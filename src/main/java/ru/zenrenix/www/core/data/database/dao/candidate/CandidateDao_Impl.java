/*
 * Stores and reads candidate records in the SQLite table Candidate through Room, and can empty
 * five related tables on request. Every member shares the one RoomDatabase passed to the
 * constructor. Writes go through insert, delete and update adapters or reusable single statements,
 * and each runs in its own transaction that commits only when the statement finishes without
 * throwing. Reads bind their argument, run the query and map each cursor row, column by column,
 * into a new CandidateEntity. The Maybe and Observable variants bind their argument when called
 * but query only when subscribed, and the Observable one queries again whenever the Candidate
 * table changes.
 */
package ru.zenrenix.www.core.data.database.dao.candidate;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrenix.www.core.data.database.entity.candidate.CandidateEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CandidateDao_Impl implements CandidateDao {
  // Owns the connection, transactions and table invalidation tracking. Every method below runs its
  // SQL through this database, so all of them see the same data and transaction state.
  private final RoomDatabase __db;

  // Insert adapter that fails on a key or constraint conflict. Only insert uses it.
  private final EntityInsertionAdapter<CandidateEntity> __insertionAdapterOfCandidateEntity;

  // Second insert adapter with the same columns and binding but REPLACE on conflict. Both
  // insertWithReplace and insertList use it.
  private final EntityInsertionAdapter<CandidateEntity> __insertionAdapterOfCandidateEntity_1;

  // Deletes by id alone. The other fields of the passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<CandidateEntity> __deletionAdapterOfCandidateEntity;

  // Rewrites all eleven columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<CandidateEntity> __updateAdapterOfCandidateEntity;

  // This and the following statements each wrap one fixed SQL text. A method hands one out with
  // acquire and gives it back with release, so repeated calls can reuse the same compiled
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfSetSuspendCandidate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCandidate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDriver;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCar;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDriverAttibutes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCarAttributes;

  private final SharedSQLiteStatement __preparedStmtOfDeletePhotos;

  // Only stores the database and creates the adapter and statement wrappers. Each wrapper supplies
  // its SQL text through createQuery.
  public CandidateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCandidateEntity = new EntityInsertionAdapter<CandidateEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an entity not yet saved (id 0) gets a key
        // chosen by SQLite when id is an INTEGER PRIMARY KEY. A nonzero id is stored as given. OR
        // ABORT makes a conflicting row, such as a duplicate id, fail the statement with an
        // exception rather than change the table.
        return "INSERT OR ABORT INTO `Candidate` (`id`,`remoteId`,`token`,`state`,`rejectionReason`,`isDeleted`,`driverId`,`carId`,`remoteDriverId`,`remoteDriverPassword`,`remoteDriverNewPassword`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateEntity value) {
        // Placeholders are bound by position in the column order of the INSERT above: 1 is id, 2
        // is remoteId, and so on up to 11 for remoteDriverNewPassword. A column moved in the query
        // must have its bind index moved here too.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        // A null String cannot go through bindString, so each nullable text column gets an
        // explicit bindNull instead. The same pattern repeats for state, rejectionReason and both
        // password columns.
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getState());
        }
        if (value.getRejectionReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRejectionReason());
        }
        // isDeleted is widened to a long for binding. The read methods narrow it back to a byte.
        stmt.bindLong(6, value.isDeleted());
        stmt.bindLong(7, value.getDriverId());
        stmt.bindLong(8, value.getCarId());
        stmt.bindLong(9, value.getRemoteDriverId());
        if (value.getRemoteDriverPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemoteDriverPassword());
        }
        if (value.getRemoteDriverNewPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteDriverNewPassword());
        }
      }
    };
    this.__insertionAdapterOfCandidateEntity_1 = new EntityInsertionAdapter<CandidateEntity>(__db) {
      @Override
      protected String createQuery() {
        // Same columns and nullif handling as the first adapter, but OR REPLACE. When the new row
        // conflicts with an existing one, SQLite deletes the existing row and inserts this one.
        // For example, inserting an entity with id 5 over a stored row with id 5 leaves one row
        // that holds the new values.
        return "INSERT OR REPLACE INTO `Candidate` (`id`,`remoteId`,`token`,`state`,`rejectionReason`,`isDeleted`,`driverId`,`carId`,`remoteDriverId`,`remoteDriverPassword`,`remoteDriverNewPassword`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateEntity value) {
        // Binding is identical to the first adapter's. Both must stay in step with their shared
        // column list.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getState());
        }
        if (value.getRejectionReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRejectionReason());
        }
        stmt.bindLong(6, value.isDeleted());
        stmt.bindLong(7, value.getDriverId());
        stmt.bindLong(8, value.getCarId());
        stmt.bindLong(9, value.getRemoteDriverId());
        if (value.getRemoteDriverPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemoteDriverPassword());
        }
        if (value.getRemoteDriverNewPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteDriverNewPassword());
        }
      }
    };
    this.__deletionAdapterOfCandidateEntity = new EntityDeletionOrUpdateAdapter<CandidateEntity>(__db) {
      @Override
      protected String createQuery() {
        // Rows match on id only, so an entity with stale fields still deletes its row. An id with
        // no row deletes nothing and raises no error.
        return "DELETE FROM `Candidate` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCandidateEntity = new EntityDeletionOrUpdateAdapter<CandidateEntity>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE placeholder is the twelfth argument, bound after the eleven SET values. OR
        // ABORT makes a constraint conflict throw and leave the row as it was.
        return "UPDATE OR ABORT `Candidate` SET `id` = ?,`remoteId` = ?,`token` = ?,`state` = ?,`rejectionReason` = ?,`isDeleted` = ?,`driverId` = ?,`carId` = ?,`remoteDriverId` = ?,`remoteDriverPassword` = ?,`remoteDriverNewPassword` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateEntity value) {
        // Binds the new values in SET order, using the same null handling as the insert adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getState());
        }
        if (value.getRejectionReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRejectionReason());
        }
        stmt.bindLong(6, value.isDeleted());
        stmt.bindLong(7, value.getDriverId());
        stmt.bindLong(8, value.getCarId());
        stmt.bindLong(9, value.getRemoteDriverId());
        if (value.getRemoteDriverPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemoteDriverPassword());
        }
        if (value.getRemoteDriverNewPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteDriverNewPassword());
        }
        // The entity's id is bound both at 1 and here, so the id column keeps its value. For an
        // entity with id 7, the statement sets id = 7 on the row whose id is 7. An id with no
        // matching row updates nothing.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfSetSuspendCandidate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this statement sets state on every row in Candidate at once.
        final String _query = "update Candidate set state=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCandidate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole Candidate table. The next five statements likewise empty
        // CandidateDriver, CandidateCar, CandidateDriverAttributes, CandidateCarAttributes and
        // CandidatePhotos, each in full.
        final String _query = "DELETE FROM Candidate";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDriver = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CandidateDriver";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CandidateCar";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDriverAttibutes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CandidateDriverAttributes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCarAttributes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CandidateCarAttributes";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CandidatePhotos";
        return _query;
      }
    };
  }

  @Override
  public long insert(CandidateEntity entity) {
    // Throws if the caller is inside a suspending coroutine transaction, since this method opens
    // its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after the insert returns. If the insert throws,
    // endTransaction in the finally block rolls it back instead of committing.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite used for the new row, for example the generated key when the
      // entity's id was 0.
      long _result = __insertionAdapterOfCandidateEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithReplace(CandidateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so a row with a conflicting key is overwritten rather than
      // causing an exception.
      long _result = __insertionAdapterOfCandidateEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(List<? extends CandidateEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each entity in list order with the REPLACE adapter inside one transaction and
      // returns their row ids in the same order. An empty list writes nothing and returns an empty
      // list. If any single insert throws, the whole batch rolls back.
      List<Long> _result = __insertionAdapterOfCandidateEntity_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CandidateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE by id. The count of affected rows that the adapter returns is discarded
      // here.
      __deletionAdapterOfCandidateEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends CandidateEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction. Either every listed row is removed or, on an
      // exception, none is.
      __deletionAdapterOfCandidateEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CandidateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id is not in the table leaves the table unchanged, without error.
      __updateAdapterOfCandidateEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(List<? extends CandidateEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each entity within one transaction, so a single failure rolls back all of the
      // updates in the list.
      __updateAdapterOfCandidateEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Runs the interface's default deleteAll body inside a single transaction, so whatever writes
    // it performs commit together or roll back together. Unlike the other write methods, this one
    // does not first check for a suspending transaction.
    __db.beginTransaction();
    try {
      // Passes this instance, so any DAO methods the default body calls land on this class and
      // join the open transaction.
      CandidateDao.DefaultImpls.deleteAll(CandidateDao_Impl.this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSuspendCandidate(String suspendReason) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The outer finally block hands it back with release,
    // so it returns to the wrapper even when binding succeeds but execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSuspendCandidate.acquire();
    int _argIndex = 1;
    // A null reason stores NULL in state for every row.
    if (suspendReason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, suspendReason);
    }
    try {
      __db.beginTransaction();
      try {
        // Runs the update. The count of changed rows it returns is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetSuspendCandidate.release(_stmt);
    }
  }

  @Override
  public void deleteCandidate() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release pattern as setSuspendCandidate, but with
    // nothing to bind. Each of the following delete methods repeats this pattern for its own
    // table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCandidate.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every Candidate row. On an empty table it changes nothing and does not fail.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCandidate.release(_stmt);
    }
  }

  @Override
  public void deleteDriver() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDriver.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDriver.release(_stmt);
    }
  }

  @Override
  public void deleteCar() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCar.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCar.release(_stmt);
    }
  }

  @Override
  public void deleteDriverAttibutes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDriverAttibutes.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDriverAttibutes.release(_stmt);
    }
  }

  @Override
  public void deleteCarAttributes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCarAttributes.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCarAttributes.release(_stmt);
    }
  }

  @Override
  public void deletePhotos() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePhotos.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeletePhotos.release(_stmt);
    }
  }

  @Override
  public List<CandidateEntity> getCandidateInfoList() {
    // Reads every Candidate row. The query has no ORDER BY, so the list comes back in whatever
    // order SQLite returns the rows.
    final String _sql = "Select * From Candidate";
    // Takes a query object from Room's pool, sized for zero arguments. The finally block releases
    // it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // rather than letting later reads pick up the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRejectionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectionReason");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
      final int _cursorIndexOfRemoteDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverId");
      final int _cursorIndexOfRemoteDriverPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverPassword");
      final int _cursorIndexOfRemoteDriverNewPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverNewPassword");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<CandidateEntity> _result = new ArrayList<CandidateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CandidateEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final String _tmpToken;
        // Each text column is checked with isNull first, so a SQL NULL becomes a Java null. The
        // same check guards state, rejectionReason and both password columns.
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpRejectionReason;
        if (_cursor.isNull(_cursorIndexOfRejectionReason)) {
          _tmpRejectionReason = null;
        } else {
          _tmpRejectionReason = _cursor.getString(_cursorIndexOfRejectionReason);
        }
        final byte _tmpIsDeleted;
        // isDeleted is read as a short and narrowed to a byte. A stored 0 or 1 comes back
        // unchanged, while a value such as 300 would come back as 44 (300 minus 256).
        _tmpIsDeleted = (byte)_cursor.getShort(_cursorIndexOfIsDeleted);
        final long _tmpDriverId;
        _tmpDriverId = _cursor.getLong(_cursorIndexOfDriverId);
        final long _tmpCarId;
        _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
        final int _tmpRemoteDriverId;
        _tmpRemoteDriverId = _cursor.getInt(_cursorIndexOfRemoteDriverId);
        final String _tmpRemoteDriverPassword;
        if (_cursor.isNull(_cursorIndexOfRemoteDriverPassword)) {
          _tmpRemoteDriverPassword = null;
        } else {
          _tmpRemoteDriverPassword = _cursor.getString(_cursorIndexOfRemoteDriverPassword);
        }
        final String _tmpRemoteDriverNewPassword;
        if (_cursor.isNull(_cursorIndexOfRemoteDriverNewPassword)) {
          _tmpRemoteDriverNewPassword = null;
        } else {
          _tmpRemoteDriverNewPassword = _cursor.getString(_cursorIndexOfRemoteDriverNewPassword);
        }
        // The constructor takes its arguments in column order, mirroring the eleven columns of the
        // INSERT statements.
        _item = new CandidateEntity(_tmpId,_tmpRemoteId,_tmpToken,_tmpState,_tmpRejectionReason,_tmpIsDeleted,_tmpDriverId,_tmpCarId,_tmpRemoteDriverId,_tmpRemoteDriverPassword,_tmpRemoteDriverNewPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the query even if mapping throws, which returns the
      // query object to the shared pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CandidateEntity getCandidateByRemoteId(int remoteId) {
    // Matches on remoteId rather than on the local id column.
    final String _sql = "Select * From Candidate where remoteId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfRejectionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectionReason");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
      final int _cursorIndexOfRemoteDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverId");
      final int _cursorIndexOfRemoteDriverPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverPassword");
      final int _cursorIndexOfRemoteDriverNewPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverNewPassword");
      final CandidateEntity _result;
      // Only the first matching row is mapped. If several rows share a remoteId, which one comes
      // first is not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpRejectionReason;
        if (_cursor.isNull(_cursorIndexOfRejectionReason)) {
          _tmpRejectionReason = null;
        } else {
          _tmpRejectionReason = _cursor.getString(_cursorIndexOfRejectionReason);
        }
        final byte _tmpIsDeleted;
        _tmpIsDeleted = (byte)_cursor.getShort(_cursorIndexOfIsDeleted);
        final long _tmpDriverId;
        _tmpDriverId = _cursor.getLong(_cursorIndexOfDriverId);
        final long _tmpCarId;
        _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
        final int _tmpRemoteDriverId;
        _tmpRemoteDriverId = _cursor.getInt(_cursorIndexOfRemoteDriverId);
        final String _tmpRemoteDriverPassword;
        if (_cursor.isNull(_cursorIndexOfRemoteDriverPassword)) {
          _tmpRemoteDriverPassword = null;
        } else {
          _tmpRemoteDriverPassword = _cursor.getString(_cursorIndexOfRemoteDriverPassword);
        }
        final String _tmpRemoteDriverNewPassword;
        if (_cursor.isNull(_cursorIndexOfRemoteDriverNewPassword)) {
          _tmpRemoteDriverNewPassword = null;
        } else {
          _tmpRemoteDriverNewPassword = _cursor.getString(_cursorIndexOfRemoteDriverNewPassword);
        }
        _result = new CandidateEntity(_tmpId,_tmpRemoteId,_tmpToken,_tmpState,_tmpRejectionReason,_tmpIsDeleted,_tmpDriverId,_tmpCarId,_tmpRemoteDriverId,_tmpRemoteDriverPassword,_tmpRemoteDriverNewPassword);
      } else {
        // When no row matches, the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<CandidateEntity> getCandidateByRemoteIdMaybe(int remoteId) {
    final String _sql = "Select * From Candidate where remoteId=?";
    // The argument is bound now, when the method is called. Every later subscription to the
    // returned Maybe queries this same remoteId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    // Nothing touches the database until the Maybe is subscribed, and each subscription runs call
    // again on the thread where the subscription happens. When call returns null, the Maybe
    // completes without a value, so a missing row arrives as an empty completion, not as an error.
    return Maybe.fromCallable(new Callable<CandidateEntity>() {
      @Override
      public CandidateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfRejectionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectionReason");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfRemoteDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverId");
          final int _cursorIndexOfRemoteDriverPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverPassword");
          final int _cursorIndexOfRemoteDriverNewPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverNewPassword");
          final CandidateEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpRejectionReason;
            if (_cursor.isNull(_cursorIndexOfRejectionReason)) {
              _tmpRejectionReason = null;
            } else {
              _tmpRejectionReason = _cursor.getString(_cursorIndexOfRejectionReason);
            }
            final byte _tmpIsDeleted;
            _tmpIsDeleted = (byte)_cursor.getShort(_cursorIndexOfIsDeleted);
            final long _tmpDriverId;
            _tmpDriverId = _cursor.getLong(_cursorIndexOfDriverId);
            final long _tmpCarId;
            _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
            final int _tmpRemoteDriverId;
            _tmpRemoteDriverId = _cursor.getInt(_cursorIndexOfRemoteDriverId);
            final String _tmpRemoteDriverPassword;
            if (_cursor.isNull(_cursorIndexOfRemoteDriverPassword)) {
              _tmpRemoteDriverPassword = null;
            } else {
              _tmpRemoteDriverPassword = _cursor.getString(_cursorIndexOfRemoteDriverPassword);
            }
            final String _tmpRemoteDriverNewPassword;
            if (_cursor.isNull(_cursorIndexOfRemoteDriverNewPassword)) {
              _tmpRemoteDriverNewPassword = null;
            } else {
              _tmpRemoteDriverNewPassword = _cursor.getString(_cursorIndexOfRemoteDriverNewPassword);
            }
            _result = new CandidateEntity(_tmpId,_tmpRemoteId,_tmpToken,_tmpState,_tmpRejectionReason,_tmpIsDeleted,_tmpDriverId,_tmpCarId,_tmpRemoteDriverId,_tmpRemoteDriverPassword,_tmpRemoteDriverNewPassword);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object stays held so the Maybe can be
          // subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, because any
        // later subscription still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<CandidateEntity>> getCandidateInfoListObservable() {
    final String _sql = "Select * From Candidate";
    // Acquired once and reused each time the Observable queries again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the list on subscribe and again whenever Room records a write to the Candidate table,
    // such as after insert, update or deleteCandidate. Only Candidate is watched, so writes to the
    // other candidate tables do not trigger a new emission. The false argument runs each query
    // outside a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"Candidate"}, new Callable<List<CandidateEntity>>() {
      @Override
      public List<CandidateEntity> call() throws Exception {
        // Each emission runs a fresh query, so it reflects the table contents at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfRejectionReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectionReason");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfRemoteDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverId");
          final int _cursorIndexOfRemoteDriverPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverPassword");
          final int _cursorIndexOfRemoteDriverNewPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDriverNewPassword");
          // After the table is emptied, the next emission is an empty list rather than null.
          final List<CandidateEntity> _result = new ArrayList<CandidateEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CandidateEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpRejectionReason;
            if (_cursor.isNull(_cursorIndexOfRejectionReason)) {
              _tmpRejectionReason = null;
            } else {
              _tmpRejectionReason = _cursor.getString(_cursorIndexOfRejectionReason);
            }
            final byte _tmpIsDeleted;
            _tmpIsDeleted = (byte)_cursor.getShort(_cursorIndexOfIsDeleted);
            final long _tmpDriverId;
            _tmpDriverId = _cursor.getLong(_cursorIndexOfDriverId);
            final long _tmpCarId;
            _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
            final int _tmpRemoteDriverId;
            _tmpRemoteDriverId = _cursor.getInt(_cursorIndexOfRemoteDriverId);
            final String _tmpRemoteDriverPassword;
            if (_cursor.isNull(_cursorIndexOfRemoteDriverPassword)) {
              _tmpRemoteDriverPassword = null;
            } else {
              _tmpRemoteDriverPassword = _cursor.getString(_cursorIndexOfRemoteDriverPassword);
            }
            final String _tmpRemoteDriverNewPassword;
            if (_cursor.isNull(_cursorIndexOfRemoteDriverNewPassword)) {
              _tmpRemoteDriverNewPassword = null;
            } else {
              _tmpRemoteDriverNewPassword = _cursor.getString(_cursorIndexOfRemoteDriverNewPassword);
            }
            _item = new CandidateEntity(_tmpId,_tmpRemoteId,_tmpToken,_tmpState,_tmpRejectionReason,_tmpIsDeleted,_tmpDriverId,_tmpCarId,_tmpRemoteDriverId,_tmpRemoteDriverPassword,_tmpRemoteDriverNewPassword);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after each run. The query object is kept for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query only once the callable itself is collected, after which no
        // further queries can run.
        _statement.release();
      }
    });
  }

  // The entity's fields map straight to SQLite column types, so no type converter classes are
  // needed and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
