/*
 * Stores per-user order settings in the OrderSettings table and reads them back, as the concrete
 * class behind the OrderSettingsDao base class. Writes go through two statement adapters built
 * once in the constructor, an insert adapter and an update adapter. Their bind methods turn each
 * entity field into a numbered SQL parameter: booleans become 1 or 0, and enums, lists and maps
 * become strings through three converter objects held in fields. Reads run the reverse path:
 * column indexes are looked up by name, each column is read and converted back, and the values are
 * passed positionally to the entity constructor. getOrderSettings returns one entity or null on
 * the calling thread, while queryOrderSettings wraps the same mapping in an RxJava Observable that
 * reruns when the table changes. Each write runs in a transaction that commits only if no
 * exception is thrown.
 */
package ru.zenrenix.www.core.data.database.dao.order;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.zenrenix.www.core.data.database.converter.ListIntConverter;
import ru.zenrenix.www.core.data.database.converter.MapDoubleListIntConverter;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAccessType;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAvgSpeedInterval;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientConnectType;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderFieldEnabled;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderListSortType;
import ru.zenrenix.www.core.data.database.converter.order.OrderSettingsConverter;
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity;

/**
 * The class keeps no per-call state. Its fields are the database handle, two adapters and three
 * converter instances, all set once and then shared by every insert, update and read. The adapters
 * and both read paths must agree on the same 85 columns. The write side matches them by parameter
 * position, and the read side matches them by column name and then by constructor argument
 * position. Adding, removing or renaming a column means changing the insert SQL, the update SQL,
 * both bind methods, both lists of column-index lookups and both constructor calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderSettingsDao_Impl extends OrderSettingsDao {
  // This one handle is used for every transaction boundary, every query, and as the source of
  // statements for both adapters. queryOrderSettings also passes it to RxRoom, so that table
  // changes made through it trigger a re-query.
  private final RoomDatabase __db;

  // The adapter prepares its statement from createQuery and fills it through bind on each insert.
  // It is only ever used inside the transaction opened by insert$core_release.
  private final EntityInsertionAdapter<OrderSettingsEntity> __insertionAdapterOfOrderSettingsEntity;

  // Shared by both write paths and both read paths. It converts access-type enums, the sort type,
  // the field-enabled values, the speed-interval list and the client-name access map to strings
  // and back. Its to-string and from-string methods are paired, so the text written by bind has to
  // be readable by the matching stringTo method.
  private final OrderSettingsConverter __orderSettingsConverter = new OrderSettingsConverter();

  // Used only for the templateMinutes column: fromList when binding and toList when reading.
  private final ListIntConverter __listIntConverter = new ListIntConverter();

  // Used only for the distanceTemplateMinutes column, whose value is a map from Double keys to
  // lists of Integer. It is written with fromMap and read with toMap.
  private final MapDoubleListIntConverter __mapDoubleListIntConverter = new MapDoubleListIntConverter();

  // This adapter issues the UPDATE keyed on id. Its handle method is called by update$core_release
  // inside a transaction.
  private final EntityDeletionOrUpdateAdapter<OrderSettingsEntity> __updateAdapterOfOrderSettingsEntity;

  // The converter fields have initializers, so they already hold instances when this body runs and
  // the anonymous adapters capture them. Both adapters take the same database handle, so their
  // statements run on the same connection and inside the transactions opened by the write methods
  // below.
  public OrderSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An anonymous subclass supplies the SQL and the field-to-parameter mapping. The base adapter
    // class handles statement reuse and execution.
    this.__insertionAdapterOfOrderSettingsEntity = new EntityInsertionAdapter<OrderSettingsEntity>(__db) {
      @Override
      protected String createQuery() {
        // The column list fixes the parameter positions used by bind: id is 1, userId is 2, and so
        // on up to distanceTemplateMinutes at 85. nullif(?, 0) sends NULL instead of a zero id;
        // with an id of 7, nullif(7, 0) gives 7, and with 0 it gives NULL, so SQLite assigns the
        // key when the column is an integer primary key. OR ABORT makes a constraint conflict fail
        // this statement with an exception. That exception leaves insert$core_release before it
        // marks the transaction successful.
        return "INSERT OR ABORT INTO `OrderSettings` (`id`,`userId`,`isOrderIdEnabled`,`customerNameAccess`,`customerPhoneAccess`,`clientNameAccess`,`clientRatingAccess`,`clientCommentAccess`,`isClientChatEnabled`,`smsStatusAccess`,`callStatusAccess`,`clientConnectType`,`operatorServicePhone`,`operatorPhone`,`tariffAccess`,`accountPayAccess`,`bonusPayAccess`,`bankCardPayAccess`,`sumAccess`,`isUseShortStartAddressBeforeConfirm`,`stopAndFinishAddressAccess`,`routeTypeAccess`,`defaultTimeToStartAddress`,`isUseAvgSpeedToStartAddress`,`defaultAvgSpeed`,`rushHourAvgSpeed`,`speedIntervals`,`isRushHour`,`serviceCreatorAccess`,`marketOrderAccess`,`serviceCreatorPhone`,`isUseTemplateMinutes`,`templateMinutes`,`prizeOrderAccess`,`mobileAppOrderAccess`,`commentAccess`,`meetingAttributeId`,`isEnabledRefuseAfterAccept`,`enableSecondsToRefuseAfterAccept`,`refuseSecondsRegularOrder`,`isEnabledRefusePreOrders`,`refuseSecondsPreOrder`,`isEnabledRefuseOrdersInQueue`,`refuseSecondsOrderInQueue`,`isUseDelayedAccept`,`delayedAcceptTime`,`isUseEnableAtPlaceInTime`,`enableAtPlaceInTime`,`isUseEnableAtPlaceInDistance`,`enableAtPlaceInDistance`,`isUseEnableAtPlaceInSpeed`,`enableAtPlaceInSpeed`,`isUseEnableCalcInDistance`,`enableCalcInDistance`,`isUseEnableCalcInSpeed`,`enableCalcInSpeed`,`isMoveToAddressEnabled`,`isForbidOrderDetailBeforeAccept`,`isUseFastGetOrder`,`enabledOrdersInQueueCount`,`canSeeMyPreOrders`,`canConfirmMyPreOrders`,`isBorderEnabled`,`isAllowedSelectBorderType`,`isUseAutoCloseCombineOrder`,`useStartWaitingState`,`orderListSortType`,`distanceWayAccess`,`distanceWayTimeAccess`,`isEnabledRefuseAtPlace`,`useCallCenterToCallDispatcher`,`isAddZoneToAddress`,`stopAndDestinationAddressEnabled`,`addressZonesEnabled`,`notPreOrderStartAddressDateEnabled`,`distanceWayAndTimeEnabled`,`tariffEnabled`,`sumEnabled`,`paymentTypeEnabled`,`attributesEnabled`,`propertiesEnabled`,`commentEnabled`,`passedStopRadius`,`canSeePreOrders`,`distanceTemplateMinutes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // This fills all 85 placeholders in column-list order. Each nullable converted value goes
      // through the same pattern: convert, then bind NULL if the converter returned null,
      // otherwise bind the text. The primitive fields are bound directly and so can never be NULL.
      @Override
      protected void bind(SupportSQLiteStatement stmt, OrderSettingsEntity value) {
        // A zero id here becomes NULL through nullif in the SQL, so a fresh entity can be inserted
        // with id 0.
        stmt.bindLong(1, value.getId());
        // userId is the value both queries filter on. Nothing in this class stops two rows from
        // sharing a userId.
        stmt.bindLong(2, value.getUserId());
        // Booleans are stored as integers, true as 1 and false as 0. The readers turn them back
        // with a non-zero test, so a stored 1 reads as true and 0 as false.
        final int _tmp;
        _tmp = value.isOrderIdEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        _tmp_1 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCustomerNameAccess());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCustomerPhoneAccess());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        // Unlike its neighbours, clientNameAccess is a Map from Long to DBOrderAccessType. The
        // whole map is packed into the single text column clientNameAccess by
        // mapLongAccessTypeToString and unpacked on read by stringToMapLongAccessType.
        _tmp_3 = __orderSettingsConverter.mapLongAccessTypeToString(value.getClientNameAccess());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getClientRatingAccess());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getClientCommentAccess());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.isClientChatEnabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        final String _tmp_7;
        _tmp_7 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getSmsStatusAccess());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCallStatusAccess());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        // The client connect type uses the private switch helper at the bottom of this class, not
        // the shared converter. It is bound with bindString and has no null branch, so the column
        // always receives one of the four constant names; for example, OPERATOR is stored as the
        // text OPERATOR.
        stmt.bindString(12, __DBOrderClientConnectType_enumToString(value.getClientConnectType()));
        // The phone fields are plain strings with no converter, so the null test is made on the
        // getter itself before binding text or NULL.
        if (value.getOperatorServicePhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperatorServicePhone());
        }
        if (value.getOperatorPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOperatorPhone());
        }
        final String _tmp_9;
        _tmp_9 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getTariffAccess());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getAccountPayAccess());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getBonusPayAccess());
        if (_tmp_11 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getBankCardPayAccess());
        if (_tmp_12 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getSumAccess());
        if (_tmp_13 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_13);
        }
        final int _tmp_14;
        _tmp_14 = value.isUseShortStartAddressBeforeConfirm() ? 1 : 0;
        stmt.bindLong(20, _tmp_14);
        final String _tmp_15;
        _tmp_15 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getStopAndFinishAddressAccess());
        if (_tmp_15 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getRouteTypeAccess());
        if (_tmp_16 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_16);
        }
        // Numeric settings such as times and speeds go through bindLong. The readers fetch them
        // with getInt to match the entity's int fields.
        stmt.bindLong(23, value.getDefaultTimeToStartAddress());
        final int _tmp_17;
        _tmp_17 = value.isUseAvgSpeedToStartAddress() ? 1 : 0;
        stmt.bindLong(24, _tmp_17);
        stmt.bindLong(25, value.getDefaultAvgSpeed());
        stmt.bindLong(26, value.getRushHourAvgSpeed());
        final String _tmp_18;
        // The list of average-speed intervals is serialized into one text column by
        // avgListToString. A null string from the converter becomes SQL NULL, and on read
        // stringToAvgList receives that null.
        _tmp_18 = __orderSettingsConverter.avgListToString(value.getSpeedIntervals());
        if (_tmp_18 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_18);
        }
        final int _tmp_19;
        _tmp_19 = value.isRushHour() ? 1 : 0;
        stmt.bindLong(28, _tmp_19);
        final String _tmp_20;
        _tmp_20 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getServiceCreatorAccess());
        if (_tmp_20 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_20);
        }
        final String _tmp_21;
        _tmp_21 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getMarketOrderAccess());
        if (_tmp_21 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_21);
        }
        if (value.getServiceCreatorPhone() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getServiceCreatorPhone());
        }
        final int _tmp_22;
        _tmp_22 = value.isUseTemplateMinutes() ? 1 : 0;
        stmt.bindLong(32, _tmp_22);
        final String _tmp_23;
        // templateMinutes, a list of integers, is stored as one string from
        // ListIntConverter.fromList at position 33. isUseTemplateMinutes, bound just before at
        // position 32, is a separate column.
        _tmp_23 = __listIntConverter.fromList(value.getTemplateMinutes());
        if (_tmp_23 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_23);
        }
        final String _tmp_24;
        _tmp_24 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getPrizeOrderAccess());
        if (_tmp_24 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_24);
        }
        final String _tmp_25;
        _tmp_25 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getMobileAppOrderAccess());
        if (_tmp_25 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_25);
        }
        final String _tmp_26;
        _tmp_26 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCommentAccess());
        if (_tmp_26 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_26);
        }
        // meetingAttributeId is bound directly, so a value of 0 is stored as 0. Only the id column
        // gets the nullif treatment.
        stmt.bindLong(37, value.getMeetingAttributeId());
        final int _tmp_27;
        _tmp_27 = value.isEnabledRefuseAfterAccept() ? 1 : 0;
        stmt.bindLong(38, _tmp_27);
        stmt.bindLong(39, value.getEnableSecondsToRefuseAfterAccept());
        stmt.bindLong(40, value.getRefuseSecondsRegularOrder());
        final int _tmp_28;
        _tmp_28 = value.isEnabledRefusePreOrders() ? 1 : 0;
        stmt.bindLong(41, _tmp_28);
        stmt.bindLong(42, value.getRefuseSecondsPreOrder());
        final int _tmp_29;
        _tmp_29 = value.isEnabledRefuseOrdersInQueue() ? 1 : 0;
        stmt.bindLong(43, _tmp_29);
        stmt.bindLong(44, value.getRefuseSecondsOrderInQueue());
        final int _tmp_30;
        _tmp_30 = value.isUseDelayedAccept() ? 1 : 0;
        stmt.bindLong(45, _tmp_30);
        stmt.bindLong(46, value.getDelayedAcceptTime());
        final int _tmp_31;
        _tmp_31 = value.isUseEnableAtPlaceInTime() ? 1 : 0;
        stmt.bindLong(47, _tmp_31);
        stmt.bindLong(48, value.getEnableAtPlaceInTime());
        final int _tmp_32;
        _tmp_32 = value.isUseEnableAtPlaceInDistance() ? 1 : 0;
        stmt.bindLong(49, _tmp_32);
        stmt.bindLong(50, value.getEnableAtPlaceInDistance());
        final int _tmp_33;
        _tmp_33 = value.isUseEnableAtPlaceInSpeed() ? 1 : 0;
        stmt.bindLong(51, _tmp_33);
        stmt.bindLong(52, value.getEnableAtPlaceInSpeed());
        final int _tmp_34;
        _tmp_34 = value.isUseEnableCalcInDistance() ? 1 : 0;
        stmt.bindLong(53, _tmp_34);
        stmt.bindLong(54, value.getEnableCalcInDistance());
        final int _tmp_35;
        _tmp_35 = value.isUseEnableCalcInSpeed() ? 1 : 0;
        stmt.bindLong(55, _tmp_35);
        stmt.bindLong(56, value.getEnableCalcInSpeed());
        final int _tmp_36;
        _tmp_36 = value.isMoveToAddressEnabled() ? 1 : 0;
        stmt.bindLong(57, _tmp_36);
        final int _tmp_37;
        _tmp_37 = value.isForbidOrderDetailBeforeAccept() ? 1 : 0;
        stmt.bindLong(58, _tmp_37);
        final int _tmp_38;
        _tmp_38 = value.isUseFastGetOrder() ? 1 : 0;
        stmt.bindLong(59, _tmp_38);
        // A plain count bound as a number at position 60. There is no range check here, so
        // negative values are stored as given.
        stmt.bindLong(60, value.getEnabledOrdersInQueueCount());
        final int _tmp_39;
        _tmp_39 = value.getCanSeeMyPreOrders() ? 1 : 0;
        stmt.bindLong(61, _tmp_39);
        final int _tmp_40;
        _tmp_40 = value.getCanConfirmMyPreOrders() ? 1 : 0;
        stmt.bindLong(62, _tmp_40);
        final int _tmp_41;
        _tmp_41 = value.isBorderEnabled() ? 1 : 0;
        stmt.bindLong(63, _tmp_41);
        final int _tmp_42;
        _tmp_42 = value.isAllowedSelectBorderType() ? 1 : 0;
        stmt.bindLong(64, _tmp_42);
        final int _tmp_43;
        _tmp_43 = value.isUseAutoCloseCombineOrder() ? 1 : 0;
        stmt.bindLong(65, _tmp_43);
        final int _tmp_44;
        _tmp_44 = value.getUseStartWaitingState() ? 1 : 0;
        stmt.bindLong(66, _tmp_44);
        final String _tmp_45;
        // The sort type has its own converter pair, dBOrderListSortTypeToString and
        // stringToDBOrderListSortType, separate from the access-type pair.
        _tmp_45 = __orderSettingsConverter.dBOrderListSortTypeToString(value.getOrderListSortType());
        if (_tmp_45 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, _tmp_45);
        }
        final String _tmp_46;
        _tmp_46 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getDistanceWayAccess());
        if (_tmp_46 == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, _tmp_46);
        }
        final String _tmp_47;
        _tmp_47 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getDistanceWayTimeAccess());
        if (_tmp_47 == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, _tmp_47);
        }
        final int _tmp_48;
        _tmp_48 = value.isEnabledRefuseAtPlace() ? 1 : 0;
        stmt.bindLong(70, _tmp_48);
        final int _tmp_49;
        _tmp_49 = value.getUseCallCenterToCallDispatcher() ? 1 : 0;
        stmt.bindLong(71, _tmp_49);
        final int _tmp_50;
        _tmp_50 = value.isAddZoneToAddress() ? 1 : 0;
        stmt.bindLong(72, _tmp_50);
        final String _tmp_51;
        // Positions 73 to 82 carry DBOrderFieldEnabled values whose getter names start with
        // OrderList, while the column names do not. Position 73, for example, is the
        // stopAndDestinationAddressEnabled column. The link between getter and column is only the
        // order of the two lists, so inserting a value in the wrong place would silently write it
        // to a neighbouring column.
        _tmp_51 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListStopAndDestinationAddressEnabled());
        if (_tmp_51 == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, _tmp_51);
        }
        final String _tmp_52;
        _tmp_52 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListAddressZonesEnabled());
        if (_tmp_52 == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, _tmp_52);
        }
        final String _tmp_53;
        // This getter fills position 75, which is the notPreOrderStartAddressDateEnabled column.
        // The reader maps that same column back into the constructor argument held in
        // _tmpOrderListIsStartAddressDateEnabledForNotPreOrder.
        _tmp_53 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListIsStartAddressDateEnabledForNotPreOrder());
        if (_tmp_53 == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, _tmp_53);
        }
        final String _tmp_54;
        _tmp_54 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListDistanceWayAndTimeEnabled());
        if (_tmp_54 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, _tmp_54);
        }
        final String _tmp_55;
        _tmp_55 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListTariffEnabled());
        if (_tmp_55 == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, _tmp_55);
        }
        final String _tmp_56;
        _tmp_56 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListSumEnabled());
        if (_tmp_56 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_56);
        }
        final String _tmp_57;
        _tmp_57 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListPaymentTypeEnabled());
        if (_tmp_57 == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, _tmp_57);
        }
        final String _tmp_58;
        _tmp_58 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListAttributesEnabled());
        if (_tmp_58 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_58);
        }
        final String _tmp_59;
        _tmp_59 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListPropertiesEnabled());
        if (_tmp_59 == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, _tmp_59);
        }
        final String _tmp_60;
        _tmp_60 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListCommentEnabled());
        if (_tmp_60 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, _tmp_60);
        }
        // passedStopRadius is a number at position 83. The next binding, at 84, is canSeePreOrders
        // stored as 1 or 0.
        stmt.bindLong(83, value.getPassedStopRadius());
        final int _tmp_61;
        _tmp_61 = value.getCanSeePreOrders() ? 1 : 0;
        stmt.bindLong(84, _tmp_61);
        final String _tmp_62;
        // The last placeholder, 85, holds the Double-to-list map serialized by
        // MapDoubleListIntConverter.fromMap. The placeholder count in the SQL must stay equal to
        // this last position, or the statement will fail at bind time or leave parameters unset.
        _tmp_62 = __mapDoubleListIntConverter.fromMap(value.getDistanceTemplateMinutes());
        if (_tmp_62 == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, _tmp_62);
        }
      }
    };
    // Same field mapping as the insert adapter, plus one extra parameter for the WHERE clause.
    this.__updateAdapterOfOrderSettingsEntity = new EntityDeletionOrUpdateAdapter<OrderSettingsEntity>(__db) {
      @Override
      protected String createQuery() {
        // Every column is rewritten, id included, for the row whose id equals parameter 86. With
        // an entity id of 5, parameters 1 and 86 are both 5, so row 5 keeps its key and all other
        // columns take the entity's values. OR ABORT makes a constraint conflict raise an
        // exception. If no row has that id, nothing changes and no exception is raised.
        return "UPDATE OR ABORT `OrderSettings` SET `id` = ?,`userId` = ?,`isOrderIdEnabled` = ?,`customerNameAccess` = ?,`customerPhoneAccess` = ?,`clientNameAccess` = ?,`clientRatingAccess` = ?,`clientCommentAccess` = ?,`isClientChatEnabled` = ?,`smsStatusAccess` = ?,`callStatusAccess` = ?,`clientConnectType` = ?,`operatorServicePhone` = ?,`operatorPhone` = ?,`tariffAccess` = ?,`accountPayAccess` = ?,`bonusPayAccess` = ?,`bankCardPayAccess` = ?,`sumAccess` = ?,`isUseShortStartAddressBeforeConfirm` = ?,`stopAndFinishAddressAccess` = ?,`routeTypeAccess` = ?,`defaultTimeToStartAddress` = ?,`isUseAvgSpeedToStartAddress` = ?,`defaultAvgSpeed` = ?,`rushHourAvgSpeed` = ?,`speedIntervals` = ?,`isRushHour` = ?,`serviceCreatorAccess` = ?,`marketOrderAccess` = ?,`serviceCreatorPhone` = ?,`isUseTemplateMinutes` = ?,`templateMinutes` = ?,`prizeOrderAccess` = ?,`mobileAppOrderAccess` = ?,`commentAccess` = ?,`meetingAttributeId` = ?,`isEnabledRefuseAfterAccept` = ?,`enableSecondsToRefuseAfterAccept` = ?,`refuseSecondsRegularOrder` = ?,`isEnabledRefusePreOrders` = ?,`refuseSecondsPreOrder` = ?,`isEnabledRefuseOrdersInQueue` = ?,`refuseSecondsOrderInQueue` = ?,`isUseDelayedAccept` = ?,`delayedAcceptTime` = ?,`isUseEnableAtPlaceInTime` = ?,`enableAtPlaceInTime` = ?,`isUseEnableAtPlaceInDistance` = ?,`enableAtPlaceInDistance` = ?,`isUseEnableAtPlaceInSpeed` = ?,`enableAtPlaceInSpeed` = ?,`isUseEnableCalcInDistance` = ?,`enableCalcInDistance` = ?,`isUseEnableCalcInSpeed` = ?,`enableCalcInSpeed` = ?,`isMoveToAddressEnabled` = ?,`isForbidOrderDetailBeforeAccept` = ?,`isUseFastGetOrder` = ?,`enabledOrdersInQueueCount` = ?,`canSeeMyPreOrders` = ?,`canConfirmMyPreOrders` = ?,`isBorderEnabled` = ?,`isAllowedSelectBorderType` = ?,`isUseAutoCloseCombineOrder` = ?,`useStartWaitingState` = ?,`orderListSortType` = ?,`distanceWayAccess` = ?,`distanceWayTimeAccess` = ?,`isEnabledRefuseAtPlace` = ?,`useCallCenterToCallDispatcher` = ?,`isAddZoneToAddress` = ?,`stopAndDestinationAddressEnabled` = ?,`addressZonesEnabled` = ?,`notPreOrderStartAddressDateEnabled` = ?,`distanceWayAndTimeEnabled` = ?,`tariffEnabled` = ?,`sumEnabled` = ?,`paymentTypeEnabled` = ?,`attributesEnabled` = ?,`propertiesEnabled` = ?,`commentEnabled` = ?,`passedStopRadius` = ?,`canSeePreOrders` = ?,`distanceTemplateMinutes` = ? WHERE `id` = ?";
      }

      // Positions 1 to 85 must match the SET list exactly as in the insert bind. Any change to one
      // bind method has to be copied to the other, because the two are kept separately.
      @Override
      protected void bind(SupportSQLiteStatement stmt, OrderSettingsEntity value) {
        // Here id is bound as it is, with no nullif. An entity with id 0 therefore only matches a
        // row whose stored id is 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        final int _tmp;
        _tmp = value.isOrderIdEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        _tmp_1 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCustomerNameAccess());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCustomerPhoneAccess());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        // The same map-to-string conversion as in the insert path. The stored form must stay
        // identical between the two, because the reader uses one parser for both.
        _tmp_3 = __orderSettingsConverter.mapLongAccessTypeToString(value.getClientNameAccess());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getClientRatingAccess());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getClientCommentAccess());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.isClientChatEnabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        final String _tmp_7;
        _tmp_7 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getSmsStatusAccess());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCallStatusAccess());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        // The same enum-name text as the insert path, produced by the same private switch helper.
        stmt.bindString(12, __DBOrderClientConnectType_enumToString(value.getClientConnectType()));
        if (value.getOperatorServicePhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperatorServicePhone());
        }
        if (value.getOperatorPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOperatorPhone());
        }
        final String _tmp_9;
        _tmp_9 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getTariffAccess());
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getAccountPayAccess());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getBonusPayAccess());
        if (_tmp_11 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getBankCardPayAccess());
        if (_tmp_12 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getSumAccess());
        if (_tmp_13 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_13);
        }
        final int _tmp_14;
        _tmp_14 = value.isUseShortStartAddressBeforeConfirm() ? 1 : 0;
        stmt.bindLong(20, _tmp_14);
        final String _tmp_15;
        _tmp_15 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getStopAndFinishAddressAccess());
        if (_tmp_15 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getRouteTypeAccess());
        if (_tmp_16 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_16);
        }
        stmt.bindLong(23, value.getDefaultTimeToStartAddress());
        final int _tmp_17;
        _tmp_17 = value.isUseAvgSpeedToStartAddress() ? 1 : 0;
        stmt.bindLong(24, _tmp_17);
        stmt.bindLong(25, value.getDefaultAvgSpeed());
        stmt.bindLong(26, value.getRushHourAvgSpeed());
        final String _tmp_18;
        // The speed-interval list is rewritten as a whole on every update. There is no merging
        // with the stored list.
        _tmp_18 = __orderSettingsConverter.avgListToString(value.getSpeedIntervals());
        if (_tmp_18 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_18);
        }
        final int _tmp_19;
        _tmp_19 = value.isRushHour() ? 1 : 0;
        stmt.bindLong(28, _tmp_19);
        final String _tmp_20;
        _tmp_20 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getServiceCreatorAccess());
        if (_tmp_20 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_20);
        }
        final String _tmp_21;
        _tmp_21 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getMarketOrderAccess());
        if (_tmp_21 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_21);
        }
        if (value.getServiceCreatorPhone() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getServiceCreatorPhone());
        }
        final int _tmp_22;
        _tmp_22 = value.isUseTemplateMinutes() ? 1 : 0;
        stmt.bindLong(32, _tmp_22);
        final String _tmp_23;
        // templateMinutes is replaced as a whole. A null list ends up as NULL if fromList returns
        // null for it.
        _tmp_23 = __listIntConverter.fromList(value.getTemplateMinutes());
        if (_tmp_23 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_23);
        }
        final String _tmp_24;
        _tmp_24 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getPrizeOrderAccess());
        if (_tmp_24 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_24);
        }
        final String _tmp_25;
        _tmp_25 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getMobileAppOrderAccess());
        if (_tmp_25 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_25);
        }
        final String _tmp_26;
        _tmp_26 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getCommentAccess());
        if (_tmp_26 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_26);
        }
        stmt.bindLong(37, value.getMeetingAttributeId());
        final int _tmp_27;
        _tmp_27 = value.isEnabledRefuseAfterAccept() ? 1 : 0;
        stmt.bindLong(38, _tmp_27);
        stmt.bindLong(39, value.getEnableSecondsToRefuseAfterAccept());
        stmt.bindLong(40, value.getRefuseSecondsRegularOrder());
        final int _tmp_28;
        _tmp_28 = value.isEnabledRefusePreOrders() ? 1 : 0;
        stmt.bindLong(41, _tmp_28);
        stmt.bindLong(42, value.getRefuseSecondsPreOrder());
        final int _tmp_29;
        _tmp_29 = value.isEnabledRefuseOrdersInQueue() ? 1 : 0;
        stmt.bindLong(43, _tmp_29);
        stmt.bindLong(44, value.getRefuseSecondsOrderInQueue());
        final int _tmp_30;
        _tmp_30 = value.isUseDelayedAccept() ? 1 : 0;
        stmt.bindLong(45, _tmp_30);
        stmt.bindLong(46, value.getDelayedAcceptTime());
        final int _tmp_31;
        _tmp_31 = value.isUseEnableAtPlaceInTime() ? 1 : 0;
        stmt.bindLong(47, _tmp_31);
        stmt.bindLong(48, value.getEnableAtPlaceInTime());
        final int _tmp_32;
        _tmp_32 = value.isUseEnableAtPlaceInDistance() ? 1 : 0;
        stmt.bindLong(49, _tmp_32);
        stmt.bindLong(50, value.getEnableAtPlaceInDistance());
        final int _tmp_33;
        _tmp_33 = value.isUseEnableAtPlaceInSpeed() ? 1 : 0;
        stmt.bindLong(51, _tmp_33);
        stmt.bindLong(52, value.getEnableAtPlaceInSpeed());
        final int _tmp_34;
        _tmp_34 = value.isUseEnableCalcInDistance() ? 1 : 0;
        stmt.bindLong(53, _tmp_34);
        stmt.bindLong(54, value.getEnableCalcInDistance());
        final int _tmp_35;
        _tmp_35 = value.isUseEnableCalcInSpeed() ? 1 : 0;
        stmt.bindLong(55, _tmp_35);
        stmt.bindLong(56, value.getEnableCalcInSpeed());
        final int _tmp_36;
        _tmp_36 = value.isMoveToAddressEnabled() ? 1 : 0;
        stmt.bindLong(57, _tmp_36);
        final int _tmp_37;
        _tmp_37 = value.isForbidOrderDetailBeforeAccept() ? 1 : 0;
        stmt.bindLong(58, _tmp_37);
        final int _tmp_38;
        _tmp_38 = value.isUseFastGetOrder() ? 1 : 0;
        stmt.bindLong(59, _tmp_38);
        stmt.bindLong(60, value.getEnabledOrdersInQueueCount());
        final int _tmp_39;
        _tmp_39 = value.getCanSeeMyPreOrders() ? 1 : 0;
        stmt.bindLong(61, _tmp_39);
        final int _tmp_40;
        _tmp_40 = value.getCanConfirmMyPreOrders() ? 1 : 0;
        stmt.bindLong(62, _tmp_40);
        final int _tmp_41;
        _tmp_41 = value.isBorderEnabled() ? 1 : 0;
        stmt.bindLong(63, _tmp_41);
        final int _tmp_42;
        _tmp_42 = value.isAllowedSelectBorderType() ? 1 : 0;
        stmt.bindLong(64, _tmp_42);
        final int _tmp_43;
        _tmp_43 = value.isUseAutoCloseCombineOrder() ? 1 : 0;
        stmt.bindLong(65, _tmp_43);
        final int _tmp_44;
        _tmp_44 = value.getUseStartWaitingState() ? 1 : 0;
        stmt.bindLong(66, _tmp_44);
        final String _tmp_45;
        // The sort type at position 67 matches the orderListSortType entry in the SET list.
        _tmp_45 = __orderSettingsConverter.dBOrderListSortTypeToString(value.getOrderListSortType());
        if (_tmp_45 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, _tmp_45);
        }
        final String _tmp_46;
        _tmp_46 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getDistanceWayAccess());
        if (_tmp_46 == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, _tmp_46);
        }
        final String _tmp_47;
        _tmp_47 = __orderSettingsConverter.dBOrderAccessTypeToString(value.getDistanceWayTimeAccess());
        if (_tmp_47 == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, _tmp_47);
        }
        final int _tmp_48;
        _tmp_48 = value.isEnabledRefuseAtPlace() ? 1 : 0;
        stmt.bindLong(70, _tmp_48);
        final int _tmp_49;
        _tmp_49 = value.getUseCallCenterToCallDispatcher() ? 1 : 0;
        stmt.bindLong(71, _tmp_49);
        final int _tmp_50;
        _tmp_50 = value.isAddZoneToAddress() ? 1 : 0;
        stmt.bindLong(72, _tmp_50);
        final String _tmp_51;
        // The OrderList-prefixed values fill positions 73 to 82 in the same order as in the insert
        // bind.
        _tmp_51 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListStopAndDestinationAddressEnabled());
        if (_tmp_51 == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, _tmp_51);
        }
        final String _tmp_52;
        _tmp_52 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListAddressZonesEnabled());
        if (_tmp_52 == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, _tmp_52);
        }
        final String _tmp_53;
        _tmp_53 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListIsStartAddressDateEnabledForNotPreOrder());
        if (_tmp_53 == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, _tmp_53);
        }
        final String _tmp_54;
        _tmp_54 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListDistanceWayAndTimeEnabled());
        if (_tmp_54 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, _tmp_54);
        }
        final String _tmp_55;
        _tmp_55 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListTariffEnabled());
        if (_tmp_55 == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, _tmp_55);
        }
        final String _tmp_56;
        _tmp_56 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListSumEnabled());
        if (_tmp_56 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_56);
        }
        final String _tmp_57;
        _tmp_57 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListPaymentTypeEnabled());
        if (_tmp_57 == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, _tmp_57);
        }
        final String _tmp_58;
        _tmp_58 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListAttributesEnabled());
        if (_tmp_58 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_58);
        }
        final String _tmp_59;
        _tmp_59 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListPropertiesEnabled());
        if (_tmp_59 == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, _tmp_59);
        }
        final String _tmp_60;
        _tmp_60 = __orderSettingsConverter.dBOrderFieldEnabledToString(value.getOrderListCommentEnabled());
        if (_tmp_60 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, _tmp_60);
        }
        stmt.bindLong(83, value.getPassedStopRadius());
        final int _tmp_61;
        _tmp_61 = value.getCanSeePreOrders() ? 1 : 0;
        stmt.bindLong(84, _tmp_61);
        final String _tmp_62;
        // The serialized distance map is written to position 85, the last SET column, just before
        // the WHERE key.
        _tmp_62 = __mapDoubleListIntConverter.fromMap(value.getDistanceTemplateMinutes());
        if (_tmp_62 == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, _tmp_62);
        }
        // Parameter 86 feeds WHERE `id` = ?. Because it reads the same getId as position 1, an
        // update can never move a row to a different key.
        stmt.bindLong(86, value.getId());
      }
    };
  }

  // Inserts one entity in its own transaction. If the insert throws, for example on an OR ABORT
  // conflict, setTransactionSuccessful is skipped, endTransaction rolls back, and the exception
  // reaches the caller. The key assigned for an id of 0 is not returned, because the adapter's
  // insert used here has no result.
  @Override
  public void insert$core_release(OrderSettingsEntity orderSettingsEntity) {
    // Room throws here if the current thread is inside a suspending, coroutine-based transaction,
    // where this blocking call must not run.
    __db.assertNotSuspendingTransaction();
    // The order begin, write, setTransactionSuccessful, endTransaction in finally is what makes
    // the write atomic. Without the success mark, endTransaction undoes the work.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderSettingsEntity.insert(orderSettingsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one row by id inside a transaction. handle returns the number of rows changed, but
  // that count is dropped, so a caller cannot tell whether a row with that id existed.
  @Override
  public void update$core_release(OrderSettingsEntity orderSettingsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOrderSettingsEntity.handle(orderSettingsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's updateOrderSettings inside one transaction, so all of its database work
  // commits together or not at all. If that method calls insert$core_release or
  // update$core_release, their begin and end calls nest inside this transaction, and nothing is
  // committed until the outer endTransaction runs after a successful return.
  @Override
  public void updateOrderSettings(final long userId, final OrderSettingsEntity orderSettingsEntity) {
    __db.beginTransaction();
    try {
      super.updateOrderSettings(userId, orderSettingsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs synchronously on the calling thread and returns the first matching row as an entity, or
  // null when the user has no row.
  @Override
  public OrderSettingsEntity getOrderSettings(long userId) {
    // Limit 1 caps the result at one row. There is no ORDER BY, so if several rows share the
    // userId, SQLite decides which one is returned.
    final String _sql = "Select * From OrderSettings Where userId = ? Limit 1";
    // The statement comes from Room's pool and is sized for one argument. It must be released,
    // which the finally block does even when reading or converting throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The boolean false tells DBUtil to use the cursor as it is rather than copying it, and the
    // null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name, so the column order of SELECT * does not matter. If a
      // column is missing, getColumnIndexOrThrow throws IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsOrderIdEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrderIdEnabled");
      final int _cursorIndexOfCustomerNameAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNameAccess");
      final int _cursorIndexOfCustomerPhoneAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneAccess");
      final int _cursorIndexOfClientNameAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientNameAccess");
      final int _cursorIndexOfClientRatingAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientRatingAccess");
      final int _cursorIndexOfClientCommentAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientCommentAccess");
      final int _cursorIndexOfIsClientChatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isClientChatEnabled");
      final int _cursorIndexOfSmsStatusAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatusAccess");
      final int _cursorIndexOfCallStatusAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatusAccess");
      final int _cursorIndexOfClientConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientConnectType");
      final int _cursorIndexOfOperatorServicePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorServicePhone");
      final int _cursorIndexOfOperatorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorPhone");
      final int _cursorIndexOfTariffAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffAccess");
      final int _cursorIndexOfAccountPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "accountPayAccess");
      final int _cursorIndexOfBonusPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusPayAccess");
      final int _cursorIndexOfBankCardPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardPayAccess");
      final int _cursorIndexOfSumAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sumAccess");
      final int _cursorIndexOfIsUseShortStartAddressBeforeConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseShortStartAddressBeforeConfirm");
      final int _cursorIndexOfStopAndFinishAddressAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAndFinishAddressAccess");
      final int _cursorIndexOfRouteTypeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "routeTypeAccess");
      final int _cursorIndexOfDefaultTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTimeToStartAddress");
      final int _cursorIndexOfIsUseAvgSpeedToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseAvgSpeedToStartAddress");
      final int _cursorIndexOfDefaultAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultAvgSpeed");
      final int _cursorIndexOfRushHourAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "rushHourAvgSpeed");
      final int _cursorIndexOfSpeedIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "speedIntervals");
      final int _cursorIndexOfIsRushHour = CursorUtil.getColumnIndexOrThrow(_cursor, "isRushHour");
      final int _cursorIndexOfServiceCreatorAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCreatorAccess");
      final int _cursorIndexOfMarketOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderAccess");
      final int _cursorIndexOfServiceCreatorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCreatorPhone");
      final int _cursorIndexOfIsUseTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseTemplateMinutes");
      final int _cursorIndexOfTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "templateMinutes");
      final int _cursorIndexOfPrizeOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeOrderAccess");
      final int _cursorIndexOfMobileAppOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppOrderAccess");
      final int _cursorIndexOfCommentAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAccess");
      final int _cursorIndexOfMeetingAttributeId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingAttributeId");
      final int _cursorIndexOfIsEnabledRefuseAfterAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseAfterAccept");
      final int _cursorIndexOfEnableSecondsToRefuseAfterAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSecondsToRefuseAfterAccept");
      final int _cursorIndexOfRefuseSecondsRegularOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsRegularOrder");
      final int _cursorIndexOfIsEnabledRefusePreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefusePreOrders");
      final int _cursorIndexOfRefuseSecondsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsPreOrder");
      final int _cursorIndexOfIsEnabledRefuseOrdersInQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseOrdersInQueue");
      final int _cursorIndexOfRefuseSecondsOrderInQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsOrderInQueue");
      final int _cursorIndexOfIsUseDelayedAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseDelayedAccept");
      final int _cursorIndexOfDelayedAcceptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delayedAcceptTime");
      final int _cursorIndexOfIsUseEnableAtPlaceInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInTime");
      final int _cursorIndexOfEnableAtPlaceInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInTime");
      final int _cursorIndexOfIsUseEnableAtPlaceInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInDistance");
      final int _cursorIndexOfEnableAtPlaceInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInDistance");
      final int _cursorIndexOfIsUseEnableAtPlaceInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInSpeed");
      final int _cursorIndexOfEnableAtPlaceInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInSpeed");
      final int _cursorIndexOfIsUseEnableCalcInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableCalcInDistance");
      final int _cursorIndexOfEnableCalcInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalcInDistance");
      final int _cursorIndexOfIsUseEnableCalcInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableCalcInSpeed");
      final int _cursorIndexOfEnableCalcInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalcInSpeed");
      final int _cursorIndexOfIsMoveToAddressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoveToAddressEnabled");
      final int _cursorIndexOfIsForbidOrderDetailBeforeAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isForbidOrderDetailBeforeAccept");
      final int _cursorIndexOfIsUseFastGetOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseFastGetOrder");
      final int _cursorIndexOfEnabledOrdersInQueueCount = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledOrdersInQueueCount");
      final int _cursorIndexOfCanSeeMyPreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canSeeMyPreOrders");
      final int _cursorIndexOfCanConfirmMyPreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canConfirmMyPreOrders");
      final int _cursorIndexOfIsBorderEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderEnabled");
      final int _cursorIndexOfIsAllowedSelectBorderType = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowedSelectBorderType");
      final int _cursorIndexOfIsUseAutoCloseCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseAutoCloseCombineOrder");
      final int _cursorIndexOfUseStartWaitingState = CursorUtil.getColumnIndexOrThrow(_cursor, "useStartWaitingState");
      final int _cursorIndexOfOrderListSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderListSortType");
      final int _cursorIndexOfDistanceWayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayAccess");
      final int _cursorIndexOfDistanceWayTimeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTimeAccess");
      final int _cursorIndexOfIsEnabledRefuseAtPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseAtPlace");
      final int _cursorIndexOfUseCallCenterToCallDispatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "useCallCenterToCallDispatcher");
      final int _cursorIndexOfIsAddZoneToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddZoneToAddress");
      final int _cursorIndexOfStopAndDestinationAddressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAndDestinationAddressEnabled");
      final int _cursorIndexOfAddressZonesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZonesEnabled");
      final int _cursorIndexOfNotPreOrderStartAddressDateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notPreOrderStartAddressDateEnabled");
      final int _cursorIndexOfDistanceWayAndTimeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayAndTimeEnabled");
      final int _cursorIndexOfTariffEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffEnabled");
      final int _cursorIndexOfSumEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sumEnabled");
      final int _cursorIndexOfPaymentTypeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentTypeEnabled");
      final int _cursorIndexOfAttributesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesEnabled");
      final int _cursorIndexOfPropertiesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "propertiesEnabled");
      final int _cursorIndexOfCommentEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEnabled");
      final int _cursorIndexOfPassedStopRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "passedStopRadius");
      final int _cursorIndexOfCanSeePreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canSeePreOrders");
      final int _cursorIndexOfDistanceTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceTemplateMinutes");
      // _result is final and assigned on both branches, so every path out of the try either
      // returns it or throws.
      final OrderSettingsEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final boolean _tmpIsOrderIdEnabled;
        // Any non-zero integer reads as true. A stored 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _tmpIsOrderIdEnabled = _cursor.getInt(_cursorIndexOfIsOrderIdEnabled) != 0;
        final String _tmp;
        // Nullable text columns are checked with isNull first, so the converter receives a real
        // null rather than whatever getString would yield for a NULL value.
        if (_cursor.isNull(_cursorIndexOfCustomerNameAccess)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCustomerNameAccess);
        }
        final DBOrderAccessType _tmpCustomerNameAccess;
        _tmpCustomerNameAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCustomerPhoneAccess)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCustomerPhoneAccess);
        }
        final DBOrderAccessType _tmpCustomerPhoneAccess;
        _tmpCustomerPhoneAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfClientNameAccess)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfClientNameAccess);
        }
        final Map<Long, DBOrderAccessType> _tmpClientNameAccess;
        // The clientNameAccess text becomes a Map from Long to access type, the reverse of
        // mapLongAccessTypeToString in the writers.
        _tmpClientNameAccess = __orderSettingsConverter.stringToMapLongAccessType(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfClientRatingAccess)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfClientRatingAccess);
        }
        final DBOrderAccessType _tmpClientRatingAccess;
        _tmpClientRatingAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfClientCommentAccess)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfClientCommentAccess);
        }
        final DBOrderAccessType _tmpClientCommentAccess;
        _tmpClientCommentAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_4);
        final boolean _tmpIsClientChatEnabled;
        _tmpIsClientChatEnabled = _cursor.getInt(_cursorIndexOfIsClientChatEnabled) != 0;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSmsStatusAccess)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfSmsStatusAccess);
        }
        final DBOrderAccessType _tmpSmsStatusAccess;
        _tmpSmsStatusAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCallStatusAccess)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCallStatusAccess);
        }
        final DBOrderAccessType _tmpCallStatusAccess;
        _tmpCallStatusAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_6);
        final DBOrderClientConnectType _tmpClientConnectType;
        // This column is read without an isNull check and handed to the switch helper. Text other
        // than CLIENT, CALL_CENTER, OPERATOR or FORBIDDEN makes the helper throw
        // IllegalArgumentException, which leaves this method through the finally block; for
        // example, the text CALL_CENTER yields DBOrderClientConnectType.CALL_CENTER.
        _tmpClientConnectType = __DBOrderClientConnectType_stringToEnum(_cursor.getString(_cursorIndexOfClientConnectType));
        final String _tmpOperatorServicePhone;
        if (_cursor.isNull(_cursorIndexOfOperatorServicePhone)) {
          _tmpOperatorServicePhone = null;
        } else {
          _tmpOperatorServicePhone = _cursor.getString(_cursorIndexOfOperatorServicePhone);
        }
        final String _tmpOperatorPhone;
        if (_cursor.isNull(_cursorIndexOfOperatorPhone)) {
          _tmpOperatorPhone = null;
        } else {
          _tmpOperatorPhone = _cursor.getString(_cursorIndexOfOperatorPhone);
        }
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTariffAccess)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTariffAccess);
        }
        final DBOrderAccessType _tmpTariffAccess;
        _tmpTariffAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfAccountPayAccess)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfAccountPayAccess);
        }
        final DBOrderAccessType _tmpAccountPayAccess;
        _tmpAccountPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBonusPayAccess)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBonusPayAccess);
        }
        final DBOrderAccessType _tmpBonusPayAccess;
        _tmpBonusPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBankCardPayAccess)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBankCardPayAccess);
        }
        final DBOrderAccessType _tmpBankCardPayAccess;
        _tmpBankCardPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfSumAccess)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfSumAccess);
        }
        final DBOrderAccessType _tmpSumAccess;
        _tmpSumAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_11);
        final boolean _tmpIsUseShortStartAddressBeforeConfirm;
        _tmpIsUseShortStartAddressBeforeConfirm = _cursor.getInt(_cursorIndexOfIsUseShortStartAddressBeforeConfirm) != 0;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfStopAndFinishAddressAccess)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfStopAndFinishAddressAccess);
        }
        final DBOrderAccessType _tmpStopAndFinishAddressAccess;
        _tmpStopAndFinishAddressAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_12);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfRouteTypeAccess)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfRouteTypeAccess);
        }
        final DBOrderAccessType _tmpRouteTypeAccess;
        _tmpRouteTypeAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_13);
        final int _tmpDefaultTimeToStartAddress;
        // Numbers are read with getInt because the entity fields are ints, while the writers bind
        // them with bindLong.
        _tmpDefaultTimeToStartAddress = _cursor.getInt(_cursorIndexOfDefaultTimeToStartAddress);
        final boolean _tmpIsUseAvgSpeedToStartAddress;
        _tmpIsUseAvgSpeedToStartAddress = _cursor.getInt(_cursorIndexOfIsUseAvgSpeedToStartAddress) != 0;
        final int _tmpDefaultAvgSpeed;
        _tmpDefaultAvgSpeed = _cursor.getInt(_cursorIndexOfDefaultAvgSpeed);
        final int _tmpRushHourAvgSpeed;
        _tmpRushHourAvgSpeed = _cursor.getInt(_cursorIndexOfRushHourAvgSpeed);
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfSpeedIntervals)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfSpeedIntervals);
        }
        final List<DBOrderAvgSpeedInterval> _tmpSpeedIntervals;
        // Speed intervals are parsed back into a list of DBOrderAvgSpeedInterval. Whether a NULL
        // column gives null or an empty list depends on stringToAvgList.
        _tmpSpeedIntervals = __orderSettingsConverter.stringToAvgList(_tmp_14);
        final boolean _tmpIsRushHour;
        _tmpIsRushHour = _cursor.getInt(_cursorIndexOfIsRushHour) != 0;
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfServiceCreatorAccess)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfServiceCreatorAccess);
        }
        final DBOrderAccessType _tmpServiceCreatorAccess;
        _tmpServiceCreatorAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_15);
        final String _tmp_16;
        if (_cursor.isNull(_cursorIndexOfMarketOrderAccess)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getString(_cursorIndexOfMarketOrderAccess);
        }
        final DBOrderAccessType _tmpMarketOrderAccess;
        _tmpMarketOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_16);
        final String _tmpServiceCreatorPhone;
        if (_cursor.isNull(_cursorIndexOfServiceCreatorPhone)) {
          _tmpServiceCreatorPhone = null;
        } else {
          _tmpServiceCreatorPhone = _cursor.getString(_cursorIndexOfServiceCreatorPhone);
        }
        final boolean _tmpIsUseTemplateMinutes;
        _tmpIsUseTemplateMinutes = _cursor.getInt(_cursorIndexOfIsUseTemplateMinutes) != 0;
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTemplateMinutes)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfTemplateMinutes);
        }
        final List<Integer> _tmpTemplateMinutes;
        // toList reverses ListIntConverter.fromList for the template minutes.
        _tmpTemplateMinutes = __listIntConverter.toList(_tmp_17);
        final String _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPrizeOrderAccess)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getString(_cursorIndexOfPrizeOrderAccess);
        }
        final DBOrderAccessType _tmpPrizeOrderAccess;
        _tmpPrizeOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_18);
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfMobileAppOrderAccess)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfMobileAppOrderAccess);
        }
        final DBOrderAccessType _tmpMobileAppOrderAccess;
        _tmpMobileAppOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_19);
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCommentAccess)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfCommentAccess);
        }
        final DBOrderAccessType _tmpCommentAccess;
        _tmpCommentAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_20);
        final int _tmpMeetingAttributeId;
        _tmpMeetingAttributeId = _cursor.getInt(_cursorIndexOfMeetingAttributeId);
        final boolean _tmpIsEnabledRefuseAfterAccept;
        _tmpIsEnabledRefuseAfterAccept = _cursor.getInt(_cursorIndexOfIsEnabledRefuseAfterAccept) != 0;
        final int _tmpEnableSecondsToRefuseAfterAccept;
        _tmpEnableSecondsToRefuseAfterAccept = _cursor.getInt(_cursorIndexOfEnableSecondsToRefuseAfterAccept);
        final int _tmpRefuseSecondsRegularOrder;
        _tmpRefuseSecondsRegularOrder = _cursor.getInt(_cursorIndexOfRefuseSecondsRegularOrder);
        final boolean _tmpIsEnabledRefusePreOrders;
        _tmpIsEnabledRefusePreOrders = _cursor.getInt(_cursorIndexOfIsEnabledRefusePreOrders) != 0;
        final int _tmpRefuseSecondsPreOrder;
        _tmpRefuseSecondsPreOrder = _cursor.getInt(_cursorIndexOfRefuseSecondsPreOrder);
        final boolean _tmpIsEnabledRefuseOrdersInQueue;
        _tmpIsEnabledRefuseOrdersInQueue = _cursor.getInt(_cursorIndexOfIsEnabledRefuseOrdersInQueue) != 0;
        final int _tmpRefuseSecondsOrderInQueue;
        _tmpRefuseSecondsOrderInQueue = _cursor.getInt(_cursorIndexOfRefuseSecondsOrderInQueue);
        final boolean _tmpIsUseDelayedAccept;
        _tmpIsUseDelayedAccept = _cursor.getInt(_cursorIndexOfIsUseDelayedAccept) != 0;
        final int _tmpDelayedAcceptTime;
        _tmpDelayedAcceptTime = _cursor.getInt(_cursorIndexOfDelayedAcceptTime);
        final boolean _tmpIsUseEnableAtPlaceInTime;
        _tmpIsUseEnableAtPlaceInTime = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInTime) != 0;
        final int _tmpEnableAtPlaceInTime;
        _tmpEnableAtPlaceInTime = _cursor.getInt(_cursorIndexOfEnableAtPlaceInTime);
        final boolean _tmpIsUseEnableAtPlaceInDistance;
        _tmpIsUseEnableAtPlaceInDistance = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInDistance) != 0;
        final int _tmpEnableAtPlaceInDistance;
        _tmpEnableAtPlaceInDistance = _cursor.getInt(_cursorIndexOfEnableAtPlaceInDistance);
        final boolean _tmpIsUseEnableAtPlaceInSpeed;
        _tmpIsUseEnableAtPlaceInSpeed = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInSpeed) != 0;
        final int _tmpEnableAtPlaceInSpeed;
        _tmpEnableAtPlaceInSpeed = _cursor.getInt(_cursorIndexOfEnableAtPlaceInSpeed);
        final boolean _tmpIsUseEnableCalcInDistance;
        _tmpIsUseEnableCalcInDistance = _cursor.getInt(_cursorIndexOfIsUseEnableCalcInDistance) != 0;
        final int _tmpEnableCalcInDistance;
        _tmpEnableCalcInDistance = _cursor.getInt(_cursorIndexOfEnableCalcInDistance);
        final boolean _tmpIsUseEnableCalcInSpeed;
        _tmpIsUseEnableCalcInSpeed = _cursor.getInt(_cursorIndexOfIsUseEnableCalcInSpeed) != 0;
        final int _tmpEnableCalcInSpeed;
        _tmpEnableCalcInSpeed = _cursor.getInt(_cursorIndexOfEnableCalcInSpeed);
        final boolean _tmpIsMoveToAddressEnabled;
        _tmpIsMoveToAddressEnabled = _cursor.getInt(_cursorIndexOfIsMoveToAddressEnabled) != 0;
        final boolean _tmpIsForbidOrderDetailBeforeAccept;
        _tmpIsForbidOrderDetailBeforeAccept = _cursor.getInt(_cursorIndexOfIsForbidOrderDetailBeforeAccept) != 0;
        final boolean _tmpIsUseFastGetOrder;
        _tmpIsUseFastGetOrder = _cursor.getInt(_cursorIndexOfIsUseFastGetOrder) != 0;
        final int _tmpEnabledOrdersInQueueCount;
        _tmpEnabledOrdersInQueueCount = _cursor.getInt(_cursorIndexOfEnabledOrdersInQueueCount);
        final boolean _tmpCanSeeMyPreOrders;
        _tmpCanSeeMyPreOrders = _cursor.getInt(_cursorIndexOfCanSeeMyPreOrders) != 0;
        final boolean _tmpCanConfirmMyPreOrders;
        _tmpCanConfirmMyPreOrders = _cursor.getInt(_cursorIndexOfCanConfirmMyPreOrders) != 0;
        final boolean _tmpIsBorderEnabled;
        _tmpIsBorderEnabled = _cursor.getInt(_cursorIndexOfIsBorderEnabled) != 0;
        final boolean _tmpIsAllowedSelectBorderType;
        _tmpIsAllowedSelectBorderType = _cursor.getInt(_cursorIndexOfIsAllowedSelectBorderType) != 0;
        final boolean _tmpIsUseAutoCloseCombineOrder;
        _tmpIsUseAutoCloseCombineOrder = _cursor.getInt(_cursorIndexOfIsUseAutoCloseCombineOrder) != 0;
        final boolean _tmpUseStartWaitingState;
        _tmpUseStartWaitingState = _cursor.getInt(_cursorIndexOfUseStartWaitingState) != 0;
        final String _tmp_21;
        if (_cursor.isNull(_cursorIndexOfOrderListSortType)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getString(_cursorIndexOfOrderListSortType);
        }
        final DBOrderListSortType _tmpOrderListSortType;
        // The sort type is parsed with its dedicated converter method, the counterpart of
        // dBOrderListSortTypeToString.
        _tmpOrderListSortType = __orderSettingsConverter.stringToDBOrderListSortType(_tmp_21);
        final String _tmp_22;
        if (_cursor.isNull(_cursorIndexOfDistanceWayAccess)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getString(_cursorIndexOfDistanceWayAccess);
        }
        final DBOrderAccessType _tmpDistanceWayAccess;
        _tmpDistanceWayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_22);
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfDistanceWayTimeAccess)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfDistanceWayTimeAccess);
        }
        final DBOrderAccessType _tmpDistanceWayTimeAccess;
        _tmpDistanceWayTimeAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_23);
        final boolean _tmpIsEnabledRefuseAtPlace;
        _tmpIsEnabledRefuseAtPlace = _cursor.getInt(_cursorIndexOfIsEnabledRefuseAtPlace) != 0;
        final boolean _tmpUseCallCenterToCallDispatcher;
        _tmpUseCallCenterToCallDispatcher = _cursor.getInt(_cursorIndexOfUseCallCenterToCallDispatcher) != 0;
        final boolean _tmpIsAddZoneToAddress;
        _tmpIsAddZoneToAddress = _cursor.getInt(_cursorIndexOfIsAddZoneToAddress) != 0;
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfStopAndDestinationAddressEnabled)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfStopAndDestinationAddressEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListStopAndDestinationAddressEnabled;
        // The column stopAndDestinationAddressEnabled feeds the entity value called
        // OrderListStopAndDestinationAddressEnabled. The naming differs, but this pairing is what
        // keeps the round trip intact.
        _tmpOrderListStopAndDestinationAddressEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_24);
        final String _tmp_25;
        if (_cursor.isNull(_cursorIndexOfAddressZonesEnabled)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getString(_cursorIndexOfAddressZonesEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListAddressZonesEnabled;
        _tmpOrderListAddressZonesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_25);
        final String _tmp_26;
        if (_cursor.isNull(_cursorIndexOfNotPreOrderStartAddressDateEnabled)) {
          _tmp_26 = null;
        } else {
          _tmp_26 = _cursor.getString(_cursorIndexOfNotPreOrderStartAddressDateEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListIsStartAddressDateEnabledForNotPreOrder;
        // The column notPreOrderStartAddressDateEnabled becomes the value passed as the
        // OrderListIsStartAddressDateEnabledForNotPreOrder argument.
        _tmpOrderListIsStartAddressDateEnabledForNotPreOrder = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_26);
        final String _tmp_27;
        if (_cursor.isNull(_cursorIndexOfDistanceWayAndTimeEnabled)) {
          _tmp_27 = null;
        } else {
          _tmp_27 = _cursor.getString(_cursorIndexOfDistanceWayAndTimeEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListDistanceWayAndTimeEnabled;
        _tmpOrderListDistanceWayAndTimeEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_27);
        final String _tmp_28;
        if (_cursor.isNull(_cursorIndexOfTariffEnabled)) {
          _tmp_28 = null;
        } else {
          _tmp_28 = _cursor.getString(_cursorIndexOfTariffEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListTariffEnabled;
        _tmpOrderListTariffEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_28);
        final String _tmp_29;
        if (_cursor.isNull(_cursorIndexOfSumEnabled)) {
          _tmp_29 = null;
        } else {
          _tmp_29 = _cursor.getString(_cursorIndexOfSumEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListSumEnabled;
        _tmpOrderListSumEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_29);
        final String _tmp_30;
        if (_cursor.isNull(_cursorIndexOfPaymentTypeEnabled)) {
          _tmp_30 = null;
        } else {
          _tmp_30 = _cursor.getString(_cursorIndexOfPaymentTypeEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListPaymentTypeEnabled;
        _tmpOrderListPaymentTypeEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_30);
        final String _tmp_31;
        if (_cursor.isNull(_cursorIndexOfAttributesEnabled)) {
          _tmp_31 = null;
        } else {
          _tmp_31 = _cursor.getString(_cursorIndexOfAttributesEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListAttributesEnabled;
        _tmpOrderListAttributesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_31);
        final String _tmp_32;
        if (_cursor.isNull(_cursorIndexOfPropertiesEnabled)) {
          _tmp_32 = null;
        } else {
          _tmp_32 = _cursor.getString(_cursorIndexOfPropertiesEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListPropertiesEnabled;
        _tmpOrderListPropertiesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_32);
        final String _tmp_33;
        if (_cursor.isNull(_cursorIndexOfCommentEnabled)) {
          _tmp_33 = null;
        } else {
          _tmp_33 = _cursor.getString(_cursorIndexOfCommentEnabled);
        }
        final DBOrderFieldEnabled _tmpOrderListCommentEnabled;
        _tmpOrderListCommentEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_33);
        final int _tmpPassedStopRadius;
        _tmpPassedStopRadius = _cursor.getInt(_cursorIndexOfPassedStopRadius);
        final boolean _tmpCanSeePreOrders;
        _tmpCanSeePreOrders = _cursor.getInt(_cursorIndexOfCanSeePreOrders) != 0;
        final String _tmp_34;
        if (_cursor.isNull(_cursorIndexOfDistanceTemplateMinutes)) {
          _tmp_34 = null;
        } else {
          _tmp_34 = _cursor.getString(_cursorIndexOfDistanceTemplateMinutes);
        }
        final Map<Double, List<Integer>> _tmpDistanceTemplateMinutes;
        // The last column is parsed into a Map from Double to a list of Integer by the same
        // converter that wrote it.
        _tmpDistanceTemplateMinutes = __mapDoubleListIntConverter.toMap(_tmp_34);
        // The entity is built positionally, so the argument order must match the
        // OrderSettingsEntity constructor exactly. Swapping two arguments of the same type, such
        // as two booleans or two DBOrderAccessType values, would still compile and would silently
        // exchange the two settings.
        _result = new OrderSettingsEntity(_tmpId,_tmpUserId,_tmpIsOrderIdEnabled,_tmpCustomerNameAccess,_tmpCustomerPhoneAccess,_tmpClientNameAccess,_tmpClientRatingAccess,_tmpClientCommentAccess,_tmpIsClientChatEnabled,_tmpSmsStatusAccess,_tmpCallStatusAccess,_tmpClientConnectType,_tmpOperatorServicePhone,_tmpOperatorPhone,_tmpTariffAccess,_tmpAccountPayAccess,_tmpBonusPayAccess,_tmpBankCardPayAccess,_tmpSumAccess,_tmpIsUseShortStartAddressBeforeConfirm,_tmpStopAndFinishAddressAccess,_tmpRouteTypeAccess,_tmpDefaultTimeToStartAddress,_tmpIsUseAvgSpeedToStartAddress,_tmpDefaultAvgSpeed,_tmpRushHourAvgSpeed,_tmpSpeedIntervals,_tmpIsRushHour,_tmpServiceCreatorAccess,_tmpMarketOrderAccess,_tmpServiceCreatorPhone,_tmpIsUseTemplateMinutes,_tmpTemplateMinutes,_tmpPrizeOrderAccess,_tmpMobileAppOrderAccess,_tmpCommentAccess,_tmpMeetingAttributeId,_tmpIsEnabledRefuseAfterAccept,_tmpEnableSecondsToRefuseAfterAccept,_tmpRefuseSecondsRegularOrder,_tmpIsEnabledRefusePreOrders,_tmpRefuseSecondsPreOrder,_tmpIsEnabledRefuseOrdersInQueue,_tmpRefuseSecondsOrderInQueue,_tmpIsUseDelayedAccept,_tmpDelayedAcceptTime,_tmpIsUseEnableAtPlaceInTime,_tmpEnableAtPlaceInTime,_tmpIsUseEnableAtPlaceInDistance,_tmpEnableAtPlaceInDistance,_tmpIsUseEnableAtPlaceInSpeed,_tmpEnableAtPlaceInSpeed,_tmpIsUseEnableCalcInDistance,_tmpEnableCalcInDistance,_tmpIsUseEnableCalcInSpeed,_tmpEnableCalcInSpeed,_tmpIsMoveToAddressEnabled,_tmpIsForbidOrderDetailBeforeAccept,_tmpIsUseFastGetOrder,_tmpEnabledOrdersInQueueCount,_tmpCanSeeMyPreOrders,_tmpCanConfirmMyPreOrders,_tmpIsBorderEnabled,_tmpIsAllowedSelectBorderType,_tmpIsUseAutoCloseCombineOrder,_tmpUseStartWaitingState,_tmpOrderListSortType,_tmpDistanceWayAccess,_tmpDistanceWayTimeAccess,_tmpIsEnabledRefuseAtPlace,_tmpUseCallCenterToCallDispatcher,_tmpIsAddZoneToAddress,_tmpOrderListStopAndDestinationAddressEnabled,_tmpOrderListAddressZonesEnabled,_tmpOrderListIsStartAddressDateEnabledForNotPreOrder,_tmpOrderListDistanceWayAndTimeEnabled,_tmpOrderListTariffEnabled,_tmpOrderListSumEnabled,_tmpOrderListPaymentTypeEnabled,_tmpOrderListAttributesEnabled,_tmpOrderListPropertiesEnabled,_tmpOrderListCommentEnabled,_tmpPassedStopRadius,_tmpCanSeePreOrders,_tmpDistanceTemplateMinutes);
      } else {
        // An empty result gives null, so callers must handle a missing row.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally happens on every exit,
      // including a conversion exception thrown while a row is being mapped.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an Observable of every row for the user. Subscribers get a new list each time the
  // query reruns, and this method itself runs no query.
  @Override
  public Observable<List<OrderSettingsEntity>> queryOrderSettings$core_release(long userId) {
    // There is no LIMIT here, so all rows sharing the userId are returned, unlike
    // getOrderSettings.
    final String _sql = "Select * From OrderSettings Where userId = ?";
    // The statement is acquired and bound once, outside the Callable, and then reused on every
    // rerun of the query. For that reason it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // RxRoom watches the OrderSettings table named in the array. It emits a result on subscription
    // and reruns the Callable after each change to that table, including writes to rows of other
    // users, since it watches the whole table. The false means the query is not wrapped in a
    // transaction.
    return RxRoom.createObservable(__db, false, new String[]{"OrderSettings"}, new Callable<List<OrderSettingsEntity>>() {
      @Override
      public List<OrderSettingsEntity> call() throws Exception {
        // Each rerun opens a fresh cursor on the shared bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsOrderIdEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrderIdEnabled");
          final int _cursorIndexOfCustomerNameAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNameAccess");
          final int _cursorIndexOfCustomerPhoneAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneAccess");
          final int _cursorIndexOfClientNameAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientNameAccess");
          final int _cursorIndexOfClientRatingAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientRatingAccess");
          final int _cursorIndexOfClientCommentAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "clientCommentAccess");
          final int _cursorIndexOfIsClientChatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isClientChatEnabled");
          final int _cursorIndexOfSmsStatusAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatusAccess");
          final int _cursorIndexOfCallStatusAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatusAccess");
          final int _cursorIndexOfClientConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientConnectType");
          final int _cursorIndexOfOperatorServicePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorServicePhone");
          final int _cursorIndexOfOperatorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorPhone");
          final int _cursorIndexOfTariffAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffAccess");
          final int _cursorIndexOfAccountPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "accountPayAccess");
          final int _cursorIndexOfBonusPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusPayAccess");
          final int _cursorIndexOfBankCardPayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardPayAccess");
          final int _cursorIndexOfSumAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sumAccess");
          final int _cursorIndexOfIsUseShortStartAddressBeforeConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseShortStartAddressBeforeConfirm");
          final int _cursorIndexOfStopAndFinishAddressAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAndFinishAddressAccess");
          final int _cursorIndexOfRouteTypeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "routeTypeAccess");
          final int _cursorIndexOfDefaultTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTimeToStartAddress");
          final int _cursorIndexOfIsUseAvgSpeedToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseAvgSpeedToStartAddress");
          final int _cursorIndexOfDefaultAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultAvgSpeed");
          final int _cursorIndexOfRushHourAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "rushHourAvgSpeed");
          final int _cursorIndexOfSpeedIntervals = CursorUtil.getColumnIndexOrThrow(_cursor, "speedIntervals");
          final int _cursorIndexOfIsRushHour = CursorUtil.getColumnIndexOrThrow(_cursor, "isRushHour");
          final int _cursorIndexOfServiceCreatorAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCreatorAccess");
          final int _cursorIndexOfMarketOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderAccess");
          final int _cursorIndexOfServiceCreatorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceCreatorPhone");
          final int _cursorIndexOfIsUseTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseTemplateMinutes");
          final int _cursorIndexOfTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "templateMinutes");
          final int _cursorIndexOfPrizeOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeOrderAccess");
          final int _cursorIndexOfMobileAppOrderAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppOrderAccess");
          final int _cursorIndexOfCommentAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "commentAccess");
          final int _cursorIndexOfMeetingAttributeId = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingAttributeId");
          final int _cursorIndexOfIsEnabledRefuseAfterAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseAfterAccept");
          final int _cursorIndexOfEnableSecondsToRefuseAfterAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSecondsToRefuseAfterAccept");
          final int _cursorIndexOfRefuseSecondsRegularOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsRegularOrder");
          final int _cursorIndexOfIsEnabledRefusePreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefusePreOrders");
          final int _cursorIndexOfRefuseSecondsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsPreOrder");
          final int _cursorIndexOfIsEnabledRefuseOrdersInQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseOrdersInQueue");
          final int _cursorIndexOfRefuseSecondsOrderInQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "refuseSecondsOrderInQueue");
          final int _cursorIndexOfIsUseDelayedAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseDelayedAccept");
          final int _cursorIndexOfDelayedAcceptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delayedAcceptTime");
          final int _cursorIndexOfIsUseEnableAtPlaceInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInTime");
          final int _cursorIndexOfEnableAtPlaceInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInTime");
          final int _cursorIndexOfIsUseEnableAtPlaceInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInDistance");
          final int _cursorIndexOfEnableAtPlaceInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInDistance");
          final int _cursorIndexOfIsUseEnableAtPlaceInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableAtPlaceInSpeed");
          final int _cursorIndexOfEnableAtPlaceInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAtPlaceInSpeed");
          final int _cursorIndexOfIsUseEnableCalcInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableCalcInDistance");
          final int _cursorIndexOfEnableCalcInDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalcInDistance");
          final int _cursorIndexOfIsUseEnableCalcInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseEnableCalcInSpeed");
          final int _cursorIndexOfEnableCalcInSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalcInSpeed");
          final int _cursorIndexOfIsMoveToAddressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoveToAddressEnabled");
          final int _cursorIndexOfIsForbidOrderDetailBeforeAccept = CursorUtil.getColumnIndexOrThrow(_cursor, "isForbidOrderDetailBeforeAccept");
          final int _cursorIndexOfIsUseFastGetOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseFastGetOrder");
          final int _cursorIndexOfEnabledOrdersInQueueCount = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledOrdersInQueueCount");
          final int _cursorIndexOfCanSeeMyPreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canSeeMyPreOrders");
          final int _cursorIndexOfCanConfirmMyPreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canConfirmMyPreOrders");
          final int _cursorIndexOfIsBorderEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderEnabled");
          final int _cursorIndexOfIsAllowedSelectBorderType = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllowedSelectBorderType");
          final int _cursorIndexOfIsUseAutoCloseCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isUseAutoCloseCombineOrder");
          final int _cursorIndexOfUseStartWaitingState = CursorUtil.getColumnIndexOrThrow(_cursor, "useStartWaitingState");
          final int _cursorIndexOfOrderListSortType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderListSortType");
          final int _cursorIndexOfDistanceWayAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayAccess");
          final int _cursorIndexOfDistanceWayTimeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTimeAccess");
          final int _cursorIndexOfIsEnabledRefuseAtPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabledRefuseAtPlace");
          final int _cursorIndexOfUseCallCenterToCallDispatcher = CursorUtil.getColumnIndexOrThrow(_cursor, "useCallCenterToCallDispatcher");
          final int _cursorIndexOfIsAddZoneToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddZoneToAddress");
          final int _cursorIndexOfStopAndDestinationAddressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAndDestinationAddressEnabled");
          final int _cursorIndexOfAddressZonesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "addressZonesEnabled");
          final int _cursorIndexOfNotPreOrderStartAddressDateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notPreOrderStartAddressDateEnabled");
          final int _cursorIndexOfDistanceWayAndTimeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayAndTimeEnabled");
          final int _cursorIndexOfTariffEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffEnabled");
          final int _cursorIndexOfSumEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sumEnabled");
          final int _cursorIndexOfPaymentTypeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentTypeEnabled");
          final int _cursorIndexOfAttributesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesEnabled");
          final int _cursorIndexOfPropertiesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "propertiesEnabled");
          final int _cursorIndexOfCommentEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "commentEnabled");
          final int _cursorIndexOfPassedStopRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "passedStopRadius");
          final int _cursorIndexOfCanSeePreOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "canSeePreOrders");
          final int _cursorIndexOfDistanceTemplateMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceTemplateMinutes");
          // The list is sized to the row count. An empty cursor gives an empty list, never null.
          final List<OrderSettingsEntity> _result = new ArrayList<OrderSettingsEntity>(_cursor.getCount());
          // A new cursor sits before the first row, so moveToNext visits every row starting with
          // the first and stops after the last.
          while(_cursor.moveToNext()) {
            final OrderSettingsEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final boolean _tmpIsOrderIdEnabled;
            _tmpIsOrderIdEnabled = _cursor.getInt(_cursorIndexOfIsOrderIdEnabled) != 0;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCustomerNameAccess)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCustomerNameAccess);
            }
            final DBOrderAccessType _tmpCustomerNameAccess;
            _tmpCustomerNameAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCustomerPhoneAccess)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCustomerPhoneAccess);
            }
            final DBOrderAccessType _tmpCustomerPhoneAccess;
            _tmpCustomerPhoneAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClientNameAccess)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClientNameAccess);
            }
            final Map<Long, DBOrderAccessType> _tmpClientNameAccess;
            _tmpClientNameAccess = __orderSettingsConverter.stringToMapLongAccessType(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfClientRatingAccess)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfClientRatingAccess);
            }
            final DBOrderAccessType _tmpClientRatingAccess;
            _tmpClientRatingAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfClientCommentAccess)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfClientCommentAccess);
            }
            final DBOrderAccessType _tmpClientCommentAccess;
            _tmpClientCommentAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_4);
            final boolean _tmpIsClientChatEnabled;
            _tmpIsClientChatEnabled = _cursor.getInt(_cursorIndexOfIsClientChatEnabled) != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSmsStatusAccess)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfSmsStatusAccess);
            }
            final DBOrderAccessType _tmpSmsStatusAccess;
            _tmpSmsStatusAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCallStatusAccess)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCallStatusAccess);
            }
            final DBOrderAccessType _tmpCallStatusAccess;
            _tmpCallStatusAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_6);
            final DBOrderClientConnectType _tmpClientConnectType;
            // As in getOrderSettings, any text outside the four enum names makes the helper throw,
            // which ends this run of the Callable with an error.
            _tmpClientConnectType = __DBOrderClientConnectType_stringToEnum(_cursor.getString(_cursorIndexOfClientConnectType));
            final String _tmpOperatorServicePhone;
            if (_cursor.isNull(_cursorIndexOfOperatorServicePhone)) {
              _tmpOperatorServicePhone = null;
            } else {
              _tmpOperatorServicePhone = _cursor.getString(_cursorIndexOfOperatorServicePhone);
            }
            final String _tmpOperatorPhone;
            if (_cursor.isNull(_cursorIndexOfOperatorPhone)) {
              _tmpOperatorPhone = null;
            } else {
              _tmpOperatorPhone = _cursor.getString(_cursorIndexOfOperatorPhone);
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTariffAccess)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfTariffAccess);
            }
            final DBOrderAccessType _tmpTariffAccess;
            _tmpTariffAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfAccountPayAccess)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfAccountPayAccess);
            }
            final DBOrderAccessType _tmpAccountPayAccess;
            _tmpAccountPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfBonusPayAccess)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfBonusPayAccess);
            }
            final DBOrderAccessType _tmpBonusPayAccess;
            _tmpBonusPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_9);
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfBankCardPayAccess)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfBankCardPayAccess);
            }
            final DBOrderAccessType _tmpBankCardPayAccess;
            _tmpBankCardPayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSumAccess)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfSumAccess);
            }
            final DBOrderAccessType _tmpSumAccess;
            _tmpSumAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_11);
            final boolean _tmpIsUseShortStartAddressBeforeConfirm;
            _tmpIsUseShortStartAddressBeforeConfirm = _cursor.getInt(_cursorIndexOfIsUseShortStartAddressBeforeConfirm) != 0;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfStopAndFinishAddressAccess)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfStopAndFinishAddressAccess);
            }
            final DBOrderAccessType _tmpStopAndFinishAddressAccess;
            _tmpStopAndFinishAddressAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_12);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfRouteTypeAccess)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfRouteTypeAccess);
            }
            final DBOrderAccessType _tmpRouteTypeAccess;
            _tmpRouteTypeAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_13);
            final int _tmpDefaultTimeToStartAddress;
            _tmpDefaultTimeToStartAddress = _cursor.getInt(_cursorIndexOfDefaultTimeToStartAddress);
            final boolean _tmpIsUseAvgSpeedToStartAddress;
            _tmpIsUseAvgSpeedToStartAddress = _cursor.getInt(_cursorIndexOfIsUseAvgSpeedToStartAddress) != 0;
            final int _tmpDefaultAvgSpeed;
            _tmpDefaultAvgSpeed = _cursor.getInt(_cursorIndexOfDefaultAvgSpeed);
            final int _tmpRushHourAvgSpeed;
            _tmpRushHourAvgSpeed = _cursor.getInt(_cursorIndexOfRushHourAvgSpeed);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfSpeedIntervals)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfSpeedIntervals);
            }
            final List<DBOrderAvgSpeedInterval> _tmpSpeedIntervals;
            _tmpSpeedIntervals = __orderSettingsConverter.stringToAvgList(_tmp_14);
            final boolean _tmpIsRushHour;
            _tmpIsRushHour = _cursor.getInt(_cursorIndexOfIsRushHour) != 0;
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfServiceCreatorAccess)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfServiceCreatorAccess);
            }
            final DBOrderAccessType _tmpServiceCreatorAccess;
            _tmpServiceCreatorAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_15);
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfMarketOrderAccess)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfMarketOrderAccess);
            }
            final DBOrderAccessType _tmpMarketOrderAccess;
            _tmpMarketOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_16);
            final String _tmpServiceCreatorPhone;
            if (_cursor.isNull(_cursorIndexOfServiceCreatorPhone)) {
              _tmpServiceCreatorPhone = null;
            } else {
              _tmpServiceCreatorPhone = _cursor.getString(_cursorIndexOfServiceCreatorPhone);
            }
            final boolean _tmpIsUseTemplateMinutes;
            _tmpIsUseTemplateMinutes = _cursor.getInt(_cursorIndexOfIsUseTemplateMinutes) != 0;
            final String _tmp_17;
            if (_cursor.isNull(_cursorIndexOfTemplateMinutes)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getString(_cursorIndexOfTemplateMinutes);
            }
            final List<Integer> _tmpTemplateMinutes;
            _tmpTemplateMinutes = __listIntConverter.toList(_tmp_17);
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfPrizeOrderAccess)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfPrizeOrderAccess);
            }
            final DBOrderAccessType _tmpPrizeOrderAccess;
            _tmpPrizeOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_18);
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfMobileAppOrderAccess)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfMobileAppOrderAccess);
            }
            final DBOrderAccessType _tmpMobileAppOrderAccess;
            _tmpMobileAppOrderAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_19);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCommentAccess)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfCommentAccess);
            }
            final DBOrderAccessType _tmpCommentAccess;
            _tmpCommentAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_20);
            final int _tmpMeetingAttributeId;
            _tmpMeetingAttributeId = _cursor.getInt(_cursorIndexOfMeetingAttributeId);
            final boolean _tmpIsEnabledRefuseAfterAccept;
            _tmpIsEnabledRefuseAfterAccept = _cursor.getInt(_cursorIndexOfIsEnabledRefuseAfterAccept) != 0;
            final int _tmpEnableSecondsToRefuseAfterAccept;
            _tmpEnableSecondsToRefuseAfterAccept = _cursor.getInt(_cursorIndexOfEnableSecondsToRefuseAfterAccept);
            final int _tmpRefuseSecondsRegularOrder;
            _tmpRefuseSecondsRegularOrder = _cursor.getInt(_cursorIndexOfRefuseSecondsRegularOrder);
            final boolean _tmpIsEnabledRefusePreOrders;
            _tmpIsEnabledRefusePreOrders = _cursor.getInt(_cursorIndexOfIsEnabledRefusePreOrders) != 0;
            final int _tmpRefuseSecondsPreOrder;
            _tmpRefuseSecondsPreOrder = _cursor.getInt(_cursorIndexOfRefuseSecondsPreOrder);
            final boolean _tmpIsEnabledRefuseOrdersInQueue;
            _tmpIsEnabledRefuseOrdersInQueue = _cursor.getInt(_cursorIndexOfIsEnabledRefuseOrdersInQueue) != 0;
            final int _tmpRefuseSecondsOrderInQueue;
            _tmpRefuseSecondsOrderInQueue = _cursor.getInt(_cursorIndexOfRefuseSecondsOrderInQueue);
            final boolean _tmpIsUseDelayedAccept;
            _tmpIsUseDelayedAccept = _cursor.getInt(_cursorIndexOfIsUseDelayedAccept) != 0;
            final int _tmpDelayedAcceptTime;
            _tmpDelayedAcceptTime = _cursor.getInt(_cursorIndexOfDelayedAcceptTime);
            final boolean _tmpIsUseEnableAtPlaceInTime;
            _tmpIsUseEnableAtPlaceInTime = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInTime) != 0;
            final int _tmpEnableAtPlaceInTime;
            _tmpEnableAtPlaceInTime = _cursor.getInt(_cursorIndexOfEnableAtPlaceInTime);
            final boolean _tmpIsUseEnableAtPlaceInDistance;
            _tmpIsUseEnableAtPlaceInDistance = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInDistance) != 0;
            final int _tmpEnableAtPlaceInDistance;
            _tmpEnableAtPlaceInDistance = _cursor.getInt(_cursorIndexOfEnableAtPlaceInDistance);
            final boolean _tmpIsUseEnableAtPlaceInSpeed;
            _tmpIsUseEnableAtPlaceInSpeed = _cursor.getInt(_cursorIndexOfIsUseEnableAtPlaceInSpeed) != 0;
            final int _tmpEnableAtPlaceInSpeed;
            _tmpEnableAtPlaceInSpeed = _cursor.getInt(_cursorIndexOfEnableAtPlaceInSpeed);
            final boolean _tmpIsUseEnableCalcInDistance;
            _tmpIsUseEnableCalcInDistance = _cursor.getInt(_cursorIndexOfIsUseEnableCalcInDistance) != 0;
            final int _tmpEnableCalcInDistance;
            _tmpEnableCalcInDistance = _cursor.getInt(_cursorIndexOfEnableCalcInDistance);
            final boolean _tmpIsUseEnableCalcInSpeed;
            _tmpIsUseEnableCalcInSpeed = _cursor.getInt(_cursorIndexOfIsUseEnableCalcInSpeed) != 0;
            final int _tmpEnableCalcInSpeed;
            _tmpEnableCalcInSpeed = _cursor.getInt(_cursorIndexOfEnableCalcInSpeed);
            final boolean _tmpIsMoveToAddressEnabled;
            _tmpIsMoveToAddressEnabled = _cursor.getInt(_cursorIndexOfIsMoveToAddressEnabled) != 0;
            final boolean _tmpIsForbidOrderDetailBeforeAccept;
            _tmpIsForbidOrderDetailBeforeAccept = _cursor.getInt(_cursorIndexOfIsForbidOrderDetailBeforeAccept) != 0;
            final boolean _tmpIsUseFastGetOrder;
            _tmpIsUseFastGetOrder = _cursor.getInt(_cursorIndexOfIsUseFastGetOrder) != 0;
            final int _tmpEnabledOrdersInQueueCount;
            _tmpEnabledOrdersInQueueCount = _cursor.getInt(_cursorIndexOfEnabledOrdersInQueueCount);
            final boolean _tmpCanSeeMyPreOrders;
            _tmpCanSeeMyPreOrders = _cursor.getInt(_cursorIndexOfCanSeeMyPreOrders) != 0;
            final boolean _tmpCanConfirmMyPreOrders;
            _tmpCanConfirmMyPreOrders = _cursor.getInt(_cursorIndexOfCanConfirmMyPreOrders) != 0;
            final boolean _tmpIsBorderEnabled;
            _tmpIsBorderEnabled = _cursor.getInt(_cursorIndexOfIsBorderEnabled) != 0;
            final boolean _tmpIsAllowedSelectBorderType;
            _tmpIsAllowedSelectBorderType = _cursor.getInt(_cursorIndexOfIsAllowedSelectBorderType) != 0;
            final boolean _tmpIsUseAutoCloseCombineOrder;
            _tmpIsUseAutoCloseCombineOrder = _cursor.getInt(_cursorIndexOfIsUseAutoCloseCombineOrder) != 0;
            final boolean _tmpUseStartWaitingState;
            _tmpUseStartWaitingState = _cursor.getInt(_cursorIndexOfUseStartWaitingState) != 0;
            final String _tmp_21;
            if (_cursor.isNull(_cursorIndexOfOrderListSortType)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfOrderListSortType);
            }
            final DBOrderListSortType _tmpOrderListSortType;
            _tmpOrderListSortType = __orderSettingsConverter.stringToDBOrderListSortType(_tmp_21);
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfDistanceWayAccess)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfDistanceWayAccess);
            }
            final DBOrderAccessType _tmpDistanceWayAccess;
            _tmpDistanceWayAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_22);
            final String _tmp_23;
            if (_cursor.isNull(_cursorIndexOfDistanceWayTimeAccess)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getString(_cursorIndexOfDistanceWayTimeAccess);
            }
            final DBOrderAccessType _tmpDistanceWayTimeAccess;
            _tmpDistanceWayTimeAccess = __orderSettingsConverter.stringToDBOrderAccessType(_tmp_23);
            final boolean _tmpIsEnabledRefuseAtPlace;
            _tmpIsEnabledRefuseAtPlace = _cursor.getInt(_cursorIndexOfIsEnabledRefuseAtPlace) != 0;
            final boolean _tmpUseCallCenterToCallDispatcher;
            _tmpUseCallCenterToCallDispatcher = _cursor.getInt(_cursorIndexOfUseCallCenterToCallDispatcher) != 0;
            final boolean _tmpIsAddZoneToAddress;
            _tmpIsAddZoneToAddress = _cursor.getInt(_cursorIndexOfIsAddZoneToAddress) != 0;
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfStopAndDestinationAddressEnabled)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfStopAndDestinationAddressEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListStopAndDestinationAddressEnabled;
            _tmpOrderListStopAndDestinationAddressEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_24);
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfAddressZonesEnabled)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfAddressZonesEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListAddressZonesEnabled;
            _tmpOrderListAddressZonesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_25);
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfNotPreOrderStartAddressDateEnabled)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfNotPreOrderStartAddressDateEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListIsStartAddressDateEnabledForNotPreOrder;
            _tmpOrderListIsStartAddressDateEnabledForNotPreOrder = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_26);
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfDistanceWayAndTimeEnabled)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfDistanceWayAndTimeEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListDistanceWayAndTimeEnabled;
            _tmpOrderListDistanceWayAndTimeEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_27);
            final String _tmp_28;
            if (_cursor.isNull(_cursorIndexOfTariffEnabled)) {
              _tmp_28 = null;
            } else {
              _tmp_28 = _cursor.getString(_cursorIndexOfTariffEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListTariffEnabled;
            _tmpOrderListTariffEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_28);
            final String _tmp_29;
            if (_cursor.isNull(_cursorIndexOfSumEnabled)) {
              _tmp_29 = null;
            } else {
              _tmp_29 = _cursor.getString(_cursorIndexOfSumEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListSumEnabled;
            _tmpOrderListSumEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_29);
            final String _tmp_30;
            if (_cursor.isNull(_cursorIndexOfPaymentTypeEnabled)) {
              _tmp_30 = null;
            } else {
              _tmp_30 = _cursor.getString(_cursorIndexOfPaymentTypeEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListPaymentTypeEnabled;
            _tmpOrderListPaymentTypeEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_30);
            final String _tmp_31;
            if (_cursor.isNull(_cursorIndexOfAttributesEnabled)) {
              _tmp_31 = null;
            } else {
              _tmp_31 = _cursor.getString(_cursorIndexOfAttributesEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListAttributesEnabled;
            _tmpOrderListAttributesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_31);
            final String _tmp_32;
            if (_cursor.isNull(_cursorIndexOfPropertiesEnabled)) {
              _tmp_32 = null;
            } else {
              _tmp_32 = _cursor.getString(_cursorIndexOfPropertiesEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListPropertiesEnabled;
            _tmpOrderListPropertiesEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_32);
            final String _tmp_33;
            if (_cursor.isNull(_cursorIndexOfCommentEnabled)) {
              _tmp_33 = null;
            } else {
              _tmp_33 = _cursor.getString(_cursorIndexOfCommentEnabled);
            }
            final DBOrderFieldEnabled _tmpOrderListCommentEnabled;
            _tmpOrderListCommentEnabled = __orderSettingsConverter.stringToDBOrderFieldEnabled(_tmp_33);
            final int _tmpPassedStopRadius;
            _tmpPassedStopRadius = _cursor.getInt(_cursorIndexOfPassedStopRadius);
            final boolean _tmpCanSeePreOrders;
            _tmpCanSeePreOrders = _cursor.getInt(_cursorIndexOfCanSeePreOrders) != 0;
            final String _tmp_34;
            if (_cursor.isNull(_cursorIndexOfDistanceTemplateMinutes)) {
              _tmp_34 = null;
            } else {
              _tmp_34 = _cursor.getString(_cursorIndexOfDistanceTemplateMinutes);
            }
            final Map<Double, List<Integer>> _tmpDistanceTemplateMinutes;
            _tmpDistanceTemplateMinutes = __mapDoubleListIntConverter.toMap(_tmp_34);
            // Each row uses the same positional constructor call as the single-row reader. Both
            // calls have to be kept in the same order as the constructor.
            _item = new OrderSettingsEntity(_tmpId,_tmpUserId,_tmpIsOrderIdEnabled,_tmpCustomerNameAccess,_tmpCustomerPhoneAccess,_tmpClientNameAccess,_tmpClientRatingAccess,_tmpClientCommentAccess,_tmpIsClientChatEnabled,_tmpSmsStatusAccess,_tmpCallStatusAccess,_tmpClientConnectType,_tmpOperatorServicePhone,_tmpOperatorPhone,_tmpTariffAccess,_tmpAccountPayAccess,_tmpBonusPayAccess,_tmpBankCardPayAccess,_tmpSumAccess,_tmpIsUseShortStartAddressBeforeConfirm,_tmpStopAndFinishAddressAccess,_tmpRouteTypeAccess,_tmpDefaultTimeToStartAddress,_tmpIsUseAvgSpeedToStartAddress,_tmpDefaultAvgSpeed,_tmpRushHourAvgSpeed,_tmpSpeedIntervals,_tmpIsRushHour,_tmpServiceCreatorAccess,_tmpMarketOrderAccess,_tmpServiceCreatorPhone,_tmpIsUseTemplateMinutes,_tmpTemplateMinutes,_tmpPrizeOrderAccess,_tmpMobileAppOrderAccess,_tmpCommentAccess,_tmpMeetingAttributeId,_tmpIsEnabledRefuseAfterAccept,_tmpEnableSecondsToRefuseAfterAccept,_tmpRefuseSecondsRegularOrder,_tmpIsEnabledRefusePreOrders,_tmpRefuseSecondsPreOrder,_tmpIsEnabledRefuseOrdersInQueue,_tmpRefuseSecondsOrderInQueue,_tmpIsUseDelayedAccept,_tmpDelayedAcceptTime,_tmpIsUseEnableAtPlaceInTime,_tmpEnableAtPlaceInTime,_tmpIsUseEnableAtPlaceInDistance,_tmpEnableAtPlaceInDistance,_tmpIsUseEnableAtPlaceInSpeed,_tmpEnableAtPlaceInSpeed,_tmpIsUseEnableCalcInDistance,_tmpEnableCalcInDistance,_tmpIsUseEnableCalcInSpeed,_tmpEnableCalcInSpeed,_tmpIsMoveToAddressEnabled,_tmpIsForbidOrderDetailBeforeAccept,_tmpIsUseFastGetOrder,_tmpEnabledOrdersInQueueCount,_tmpCanSeeMyPreOrders,_tmpCanConfirmMyPreOrders,_tmpIsBorderEnabled,_tmpIsAllowedSelectBorderType,_tmpIsUseAutoCloseCombineOrder,_tmpUseStartWaitingState,_tmpOrderListSortType,_tmpDistanceWayAccess,_tmpDistanceWayTimeAccess,_tmpIsEnabledRefuseAtPlace,_tmpUseCallCenterToCallDispatcher,_tmpIsAddZoneToAddress,_tmpOrderListStopAndDestinationAddressEnabled,_tmpOrderListAddressZonesEnabled,_tmpOrderListIsStartAddressDateEnabledForNotPreOrder,_tmpOrderListDistanceWayAndTimeEnabled,_tmpOrderListTariffEnabled,_tmpOrderListSumEnabled,_tmpOrderListPaymentTypeEnabled,_tmpOrderListAttributesEnabled,_tmpOrderListPropertiesEnabled,_tmpOrderListCommentEnabled,_tmpPassedStopRadius,_tmpCanSeePreOrders,_tmpDistanceTemplateMinutes);
            // Rows are added in cursor order. With no ORDER BY, that order is whatever SQLite
            // produces.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound for the next
          // rerun.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the Callable is garbage collected. Its life
      // therefore follows the Observable and not any single query run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The empty list means no converter instance has to be handed to Room from outside. The three
  // used here are created in this class's own fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Turns a connect type into its constant name for storage; FORBIDDEN, for example, becomes the
  // text FORBIDDEN. A null argument makes the enum switch throw NullPointerException before any
  // case is checked.
  private String __DBOrderClientConnectType_enumToString(DBOrderClientConnectType _value) {
    switch (_value) {
      case CLIENT:
      return "CLIENT";
      case CALL_CENTER:
      return "CALL_CENTER";
      case OPERATOR:
      return "OPERATOR";
      case FORBIDDEN:
      return "FORBIDDEN";
      // This branch is reached only by a constant not listed above. It throws, and because the
      // bind methods call this helper, the whole insert or update fails.
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The reverse of the helper above. Matching is exact and case-sensitive, so the text operator in
  // lower case would not match OPERATOR. A null string makes the switch throw
  // NullPointerException.
  private DBOrderClientConnectType __DBOrderClientConnectType_stringToEnum(String _value) {
    switch (_value) {
      case "CLIENT":
      return DBOrderClientConnectType.CLIENT;
      case "CALL_CENTER":
      return DBOrderClientConnectType.CALL_CENTER;
      case "OPERATOR":
      return DBOrderClientConnectType.OPERATOR;
      case "FORBIDDEN":
      return DBOrderClientConnectType.FORBIDDEN;
      // Any stored text not in the four cases ends here with IllegalArgumentException, and the
      // exception message includes the offending value.
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
