/*
 * Stores and reads CandidateCar rows through Room. The constructor builds four statement adapters
 * that bind an entity's six columns: insert-or-abort, insert-or-replace, update by id and delete
 * by id. Each write method runs one adapter call inside its own transaction. Reads turn cursor
 * rows into CandidateCarEntity objects, either once on the caller's thread or as RxJava
 * Observables that Room runs again when the listed tables change. observeCandidateCar also loads
 * CandidateCarAttributes rows by carId in a second query inside the same transaction, decodes
 * their text columns with four converters, and pairs each car with its attribute list.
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
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity;
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarEntity;

/**
 * Implements CandidateCarDao against one RoomDatabase. Besides that database, instances hold only
 * the adapters and converters built at construction, so no state is kept between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CandidateCarDao_Impl implements CandidateCarDao {
  // The four converters are used only while reading attribute rows, to decode text columns into
  // lists and maps.
  private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

  private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

  // Every adapter, query and transaction in this class runs against this database.
  private final RoomDatabase __db;

  // Used only by insert; a conflicting row makes the statement fail instead of overwriting.
  private final EntityInsertionAdapter<CandidateCarEntity>  __insertionAdapterOfCandidateCarEntity;

  // Shared by delete and deleteList.
  private final EntityDeletionOrUpdateAdapter<CandidateCarEntity>  __deletionAdapterOfCandidateCarEntity;

  // Shared by update and updateList.
  private final EntityDeletionOrUpdateAdapter<CandidateCarEntity>  __updateAdapterOfCandidateCarEntity;

  // Shared by insertWithReplace and insertList, so those two overwrite on conflict.
  private final EntityInsertionAdapter<CandidateCarEntity>  __insertionAdapterOfCandidateCarEntity_1;

  // Only builds the adapters; no SQL runs until a DAO method is called.
  public CandidateCarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCandidateCarEntity = new EntityInsertionAdapter<CandidateCarEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is inserted without
        // an explicit key. OR ABORT makes a constraint conflict, such as a duplicate id, fail the
        // statement with an exception.
        return "INSERT OR ABORT INTO `CandidateCar` (`id`,`mark`,`model`,`color`,`number`,`productionYear`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateCarEntity value) {
        // Bind positions are 1-based and follow the column list in createQuery, so changing one
        // means changing the other. Each nullable string is bound with bindNull when absent, so it
        // is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getMark() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMark());
        }
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModel());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getProductionYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductionYear());
        }
      }
    };
    this.__deletionAdapterOfCandidateCarEntity = new EntityDeletionOrUpdateAdapter<CandidateCarEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `CandidateCar` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateCarEntity value) {
        // Only the id is bound, so a delete matches on id alone and ignores every other field of
        // the entity.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCandidateCarEntity = new EntityDeletionOrUpdateAdapter<CandidateCarEntity>(__db) {
      @Override
      protected String createQuery() {
        // The SET clause also writes id, but parameters 1 and 7 both come from getId, so the row
        // keeps its id. An entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `CandidateCar` SET `id` = ?,`mark` = ?,`model` = ?,`color` = ?,`number` = ?,`productionYear` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateCarEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getMark() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMark());
        }
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModel());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getProductionYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductionYear());
        }
        // Parameter 7 fills the WHERE clause, the row being updated.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__insertionAdapterOfCandidateCarEntity_1 = new EntityInsertionAdapter<CandidateCarEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes an existing row with the same id before inserting, so this adapter
        // overwrites instead of failing. An id of 0 still becomes NULL through nullif.
        return "INSERT OR REPLACE INTO `CandidateCar` (`id`,`mark`,`model`,`color`,`number`,`productionYear`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CandidateCarEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getMark() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMark());
        }
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModel());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getProductionYear() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductionYear());
        }
      }
    };
  }

  // Returns the id of the inserted row. If the insert throws, setTransactionSuccessful is skipped
  // and endTransaction in the finally block rolls the write back.
  @Override
  public long insert(CandidateCarEntity companySync) {
    // Room's guard against being called from inside a suspending transaction. The same guard opens
    // every method here that touches the database synchronously.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCandidateCarEntity.insertAndReturnId(companySync);
      // Marking success must come after the write; without this call endTransaction would roll the
      // insert back even though the id was returned.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CandidateCarEntity companySync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports the number of rows removed, but the count is discarded, so deleting an
      // entity that is not stored passes silently.
      __deletionAdapterOfCandidateCarEntity.handle(companySync);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CandidateCarEntity companySync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a missing row leaves the table unchanged and raises no error.
      __updateAdapterOfCandidateCarEntity.handle(companySync);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same flow as insert, but uses the replace adapter, so an existing row with the same id is
  // overwritten rather than aborting.
  @Override
  public long insertWithReplace(CandidateCarEntity companySync) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCandidateCarEntity_1.insertAndReturnId(companySync);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(List<? extends CandidateCarEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the order of the input list, and an empty list yields an empty result.
      // All rows share one transaction, so one failure rolls back the whole batch.
      List<Long> _result = __insertionAdapterOfCandidateCarEntity_1.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends CandidateCarEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is deleted by id within the single surrounding transaction.
      __deletionAdapterOfCandidateCarEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateList(List<? extends CandidateCarEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates commit together or not at all.
      __updateAdapterOfCandidateCarEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs on the caller's thread and returns a fresh list, empty when the table has no rows.
  @Override
  public List<CandidateCarEntity> getCar() {
    final String _sql = "Select * From CandidateCar";
    // The pooled statement is taken with zero bind arguments and must be released once the cursor
    // is no longer needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, because "*" leaves the order to the table
      // definition; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfProductionYear = CursorUtil.getColumnIndexOrThrow(_cursor, "productionYear");
      // The list is sized from the row count up front to avoid growth while copying.
      final List<CandidateCarEntity> _result = new ArrayList<CandidateCarEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CandidateCarEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMark;
        // isNull is checked first so that SQL NULL becomes a Java null instead of a string.
        if (_cursor.isNull(_cursorIndexOfMark)) {
          _tmpMark = null;
        } else {
          _tmpMark = _cursor.getString(_cursorIndexOfMark);
        }
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpProductionYear;
        if (_cursor.isNull(_cursorIndexOfProductionYear)) {
          _tmpProductionYear = null;
        } else {
          _tmpProductionYear = _cursor.getString(_cursorIndexOfProductionYear);
        }
        // Constructor argument order is id, mark, model, color, number, productionYear.
        _item = new CandidateCarEntity(_tmpId,_tmpMark,_tmpModel,_tmpColor,_tmpNumber,_tmpProductionYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the full car list, then emits again whenever Room reports a change to CandidateCar.
  @Override
  public Observable<List<CandidateCarEntity>> getCarListObservable() {
    final String _sql = "Select * From CandidateCar";
    // One statement serves every re-query of this Observable, so it is released in the callable's
    // finalize rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each query runs outside a transaction. Only CandidateCar is watched, so
    // attribute changes do not re-emit here.
    return RxRoom.createObservable(__db, false, new String[]{"CandidateCar"}, new Callable<List<CandidateCarEntity>>() {
      @Override
      public List<CandidateCarEntity> call() throws Exception {
        // Runs for the first emission and again after each invalidation of the watched table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfProductionYear = CursorUtil.getColumnIndexOrThrow(_cursor, "productionYear");
          final List<CandidateCarEntity> _result = new ArrayList<CandidateCarEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CandidateCarEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpMark;
            if (_cursor.isNull(_cursorIndexOfMark)) {
              _tmpMark = null;
            } else {
              _tmpMark = _cursor.getString(_cursorIndexOfMark);
            }
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpProductionYear;
            if (_cursor.isNull(_cursorIndexOfProductionYear)) {
              _tmpProductionYear = null;
            } else {
              _tmpProductionYear = _cursor.getString(_cursorIndexOfProductionYear);
            }
            _item = new CandidateCarEntity(_tmpId,_tmpMark,_tmpModel,_tmpColor,_tmpNumber,_tmpProductionYear);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits each car with its attributes. Because both tables are watched, a change to either one
  // re-runs the query.
  @Override
  public Observable<List<CandidateCarRelation>> observeCandidateCar() {
    final String _sql = "Select * From CandidateCar";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true makes Room expect the callable to manage a transaction, which it opens below.
    return RxRoom.createObservable(__db, true, new String[]{"CandidateCarAttributes","CandidateCar"}, new Callable<List<CandidateCarRelation>>() {
      @Override
      public List<CandidateCarRelation> call() throws Exception {
        // The car rows and their attribute rows are read inside one transaction, so both queries
        // see the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfProductionYear = CursorUtil.getColumnIndexOrThrow(_cursor, "productionYear");
            // First pass: every car id becomes a key with an empty list. Later attribute rows are
            // appended to these lists, and they are what each CandidateCarRelation holds.
            final androidx.collection.LongSparseArray<ArrayList<CandidateCarAttributeEntity>> _collectionAttributes = new androidx.collection.LongSparseArray<ArrayList<CandidateCarAttributeEntity>>();
            while(_cursor.moveToNext()) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // containsKey keeps a single list per id if the same id appears more than once.
              if (!_collectionAttributes.containsKey(_tmpKey)) {
                _collectionAttributes.put(_tmpKey, new ArrayList<CandidateCarAttributeEntity>());
              }
            }
            // Rewinding to before the first row lets the second loop below walk the same rows
            // again.
            _cursor.moveToPosition(-1);
            // Fills the lists in place; it must run before the second pass reads them.
            __fetchRelationshipCandidateCarAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateCarAttributeEntity(_collectionAttributes);
            final List<CandidateCarRelation> _result = new ArrayList<CandidateCarRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final CandidateCarRelation _item;
              final CandidateCarEntity _tmpCar;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpMark;
              if (_cursor.isNull(_cursorIndexOfMark)) {
                _tmpMark = null;
              } else {
                _tmpMark = _cursor.getString(_cursorIndexOfMark);
              }
              final String _tmpModel;
              if (_cursor.isNull(_cursorIndexOfModel)) {
                _tmpModel = null;
              } else {
                _tmpModel = _cursor.getString(_cursorIndexOfModel);
              }
              final String _tmpColor;
              if (_cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
              }
              final String _tmpNumber;
              if (_cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
              }
              final String _tmpProductionYear;
              if (_cursor.isNull(_cursorIndexOfProductionYear)) {
                _tmpProductionYear = null;
              } else {
                _tmpProductionYear = _cursor.getString(_cursorIndexOfProductionYear);
              }
              _tmpCar = new CandidateCarEntity(_tmpId,_tmpMark,_tmpModel,_tmpColor,_tmpNumber,_tmpProductionYear);
              // Every id was given a list in the first pass, so a car with no attributes gets an
              // empty list, not null.
              final ArrayList<CandidateCarAttributeEntity> _tmpAttributesCollection = _collectionAttributes.get(_cursor.getLong(_cursorIndexOfId));
              _item = new CandidateCarRelation(_tmpCar,_tmpAttributesCollection);
              _result.add(_item);
            }
            // The transaction only reads, but marking success lets it end normally; an exception
            // ends it without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no converter classes, since the four converters used here are created directly as
  // fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Matches the stored text exactly and is case-sensitive: "DATE" gives DATE, while "date" or any
  // unlisted value throws IllegalArgumentException. A null value makes the String switch throw
  // NullPointerException.
  private DBAttributeType __DBAttributeType_stringToEnum(String _value) {
    switch(_value) {
      case "NUMBER": return DBAttributeType.NUMBER;
      case "STRING": return DBAttributeType.STRING;
      case "DATE_TIME": return DBAttributeType.DATE_TIME;
      case "NUMBER_LIST": return DBAttributeType.NUMBER_LIST;
      case "DATE": return DBAttributeType.DATE;
      case "ENUM": return DBAttributeType.ENUM;
      case "BOOLEAN": return DBAttributeType.BOOLEAN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Appends an attribute entity for each CandidateCarAttributes row whose carId is a key of _map,
  // writing into the lists already stored there.
  private void __fetchRelationshipCandidateCarAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateCarAttributeEntity(final androidx.collection.LongSparseArray<ArrayList<CandidateCarAttributeEntity>> _map) {
    // With no keys there is nothing to match, so no query is built.
    if (_map.isEmpty()) {
      return;
    }
    // Keys beyond MAX_BIND_PARAMETER_CNT would not fit in one statement. RelationUtil calls this
    // method again on smaller maps, for example 2500 keys as blocks of 999, 999 and 502. The lists
    // are shared, so each block fills the caller's lists directly.
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipCandidateCarAttributesAsruZenrenixWwwCoreDataDatabaseEntityCandidateCandidateCarAttributeEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is explicit, and the fixed cursor positions below follow exactly this order.
    _stringBuilder.append("SELECT `id`,`candidateId`,`carId`,`remoteAttributeId`,`attributeName`,`boolValue`,`floatValue`,`stringValue`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`attributeNameTranslations`,`enumListTranslations` FROM `CandidateCarAttributes` WHERE `carId` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated placeholder per key; for three keys the query ends with IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the sparse array's index order, starting at bind position 1 to match the
    // placeholders.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // carId is found by name; if the column is absent the method returns and leaves every list
      // as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "carId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions hold only because the SELECT above lists the columns in this order;
      // reordering that list breaks every read below.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCandidateId = 1;
      final int _cursorIndexOfCarId = 2;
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
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose carId has no list in the map are skipped.
        final ArrayList<CandidateCarAttributeEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CandidateCarAttributeEntity _item_1;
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
          final short _tmp;
          // The stored value is read as a short and narrowed to a byte, so only -128 to 127
          // survive unchanged; a stored 300 would become 44.
          _tmp = (short)_cursor.getShort(_cursorIndexOfBoolValue);
          _tmpBoolValue = (byte)_tmp;
          final double _tmpFloatValue;
          _tmpFloatValue = _cursor.getDouble(_cursorIndexOfFloatValue);
          final String _tmpStringValue;
          if (_cursor.isNull(_cursorIndexOfStringValue)) {
            _tmpStringValue = null;
          } else {
            _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
          }
          final DBAttributeType _tmpType;
          final String _tmp_1;
          // The type column is read without a null check and mapped through the exact-match switch
          // above, which throws on any value it does not list.
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
          _tmpType = __DBAttributeType_stringToEnum(_tmp_1);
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
          // The raw text, null included, goes to the converter, which produces the list of
          // doubles.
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
          // Decodes the stored enum list text into a map keyed by integer.
          _tmpEnumList_1 = __mapIntStringConverter.toMap(_tmpEnumList);
          final boolean _tmpDateTimeIsShowSeconds;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfDateTimeIsShowSeconds);
          // Any nonzero stored value means true: 0 gives false, while 1 or 2 give true.
          _tmpDateTimeIsShowSeconds = _tmp_2 != 0;
          final String _tmpAttributeNameTranslations;
          if (_cursor.isNull(_cursorIndexOfAttributeNameTranslations)) {
            _tmpAttributeNameTranslations = null;
          } else {
            _tmpAttributeNameTranslations = _cursor.getString(_cursorIndexOfAttributeNameTranslations);
          }
          final Map<String, String> _tmpAttributeNameTranslations_1;
          // Decodes the name translations text into a string-to-string map.
          _tmpAttributeNameTranslations_1 = __mapStringStringConverter.toMap(_tmpAttributeNameTranslations);
          final String _tmpEnumListTranslations;
          if (_cursor.isNull(_cursorIndexOfEnumListTranslations)) {
            _tmpEnumListTranslations = null;
          } else {
            _tmpEnumListTranslations = _cursor.getString(_cursorIndexOfEnumListTranslations);
          }
          final Map<Integer, Map<String, String>> _tmpEnumListTranslations_1;
          // Decodes the nested translations text into a map from integer to string maps.
          _tmpEnumListTranslations_1 = __mapIntMapStringStringConverter.toMap(_tmpEnumListTranslations);
          // Arguments follow the entity constructor's order, which differs from plain column names
          // in places such as the decoded list and map fields.
          _item_1 = new CandidateCarAttributeEntity(_tmpId,_tmpCandidateId,_tmpCarId,_tmpRemoteAttributeId,_tmpAttributeName,_tmpBoolValue,_tmpFloatValue,_tmpStringValue,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList_1,_tmpStringMaxLength,_tmpEnumList_1,_tmpDateTimeIsShowSeconds,_tmpAttributeNameTranslations_1,_tmpEnumListTranslations_1);
          // Adding to the shared list is how results reach the caller, since this method returns
          // nothing.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when mapping a row throws, such as on an unknown type value.
      _cursor.close();
    }
  }
}
