/*
 * Stores and loads attribute type entities in the AttributeTypes table through Room. One adapter
 * inserts entities and another updates them; each binds the entity's fields to numbered
 * placeholders, and a full-table query rebuilds entities column by column. Four converter
 * instances are shared by both write paths and the read path. They turn the type, the list of
 * doubles and the two maps into ints or strings and back, so each stored value is decoded by the
 * pair that encoded it. The insert, update and read methods first assert that no suspending
 * transaction is open; getAttributeTypeId only wraps the superclass logic in a transaction.
 */
package ru.zenrenix.www.core.data.database.dao.attribute;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
import ru.zenrenix.www.core.data.database.converter.attribute.AttributeTypeConverter;
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType;
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity;

@SuppressWarnings("unchecked")
public final class AttributeTypeDao_Impl extends AttributeTypeDao {
  /**
   * The database that every adapter, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AttributeTypeEntity> __insertionAdapterOfAttributeTypeEntity;

  private final EntityDeletionOrUpdateAdapter<AttributeTypeEntity> __updateAdapterOfAttributeTypeEntity;

  /**
   * Each converter is created once and used for both binding and reading, so one column is always
   * encoded and decoded by the same instance.
   */
  private final AttributeTypeConverter __attributeTypeConverter = new AttributeTypeConverter();

  private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

  public AttributeTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttributeTypeEntity = new EntityInsertionAdapter<AttributeTypeEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a zero id into NULL, so callers pass 0 for a new row instead of picking a
        // key; a nonzero id is inserted as given, and OR ABORT makes a key clash fail the
        // statement.
        return "INSERT OR ABORT INTO `AttributeTypes` (`id`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`enumListTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AttributeTypeEntity value) {
        // Placeholder indexes must match the column order in the query string; changing one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, __attributeTypeConverter.dbAttributeTypeToInt(value.getType()));
        stmt.bindLong(3, value.getNumberFractionLength());
        stmt.bindDouble(4, value.getNumberStep());
        stmt.bindDouble(5, value.getNumberMinValue());
        stmt.bindDouble(6, value.getNumberMaxValue());
        // A converter may return null, which is bound as SQL NULL because bindString does not
        // accept null; columns 9 and 11 follow the same pattern.
        final String _tmp = __listDoubleConverter.fromList(value.getNumberList());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getStringMaxLength());
        final String _tmp_1 = __mapIntStringConverter.fromMap(value.getEnumList());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // The boolean is stored as 1 or 0, and the read path treats any nonzero value as true.
        final int _tmp_2 = value.getDateTimeIsShowSeconds() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfAttributeTypeEntity = new EntityDeletionOrUpdateAdapter<AttributeTypeEntity>(__db) {
      @Override
      protected String createQuery() {
        // Every column is rewritten, including id, and the row is matched by the id bound to
        // placeholder 12.
        return "UPDATE OR ABORT `AttributeTypes` SET `id` = ?,`type` = ?,`numberFractionLength` = ?,`numberStep` = ?,`numberMinValue` = ?,`numberMaxValue` = ?,`numberList` = ?,`stringMaxLength` = ?,`enumList` = ?,`dateTimeIsShowSeconds` = ?,`enumListTranslations` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AttributeTypeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, __attributeTypeConverter.dbAttributeTypeToInt(value.getType()));
        stmt.bindLong(3, value.getNumberFractionLength());
        stmt.bindDouble(4, value.getNumberStep());
        stmt.bindDouble(5, value.getNumberMinValue());
        stmt.bindDouble(6, value.getNumberMaxValue());
        final String _tmp = __listDoubleConverter.fromList(value.getNumberList());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getStringMaxLength());
        final String _tmp_1 = __mapIntStringConverter.fromMap(value.getEnumList());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final int _tmp_2 = value.getDateTimeIsShowSeconds() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final String _tmp_3 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // The WHERE id comes from the same getter as placeholder 1, so an update never moves a row
        // to a different key; an entity whose id matches no row updates nothing.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public long insert$core_release(final AttributeTypeEntity attributeType) {
    // The insert runs in its own transaction. Marking it successful before returning lets
    // endTransaction commit, and if the adapter throws, endTransaction in the finally block rolls
    // back. The result is the id reported for the inserted row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAttributeTypeEntity.insertAndReturnId(attributeType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<AttributeTypeEntity> attributeTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity inside this single transaction, so if one
      // row fails, none of the updates are kept; an empty list runs no statements.
      __updateAdapterOfAttributeTypeEntity.handleMultiple(attributeTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getAttributeTypeId(final AttributeTypeEntity attributeType) {
    // The superclass implementation runs inside one transaction, so the database calls it makes
    // commit together, or roll back if it throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      long _result = super.getAttributeTypeId(attributeType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AttributeTypeEntity> getAttributeTypes$core_release() {
    // The query takes no arguments, hence 0 bind slots in acquire; every column is read, and the
    // columns are located by name below.
    final String _sql = "Select * from AttributeTypes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow finds each column by name, so the order of columns in the table does
      // not matter, but a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNumberFractionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "numberFractionLength");
      final int _cursorIndexOfNumberStep = CursorUtil.getColumnIndexOrThrow(_cursor, "numberStep");
      final int _cursorIndexOfNumberMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "numberMinValue");
      final int _cursorIndexOfNumberMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "numberMaxValue");
      final int _cursorIndexOfNumberList = CursorUtil.getColumnIndexOrThrow(_cursor, "numberList");
      final int _cursorIndexOfStringMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "stringMaxLength");
      final int _cursorIndexOfEnumList = CursorUtil.getColumnIndexOrThrow(_cursor, "enumList");
      final int _cursorIndexOfDateTimeIsShowSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeIsShowSeconds");
      final int _cursorIndexOfEnumListTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "enumListTranslations");
      // The list is sized to the row count; an empty table yields an empty list, not null.
      final List<AttributeTypeEntity> _result = new ArrayList<AttributeTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttributeTypeEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final DBAttributeType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        // The stored int is mapped back to the enum through the same converter that produced it
        // during binding.
        _tmpType = __attributeTypeConverter.intToDBAttributeType(_tmp);
        final int _tmpNumberFractionLength;
        _tmpNumberFractionLength = _cursor.getInt(_cursorIndexOfNumberFractionLength);
        final double _tmpNumberStep;
        _tmpNumberStep = _cursor.getDouble(_cursorIndexOfNumberStep);
        final double _tmpNumberMinValue;
        _tmpNumberMinValue = _cursor.getDouble(_cursorIndexOfNumberMinValue);
        final double _tmpNumberMaxValue;
        _tmpNumberMaxValue = _cursor.getDouble(_cursorIndexOfNumberMaxValue);
        final String _tmpNumberList;
        // A NULL column is passed to the converter as null rather than read as a string, so the
        // converter alone decides what an absent value becomes.
        if (_cursor.isNull(_cursorIndexOfNumberList)) {
          _tmpNumberList = null;
        } else {
          _tmpNumberList = _cursor.getString(_cursorIndexOfNumberList);
        }
        final List<Double> _tmpNumberList_1;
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
        // Reverses the 1 or 0 written at bind time: for example, a stored 1 gives true and a
        // stored 0 gives false.
        _tmpDateTimeIsShowSeconds = _tmp_1 != 0;
        final String _tmpEnumListTranslations;
        if (_cursor.isNull(_cursorIndexOfEnumListTranslations)) {
          _tmpEnumListTranslations = null;
        } else {
          _tmpEnumListTranslations = _cursor.getString(_cursorIndexOfEnumListTranslations);
        }
        final Map<Integer, Map<String, String>> _tmpEnumListTranslations_1;
        _tmpEnumListTranslations_1 = __mapIntMapStringStringConverter.toMap(_tmpEnumListTranslations);
        // The constructor arguments follow the table's column order, matching the entity's field
        // order used during binding.
        _item = new AttributeTypeEntity(_tmpId,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList_1,_tmpStringMaxLength,_tmpEnumList_1,_tmpDateTimeIsShowSeconds,_tmpEnumListTranslations_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a converter throws midway, so a
      // failed read leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters need to be supplied from outside, because all four are created in this class;
    // the shared immutable empty list is returned.
    return Collections.EMPTY_LIST;
  }
}
