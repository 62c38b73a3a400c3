/*
 * Stores candidate driver attributes in the CandidateDriverAttributes table through Room, mapping
 * each CandidateDriverAttributeEntity to nineteen columns. The constructor builds four entity
 * adapters (insert that aborts on conflict, insert that replaces, delete by id, full-row update by
 * id) and one shared partial-update statement. Every write method runs its adapter or statement
 * inside a transaction that commits only if the call returns normally. Lists, maps and the
 * attribute type are stored as text through the converter fields and two private switch methods,
 * and getDriverAttributes reverses the same conversions when rebuilding entities for one driver.
 */
package ru.zenrenix.www.core.data.database.dao.candidate;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.zenrenix.www.core.data.database.converter.ListDoubleConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntMapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateDriverAttributeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CandidateDriverAttributesDao_Impl implements CandidateDriverAttributesDao {
  // Database that all adapters, statements and transactions in this class run against; every
  // public method begins, marks and ends its transaction on this instance.
  private final RoomDatabase __db;

  // Insert adapter with INSERT OR ABORT semantics, used only by insert; a constraint conflict
  // makes the statement fail instead of overwriting the existing row.
  private final EntityInsertionAdapter<CandidateDriverAttributeEntity> __insertionAdapterOfCandidateDriverAttributeEntity;

  // Insert adapter with INSERT OR REPLACE semantics, shared by insertWithReplace and insertList; a
  // conflicting row is removed and the new one written in its place.
  private final EntityInsertionAdapter<CandidateDriverAttributeEntity> __insertionAdapterWithReplace;

  // Delete adapter that matches rows by id alone, so the other entity fields have no effect on
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<CandidateDriverAttributeEntity> __deletionAdapterOfCandidateDriverAttributeEntity;

  // Update adapter that rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<CandidateDriverAttributeEntity> __updateAdapterOfCandidateDriverAttributeEntity;

  // Reusable statement for updateDriverAttribute that changes only the three value columns; it
  // must be acquired before binding and released afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __updateDriverAttributeStatement;

  // One instance of each converter is shared by all three write adapters and the read query, so a
  // change in a converter's text format affects reading and writing alike.
  private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

  private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

  public CandidateDriverAttributesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCandidateDriverAttributeEntity = new EntityInsertionAdapter<CandidateDriverAttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that has not been saved yet (id 0) does
        // not insert a literal 0 as its key; the placeholder order here must match the bind
        // indexes below.
        return "INSERT OR ABORT INTO `CandidateDriverAttributes` (`id`,`candidateId`,`driverId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          CandidateDriverAttributeEntity value) {
        // Indexes 1 to 19 follow the column order in the query string; adding a column means
        // adding it to the query and shifting every later index together.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCandidateId());
        statement.bindLong(3, value.getDriverId());
        statement.bindLong(4, value.getRemoteAttributeId());
        // Nullable text columns get bindNull because binding a null string directly is not
        // accepted; the same pattern repeats for every nullable value below.
        if (value.getAttributeName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAttributeName());
        }
        // boolValue is a byte, bound as a long, so any byte value (not only 0 or 1) is stored as
        // written.
        statement.bindLong(6, value.getBoolValue());
        statement.bindDouble(7, value.getFloatValue());
        if (value.getStringValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStringValue());
        }
        // The type is always bound as text; a null type makes the switch in
        // __dbAttributeTypeToString throw NullPointerException before anything is written.
        final String _tmp = __dbAttributeTypeToString(value.getType());
        statement.bindString(9, _tmp);
        statement.bindLong(10, value.getNumberFractionLength());
        statement.bindDouble(11, value.getNumberStep());
        statement.bindDouble(12, value.getNumberMinValue());
        statement.bindDouble(13, value.getNumberMaxValue());
        // Converters may return null for a collection, which is stored as SQL NULL rather than as
        // a string.
        final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        statement.bindLong(15, value.getStringMaxLength());
        final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
        if (_tmp_2 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_2);
        }
        // The boolean becomes 1 or 0, which getDriverAttributes reads back by testing for
        // non-zero.
        final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
        statement.bindLong(17, _tmp_3);
        final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
      }
    };
    this.__insertionAdapterWithReplace = new EntityInsertionAdapter<CandidateDriverAttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // Identical to the abort adapter except for the conflict clause; binding code below must
        // stay in step with the other two full-row binders.
        return "INSERT OR REPLACE INTO `CandidateDriverAttributes` (`id`,`candidateId`,`driverId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          CandidateDriverAttributeEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCandidateId());
        statement.bindLong(3, value.getDriverId());
        statement.bindLong(4, value.getRemoteAttributeId());
        if (value.getAttributeName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAttributeName());
        }
        statement.bindLong(6, value.getBoolValue());
        statement.bindDouble(7, value.getFloatValue());
        if (value.getStringValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStringValue());
        }
        final String _tmp = __dbAttributeTypeToString(value.getType());
        statement.bindString(9, _tmp);
        statement.bindLong(10, value.getNumberFractionLength());
        statement.bindDouble(11, value.getNumberStep());
        statement.bindDouble(12, value.getNumberMinValue());
        statement.bindDouble(13, value.getNumberMaxValue());
        final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        statement.bindLong(15, value.getStringMaxLength());
        final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
        if (_tmp_2 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_2);
        }
        final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
        statement.bindLong(17, _tmp_3);
        final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfCandidateDriverAttributeEntity = new EntityDeletionOrUpdateAdapter<CandidateDriverAttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // Removes at most one row per entity because the match is on id; an entity whose id is not
        // in the table deletes nothing and raises no error.
        return "DELETE FROM `CandidateDriverAttributes` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          CandidateDriverAttributeEntity value) {
        // Only the id is bound, matching the single placeholder in the DELETE query.
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCandidateDriverAttributeEntity = new EntityDeletionOrUpdateAdapter<CandidateDriverAttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // The SET list also assigns id, bound to the entity's own id, so the key never changes;
        // the twentieth placeholder is the WHERE id.
        return "UPDATE OR ABORT `CandidateDriverAttributes` SET `id` = ?,`candidateId` = ?,`driverId` = ?,`remoteAttributeId` = ?,`attributeName` = ?,`boolValue` = ?,`floatValue` = ?,`stringValue` = ?,`type` = ?,`numberFractionLength` = ?,`numberStep` = ?,`numberMinValue` = ?,`numberMaxValue` = ?,`numberList` = ?,`stringMaxLength` = ?,`enumList` = ?,`dateTimeIsShowSeconds` = ?,`attributeNameTranslations` = ?,`enumListTranslations` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          CandidateDriverAttributeEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCandidateId());
        statement.bindLong(3, value.getDriverId());
        statement.bindLong(4, value.getRemoteAttributeId());
        if (value.getAttributeName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAttributeName());
        }
        statement.bindLong(6, value.getBoolValue());
        statement.bindDouble(7, value.getFloatValue());
        if (value.getStringValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStringValue());
        }
        final String _tmp = __dbAttributeTypeToString(value.getType());
        statement.bindString(9, _tmp);
        statement.bindLong(10, value.getNumberFractionLength());
        statement.bindDouble(11, value.getNumberStep());
        statement.bindDouble(12, value.getNumberMinValue());
        statement.bindDouble(13, value.getNumberMaxValue());
        final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        statement.bindLong(15, value.getStringMaxLength());
        final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
        if (_tmp_2 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_2);
        }
        final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
        statement.bindLong(17, _tmp_3);
        final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
        // Index 20 feeds the WHERE clause; with no row of that id the update changes nothing and
        // does not fail.
        statement.bindLong(20, value.getId());
      }
    };
    this.__updateDriverAttributeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The text is built with line breaks and indentation, which SQLite ignores; placeholder
        // order is boolValue, stringValue, floatValue, id.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        Update CandidateDriverAttributes");
        _stringBuilder.append("\n");
        _stringBuilder.append("            Set boolValue = ?, stringValue= ?, floatValue = ?");
        _stringBuilder.append("\n");
        _stringBuilder.append("            Where id = ? ");
        return _stringBuilder.toString();
      }
    };
  }

  // Returns the row id of the inserted row; on a conflict the abort raises an exception,
  // endTransaction runs without setTransactionSuccessful, and nothing is committed.
  @Override
  public long insert(CandidateDriverAttributeEntity attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id comes from the insert itself, so with a 0 id turned into NULL the caller
      // receives the key chosen by the database.
      long _result = __insertionAdapterOfCandidateDriverAttributeEntity.insertAndReturnId(attribute);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction in finally commits only if setTransactionSuccessful was reached, otherwise
      // it rolls back.
      __db.endTransaction();
    }
  }

  // Same flow as insert but a row with a conflicting key is replaced, so the call succeeds where
  // insert would fail.
  @Override
  public long insertWithReplace(CandidateDriverAttributeEntity attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterWithReplace.insertAndReturnId(attribute);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list with replace semantics inside one transaction, so a failure on any
  // element rolls back the whole list.
  @Override
  public List<Long> insertList(List<? extends CandidateDriverAttributeEntity> attributes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids are in the same order as the input list; an empty list gives an empty
      // result.
      List<Long> _result = __insertionAdapterWithReplace.insertAndReturnIdsList(attributes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one row by the entity's id inside its own transaction.
  @Override
  public void delete(CandidateDriverAttributeEntity attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCandidateDriverAttributeEntity.handle(attribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every entity of the list in one transaction; a failure on any element leaves all rows
  // in place.
  @Override
  public void deleteList(List<? extends CandidateDriverAttributeEntity> attributes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCandidateDriverAttributeEntity.handleMultiple(attributes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites all columns of the matching row; fields left at defaults in the entity overwrite the
  // stored values.
  @Override
  public void update(CandidateDriverAttributeEntity attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCandidateDriverAttributeEntity.handle(attribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the full-row update to each element in one transaction, so either every update is
  // committed or none.
  @Override
  public void updateList(List<? extends CandidateDriverAttributeEntity> attributes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCandidateDriverAttributeEntity.handleMultiple(attributes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only boolValue, stringValue and floatValue of the row with this id; the other columns
  // keep their stored values.
  @Override
  public void updateDriverAttribute(long id, byte boolValue, String stringValue, double floatValue) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement; the release in the outer finally must always run so the
    // statement can be reused by the next call.
    final SupportSQLiteStatement _stmt = __updateDriverAttributeStatement.acquire();
    // Arguments are bound in placeholder order, not parameter order: id comes last because it
    // belongs to the WHERE clause.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, boolValue);
    _argIndex = 2;
    if (stringValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stringValue);
    }
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, floatValue);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction starts; the nested try keeps endTransaction and
    // release separate, so a failing update still rolls back and still returns the statement.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateDriverAttributeStatement.release(_stmt);
    }
  }

  // Returns every attribute row for the given driverId, in the order SQLite returns them; no match
  // gives an empty list.
  @Override
  public List<CandidateDriverAttributeEntity> getDriverAttributes(long driverId) {
    final String _sql = "Select * From CandidateDriverAttributes where driverId=?";
    // The acquired query expects one argument, matching the single placeholder; it is released in
    // the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, driverId);
    __db.assertNotSuspendingTransaction();
    // Runs the query outside a transaction and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException here instead of returning partial rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCandidateId = CursorUtil.getColumnIndexOrThrow(_cursor, "candidateId");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfRemoteAttributeId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAttributeId");
      final int _cursorIndexOfAttributeName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeName");
      final int _cursorIndexOfBoolValue = CursorUtil.getColumnIndexOrThrow(_cursor, "boolValue");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "floatValue");
      final int _cursorIndexOfStringValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringValue");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNumberFractionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "numberFractionLength");
      final int _cursorIndexOfNumberStep = CursorUtil.getColumnIndexOrThrow(_cursor, "numberStep");
      final int _cursorIndexOfNumberMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "numberMinValue");
      final int _cursorIndexOfNumberMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "numberMaxValue");
      final int _cursorIndexOfNumberList = CursorUtil.getColumnIndexOrThrow(_cursor, "numberList");
      final int _cursorIndexOfStringMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "stringMaxLength");
      final int _cursorIndexOfEnumList = CursorUtil.getColumnIndexOrThrow(_cursor, "enumList");
      final int _cursorIndexOfDateTimeIsShowSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeIsShowSeconds");
      final int _cursorIndexOfAttributeNameTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeNameTranslations");
      final int _cursorIndexOfEnumListTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "enumListTranslations");
      // The list is pre-sized to the row count so adding rows does not grow it.
      final List<CandidateDriverAttributeEntity> _result = new ArrayList<CandidateDriverAttributeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CandidateDriverAttributeEntity _item;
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
        // The stored number is read as a short and then cut to a byte, so values outside -128..127
        // wrap: a stored 300 comes back as 44.
        _tmpBoolValue = (byte) _cursor.getShort(_cursorIndexOfBoolValue);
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
        // The stored type text must exactly match one of the names in __stringToDbAttributeType,
        // or reading the row throws IllegalArgumentException.
        _tmp = _cursor.getString(_cursorIndexOfType);
        _tmpType = __stringToDbAttributeType(_tmp);
        final int _tmpNumberFractionLength;
        _tmpNumberFractionLength = _cursor.getInt(_cursorIndexOfNumberFractionLength);
        final double _tmpNumberStep;
        _tmpNumberStep = _cursor.getDouble(_cursorIndexOfNumberStep);
        final double _tmpNumberMinValue;
        _tmpNumberMinValue = _cursor.getDouble(_cursorIndexOfNumberMinValue);
        final double _tmpNumberMaxValue;
        _tmpNumberMaxValue = _cursor.getDouble(_cursorIndexOfNumberMaxValue);
        final List<Double> _tmpNumberList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNumberList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfNumberList);
        }
        // A NULL column is passed as null to the converter, so what the entity gets for an absent
        // list or map is whatever the converter returns for null.
        _tmpNumberList = __listDoubleConverter.toList(_tmp_1);
        final int _tmpStringMaxLength;
        _tmpStringMaxLength = _cursor.getInt(_cursorIndexOfStringMaxLength);
        final Map<Integer, String> _tmpEnumList;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEnumList)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfEnumList);
        }
        _tmpEnumList = __mapIntStringConverter.toMap(_tmp_2);
        final boolean _tmpDateTimeIsShowSeconds;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDateTimeIsShowSeconds);
        // Any non-zero value counts as true, so a stored 2 reads as true, not only 1.
        _tmpDateTimeIsShowSeconds = _tmp_3 != 0;
        final Map<String, String> _tmpAttributeNameTranslations;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAttributeNameTranslations)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAttributeNameTranslations);
        }
        _tmpAttributeNameTranslations = __mapStringStringConverter.toMap(_tmp_4);
        final Map<Integer, Map<String, String>> _tmpEnumListTranslations;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEnumListTranslations)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfEnumListTranslations);
        }
        _tmpEnumListTranslations = __mapIntMapStringStringConverter.toMap(_tmp_5);
        // Constructor arguments follow the entity's parameter order, which is the column order
        // used by the insert and update adapters.
        _item = new CandidateDriverAttributeEntity(_tmpId,_tmpCandidateId,_tmpDriverId,_tmpRemoteAttributeId,_tmpAttributeName,_tmpBoolValue,_tmpFloatValue,_tmpStringValue,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList,_tmpStringMaxLength,_tmpEnumList,_tmpDateTimeIsShowSeconds,_tmpAttributeNameTranslations,_tmpEnumListTranslations);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, both even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no converter classes have to be supplied from outside, since this class
  // creates its four converters itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes each attribute type as its constant's name; these strings are what the type column
  // holds and must match __stringToDbAttributeType exactly.
  private String __dbAttributeTypeToString(DBAttributeType _value) {
    switch (_value) {
      case BOOLEAN:  return "BOOLEAN";
      case NUMBER:  return "NUMBER";
      case NUMBER_LIST:  return "NUMBER_LIST";
      case STRING:  return "STRING";
      case ENUM:  return "ENUM";
      case DATE_TIME:  return "DATE_TIME";
      case DATE:  return "DATE";
      // A constant without a case here throws IllegalArgumentException, so adding a
      // DBAttributeType constant means adding it to both switches.
      default:  throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses __dbAttributeTypeToString; a null value throws NullPointerException from the switch
  // on a String.
  private DBAttributeType __stringToDbAttributeType(String _value) {
    switch (_value) {
      case "BOOLEAN": return DBAttributeType.BOOLEAN;
      case "NUMBER": return DBAttributeType.NUMBER;
      case "NUMBER_LIST": return DBAttributeType.NUMBER_LIST;
      case "STRING": return DBAttributeType.STRING;
      case "ENUM": return DBAttributeType.ENUM;
      case "DATE_TIME": return DBAttributeType.DATE_TIME;
      case "DATE": return DBAttributeType.DATE;
      // Renaming a string here without migrating stored rows makes every row with the old name
      // fail to load.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
