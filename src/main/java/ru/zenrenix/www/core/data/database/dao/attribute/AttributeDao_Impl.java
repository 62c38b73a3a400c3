/*
 * Maps rows of the Attributes table to and from AttributeEntity objects over a RoomDatabase, and
 * pairs each attribute with its AttributeTypeEntity when reading lists. Writes go through three
 * adapters built once in the constructor, each bound field by field in the same column order as
 * its SQL, and each write runs inside its own transaction. List reads walk the cursor twice: first
 * to collect the distinct typeId values, then, after one batched AttributeTypes lookup fills a
 * LongSparseArray, to build AttributeRelation objects. The by-name lookup and both observe methods
 * bind their statement up front and run the query only when a subscriber asks, re-running it for
 * the observers whenever Attributes or AttributeTypes change.
 */
package ru.zenrenix.www.core.data.database.dao.attribute;

import android.database.Cursor;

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

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.zenrenix.www.core.data.database.converter.ListDoubleConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntMapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapIntStringConverter;
import ru.zenrenix.www.core.data.database.converter.MapStringStringConverter;
import ru.zenrenix.www.core.data.database.converter.attribute.AttributeTypeConverter;
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType;
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity;
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity;

/**
 * Every method reaches the database through the single __db handle, and the converter instances
 * below are shared by all reads and writes.
 */
public final class AttributeDao_Impl implements AttributeDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<AttributeEntity> __insertionAdapterOfAttributeEntity;

  /**
   * Deletes match by primary key only, so an entity needs just a correct id to be removed.
   */
  private final EntityDeletionOrUpdateAdapter<AttributeEntity> __deletionAdapterOfAttributeEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<AttributeEntity> __updateAdapterOfAttributeEntity;

  /**
   * Serializes nameTranslations to a string for storage and parses it back on every read of an
   * Attributes row.
   */
  private final MapStringStringConverter __mapStringStringConverter = new MapStringStringConverter();

  /**
   * Used only when AttributeTypes rows are read in the relation fetch, to turn the stored int type
   * into a DBAttributeType.
   */
  private final AttributeTypeConverter __attributeTypeConverter = new AttributeTypeConverter();

  /**
   * Used only in the relation fetch, to parse the numberList column.
   */
  private final ListDoubleConverter __listDoubleConverter = new ListDoubleConverter();

  /**
   * Used only in the relation fetch, to parse the enumList column.
   */
  private final MapIntStringConverter __mapIntStringConverter = new MapIntStringConverter();

  /**
   * Used only in the relation fetch, to parse the enumListTranslations column.
   */
  private final MapIntMapStringStringConverter __mapIntMapStringStringConverter = new MapIntMapStringStringConverter();

  public AttributeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttributeEntity = new EntityInsertionAdapter<AttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it is stored, so an entity built with id
        // 0 is not written with a literal 0 key; OR ABORT makes a constraint violation abort the
        // statement and throw to the caller.
        return "INSERT OR ABORT INTO `Attributes` (`id`,`remoteId`,`name`,`sum`,`percent`,`shortName`,`shortNameColor`,`isGlobal`,`isHidden`,`typeId`,`nameTranslations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AttributeEntity value) {
        // Bind positions 1 to 11 follow the column list in the INSERT, so a new column must be
        // added to both in the same place.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        // Nullable strings get bindNull instead of bindString, so a null name is stored as SQL
        // NULL.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Sum and percent are bound as doubles but every read below uses getFloat, so stored
        // values come back at float precision.
        stmt.bindDouble(4, value.getSum());
        stmt.bindDouble(5, value.getPercent());
        if (value.getShortName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortName());
        }
        stmt.bindLong(7, value.getShortNameColor());
        final int _tmp;
        // Booleans are stored as 1 or 0; the reads turn any non-zero value back into true.
        _tmp = value.isGlobal() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHidden() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getTypeId());
        final String _tmp_2;
        // The map goes through the converter first; if it yields null the column is set to NULL,
        // and on read a NULL column is handed to toMap as null.
        _tmp_2 = __mapStringStringConverter.fromMap(value.getNameTranslations());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfAttributeEntity = new EntityDeletionOrUpdateAdapter<AttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is bound; every other field of the passed entity is ignored.
        return "DELETE FROM `Attributes` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AttributeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAttributeEntity = new EntityDeletionOrUpdateAdapter<AttributeEntity>(__db) {
      @Override
      protected String createQuery() {
        // The SET list also assigns id, from the same getId value that the WHERE clause uses, so
        // the key of the matched row does not change.
        return "UPDATE OR ABORT `Attributes` SET `id` = ?,`remoteId` = ?,`name` = ?,`sum` = ?,`percent` = ?,`shortName` = ?,`shortNameColor` = ?,`isGlobal` = ?,`isHidden` = ?,`typeId` = ?,`nameTranslations` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AttributeEntity value) {
        // Positions 1 to 11 mirror the insert binding; position 12 is the WHERE key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindDouble(4, value.getSum());
        stmt.bindDouble(5, value.getPercent());
        if (value.getShortName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortName());
        }
        stmt.bindLong(7, value.getShortNameColor());
        final int _tmp;
        _tmp = value.isGlobal() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHidden() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getTypeId());
        final String _tmp_2;
        _tmp_2 = __mapStringStringConverter.fromMap(value.getNameTranslations());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        // Binds the same id as position 1, selecting which row is overwritten; if no row has that
        // id nothing changes and no error is raised.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insert(final AttributeEntity attributeEntity) {
    // Refuses to run while a suspending transaction is active on this thread, then wraps the
    // single insert so that a throw skips setTransactionSuccessful and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttributeEntity.insert(attributeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<AttributeEntity> attributeEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAttributeEntity.handleMultiple(attributeEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AttributeEntity attributeEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAttributeEntity.handle(attributeEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AttributeRelation> getAttributes() {
    final String _sql = "Select * from Attributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Column positions are looked up by name once, before the loops; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfShortNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "shortNameColor");
      final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "isGlobal");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfNameTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTranslations");
      // Keyed by typeId; the first pass puts null placeholders, so ten attributes sharing two type
      // ids produce just two keys and one lookup for both.
      final androidx.collection.LongSparseArray<AttributeTypeEntity> _collectionType = new androidx.collection.LongSparseArray<AttributeTypeEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfTypeId);
        _collectionType.put(_tmpKey, null);
      }
      // Rewinds to before the first row so the second loop starts again from row one.
      _cursor.moveToPosition(-1);
      // Replaces the placeholders with loaded types; any key with no matching AttributeTypes row
      // stays null.
      __fetchRelationshipAttributeTypesAsruZenrenixWwwCoreDataDatabaseEntityAttributeAttributeTypeEntity(_collectionType);
      // Presizes the list to the row count, since each row yields exactly one relation.
      final List<AttributeRelation> _result = new ArrayList<AttributeRelation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttributeEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        // remoteId is read as an int although bound with bindLong, so a stored value outside int
        // range is truncated.
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final float _tmpSum;
        _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
        final float _tmpPercent;
        _tmpPercent = _cursor.getFloat(_cursorIndexOfPercent);
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final int _tmpShortNameColor;
        _tmpShortNameColor = _cursor.getInt(_cursorIndexOfShortNameColor);
        final boolean _tmpIsGlobal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGlobal);
        _tmpIsGlobal = _tmp != 0;
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = _tmp_1 != 0;
        final long _tmpTypeId;
        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
        final Map<String, String> _tmpNameTranslations;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfNameTranslations)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfNameTranslations);
        }
        // The converter decides what a NULL column becomes; this code passes null straight
        // through.
        _tmpNameTranslations = __mapStringStringConverter.toMap(_tmp_2);
        _item = new AttributeEntity(_tmpId,_tmpRemoteId,_tmpName,_tmpSum,_tmpPercent,_tmpShortName,_tmpShortNameColor,_tmpIsGlobal,_tmpIsHidden,_tmpTypeId,_tmpNameTranslations);
        final AttributeTypeEntity _tmpType;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfTypeId);
        // The typeId is read again from the current row; the type is null when the batched lookup
        // found no matching type.
        _tmpType = _collectionType.get(_tmpKey_1);
        final AttributeRelation _item_1 = new AttributeRelation(_item,_tmpType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Runs on success and on exception, closing the cursor and returning the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<AttributeEntity> getAttributeByName(final String name) {
    final String _sql = "Select * from Attributes where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and in SQL "name = NULL" is never true, so the Maybe then completes
    // empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return Maybe.fromCallable(new Callable<AttributeEntity>() {
      @Override
      public AttributeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
          final int _cursorIndexOfShortNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "shortNameColor");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "isGlobal");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfNameTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTranslations");
          final AttributeEntity _result;
          // Only the first row is used; if several attributes share the name, which one comes
          // first is left to SQLite since there is no ORDER BY.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final float _tmpSum;
            _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
            final float _tmpPercent;
            _tmpPercent = _cursor.getFloat(_cursorIndexOfPercent);
            final String _tmpShortName;
            if (_cursor.isNull(_cursorIndexOfShortName)) {
              _tmpShortName = null;
            } else {
              _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
            }
            final int _tmpShortNameColor;
            _tmpShortNameColor = _cursor.getInt(_cursorIndexOfShortNameColor);
            final boolean _tmpIsGlobal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGlobal);
            _tmpIsGlobal = _tmp != 0;
            final boolean _tmpIsHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_1 != 0;
            final long _tmpTypeId;
            _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
            final Map<String, String> _tmpNameTranslations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNameTranslations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfNameTranslations);
            }
            _tmpNameTranslations = __mapStringStringConverter.toMap(_tmp_2);
            _result = new AttributeEntity(_tmpId,_tmpRemoteId,_tmpName,_tmpSum,_tmpPercent,_tmpShortName,_tmpShortNameColor,_tmpIsGlobal,_tmpIsHidden,_tmpTypeId,_tmpNameTranslations);
          } else {
            // Returning null from the callable makes Maybe.fromCallable complete without a value
            // instead of emitting.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept for repeated subscriptions and only returned to the pool when the
      // callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<AttributeRelation>> observeAttributes(final List<Integer> remoteIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select * from Attributes Where remoteId in (");
    final int _inputSize = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : remoteIds) {
      // A null element binds NULL, which matches no row through IN, so it adds nothing to the
      // result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Emits a fresh list when subscribed and again whenever either named table changes, since the
    // relation depends on AttributeTypes as well as Attributes.
    return RxRoom.createObservable(__db, true, new String[]{"AttributeTypes","Attributes"}, new Callable<List<AttributeRelation>>() {
      @Override
      public List<AttributeRelation> call() throws Exception {
        // Wrapping the main query and the relation fetch in one transaction lets both queries read
        // the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
            final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfShortNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "shortNameColor");
            final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "isGlobal");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
            final int _cursorIndexOfNameTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTranslations");
            final androidx.collection.LongSparseArray<AttributeTypeEntity> _collectionType = new androidx.collection.LongSparseArray<AttributeTypeEntity>();
            // Same two-pass pattern as getAttributes: collect the distinct typeIds, rewind,
            // batch-load the types, then build the relations.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTypeId);
              _collectionType.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipAttributeTypesAsruZenrenixWwwCoreDataDatabaseEntityAttributeAttributeTypeEntity(_collectionType);
            final List<AttributeRelation> _result = new ArrayList<AttributeRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AttributeEntity _item_1;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final int _tmpRemoteId;
              _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final float _tmpSum;
              _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
              final float _tmpPercent;
              _tmpPercent = _cursor.getFloat(_cursorIndexOfPercent);
              final String _tmpShortName;
              if (_cursor.isNull(_cursorIndexOfShortName)) {
                _tmpShortName = null;
              } else {
                _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
              }
              final int _tmpShortNameColor;
              _tmpShortNameColor = _cursor.getInt(_cursorIndexOfShortNameColor);
              final boolean _tmpIsGlobal;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsGlobal);
              _tmpIsGlobal = _tmp != 0;
              final boolean _tmpIsHidden;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_1 != 0;
              final long _tmpTypeId;
              _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
              final Map<String, String> _tmpNameTranslations;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfNameTranslations)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfNameTranslations);
              }
              _tmpNameTranslations = __mapStringStringConverter.toMap(_tmp_2);
              _item_1 = new AttributeEntity(_tmpId,_tmpRemoteId,_tmpName,_tmpSum,_tmpPercent,_tmpShortName,_tmpShortNameColor,_tmpIsGlobal,_tmpIsHidden,_tmpTypeId,_tmpNameTranslations);
              final AttributeTypeEntity _tmpType;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTypeId);
              _tmpType = _collectionType.get(_tmpKey_1);
              final AttributeRelation _item_2 = new AttributeRelation(_item_1,_tmpType);
              _result.add(_item_2);
            }
            // Marked successful only after the whole list is built; an exception in mapping
            // reaches endTransaction without it.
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

  @Override
  public Observable<List<AttributeRelation>> observeAttributes() {
    final String _sql = "Select * from Attributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[]{"AttributeTypes","Attributes"}, new Callable<List<AttributeRelation>>() {
      @Override
      public List<AttributeRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
          final int _cursorIndexOfPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "percent");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
          final int _cursorIndexOfShortNameColor = CursorUtil.getColumnIndexOrThrow(_cursor, "shortNameColor");
          final int _cursorIndexOfIsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "isGlobal");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfNameTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "nameTranslations");
          final androidx.collection.LongSparseArray<AttributeTypeEntity> _collectionType = new androidx.collection.LongSparseArray<AttributeTypeEntity>();
          // First pass gathers the distinct typeIds as null-valued keys before the batched type
          // lookup.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfTypeId);
            _collectionType.put(_tmpKey, null);
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeTypesAsruZenrenixWwwCoreDataDatabaseEntityAttributeAttributeTypeEntity(_collectionType);
          final List<AttributeRelation> _result = new ArrayList<AttributeRelation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttributeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final float _tmpSum;
            _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
            final float _tmpPercent;
            _tmpPercent = _cursor.getFloat(_cursorIndexOfPercent);
            final String _tmpShortName;
            if (_cursor.isNull(_cursorIndexOfShortName)) {
              _tmpShortName = null;
            } else {
              _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
            }
            final int _tmpShortNameColor;
            _tmpShortNameColor = _cursor.getInt(_cursorIndexOfShortNameColor);
            final boolean _tmpIsGlobal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGlobal);
            _tmpIsGlobal = _tmp != 0;
            final boolean _tmpIsHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_1 != 0;
            final long _tmpTypeId;
            _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
            final Map<String, String> _tmpNameTranslations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfNameTranslations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfNameTranslations);
            }
            _tmpNameTranslations = __mapStringStringConverter.toMap(_tmp_2);
            _item = new AttributeEntity(_tmpId,_tmpRemoteId,_tmpName,_tmpSum,_tmpPercent,_tmpShortName,_tmpShortNameColor,_tmpIsGlobal,_tmpIsHidden,_tmpTypeId,_tmpNameTranslations);
            final AttributeTypeEntity _tmpType;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfTypeId);
            // Looked up by the row's own typeId; null when no AttributeTypes row with that id was
            // found.
            _tmpType = _collectionType.get(_tmpKey_1);
            final AttributeRelation _item_1 = new AttributeRelation(_item,_tmpType);
            _result.add(_item_1);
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

  /**
   * This DAO declares no converters that must be supplied from outside; its converters are created
   * as fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the passed map in place: keys are AttributeTypes ids and each null value is replaced by
   * the loaded entity, so the callers read results from the same map they built.
   */
  private void __fetchRelationshipAttributeTypesAsruZenrenixWwwCoreDataDatabaseEntityAttributeAttributeTypeEntity(
      final androidx.collection.LongSparseArray<AttributeTypeEntity> _map) {
    // No keys means nothing to look up, so no query is issued.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps bound parameters, so large key sets are fetched in chunks
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The helper hands this method smaller sub-maps one at a time and copies their results back;
      // the return stops the single large IN query below from running.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipAttributeTypesAsruZenrenixWwwCoreDataDatabaseEntityAttributeAttributeTypeEntity(map);
        return kotlin.Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly, which fixes their positions at 0 through 10 for the constant
    // indexes used below.
    _stringBuilder.append("SELECT `id`,`type`,`numberFractionLength`,`numberStep`,`numberMinValue`,`numberMaxValue`,`numberList`,`stringMaxLength`,`enumList`,`dateTimeIsShowSeconds`,`enumListTranslations` FROM `AttributeTypes` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds every key as a long in the array's key order; one placeholder was appended per key, so
    // the counts always match.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the id column cannot be found the method returns with every value still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions are valid only while they match the order of the SELECT list above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfNumberFractionLength = 2;
      final int _cursorIndexOfNumberStep = 3;
      final int _cursorIndexOfNumberMinValue = 4;
      final int _cursorIndexOfNumberMaxValue = 5;
      final int _cursorIndexOfNumberList = 6;
      final int _cursorIndexOfStringMaxLength = 7;
      final int _cursorIndexOfEnumList = 8;
      final int _cursorIndexOfDateTimeIsShowSeconds = 9;
      final int _cursorIndexOfEnumListTranslations = 10;
      // Each returned row fills at most one key, and rows whose id was not requested are skipped
      // by the containsKey check.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final AttributeTypeEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final DBAttributeType _tmpType;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfType);
          // The stored integer is mapped by the converter; what an unknown value becomes is
          // decided there.
          _tmpType = __attributeTypeConverter.intToDBAttributeType(_tmp);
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
          // NULL columns reach the list and map converters as null, the same as for
          // nameTranslations.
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
          // Stored as an integer flag; any non-zero value reads as true.
          _tmpDateTimeIsShowSeconds = _tmp_3 != 0;
          final Map<Integer, Map<String, String>> _tmpEnumListTranslations;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfEnumListTranslations)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfEnumListTranslations);
          }
          _tmpEnumListTranslations = __mapIntMapStringStringConverter.toMap(_tmp_4);
          _item_1 = new AttributeTypeEntity(_tmpId,_tmpType,_tmpNumberFractionLength,_tmpNumberStep,_tmpNumberMinValue,_tmpNumberMaxValue,_tmpNumberList,_tmpStringMaxLength,_tmpEnumList,_tmpDateTimeIsShowSeconds,_tmpEnumListTranslations);
          // Overwrites the null placeholder for this id; if two rows shared an id the later one
          // would win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closes the cursor even when a read or converter call throws partway, leaving
      // already-filled keys set and the rest null.
      _cursor.close();
    }
  }
}
