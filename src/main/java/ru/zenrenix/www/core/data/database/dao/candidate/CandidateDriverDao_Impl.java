/*
 * Stores and reads candidate driver rows in the CandidateDriver table through Room's SQLite
 * wrapper, and joins each driver to its rows in CandidateDriverAttributes. Writes go through four
 * adapters built once in the constructor. Each adapter pairs one SQL statement with a method that
 * binds an entity's fields to numbered parameters, and every write method wraps its adapter call
 * in a transaction on the shared __db. Single-row reads bind an id, look only at the first row and
 * return null when nothing matches. The two Observable methods hand a query to RxRoom, which
 * reruns it whenever a watched table changes. observeCandidateDriver walks one cursor twice: first
 * to collect driver ids, then, after a batched attribute query has filled a per-id map, to pair
 * each driver with its attribute list.
 */
package ru.zenrenix.www.core.data.database.dao.candidate;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;

import ru.zenrenix.www.core.data.database.converter.ListDoubleConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntMapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverEntity;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverLicenseEntity;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverPassportEntity;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidatePersonalDataEntity;

/**
 * Implements CandidateDriverDao on top of one RoomDatabase; no field is reassigned after
 * construction, and every method works only through __db and the adapters and converters held
 * below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CandidateDriverDao_Impl implements CandidateDriverDao {
  // Database that every statement, transaction and observable in this class runs against; the four
  // adapters are bound to it in the constructor.
  private final RoomDatabase __db;

  // Insert adapter using INSERT OR ABORT: a row whose key already exists makes the statement fail
  // with a constraint error instead of overwriting; only insert() uses it.
  private final EntityInsertionAdapter<CandidateDriverEntity> __insertionAdapterOfCandidateDriverEntity;

  // Insert adapter with the same column list and bindings as the one above but INSERT OR REPLACE,
  // so a conflicting row is deleted and the new one written; insertWithReplace and insertList both
  // use it.
  private final EntityInsertionAdapter<CandidateDriverEntity> __insertionAdapterOfCandidateDriverEntity_1;

  // Deletes by primary key only; every field of the passed entity except its id is ignored.
  private final EntityDeletionOrUpdateAdapter<CandidateDriverEntity> __deletionAdapterOfCandidateDriverEntity;

  // Rewrites all eighteen columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<CandidateDriverEntity> __updateAdapterOfCandidateDriverEntity;

  // Parses the text stored in the attribute table's numberList column back into a List<Double>;
  // only the relation fetch at the end of the class uses these converters.
  private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

  // Turns the text of the enumList column into a map keyed by Integer.
  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  // Turns the text of the attributeNameTranslations column into a String-to-String map.
  private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

  // Turns the text of the enumListTranslations column into a map of Integer to String-to-String
  // maps.
  private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

  // Builds the four statement adapters against __db. The SQL each one returns and the order its
  // bind method fills parameters must stay in step, because parameters are matched by position,
  // not by column name.
  public CandidateDriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCandidateDriverEntity = new EntityInsertionAdapter<CandidateDriverEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so when id is an INTEGER PRIMARY KEY an
        // entity built with id 0 gets a key chosen by SQLite; any other id is written exactly as
        // given.
        return "INSERT OR ABORT INTO `CandidateDriver` (`id`,`address`,`phone`,`city`,`referralCode`,`unixBirthdate`,`name`,`gender`,`driverLicense`,`driverLicenseType`,`unixDriverLicenseExpireDate`,`passNumber`,`unixPassDate`,`passIssue`,`passCode`,`inn`,`insuranceNumber`,`email`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateDriverEntity value) {
        // Parameter numbers follow the column list above: 1 is id, 2 address, 3 phone, and so on
        // up to 18 email. Each nullable String is tested first so that a null field stores SQL
        // NULL through bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getReferralCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReferralCode());
        }
        // Date fields are bound with bindLong, so they are never written as NULL; only the String
        // columns can hold NULL in rows written here.
        stmt.bindLong(6, value.getUnixBirthdate());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGender());
        }
        if (value.getDriverLicense() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDriverLicense());
        }
        if (value.getDriverLicenseType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDriverLicenseType());
        }
        stmt.bindLong(11, value.getUnixDriverLicenseExpireDate());
        if (value.getPassNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPassNumber());
        }
        stmt.bindLong(13, value.getUnixPassDate());
        if (value.getPassIssue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPassIssue());
        }
        if (value.getPassCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPassCode());
        }
        if (value.getInn() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getInn());
        }
        if (value.getInsuranceNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getInsuranceNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
      }
    };
    // Built the same way as the ABORT adapter; the only difference is the conflict clause in its
    // SQL.
    this.__insertionAdapterOfCandidateDriverEntity_1 = new EntityInsertionAdapter<CandidateDriverEntity>(__db) {
      @Override
      protected String createQuery() {
        // Same eighteen columns and nullif handling as the ABORT adapter, so a change to the
        // column set has to be made in both statements and both bind methods.
        return "INSERT OR REPLACE INTO `CandidateDriver` (`id`,`address`,`phone`,`city`,`referralCode`,`unixBirthdate`,`name`,`gender`,`driverLicense`,`driverLicenseType`,`unixDriverLicenseExpireDate`,`passNumber`,`unixPassDate`,`passIssue`,`passCode`,`inn`,`insuranceNumber`,`email`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateDriverEntity value) {
        // Binding mirrors the ABORT adapter one for one; parameter 1 is the raw id, which nullif
        // turns into NULL when it is 0.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getReferralCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReferralCode());
        }
        stmt.bindLong(6, value.getUnixBirthdate());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGender());
        }
        if (value.getDriverLicense() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDriverLicense());
        }
        if (value.getDriverLicenseType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDriverLicenseType());
        }
        stmt.bindLong(11, value.getUnixDriverLicenseExpireDate());
        if (value.getPassNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPassNumber());
        }
        stmt.bindLong(13, value.getUnixPassDate());
        if (value.getPassIssue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPassIssue());
        }
        if (value.getPassCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPassCode());
        }
        if (value.getInn() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getInn());
        }
        if (value.getInsuranceNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getInsuranceNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
      }
    };
    // Delete adapter: its statement has a single parameter, the id.
    this.__deletionAdapterOfCandidateDriverEntity = new EntityDeletionOrUpdateAdapter<CandidateDriverEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `CandidateDriver` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateDriverEntity value) {
        // Only the id is bound, so the statement removes the row whose id equals the entity's id
        // and nothing else; if no such row exists nothing is deleted and no error is raised.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter: its bind method fills nineteen parameters, one more than the column count,
    // because the id also appears in the WHERE clause.
    this.__updateAdapterOfCandidateDriverEntity = new EntityDeletionOrUpdateAdapter<CandidateDriverEntity>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT sets every column, id included, then selects the row by the same id, so
        // the key itself cannot be moved to another value through this statement. If no row has
        // that id the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `CandidateDriver` SET `id` = ?,`address` = ?,`phone` = ?,`city` = ?,`referralCode` = ?,`unixBirthdate` = ?,`name` = ?,`gender` = ?,`driverLicense` = ?,`driverLicenseType` = ?,`unixDriverLicenseExpireDate` = ?,`passNumber` = ?,`unixPassDate` = ?,`passIssue` = ?,`passCode` = ?,`inn` = ?,`insuranceNumber` = ?,`email` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateDriverEntity value) {
        // Parameters 1 to 18 fill the SET list in the same order the insert adapters use for their
        // column list.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getReferralCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReferralCode());
        }
        stmt.bindLong(6, value.getUnixBirthdate());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGender());
        }
        if (value.getDriverLicense() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDriverLicense());
        }
        if (value.getDriverLicenseType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDriverLicenseType());
        }
        stmt.bindLong(11, value.getUnixDriverLicenseExpireDate());
        if (value.getPassNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPassNumber());
        }
        stmt.bindLong(13, value.getUnixPassDate());
        if (value.getPassIssue() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPassIssue());
        }
        if (value.getPassCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPassCode());
        }
        if (value.getInn() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getInn());
        }
        if (value.getInsuranceNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getInsuranceNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
        // Parameter 19 is the WHERE id; it repeats parameter 1, so for an entity with id 5 the
        // statement reads SET id = 5 ... WHERE id = 5.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  // Inserts one driver inside its own transaction and returns the row id that insertAndReturnId
  // reports. A key conflict aborts the statement, the exception passes out to the caller, and
  // endTransaction in the finally rolls back.
  @Override
  public long insert(final CandidateDriverEntity driver) {
    // Room's check that throws when this blocking call is made from inside a coroutine-based
    // transaction on the current thread; every blocking method here starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCandidateDriverEntity.insertAndReturnId(driver);
      // Marking the transaction successful before endTransaction is what commits it; if
      // insertAndReturnId throws, this line is skipped and the finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert, but through the REPLACE adapter: an existing row with the
  // same id is removed and the new one written, and the id of the written row is returned.
  @Override
  public long insertWithReplace(final CandidateDriverEntity driver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCandidateDriverEntity_1.insertAndReturnId(driver);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all drivers in one transaction through the REPLACE adapter and returns their row ids in
  // the order of the input list. Conflicting rows are overwritten rather than rejected, and an
  // exception from any row rolls back the whole batch.
  @Override
  public List<Long> insertList(final List<? extends CandidateDriverEntity> drivers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCandidateDriverEntity_1.insertAndReturnIdsList(drivers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the driver's id in a transaction; the affected-row count that handle
  // returns is dropped, so callers cannot tell whether a row was actually removed.
  @Override
  public void delete(final CandidateDriverEntity driver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCandidateDriverEntity.handle(driver);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each driver by id in one transaction, so either every deletion commits or, if one
  // throws, none do.
  @Override
  public void deleteList(final List<? extends CandidateDriverEntity> drivers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCandidateDriverEntity.handleMultiple(drivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row matching the driver's id in a transaction; a constraint conflict under OR
  // ABORT throws and is rolled back, while an id with no row changes nothing.
  @Override
  public void update(final CandidateDriverEntity driver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCandidateDriverEntity.handle(driver);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update statement to each driver in one transaction, so the batch commits or rolls
  // back as a whole.
  @Override
  public void updateList(final List<? extends CandidateDriverEntity> drivers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCandidateDriverEntity.handleMultiple(drivers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads one full driver by id, or returns null when no row has that id. Columns are found by
  // name because SELECT * gives no fixed position, and getColumnIndexOrThrow fails at once if the
  // table lacks any of the eighteen.
  @Override
  public CandidateDriverEntity getDriver(final long id) {
    final String _sql = "Select * From CandidateDriver where id=?";
    // acquire and the release in the finally must stay paired, because the query object comes from
    // Room's reusable pool and is sized here for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; the null last argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfReferralCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referralCode");
      final int _cursorIndexOfUnixBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixBirthdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfDriverLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicense");
      final int _cursorIndexOfDriverLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicenseType");
      final int _cursorIndexOfUnixDriverLicenseExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixDriverLicenseExpireDate");
      final int _cursorIndexOfPassNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passNumber");
      final int _cursorIndexOfUnixPassDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixPassDate");
      final int _cursorIndexOfPassIssue = CursorUtil.getColumnIndexOrThrow(_cursor, "passIssue");
      final int _cursorIndexOfPassCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passCode");
      final int _cursorIndexOfInn = CursorUtil.getColumnIndexOrThrow(_cursor, "inn");
      final int _cursorIndexOfInsuranceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceNumber");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final CandidateDriverEntity _result;
      // Only the first row is read: any further rows are ignored, and an empty result yields null
      // rather than an exception.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAddress;
        // Each text column is checked with isNull first so SQL NULL maps to a Java null; the
        // numeric columns are read without that check.
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpReferralCode;
        if (_cursor.isNull(_cursorIndexOfReferralCode)) {
          _tmpReferralCode = null;
        } else {
          _tmpReferralCode = _cursor.getString(_cursorIndexOfReferralCode);
        }
        final int _tmpUnixBirthdate;
        // Dates are read with getInt although the adapters bind them with bindLong, so the entity
        // receives them as int values.
        _tmpUnixBirthdate = _cursor.getInt(_cursorIndexOfUnixBirthdate);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        final String _tmpDriverLicense;
        if (_cursor.isNull(_cursorIndexOfDriverLicense)) {
          _tmpDriverLicense = null;
        } else {
          _tmpDriverLicense = _cursor.getString(_cursorIndexOfDriverLicense);
        }
        final String _tmpDriverLicenseType;
        if (_cursor.isNull(_cursorIndexOfDriverLicenseType)) {
          _tmpDriverLicenseType = null;
        } else {
          _tmpDriverLicenseType = _cursor.getString(_cursorIndexOfDriverLicenseType);
        }
        final int _tmpUnixDriverLicenseExpireDate;
        _tmpUnixDriverLicenseExpireDate = _cursor.getInt(_cursorIndexOfUnixDriverLicenseExpireDate);
        final String _tmpPassNumber;
        if (_cursor.isNull(_cursorIndexOfPassNumber)) {
          _tmpPassNumber = null;
        } else {
          _tmpPassNumber = _cursor.getString(_cursorIndexOfPassNumber);
        }
        final int _tmpUnixPassDate;
        _tmpUnixPassDate = _cursor.getInt(_cursorIndexOfUnixPassDate);
        final String _tmpPassIssue;
        if (_cursor.isNull(_cursorIndexOfPassIssue)) {
          _tmpPassIssue = null;
        } else {
          _tmpPassIssue = _cursor.getString(_cursorIndexOfPassIssue);
        }
        final String _tmpPassCode;
        if (_cursor.isNull(_cursorIndexOfPassCode)) {
          _tmpPassCode = null;
        } else {
          _tmpPassCode = _cursor.getString(_cursorIndexOfPassCode);
        }
        final String _tmpInn;
        if (_cursor.isNull(_cursorIndexOfInn)) {
          _tmpInn = null;
        } else {
          _tmpInn = _cursor.getString(_cursorIndexOfInn);
        }
        final String _tmpInsuranceNumber;
        if (_cursor.isNull(_cursorIndexOfInsuranceNumber)) {
          _tmpInsuranceNumber = null;
        } else {
          _tmpInsuranceNumber = _cursor.getString(_cursorIndexOfInsuranceNumber);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        // Constructor arguments follow the table's column order, the same order in which the
        // insert adapters bind parameters 1 to 18.
        _result = new CandidateDriverEntity(_tmpId,_tmpAddress,_tmpPhone,_tmpCity,_tmpReferralCode,_tmpUnixBirthdate,_tmpName,_tmpGender,_tmpDriverLicense,_tmpDriverLicenseType,_tmpUnixDriverLicenseExpireDate,_tmpPassNumber,_tmpUnixPassDate,_tmpPassIssue,_tmpPassCode,_tmpInn,_tmpInsuranceNumber,_tmpEmail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, on both the found and the
      // null path.
      _statement.release();
    }
  }

  // Reads the ten personal columns of one driver, or null when the id has no row. Columns are read
  // by fixed position because the SELECT names them explicitly, so reordering the SELECT list
  // means renumbering every read below.
  @Override
  public CandidatePersonalDataEntity getPersonalData(final long driverId) {
    final String _sql = "Select id, name, unixBirthdate, city, address, phone, email, gender, inn, insuranceNumber From CandidateDriver where id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, driverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CandidatePersonalDataEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        // Position 0 is id, 1 name, 2 unixBirthdate, 3 city, 4 address, 5 phone, 6 email, 7
        // gender, 8 inn and 9 insuranceNumber, exactly as listed in the query.
        _tmpId = _cursor.getLong(0);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        final int _tmpUnixBirthdate;
        _tmpUnixBirthdate = _cursor.getInt(2);
        final String _tmpCity;
        if (_cursor.isNull(3)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(3);
        }
        final String _tmpAddress;
        if (_cursor.isNull(4)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(4);
        }
        final String _tmpPhone;
        if (_cursor.isNull(5)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(5);
        }
        final String _tmpEmail;
        if (_cursor.isNull(6)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(6);
        }
        final String _tmpGender;
        if (_cursor.isNull(7)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(7);
        }
        final String _tmpInn;
        if (_cursor.isNull(8)) {
          _tmpInn = null;
        } else {
          _tmpInn = _cursor.getString(8);
        }
        final String _tmpInsuranceNumber;
        if (_cursor.isNull(9)) {
          _tmpInsuranceNumber = null;
        } else {
          _tmpInsuranceNumber = _cursor.getString(9);
        }
        // The constructor takes id, address, phone, email, city, birthdate, name, gender, inn,
        // insuranceNumber, an order unlike the SELECT list; swapping two String arguments would
        // still compile and would silently mix fields.
        _result = new CandidatePersonalDataEntity(_tmpId,_tmpAddress,_tmpPhone,_tmpEmail,_tmpCity,_tmpUnixBirthdate,_tmpName,_tmpGender,_tmpInn,_tmpInsuranceNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same columns and mapping as the overload above, but with no WHERE clause and no bound
  // argument: it returns the first row the cursor yields, or null when the table is empty. The
  // query has no ORDER BY, so with several drivers SQLite decides which one that is.
  @Override
  public CandidatePersonalDataEntity getPersonalData() {
    final String _sql = "Select id, name, unixBirthdate, city, address, phone, email, gender, inn, insuranceNumber From CandidateDriver";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CandidatePersonalDataEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        final int _tmpUnixBirthdate;
        _tmpUnixBirthdate = _cursor.getInt(2);
        final String _tmpCity;
        if (_cursor.isNull(3)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(3);
        }
        final String _tmpAddress;
        if (_cursor.isNull(4)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(4);
        }
        final String _tmpPhone;
        if (_cursor.isNull(5)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(5);
        }
        final String _tmpEmail;
        if (_cursor.isNull(6)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(6);
        }
        final String _tmpGender;
        if (_cursor.isNull(7)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(7);
        }
        final String _tmpInn;
        if (_cursor.isNull(8)) {
          _tmpInn = null;
        } else {
          _tmpInn = _cursor.getString(8);
        }
        final String _tmpInsuranceNumber;
        if (_cursor.isNull(9)) {
          _tmpInsuranceNumber = null;
        } else {
          _tmpInsuranceNumber = _cursor.getString(9);
        }
        // Same argument order as the overload with an id, since both read the same ten positions.
        _result = new CandidatePersonalDataEntity(_tmpId,_tmpAddress,_tmpPhone,_tmpEmail,_tmpCity,_tmpUnixBirthdate,_tmpName,_tmpGender,_tmpInn,_tmpInsuranceNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the three licence columns of one driver into a small entity, or returns null when no row
  // has that id; positions 0 to 2 follow the SELECT list.
  @Override
  public CandidateDriverLicenseEntity getDriverLicense(final long id) {
    final String _sql = "Select driverLicense, driverLicenseType, unixDriverLicenseExpireDate From CandidateDriver where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CandidateDriverLicenseEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDriverLicense;
        if (_cursor.isNull(0)) {
          _tmpDriverLicense = null;
        } else {
          _tmpDriverLicense = _cursor.getString(0);
        }
        final String _tmpDriverLicenseType;
        if (_cursor.isNull(1)) {
          _tmpDriverLicenseType = null;
        } else {
          _tmpDriverLicenseType = _cursor.getString(1);
        }
        final int _tmpUnixDriverLicenseExpireDate;
        // Position 2 is unixDriverLicenseExpireDate, read as an int like every date in this class.
        _tmpUnixDriverLicenseExpireDate = _cursor.getInt(2);
        // Arguments follow the SELECT list: licence number, licence type, expiry date.
        _result = new CandidateDriverLicenseEntity(_tmpDriverLicense,_tmpDriverLicenseType,_tmpUnixDriverLicenseExpireDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the passport number, issue date and issuer of one driver, or null for an unknown id; the
  // passCode column is not part of this query.
  @Override
  public CandidateDriverPassportEntity getDriverPassport(final long id) {
    final String _sql = "Select passNumber, unixPassDate, passIssue From CandidateDriver where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CandidateDriverPassportEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPassNumber;
        if (_cursor.isNull(0)) {
          _tmpPassNumber = null;
        } else {
          _tmpPassNumber = _cursor.getString(0);
        }
        final int _tmpUnixPassDate;
        // Position 1 is the date, between the two text columns, and the constructor takes the same
        // order: number, date, issuer.
        _tmpUnixPassDate = _cursor.getInt(1);
        final String _tmpPassIssue;
        if (_cursor.isNull(2)) {
          _tmpPassIssue = null;
        } else {
          _tmpPassIssue = _cursor.getString(2);
        }
        _result = new CandidateDriverPassportEntity(_tmpPassNumber,_tmpUnixPassDate,_tmpPassIssue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a stream that emits the full driver list and emits again each time Room reports a
  // change to CandidateDriver. The statement is acquired once and shared by every rerun of call(),
  // so it is released in finalize and not after each query.
  @Override
  public Observable<List<CandidateDriverEntity>> getDriverListObservable() {
    final String _sql = "Select * From CandidateDriver";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each rerun reads without opening a transaction; the table array names what Room
    // watches to decide when to rerun call().
    return RxRoom.createObservable(__db, false, new String[]{"CandidateDriver"}, new Callable<List<CandidateDriverEntity>>() {
      @Override
      public List<CandidateDriverEntity> call() throws Exception {
        // Each run opens a fresh cursor on the shared statement and closes it before returning, so
        // no two runs share a cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfReferralCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referralCode");
          final int _cursorIndexOfUnixBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixBirthdate");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfDriverLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicense");
          final int _cursorIndexOfDriverLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicenseType");
          final int _cursorIndexOfUnixDriverLicenseExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixDriverLicenseExpireDate");
          final int _cursorIndexOfPassNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passNumber");
          final int _cursorIndexOfUnixPassDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixPassDate");
          final int _cursorIndexOfPassIssue = CursorUtil.getColumnIndexOrThrow(_cursor, "passIssue");
          final int _cursorIndexOfPassCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passCode");
          final int _cursorIndexOfInn = CursorUtil.getColumnIndexOrThrow(_cursor, "inn");
          final int _cursorIndexOfInsuranceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceNumber");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          // Sized to the row count; an empty table yields an empty list rather than null, so
          // subscribers always receive a list.
          final List<CandidateDriverEntity> _result = new ArrayList<CandidateDriverEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final CandidateDriverEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpReferralCode;
            if (_cursor.isNull(_cursorIndexOfReferralCode)) {
              _tmpReferralCode = null;
            } else {
              _tmpReferralCode = _cursor.getString(_cursorIndexOfReferralCode);
            }
            final int _tmpUnixBirthdate;
            _tmpUnixBirthdate = _cursor.getInt(_cursorIndexOfUnixBirthdate);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            final String _tmpDriverLicense;
            if (_cursor.isNull(_cursorIndexOfDriverLicense)) {
              _tmpDriverLicense = null;
            } else {
              _tmpDriverLicense = _cursor.getString(_cursorIndexOfDriverLicense);
            }
            final String _tmpDriverLicenseType;
            if (_cursor.isNull(_cursorIndexOfDriverLicenseType)) {
              _tmpDriverLicenseType = null;
            } else {
              _tmpDriverLicenseType = _cursor.getString(_cursorIndexOfDriverLicenseType);
            }
            final int _tmpUnixDriverLicenseExpireDate;
            _tmpUnixDriverLicenseExpireDate = _cursor.getInt(_cursorIndexOfUnixDriverLicenseExpireDate);
            final String _tmpPassNumber;
            if (_cursor.isNull(_cursorIndexOfPassNumber)) {
              _tmpPassNumber = null;
            } else {
              _tmpPassNumber = _cursor.getString(_cursorIndexOfPassNumber);
            }
            final int _tmpUnixPassDate;
            _tmpUnixPassDate = _cursor.getInt(_cursorIndexOfUnixPassDate);
            final String _tmpPassIssue;
            if (_cursor.isNull(_cursorIndexOfPassIssue)) {
              _tmpPassIssue = null;
            } else {
              _tmpPassIssue = _cursor.getString(_cursorIndexOfPassIssue);
            }
            final String _tmpPassCode;
            if (_cursor.isNull(_cursorIndexOfPassCode)) {
              _tmpPassCode = null;
            } else {
              _tmpPassCode = _cursor.getString(_cursorIndexOfPassCode);
            }
            final String _tmpInn;
            if (_cursor.isNull(_cursorIndexOfInn)) {
              _tmpInn = null;
            } else {
              _tmpInn = _cursor.getString(_cursorIndexOfInn);
            }
            final String _tmpInsuranceNumber;
            if (_cursor.isNull(_cursorIndexOfInsuranceNumber)) {
              _tmpInsuranceNumber = null;
            } else {
              _tmpInsuranceNumber = _cursor.getString(_cursorIndexOfInsuranceNumber);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item = new CandidateDriverEntity(_tmpId,_tmpAddress,_tmpPhone,_tmpCity,_tmpReferralCode,_tmpUnixBirthdate,_tmpName,_tmpGender,_tmpDriverLicense,_tmpDriverLicenseType,_tmpUnixDriverLicenseExpireDate,_tmpPassNumber,_tmpUnixPassDate,_tmpPassIssue,_tmpPassCode,_tmpInn,_tmpInsuranceNumber,_tmpEmail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement only when the Callable is garbage-collected, since the
      // observable may run call() many times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams every driver paired with its attribute rows and reruns when either CandidateDriver or
  // CandidateDriverAttributes changes. Each run reads drivers and attributes inside one
  // transaction, so both queries see the same state of the database.
  @Override
  public Observable<List<CandidateDriverRelation>> observeCandidateDriver() {
    final String _sql = "Select * From CandidateDriver";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true tells RxRoom that the callable runs its own transaction; listing both tables means a
    // change that touches only attributes also triggers a new emission.
    return RxRoom.createObservable(__db, true, new String[]{"CandidateDriverAttributes","CandidateDriver"}, new Callable<List<CandidateDriverRelation>>() {
      @Override
      public List<CandidateDriverRelation> call() throws Exception {
        // The transaction opens before the driver query and closes after the attribute fetch,
        // keeping the two reads consistent with each other.
        __db.beginTransaction();
        try {
          // This cursor is walked twice, once for ids and once for entities, so it must allow
          // rewinding with moveToPosition.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfReferralCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referralCode");
            final int _cursorIndexOfUnixBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixBirthdate");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfDriverLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicense");
            final int _cursorIndexOfDriverLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicenseType");
            final int _cursorIndexOfUnixDriverLicenseExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixDriverLicenseExpireDate");
            final int _cursorIndexOfPassNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passNumber");
            final int _cursorIndexOfUnixPassDate = CursorUtil.getColumnIndexOrThrow(_cursor, "unixPassDate");
            final int _cursorIndexOfPassIssue = CursorUtil.getColumnIndexOrThrow(_cursor, "passIssue");
            final int _cursorIndexOfPassCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passCode");
            final int _cursorIndexOfInn = CursorUtil.getColumnIndexOrThrow(_cursor, "inn");
            final int _cursorIndexOfInsuranceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceNumber");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            // Maps each driver id to the list its attributes will be added to. Every id gets an
            // empty list first, so a driver with no attributes still receives an empty list rather
            // than null.
            final LongSparseArray<ArrayList<CandidateDriverAttributeEntity>> _collectionCandidateDriverAttributes = new LongSparseArray<ArrayList<CandidateDriverAttributeEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // containsKey keeps the first list when an id is seen again, so two rows with the
              // same id would share one list.
              if (!_collectionCandidateDriverAttributes.containsKey(_tmpKey)) {
                _collectionCandidateDriverAttributes.put(_tmpKey, new ArrayList<CandidateDriverAttributeEntity>());
              }
            }
            // Rewinds to before the first row so the second loop starts again at row 0; without it
            // the loop would find the cursor already past the end and build an empty result.
            _cursor.moveToPosition(-1);
            // Fills every list in the map from CandidateDriverAttributes with a batched query
            // before any relation object is built.
            __fetchRelationshipCandidateDriverAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateDriverAttributeEntity(_collectionCandidateDriverAttributes);
            final List<CandidateDriverRelation> _result = new ArrayList<CandidateDriverRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final CandidateDriverEntity _tmp;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpPhone;
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              }
              final String _tmpCity;
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _tmpCity = null;
              } else {
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
              }
              final String _tmpReferralCode;
              if (_cursor.isNull(_cursorIndexOfReferralCode)) {
                _tmpReferralCode = null;
              } else {
                _tmpReferralCode = _cursor.getString(_cursorIndexOfReferralCode);
              }
              final int _tmpUnixBirthdate;
              _tmpUnixBirthdate = _cursor.getInt(_cursorIndexOfUnixBirthdate);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              final String _tmpDriverLicense;
              if (_cursor.isNull(_cursorIndexOfDriverLicense)) {
                _tmpDriverLicense = null;
              } else {
                _tmpDriverLicense = _cursor.getString(_cursorIndexOfDriverLicense);
              }
              final String _tmpDriverLicenseType;
              if (_cursor.isNull(_cursorIndexOfDriverLicenseType)) {
                _tmpDriverLicenseType = null;
              } else {
                _tmpDriverLicenseType = _cursor.getString(_cursorIndexOfDriverLicenseType);
              }
              final int _tmpUnixDriverLicenseExpireDate;
              _tmpUnixDriverLicenseExpireDate = _cursor.getInt(_cursorIndexOfUnixDriverLicenseExpireDate);
              final String _tmpPassNumber;
              if (_cursor.isNull(_cursorIndexOfPassNumber)) {
                _tmpPassNumber = null;
              } else {
                _tmpPassNumber = _cursor.getString(_cursorIndexOfPassNumber);
              }
              final int _tmpUnixPassDate;
              _tmpUnixPassDate = _cursor.getInt(_cursorIndexOfUnixPassDate);
              final String _tmpPassIssue;
              if (_cursor.isNull(_cursorIndexOfPassIssue)) {
                _tmpPassIssue = null;
              } else {
                _tmpPassIssue = _cursor.getString(_cursorIndexOfPassIssue);
              }
              final String _tmpPassCode;
              if (_cursor.isNull(_cursorIndexOfPassCode)) {
                _tmpPassCode = null;
              } else {
                _tmpPassCode = _cursor.getString(_cursorIndexOfPassCode);
              }
              final String _tmpInn;
              if (_cursor.isNull(_cursorIndexOfInn)) {
                _tmpInn = null;
              } else {
                _tmpInn = _cursor.getString(_cursorIndexOfInn);
              }
              final String _tmpInsuranceNumber;
              if (_cursor.isNull(_cursorIndexOfInsuranceNumber)) {
                _tmpInsuranceNumber = null;
              } else {
                _tmpInsuranceNumber = _cursor.getString(_cursorIndexOfInsuranceNumber);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              _tmp = new CandidateDriverEntity(_tmpId,_tmpAddress,_tmpPhone,_tmpCity,_tmpReferralCode,_tmpUnixBirthdate,_tmpName,_tmpGender,_tmpDriverLicense,_tmpDriverLicenseType,_tmpUnixDriverLicenseExpireDate,_tmpPassNumber,_tmpUnixPassDate,_tmpPassIssue,_tmpPassCode,_tmpInn,_tmpInsuranceNumber,_tmpEmail);
              final ArrayList<CandidateDriverAttributeEntity> _tmpAttributesCollection;
              final long _tmpKey_1;
              // The id is read again to find the list filled above; the first pass added this key,
              // so get returns a list, possibly empty.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpAttributesCollection = _collectionCandidateDriverAttributes.get(_tmpKey_1);
              final CandidateDriverRelation _item;
              // The relation holds the map's list object itself, so each distinct driver id gets
              // its own list instance.
              _item = new CandidateDriverRelation(_tmp,_tmpAttributesCollection);
              _result.add(_item);
            }
            // Reached only after both passes succeed; an exception skips it, and endTransaction
            // then rolls back the read transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Same release rule as in getDriverListObservable: the statement lives as long as the
      // Callable that reruns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Adds to each list in _map the attribute rows whose driverId equals that list's key. Keys come
  // from _map and results go back into the same lists, so the caller must create one list per key
  // before calling.
  private void __fetchRelationshipCandidateDriverAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateDriverAttributeEntity(final LongSparseArray<ArrayList<CandidateDriverAttributeEntity>> _map) {
    // No keys means no query, so an IN list with no placeholders is never built.
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // For a map with more keys than one statement may bind, RelationUtil splits it into smaller
      // maps and calls this method back on each one; the pieces hold the same list objects, so
      // rows added there land in _map. true marks the relation as a collection of rows per key.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipCandidateDriverAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateDriverAttributeEntity(map);
        return Unit.INSTANCE;
      });
      // Every piece has been fetched, so the single-query path below is skipped.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are named explicitly so that the fixed indexes 0 to 18 assigned further down match
    // them.
    _stringBuilder.append("SELECT `id`,`candidateId`,`driverId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations` FROM `CandidateDriverAttributes` WHERE `driverId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, separated by commas; with three keys the SQL ends in IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list takes arguments, so the argument count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's own order to parameters 1 to n; with keys 4, 7 and 9 the
    // condition becomes driverId IN (4, 7, 9).
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs without a transaction of its own; when called from observeCandidateDriver it reads
    // inside that method's open transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // driverId is found by name so each row can be routed to its list; if the result has no such
      // column, the method returns and every list is left as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "driverId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes match the explicit SELECT list above; reordering that list requires
      // renumbering all nineteen of these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCandidateId = 1;
      final int _cursorIndexOfDriverId = 2;
      final int _cursorIndexOfRemoteAttributeId = 3;
      final int _cursorIndexOfAttributeName = 4;
      final int _cursorIndexOfBoolValue = 5;
      final int _cursorIndexOfFloatValue = 6;
      final int _cursorIndexOfStringValue = 7;
      final int _cursorIndexOfType = 8;
      final int _cursorIndexOfNumberFractionLength = 9;
      final int _cursorIndexOfNumberStep = 10;
      final int _cursorIndexOfNumberMinValue = 11;
      final int _cursorIndexOfNumberMaxValue = 12;
      final int _cursorIndexOfNumberList = 13;
      final int _cursorIndexOfStringMaxLength = 14;
      final int _cursorIndexOfEnumList = 15;
      final int _cursorIndexOfDateTimeIsShowSeconds = 16;
      final int _cursorIndexOfAttributeNameTranslations = 17;
      final int _cursorIndexOfEnumListTranslations = 18;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A driverId with no list in _map gives null, and that row is skipped.
        final ArrayList<CandidateDriverAttributeEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CandidateDriverAttributeEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpCandidateId;
          _tmpCandidateId = _cursor.getLong(_cursorIndexOfCandidateId);
          final long _tmpDriverId;
          _tmpDriverId = _cursor.getLong(_cursorIndexOfDriverId);
          final int _tmpRemoteAttributeId;
          _tmpRemoteAttributeId = _cursor.getInt(_cursorIndexOfRemoteAttributeId);
          final String _tmpAttributeName;
          if (_cursor.isNull(_cursorIndexOfAttributeName)) {
            _tmpAttributeName = null;
          } else {
            _tmpAttributeName = _cursor.getString(_cursorIndexOfAttributeName);
          }
          final byte _tmpBoolValue;
          // boolValue is read as a short and narrowed to byte, so values outside -128 to 127 wrap
          // around: 1 stays 1, while 300 becomes 44.
          _tmpBoolValue = (byte) (_cursor.getShort(_cursorIndexOfBoolValue));
          final double _tmpFloatValue;
          _tmpFloatValue = _cursor.getDouble(_cursorIndexOfFloatValue);
          final String _tmpStringValue;
          if (_cursor.isNull(_cursorIndexOfStringValue)) {
            _tmpStringValue = null;
          } else {
            _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
          }
          final DBAttributeType _tmpType;
          final String _tmp;
          // type is read without a NULL check and converted by name; a NULL value makes the switch
          // throw NullPointerException, and any other unknown text throws
          // IllegalArgumentException, which fails the whole read.
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpType = stringToDBAttributeType(_tmp);
          final int _tmpNumberFractionLength;
          _tmpNumberFractionLength = _cursor.getInt(_cursorIndexOfNumberFractionLength);
          final double _tmpNumberStep;
          _tmpNumberStep = _cursor.getDouble(_cursorIndexOfNumberStep);
          final double _tmpNumberMinValue;
          _tmpNumberMinValue = _cursor.getDouble(_cursorIndexOfNumberMinValue);
          final double _tmpNumberMaxValue;
          _tmpNumberMaxValue = _cursor.getDouble(_cursorIndexOfNumberMaxValue);
          final String _tmpNumberList;
          if (_cursor.isNull(_cursorIndexOfNumberList)) {
            _tmpNumberList = null;
          } else {
            _tmpNumberList = _cursor.getString(_cursorIndexOfNumberList);
          }
          final List<Double> _tmpNumberList_1;
          // The stored text, which may be null, goes through ListDoubleConverter to become the
          // List<Double> the entity expects.
          _tmpNumberList_1 = __listDoubleConverter.toList(_tmpNumberList);
          final int _tmpStringMaxLength;
          _tmpStringMaxLength = _cursor.getInt(_cursorIndexOfStringMaxLength);
          final String _tmpEnumList;
          if (_cursor.isNull(_cursorIndexOfEnumList)) {
            _tmpEnumList = null;
          } else {
            _tmpEnumList = _cursor.getString(_cursorIndexOfEnumList);
          }
          final Map<Integer, String> _tmpEnumList_1;
          _tmpEnumList_1 = __mapIntStringConverter.toMap(_tmpEnumList);
          final boolean _tmpDateTimeIsShowSeconds;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDateTimeIsShowSeconds);
          // Any nonzero integer counts as true and 0 as false, so 2 and -1 both read as true.
          _tmpDateTimeIsShowSeconds = _tmp_1 != 0;
          final String _tmpAttributeNameTranslations;
          if (_cursor.isNull(_cursorIndexOfAttributeNameTranslations)) {
            _tmpAttributeNameTranslations = null;
          } else {
            _tmpAttributeNameTranslations = _cursor.getString(_cursorIndexOfAttributeNameTranslations);
          }
          final Map<String, String> _tmpAttributeNameTranslations_1;
          _tmpAttributeNameTranslations_1 = __mapStringStringConverter.toMap(_tmpAttributeNameTranslations);
          final String _tmpEnumListTranslations;
          if (_cursor.isNull(_cursorIndexOfEnumListTranslations)) {
            _tmpEnumListTranslations = null;
          } else {
            _tmpEnumListTranslations = _cursor.getString(_cursorIndexOfEnumListTranslations);
          }
          final Map<Integer, Map<String, String>> _tmpEnumListTranslations_1;
          _tmpEnumListTranslations_1 = __mapIntMapStringStringConverter.toMap(_tmpEnumListTranslations);
          // Arguments follow the SELECT list order, with the converted collections standing in for
          // their text columns.
          _item_1 = new CandidateDriverAttributeEntity(_tmpId,_tmpCandidateId,_tmpDriverId,_tmpRemoteAttributeId,_tmpAttributeName,_tmpBoolValue,_tmpFloatValue,_tmpStringValue,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList_1,_tmpStringMaxLength,_tmpEnumList_1,_tmpDateTimeIsShowSeconds,_tmpAttributeNameTranslations_1,_tmpEnumListTranslations_1);
          // Rows are appended in cursor order; the query has no ORDER BY, so a driver's attribute
          // list is in whatever order SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when driverId is absent
      // from the result.
      _cursor.close();
    }
  }

  // Returns an empty list, so the database builder need not supply any converter instance for this
  // DAO; the four converters it uses are created in its own fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps a stored type name to DBAttributeType by exact, case-sensitive match on seven names; for
  // example "STRING" maps to STRING, but "string" is rejected.
  private DBAttributeType stringToDBAttributeType(String str) {
    switch (str) {
      case "BOOLEAN":
      return DBAttributeType.BOOLEAN;
      case "DATE":
      return DBAttributeType.DATE;
      case "DATE_TIME":
      return DBAttributeType.DATE_TIME;
      case "ENUM":
      return DBAttributeType.ENUM;
      case "NUMBER":
      return DBAttributeType.NUMBER;
      case "NUMBER_LIST":
      return DBAttributeType.NUMBER_LIST;
      case "STRING":
      return DBAttributeType.STRING;
      default:
      // Any other text throws with the value in the message instead of falling back to a default,
      // so a new DBAttributeType constant needs a matching case here before rows using it can be
      // read.
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
    }
  }
}
