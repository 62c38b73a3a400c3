/*
 * Maps the Waybill and CurrentWayBill tables to WaybillEntity and CurrentWaybillEntity objects for
 * a Room database. Supported operations are insert, update and delete, one-off reads, and RxJava
 * observables that re-run their query when the table changes. The constructor builds the insert
 * and update adapters and the shared delete/update statements once, and every write method reuses
 * them inside a transaction on __db, so a thrown exception rolls the write back. Reads bind their
 * arguments to a pooled RoomSQLiteQuery and walk the resulting cursor. The URI column goes through
 * UriConverter, and the enum columns go through private switch helpers that store each constant as
 * its name text.
 */
package ru.zenrenix.www.core.data.database.dao.waybill;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrenix.www.core.data.database.converter.UriConverter;
import ru.zenrenix.www.core.data.database.entity.waybill.CurrentWaybillEntity;
import ru.zenrenix.www.core.data.database.entity.waybill.WaybillEntity;
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState;
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState;

/**
 * Concrete DAO over one RoomDatabase. Every method runs its SQL through the shared __db, and the
 * prepared statements created in the constructor are reused across calls rather than rebuilt each
 * time.
 */
public final class WaybillDao_Impl extends WaybillDao {
  private final RoomDatabase __db;

  /**
   * Inserts Waybill rows. nullif(?, 0) turns an entity id of 0 into NULL, so an unsaved entity
   * with id 0 is written with a NULL id instead of the literal 0. OR ABORT makes a constraint
   * conflict throw instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<WaybillEntity> __insertionAdapterOfWaybillEntity;

  private final EntityInsertionAdapter<CurrentWaybillEntity> __insertionAdapterOfCurrentWaybillEntity;

  private final EntityDeletionOrUpdateAdapter<WaybillEntity> __updateAdapterOfWaybillEntity;

  private final EntityDeletionOrUpdateAdapter<CurrentWaybillEntity> __updateAdapterOfCurrentWaybillEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWaybill;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentWaybill;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentWaybillQrCode;

  /**
   * Shared by the Waybill insert, update and read paths to turn the waybillUri column to and from
   * text.
   */
  private final UriConverter __uriConverter = new UriConverter();

  public WaybillDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWaybillEntity = new EntityInsertionAdapter<WaybillEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Waybill` (`id`,`remoteId`,`version`,`userId`,`waybillUri`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WaybillEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getUserId());
        // The converter's string decides the binding: a null result writes SQL NULL into
        // waybillUri, anything else is stored as text.
        final String _tmp = __uriConverter.uriToString(value.getWaybillUri());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCurrentWaybillEntity = new EntityInsertionAdapter<CurrentWaybillEntity>(__db) {
      @Override
      protected String createQuery() {
        // The column order here must match the bind indexes below: status is 5, the two inspection
        // states are 6 and 7, and the QR fields are 8 and 9.
        return "INSERT OR ABORT INTO `CurrentWayBill` (`id`,`remoteId`,`version`,`userId`,`status`,`medicalState`,`techState`,`qrCodeHash`,`qrCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CurrentWaybillEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getUserId());
        // The enum columns are stored as constant names, for example OPEN becomes "OPEN". A null
        // status reaches a Java switch on null, which throws NullPointerException before anything
        // is written.
        stmt.bindString(5, __WaybillState_enumToString(value.getStatus()));
        stmt.bindString(6, __WaybillInspectionState_enumToString(value.getMedicalState()));
        stmt.bindString(7, __WaybillInspectionState_enumToString(value.getTechState()));
        // The QR hash and code are the only nullable text columns in this table; null binds SQL
        // NULL.
        if (value.getQrCodeHash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQrCodeHash());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQrCode());
        }
      }
    };
    // Updates a Waybill row matched by its id. The id is bound twice, once in SET and once in
    // WHERE, so the row keeps the same key and only the other columns change.
    this.__updateAdapterOfWaybillEntity = new EntityDeletionOrUpdateAdapter<WaybillEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Waybill` SET `id` = ?,`remoteId` = ?,`version` = ?,`userId` = ?,`waybillUri` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WaybillEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getUserId());
        final String _tmp = __uriConverter.uriToString(value.getWaybillUri());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Index 6 is the WHERE key. It is the same id as index 1, so an entity whose id has no
        // matching row updates nothing and raises no error.
        stmt.bindLong(6, value.getId());
      }
    };
    // Same shape as the Waybill update, with ten parameters. The last one repeats the id to select
    // the row.
    this.__updateAdapterOfCurrentWaybillEntity = new EntityDeletionOrUpdateAdapter<CurrentWaybillEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `CurrentWayBill` SET `id` = ?,`remoteId` = ?,`version` = ?,`userId` = ?,`status` = ?,`medicalState` = ?,`techState` = ?,`qrCodeHash` = ?,`qrCode` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CurrentWaybillEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getVersion());
        stmt.bindLong(4, value.getUserId());
        stmt.bindString(5, __WaybillState_enumToString(value.getStatus()));
        stmt.bindString(6, __WaybillInspectionState_enumToString(value.getMedicalState()));
        stmt.bindString(7, __WaybillInspectionState_enumToString(value.getTechState()));
        if (value.getQrCodeHash() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQrCodeHash());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQrCode());
        }
        // The tenth parameter selects the row to update. It must equal the id bound at index 1.
        stmt.bindLong(10, value.getId());
      }
    };
    // Removes a waybill only when both remoteId and userId match, so the same remoteId under
    // another user is left alone.
    this.__preparedStmtOfDeleteWaybill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete From Waybill Where remoteId=? and userId=?";
        return _query;
      }
    };
    // Deletes every CurrentWayBill row belonging to the user, not just the first one.
    this.__preparedStmtOfDeleteCurrentWaybill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Delete From CurrentWayBill Where userId = ?";
        return _query;
      }
    };
    // Overwrites the QR fields on all of the user's CurrentWayBill rows at once; the other columns
    // are untouched.
    this.__preparedStmtOfUpdateCurrentWaybillQrCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "Update CurrentWayBill Set qrCodeHash = ?, qrCode = ? Where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWaybill$core_release(final WaybillEntity waybillEntity) {
    // Room check that throws if this blocking call is made while a suspending transaction is open
    // on the current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
      // finally then commits the insert, or rolls it back after an exception such as an ABORT
      // conflict.
      __insertionAdapterOfWaybillEntity.insert(waybillEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCurrentWaybill(final CurrentWaybillEntity currentWaybillEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurrentWaybillEntity.insert(currentWaybillEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWaybill$core_release(final WaybillEntity currentWaybill) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed and that count is dropped here, so callers
      // cannot tell an update of zero rows from one that matched.
      __updateAdapterOfWaybillEntity.handle(currentWaybill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCurrentWaybill(final CurrentWaybillEntity currentWaybill) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCurrentWaybillEntity.handle(currentWaybill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the WaybillDao implementation inside a single transaction. Any of this class's
   * transactional methods it calls nest inside that transaction, and their writes commit only when
   * this outer transaction succeeds.
   */
  @Override
  public void insertOrUpdateWaybill(final WaybillEntity waybill) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateWaybill(waybill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWaybill(final int waybillRemoteId, final long userId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, binds the two arguments, and returns the statement in the outer
    // finally, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWaybill.acquire();
    int _argIndex = 1;
    // The int remoteId is widened to long for binding; the parameter order must stay remoteId,
    // then userId, to match the query text.
    _stmt.bindLong(_argIndex, waybillRemoteId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted, which is ignored. Deleting a waybill that does not
        // exist is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWaybill.release(_stmt);
    }
  }

  @Override
  public void deleteCurrentWaybill(final long userId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute, release pattern as deleteWaybill, with the user id as the only
    // parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentWaybill.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCurrentWaybill.release(_stmt);
    }
  }

  @Override
  public void updateCurrentWaybillQrCode(final String qrCodeHash, final String qrCode,
      final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentWaybillQrCode.acquire();
    int _argIndex = 1;
    // Passing null clears the stored hash to SQL NULL rather than leaving the old value in place.
    if (qrCodeHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qrCodeHash);
    }
    _argIndex = 2;
    if (qrCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qrCode);
    }
    _argIndex = 3;
    // The user id is parameter 3 and selects which rows receive the new QR values.
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCurrentWaybillQrCode.release(_stmt);
    }
  }

  @Override
  public WaybillEntity getWaybill$core_release(final int waybillRemoteId, final long userId) {
    // RoomSQLiteQuery.acquire is given 2 as the argument count. It must match the two placeholders
    // bound below.
    final String _sql = "Select * From Waybill Where remoteId=? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, waybillRemoteId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The query runs without cancellation support (a null signal) and with copying turned off
    // (false).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so a missing column throws
      // IllegalArgumentException here instead of returning wrong values later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWaybillUri = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillUri");
      final WaybillEntity _result;
      // Only the first matching row is read. If no row matches, null is returned; if several
      // match, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        // remoteId and version are read as int, matching the int parameters used to look them up.
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmp;
        // A NULL waybillUri is passed on as a null string, and the converter decides what Uri that
        // becomes.
        if (_cursor.isNull(_cursorIndexOfWaybillUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfWaybillUri);
        }
        final Uri _tmpWaybillUri;
        _tmpWaybillUri = __uriConverter.stringToUri(_tmp);
        _result = new WaybillEntity(_tmpId,_tmpRemoteId,_tmpVersion,_tmpUserId,_tmpWaybillUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is returned in finally, so both happen even if
      // building the entity throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<WaybillEntity>> observeWaybills(final long userId) {
    final String _sql = "Select * From Waybill Where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // RxRoom re-runs the Callable each time the Waybill table is invalidated, so every write to
    // that table emits a fresh list for this user.
    return RxRoom.createObservable(__db, false, new String[]{"Waybill"}, new Callable<List<WaybillEntity>>() {
      @Override
      public List<WaybillEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWaybillUri = CursorUtil.getColumnIndexOrThrow(_cursor, "waybillUri");
          // The list is pre-sized to the row count. A user with no waybills gets an empty list,
          // never null.
          final List<WaybillEntity> _result = new ArrayList<WaybillEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WaybillEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfWaybillUri)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWaybillUri);
            }
            final Uri _tmpWaybillUri;
            _tmpWaybillUri = __uriConverter.stringToUri(_tmp);
            _item = new WaybillEntity(_tmpId,_tmpRemoteId,_tmpVersion,_tmpUserId,_tmpWaybillUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when the Callable is finalized, because the observable
      // re-runs the same statement on every table change and cannot give it back after the first
      // call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public CurrentWaybillEntity getCurrentWaybill(final long userId) {
    // Limit 1 makes this a single-row lookup even if the user has several CurrentWayBill rows.
    final String _sql = "Select * From CurrentWayBill Where userId=? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMedicalState = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalState");
      final int _cursorIndexOfTechState = CursorUtil.getColumnIndexOrThrow(_cursor, "techState");
      final int _cursorIndexOfQrCodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCodeHash");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
      final CurrentWaybillEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final WaybillState _tmpStatus;
        // Stored text is mapped back to an enum. Unknown text throws IllegalArgumentException. A
        // NULL column gives a null string, and the switch on a null string throws
        // NullPointerException.
        _tmpStatus = __WaybillState_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
        final WaybillInspectionState _tmpMedicalState;
        _tmpMedicalState = __WaybillInspectionState_stringToEnum(_cursor.getString(_cursorIndexOfMedicalState));
        final WaybillInspectionState _tmpTechState;
        _tmpTechState = __WaybillInspectionState_stringToEnum(_cursor.getString(_cursorIndexOfTechState));
        final String _tmpQrCodeHash;
        if (_cursor.isNull(_cursorIndexOfQrCodeHash)) {
          _tmpQrCodeHash = null;
        } else {
          _tmpQrCodeHash = _cursor.getString(_cursorIndexOfQrCodeHash);
        }
        final String _tmpQrCode;
        if (_cursor.isNull(_cursorIndexOfQrCode)) {
          _tmpQrCode = null;
        } else {
          _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
        }
        _result = new CurrentWaybillEntity(_tmpId,_tmpRemoteId,_tmpVersion,_tmpUserId,_tmpStatus,_tmpMedicalState,_tmpTechState,_tmpQrCodeHash,_tmpQrCode);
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
  public Observable<Optional<CurrentWaybillEntity>> observeCurrentWaybill(final long userId) {
    final String _sql = "Select * From CurrentWayBill Where userId=? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Watches only the CurrentWayBill table; writes to Waybill do not trigger a re-query here.
    return RxRoom.createObservable(__db, false, new String[]{"CurrentWayBill"}, new Callable<Optional<CurrentWaybillEntity>>() {
      @Override
      public Optional<CurrentWaybillEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMedicalState = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalState");
          final int _cursorIndexOfTechState = CursorUtil.getColumnIndexOrThrow(_cursor, "techState");
          final int _cursorIndexOfQrCodeHash = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCodeHash");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
          final CurrentWaybillEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final WaybillState _tmpStatus;
            _tmpStatus = __WaybillState_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final WaybillInspectionState _tmpMedicalState;
            _tmpMedicalState = __WaybillInspectionState_stringToEnum(_cursor.getString(_cursorIndexOfMedicalState));
            final WaybillInspectionState _tmpTechState;
            _tmpTechState = __WaybillInspectionState_stringToEnum(_cursor.getString(_cursorIndexOfTechState));
            final String _tmpQrCodeHash;
            if (_cursor.isNull(_cursorIndexOfQrCodeHash)) {
              _tmpQrCodeHash = null;
            } else {
              _tmpQrCodeHash = _cursor.getString(_cursorIndexOfQrCodeHash);
            }
            final String _tmpQrCode;
            if (_cursor.isNull(_cursorIndexOfQrCode)) {
              _tmpQrCode = null;
            } else {
              _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
            }
            _result = new CurrentWaybillEntity(_tmpId,_tmpRemoteId,_tmpVersion,_tmpUserId,_tmpStatus,_tmpMedicalState,_tmpTechState,_tmpQrCodeHash,_tmpQrCode);
          } else {
            _result = null;
          }
          // The result is wrapped because an RxJava 2 Observable cannot emit null. "No current
          // waybill" therefore arrives as an empty Optional instead of an error.
          return Optional.ofNullable(_result);
        } finally {
          _cursor.close();
        }
      }

      // Same reason as the Waybill observer: the statement must live as long as the Callable that
      // re-runs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: the type converter in use is created directly as __uriConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps a WaybillState to its stored text, for example CLOSED becomes "CLOSED". The default
   * branch throws only for a constant not listed here.
   */
  private String __WaybillState_enumToString(final WaybillState _value) {
    switch(_value) {
      case OPEN: return "OPEN";
      case CLOSED: return "CLOSED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Each of the three inspection states is stored under its own name, for example FAILURE becomes
   * "FAILURE".
   */
  private String __WaybillInspectionState_enumToString(final WaybillInspectionState _value) {
    switch(_value) {
      case NOT_PASSED: return "NOT_PASSED";
      case SUCCESS: return "SUCCESS";
      case FAILURE: return "FAILURE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverse of the mapping above and case-sensitive: "OPEN" becomes WaybillState.OPEN, while
   * "open" throws IllegalArgumentException.
   */
  private WaybillState __WaybillState_stringToEnum(final String _value) {
    switch(_value) {
      case "OPEN": return WaybillState.OPEN;
      case "CLOSED": return WaybillState.CLOSED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Reverse of the inspection-state mapping. Any text outside the three stored names, such as
   * "PASSED", throws IllegalArgumentException.
   */
  private WaybillInspectionState __WaybillInspectionState_stringToEnum(final String _value) {
    switch(_value) {
      case "NOT_PASSED": return WaybillInspectionState.NOT_PASSED;
      case "SUCCESS": return WaybillInspectionState.SUCCESS;
      case "FAILURE": return WaybillInspectionState.FAILURE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
