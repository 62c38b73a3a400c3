/*
 * Stores, changes, removes and reads rows of the CandidateCarAttributes table for the
 * CandidateCarAttributesDao interface on Android's Room library. The constructor builds one
 * statement adapter per write kind (abort-on-conflict insert, replace-on-conflict insert, delete
 * by id, full-row update by id) plus one shared three-column update. Every public write method
 * wraps its adapter call in a transaction on the same RoomDatabase. Entity fields that are lists,
 * maps or an enum pass through the converter fields and the two private enum helpers on the way
 * in, and getCarAttributes uses the same objects to turn cursor rows back into entities.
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
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CandidateCarAttributesDao_Impl implements CandidateCarAttributesDao {
    // Database every statement here is compiled against, and whose beginTransaction and
    // endTransaction pair wraps each write method.
    private final RoomDatabase __db;

    // Abort-on-conflict insert, used only by insert(); a constraint clash makes the statement fail
    // instead of touching the existing row.
    private final EntityInsertionAdapter<CandidateCarAttributeEntity> __insertionAdapterOfCandidateCarAttributeEntity;

    // Replace-on-conflict insert shared by insertWithReplace and insertList, so both overwrite a
    // row whose key already exists.
    private final EntityInsertionAdapter<CandidateCarAttributeEntity> __insertionAdapterOfCandidateCarAttributeEntity_1;

    // Deletes by the entity's id alone; none of the other fields of the passed entity are read.
    private final EntityDeletionOrUpdateAdapter<CandidateCarAttributeEntity> __deletionAdapterOfCandidateCarAttributeEntity;

    // Rewrites all nineteen columns of the row matched by the entity's id; used by update and
    // updateList.
    private final EntityDeletionOrUpdateAdapter<CandidateCarAttributeEntity> __updateAdapterOfCandidateCarAttributeEntity;

    // Turns the numberList column to and from a List<Double>; one instance serves all three write
    // adapters and the read path, so its text format must stay readable for rows already stored.
    private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

    // Converter for enumList, an Integer-to-String map kept in one text column.
    private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

    // Converter for attributeNameTranslations, a String-to-String map kept in one text column.
    private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

    // Converter for enumListTranslations; the nested maps are written as a single string by
    // fromMap and rebuilt by toMap on read.
    private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

    // Reusable statement behind updateCarAttribute; every acquire must be followed by release,
    // which that method does in a finally block.
    private final SharedSQLiteStatement __preparedStmtOfUpdateCarAttribute;

    // Only stores the database and builds the adapters and the shared statement; no SQL runs until
    // a DAO method is called.
    public CandidateCarAttributesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCandidateCarAttributeEntity = new EntityInsertionAdapter<CandidateCarAttributeEntity>(__db) {
            @Override
            protected String createQuery() {
                // Nineteen placeholders in table column order, so the bind method below must fill
                // indexes 1 to 19 in exactly this order. nullif(?, 0) turns an id of 0 into NULL,
                // which lets SQLite pick the key when id is the integer primary key, while a
                // nonzero id is inserted as given.
                return "INSERT OR ABORT INTO `CandidateCarAttributes` (`id`,`candidateId`,`carId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CandidateCarAttributeEntity value) {
                // Numeric columns are bound straight from primitive getters and so are never NULL;
                // only the string and converted columns get the null checks that follow.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCandidateId());
                stmt.bindLong(3, value.getCarId());
                stmt.bindLong(4, value.getRemoteAttributeId());
                if (value.getAttributeName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAttributeName());
                }
                // boolValue is a byte, widened to a long for binding; updateCarAttribute writes
                // the same column the same way.
                stmt.bindLong(6, value.getBoolValue());
                stmt.bindDouble(7, value.getFloatValue());
                if (value.getStringValue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStringValue());
                }
                // The enum is stored by its name through the helper at the end of the class; a
                // null type makes that switch throw NullPointerException, so type is never written
                // as NULL.
                final String _tmp = __DBAttributeType_enumToString(value.getType());
                stmt.bindString(9, _tmp);
                stmt.bindLong(10, value.getNumberFractionLength());
                stmt.bindDouble(11, value.getNumberStep());
                stmt.bindDouble(12, value.getNumberMinValue());
                stmt.bindDouble(13, value.getNumberMaxValue());
                // When the converter returns null, the column is set to SQL NULL rather than to a
                // string; the read path checks isNull and hands null back to toList.
                final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                stmt.bindLong(15, value.getStringMaxLength());
                // enumList, attributeNameTranslations and enumListTranslations each pass through
                // their own converter and follow the same null-to-NULL rule.
                final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_2);
                }
                // The flag is stored as 1 or 0; getCarAttributes treats any nonzero value as true.
                final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
                stmt.bindLong(17, _tmp_3);
                final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
                if (_tmp_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_4);
                }
                final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
                if (_tmp_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_5);
                }
            }
        };
        // Binds exactly like the adapter above; only the conflict clause in its SQL differs.
        this.__insertionAdapterOfCandidateCarAttributeEntity_1 = new EntityInsertionAdapter<CandidateCarAttributeEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes SQLite delete any row that clashes on a unique or primary key
                // before inserting this one, so re-inserting an entity with an existing id
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `CandidateCarAttributes` (`id`,`candidateId`,`carId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CandidateCarAttributeEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCandidateId());
                stmt.bindLong(3, value.getCarId());
                stmt.bindLong(4, value.getRemoteAttributeId());
                if (value.getAttributeName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAttributeName());
                }
                stmt.bindLong(6, value.getBoolValue());
                stmt.bindDouble(7, value.getFloatValue());
                if (value.getStringValue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStringValue());
                }
                final String _tmp = __DBAttributeType_enumToString(value.getType());
                stmt.bindString(9, _tmp);
                stmt.bindLong(10, value.getNumberFractionLength());
                stmt.bindDouble(11, value.getNumberStep());
                stmt.bindDouble(12, value.getNumberMinValue());
                stmt.bindDouble(13, value.getNumberMaxValue());
                final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                stmt.bindLong(15, value.getStringMaxLength());
                final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_2);
                }
                final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
                stmt.bindLong(17, _tmp_3);
                final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
                if (_tmp_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_4);
                }
                final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
                if (_tmp_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_5);
                }
            }
        };
        // handle runs one DELETE per entity matching only the id, so an entity whose id is not in
        // the table removes nothing and raises no error.
        this.__deletionAdapterOfCandidateCarAttributeEntity = new EntityDeletionOrUpdateAdapter<CandidateCarAttributeEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `CandidateCarAttributes` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CandidateCarAttributeEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfCandidateCarAttributeEntity = new EntityDeletionOrUpdateAdapter<CandidateCarAttributeEntity>(__db) {
            @Override
            protected String createQuery() {
                // Sets every column, including id itself, and picks the row by id through the
                // twentieth placeholder; OR ABORT makes a constraint clash fail the statement, and
                // if no row has that id nothing changes.
                return "UPDATE OR ABORT `CandidateCarAttributes` SET `id` = ?,`candidateId` = ?,`carId` = ?,`remoteAttributeId` = ?,`attributeName` = ?,`boolValue` = ?,`floatValue` = ?,`stringValue` = ?,`type` = ?,`numberFractionLength` = ?,`numberStep` = ?,`numberMinValue` = ?,`numberMaxValue` = ?,`numberList` = ?,`stringMaxLength` = ?,`enumList` = ?,`dateTimeIsShowSeconds` = ?,`attributeNameTranslations` = ?,`enumListTranslations` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CandidateCarAttributeEntity value) {
                // Indexes 1 to 19 follow the SET list and match the insert binding; index 20 below
                // supplies the WHERE id.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCandidateId());
                stmt.bindLong(3, value.getCarId());
                stmt.bindLong(4, value.getRemoteAttributeId());
                if (value.getAttributeName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAttributeName());
                }
                stmt.bindLong(6, value.getBoolValue());
                stmt.bindDouble(7, value.getFloatValue());
                if (value.getStringValue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStringValue());
                }
                final String _tmp = __DBAttributeType_enumToString(value.getType());
                stmt.bindString(9, _tmp);
                stmt.bindLong(10, value.getNumberFractionLength());
                stmt.bindDouble(11, value.getNumberStep());
                stmt.bindDouble(12, value.getNumberMinValue());
                stmt.bindDouble(13, value.getNumberMaxValue());
                final String _tmp_1 = __listDoubleConverter.fromList(value.getNumberList());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                stmt.bindLong(15, value.getStringMaxLength());
                final String _tmp_2 = __mapIntStringConverter.fromMap(value.getEnumList());
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_2);
                }
                final int _tmp_3 = value.getDateTimeIsShowSeconds() ? 1 : 0;
                stmt.bindLong(17, _tmp_3);
                final String _tmp_4 = __mapStringStringConverter.fromMap(value.getAttributeNameTranslations());
                if (_tmp_4 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_4);
                }
                final String _tmp_5 = __mapIntMapStringStringConverter.fromMap(value.getEnumListTranslations());
                if (_tmp_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_5);
                }
                // The same id again for the WHERE clause, so the SET id = ? step writes back the
                // value the row already has.
                stmt.bindLong(20, value.getId());
            }
        };
        // Three-column update for updateCarAttribute; placeholders are boolValue, stringValue,
        // floatValue and then id, which differs from that method's parameter order.
        this.__preparedStmtOfUpdateCarAttribute = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The leading newline and indentation are whitespace that SQLite ignores when
                // compiling the statement.
                final String _query = "\n" +
                        "        Update CandidateCarAttributes\n" +
                        "            Set boolValue = ?, stringValue= ?, floatValue = ?\n" +
                        "            Where id = ? ";
                return _query;
            }
        };
    }

    // Inserts one row through the abort adapter inside its own transaction. If the insert throws,
    // setTransactionSuccessful is skipped, endTransaction rolls the work back, and the exception
    // reaches the caller.
    @Override
    public long insert(CandidateCarAttributeEntity attribute) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any work so nothing is started when it fails.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId yields the SQLite row id of the new row; with the nullif step this
            // is the key SQLite chose when the entity's id was 0.
            long _result = __insertionAdapterOfCandidateCarAttributeEntity.insertAndReturnId(attribute);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Same flow as insert but through the replace adapter, so a row with the same key is replaced
    // and the returned id belongs to the row just written.
    @Override
    public long insertWithReplace(CandidateCarAttributeEntity attribute) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCandidateCarAttributeEntity_1.insertAndReturnId(attribute);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Inserts every entity with replace-on-conflict inside one transaction and returns their row
    // ids in input order; if any insert throws, none of the rows are kept, and an empty list
    // yields an empty result.
    @Override
    public List<Long> insertList(List<? extends CandidateCarAttributeEntity> attributes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfCandidateCarAttributeEntity_1.insertAndReturnIdsList(attributes);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Removes the row with the entity's id in its own transaction; a missing row is not an error.
    @Override
    public void delete(CandidateCarAttributeEntity attribute) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCandidateCarAttributeEntity.handle(attribute);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the delete statement once per entity inside one transaction, so an exception part way
    // through undoes the rows already deleted.
    @Override
    public void deleteList(List<? extends CandidateCarAttributeEntity> attributes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCandidateCarAttributeEntity.handleMultiple(attributes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Overwrites the stored row with every field of the entity, matched by id, so a partly filled
    // entity replaces stored values with whatever it holds.
    @Override
    public void update(CandidateCarAttributeEntity attribute) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCandidateCarAttributeEntity.handle(attribute);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates each entity by id inside one transaction; on an exception none of the changes stay.
    @Override
    public void updateList(List<? extends CandidateCarAttributeEntity> attributes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCandidateCarAttributeEntity.handleMultiple(attributes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Changes only boolValue, stringValue and floatValue of the row with carAttributeId, leaving
    // type, limits and translations as stored. For example, updateCarAttribute(7, (byte) 1, "red",
    // 2.5) sets boolValue 1, stringValue 'red' and floatValue 2.5 on row 7; if no row has id 7,
    // nothing changes and no error is raised.
    @Override
    public void updateCarAttribute(long carAttributeId, byte boolValue, String stringValue,
            double floatValue) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCarAttribute.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, boolValue);
        _argIndex = 2;
        // A null stringValue writes SQL NULL, matching the nullable read of that column in
        // getCarAttributes.
        if (stringValue == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, stringValue);
        }
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, floatValue);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, carAttributeId);
        // The outer finally hands the shared statement back even when execution or the transaction
        // throws, so later calls can acquire it again.
        try {
            __db.beginTransaction();
            try {
                // The affected-row count returned here is discarded, so callers cannot tell
                // whether any row matched.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateCarAttribute.release(_stmt);
        }
    }

    // Reads every row whose carId equals the argument and rebuilds each into an entity, returning
    // an empty list when none match. No explicit transaction is opened; the cursor and the pooled
    // query object are both released in the finally block.
    @Override
    public List<CandidateCarAttributeEntity> getCarAttributes(long carId) {
        final String _sql = "Select * From CandidateCarAttributes where carId=?";
        // Takes a pooled query object with room for one argument; release() at the end returns it
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, carId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws
            // IllegalArgumentException here, before any row is built.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCandidateId = CursorUtil.getColumnIndexOrThrow(_cursor, "candidateId");
            final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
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
            // Capacity is set to the row count so the list does not grow while it is filled.
            final List<CandidateCarAttributeEntity> _result = new ArrayList<CandidateCarAttributeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CandidateCarAttributeEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCandidateId;
                _tmpCandidateId = _cursor.getLong(_cursorIndexOfCandidateId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final int _tmpRemoteAttributeId;
                _tmpRemoteAttributeId = _cursor.getInt(_cursorIndexOfRemoteAttributeId);
                final String _tmpAttributeName;
                if (_cursor.isNull(_cursorIndexOfAttributeName)) {
                    _tmpAttributeName = null;
                } else {
                    _tmpAttributeName = _cursor.getString(_cursorIndexOfAttributeName);
                }
                final byte _tmpBoolValue;
                // The stored value is read as a short and narrowed to a byte, so only values from
                // -128 to 127 come back unchanged; 300, for instance, would return as 44.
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
                // type is read without a null check, and the helper's switch throws on null as
                // well as on any text that is not one of the seven names, aborting the whole read.
                _tmp = _cursor.getString(_cursorIndexOfType);
                _tmpType = __DBAttributeType_stringToEnum(_tmp);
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
                // A NULL column reaches toList as null, and the entity holds whatever the
                // converter returns for it.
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
                // Any nonzero stored value counts as true, so a stored 2 reads as true even though
                // the writes here only produce 1 or 0.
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
                // Arguments are passed in the same order as the table's columns.
                _item = new CandidateCarAttributeEntity(_tmpId,_tmpCandidateId,_tmpCarId,_tmpRemoteAttributeId,_tmpAttributeName,_tmpBoolValue,_tmpFloatValue,_tmpStringValue,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList,_tmpStringMaxLength,_tmpEnumList,_tmpDateTimeIsShowSeconds,_tmpAttributeNameTranslations,_tmpEnumListTranslations);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns no classes, because the four converters are created directly as fields of this class
    // rather than supplied from outside.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Maps each of the seven DBAttributeType constants to its own name for the type column. A
    // constant without a case here reaches the default and throws IllegalArgumentException on
    // every write of it, and a null argument throws NullPointerException from the switch.
    private String __DBAttributeType_enumToString(DBAttributeType _value) {
        switch (_value) {
            case BOOLEAN: return "BOOLEAN";
            case NUMBER: return "NUMBER";
            case NUMBER_LIST: return "NUMBER_LIST";
            case STRING: return "STRING";
            case ENUM: return "ENUM";
            case DATE_TIME: return "DATE_TIME";
            case DATE: return "DATE";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    // Reverse of the helper above; matching is exact and case-sensitive, so "boolean" or a name
    // with a trailing space throws IllegalArgumentException. Both switches must list the same
    // names for stored rows to round-trip.
    private DBAttributeType __DBAttributeType_stringToEnum(String _value) {
        switch (_value) {
            case "BOOLEAN": return DBAttributeType.BOOLEAN;
            case "NUMBER": return DBAttributeType.NUMBER;
            case "NUMBER_LIST": return DBAttributeType.NUMBER_LIST;
            case "STRING": return DBAttributeType.STRING;
            case "ENUM": return DBAttributeType.ENUM;
            case "DATE_TIME": return DBAttributeType.DATE_TIME;
            case "DATE": return DBAttributeType.DATE;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }
}
