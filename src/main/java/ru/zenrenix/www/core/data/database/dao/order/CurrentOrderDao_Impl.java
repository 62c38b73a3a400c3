/*
 * Persists and loads rows of the CurrentOrder table as CurrentOrderEntity objects, mapping each of
 * the 86 columns to a SQLite statement parameter or a cursor column. Full-row writes go through an
 * insertion adapter and an update adapter, which bind the entity field by field: dates become Long
 * values, booleans become 1 or 0, lists and routes become strings, and enums become text.
 * Single-column updates and the delete use shared prepared statements, which are acquired, bound,
 * run inside a transaction and released. Reads bind a user id, and optionally a remote id, then
 * walk the cursor and rebuild entities with the reverse conversions. One read is exposed as an
 * RxJava Observable that re-runs whenever the table changes.
 */
package ru.zenrenix.www.core.data.database.dao.order;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

import java.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zenrenix.www.core.data.database.converter.DateTimeConverter;
import ru.zenrenix.www.core.data.database.converter.ListIntConverter;
import ru.zenrenix.www.core.data.database.converter.ListStringConverter;
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint;
import ru.zenrenix.www.core.data.database.converter.map.GeoMapConverter;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientCallStatus;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientSmsStatus;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderCreationWay;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketChanel;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem;
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus;
import ru.zenrenix.www.core.data.database.converter.order.OrderConverter;
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity;

/**
 * The class is final and extends CurrentOrderDao. Abstract query methods are implemented here with
 * explicit binding and cursor code. Concrete superclass methods are overridden only to wrap the
 * inherited body in a database transaction.
 */
@SuppressWarnings({"unchecked", "RedundantCast"})
public final class CurrentOrderDao_Impl extends CurrentOrderDao {
  // The one database handle used by every adapter, shared statement and query in this class. All
  // beginTransaction and endTransaction pairs below run on it, so nested calls made through this
  // handle join the outer transaction instead of opening a separate one.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert. It owns the compiled INSERT
  // statement and calls the bind method below for each entity passed to insert.
  private final EntityInsertionAdapter<CurrentOrderEntity> __insertionAdapterOfCurrentOrderEntity;

  // Matches rows by the local `id` column, not by remoteId. An entity whose id is not in the table
  // therefore updates nothing, and no row is created in its place.
  private final EntityDeletionOrUpdateAdapter<CurrentOrderEntity> __updateAdapterOfCurrentOrderEntity;

  // Converts status, SMS status, call status, payment system and creation way, in both directions.
  // Market type and market channel do not go through this converter; they use the private switch
  // helpers at the bottom of the class.
  private final OrderConverter __orderConverter = new OrderConverter();

  // Turns each LocalDateTime field into a Long for storage and back again on read. Whenever the
  // Long it returns is null, the bind code writes SQL NULL instead of a number.
  private final DateTimeConverter __dateTimeConverter = new DateTimeConverter();

  // Serializes the stopAddress list into one text column and parses it back on read. Any reader of
  // the table needs the same format to get the list back.
  private final ListStringConverter __listStringConverter = new ListStringConverter();

  // Serializes the route, a list of DBRoutePoint, into one text column and rebuilds the list from
  // that text on read.
  private final GeoMapConverter __geoMapConverter = new GeoMapConverter();

  // Serializes stopAddressZoneIds, a list of Integer, into one text column and parses it back into
  // a list on read.
  private final ListIntConverter __listIntConverter = new ListIntConverter();

  // A shared statement is compiled once and handed out by acquire. The caller must pass it back to
  // release before another call can reuse the same compiled object. Every method using these
  // statements releases in a finally block for that reason.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentOrderStatus;

  // Backs updateCurrentOrderStartWaitDate$core_release. It writes only startWaitDate, for the rows
  // whose remoteId matches.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentOrderStartWaitDate;

  // Backs updateCurrentOrderConnectToClient$core_release. It writes only lastConnectToClientDate,
  // keyed by remoteId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentOrderConnectToClient;

  // Backs updateCurrentOrderConnectToOperator$core_release. It writes only
  // lastConnectToOperatorDate, keyed by remoteId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentOrderConnectToOperator;

  // Backs deleteCurrentOrder. Unlike the update statements, it is keyed by userId, so one call
  // removes every row that belongs to that user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCurrentOrder;

  // Only builds the adapter and statement objects; no SQL runs here. Each createQuery is called
  // when its statement is first acquired, so a malformed query string surfaces at first use rather
  // than at construction.
  public CurrentOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that supplies the INSERT text and the per-field binding. The parameter
    // positions used in bind are tied to the column order written in createQuery.
    this.__insertionAdapterOfCurrentOrderEntity = new EntityInsertionAdapter<CurrentOrderEntity>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint violation, such as a duplicate primary key, throw and
        // undo this statement. The first value is wrapped in nullif(?, 0), so an entity whose id
        // is 0 reaches SQLite as NULL rather than 0. For an integer primary key column, SQLite
        // then assigns a fresh key itself.
        return "INSERT OR ABORT INTO `CurrentOrder` (`id`,`remoteId`,`userId`,`status`,`statusDate`,`startWaitDate`,`isConfirmed`,`isConfirmedInMyQueue`,`isConfirmedInMyPre`,`isPreOrder`,`clientId`,`customerName`,`passengerName`,`customerPhone`,`smsStatus`,`callStatus`,`tariffId`,`paymentSystem`,`isUsedBankCardPay`,`bankCardSum`,`isUsedCashPay`,`cashSum`,`isUsedAccountPay`,`accountSum`,`isUsedBonusPay`,`bonusSum`,`isUsedMaxBonusPercent`,`maxBonusPercent`,`isUsedQrCodePay`,`sum`,`isMarketOrder`,`marketId`,`marketName`,`marketType`,`marketServiceId`,`marketServiceName`,`marketIsVirtualOrder`,`marketOrderId`,`marketTariffId`,`marketTariffParams`,`marketFixedSum`,`marketDiscountSum`,`marketDiscountPercent`,`marketChannel`,`distanceToStartAddress`,`timeToStartAddress`,`startAddressDate`,`driverStartAddressDate`,`startAddressFull`,`startAddressShort`,`stopAddress`,`finishAddress`,`route`,`isCountryOrder`,`isBetweenCityOrder`,`isHourlyOrder`,`isPrizeOrder`,`isMobileAppOrder`,`isCombineOrder`,`isSpecialEquipmentOrder`,`specialEquipmentId`,`specialEquipmentTypeId`,`specialEquipmentComment`,`isBorderOrder`,`borderOrderGuid`,`isAuctionOrder`,`creationWay`,`comment`,`distanceWay`,`distanceWayTime`,`costForDriver`,`acceptDate`,`isHandSum`,`flightNumber`,`useLeaseContract`,`serverTimeOffset`,`startAddressZoneId`,`stopAddressZoneIds`,`finishAddressZoneId`,`isStartAddressDateEnabledForNotPreOrder`,`useSeparateAccount`,`lastConnectToClientDate`,`lastConnectToOperatorDate`,`costFreeze`,`atPlaceDate`,`clientInsideDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter n is the nth column named in the INSERT list, from id at 1 to clientInsideDate
      // at 86. Adding, removing or reordering a column means changing the query text and every
      // later index here together.
      @Override
      protected void bind(SupportSQLiteStatement stmt, CurrentOrderEntity value) {
        // Bound through nullif in the query, so 0 here means "no id yet" rather than a real key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getUserId());
        // A null returned by the converter becomes SQL NULL. The read path passes that NULL back
        // to stringToDBOrderState as a null string.
        final String _tmp = __orderConverter.dBOrderStateToString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Dates are stored as whatever Long the converter produces. For example, if it returns
        // 1700000000 for statusDate, parameter 5 receives 1700000000; a null result leaves the
        // column NULL.
        final Long _tmp_1 = __dateTimeConverter.localDateTimeToUnixTime(value.getStatusDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = __dateTimeConverter.localDateTimeToUnixTime(value.getStartWaitDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        // Booleans have no SQL type of their own here. true is written as 1 and false as 0, and
        // the readers treat any non-zero integer as true.
        final int _tmp_3;
        _tmp_3 = value.isConfirmed() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isConfirmedInMyQueue() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isConfirmedInMyPre() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isPreOrder() ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        // clientId is a boxed Long, so it is tested for null before bindLong. bindLong takes a
        // primitive, and unboxing a null would throw NullPointerException.
        if (value.getClientId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClientId());
        }
        // Text columns follow the same pattern: a null field is written as NULL, never as an empty
        // string, so readers can tell the two apart.
        if (value.getCustomerName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomerName());
        }
        if (value.getPassengerName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPassengerName());
        }
        if (value.getCustomerPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomerPhone());
        }
        final String _tmp_7 = __orderConverter.dBOrderClientSmsStatusToString(value.getSmsStatus());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8 = __orderConverter.dBOrderClientCallStatusToString(value.getCallStatus());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getTariffId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getTariffId());
        }
        // The payment system enum is stored as the converter's text. The same converter must read
        // it back, or the stored value will not map to the same constant.
        final String _tmp_9 = __orderConverter.dBOrderPaymentSystemToString(value.getPaymentSystem());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final int _tmp_10;
        // Each payment flag is followed by its amount, e.g. isUsedBankCardPay at 19 and
        // bankCardSum at 20. The flag and the amount are stored independently, so a false flag can
        // sit next to a non-zero sum.
        _tmp_10 = value.isUsedBankCardPay() ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
        // The sums are float fields bound with bindDouble, so each value is widened to double on
        // write. For example, 0.1f is stored as 0.10000000149011612, and getFloat on read turns it
        // back into 0.1f.
        stmt.bindDouble(20, value.getBankCardSum());
        final int _tmp_11;
        _tmp_11 = value.isUsedCashPay() ? 1 : 0;
        stmt.bindLong(21, _tmp_11);
        stmt.bindDouble(22, value.getCashSum());
        final int _tmp_12;
        _tmp_12 = value.isUsedAccountPay() ? 1 : 0;
        stmt.bindLong(23, _tmp_12);
        stmt.bindDouble(24, value.getAccountSum());
        final int _tmp_13;
        _tmp_13 = value.isUsedBonusPay() ? 1 : 0;
        stmt.bindLong(25, _tmp_13);
        stmt.bindDouble(26, value.getBonusSum());
        final int _tmp_14;
        _tmp_14 = value.isUsedMaxBonusPercent() ? 1 : 0;
        stmt.bindLong(27, _tmp_14);
        stmt.bindDouble(28, value.getMaxBonusPercent());
        final int _tmp_15;
        _tmp_15 = value.isUsedQrCodePay() ? 1 : 0;
        stmt.bindLong(29, _tmp_15);
        stmt.bindDouble(30, value.getSum());
        final int _tmp_16;
        _tmp_16 = value.isMarketOrder() ? 1 : 0;
        stmt.bindLong(31, _tmp_16);
        if (value.getMarketId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getMarketId());
        }
        if (value.getMarketName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getMarketName());
        }
        // There is no null check here. The helper switches on the enum, so a null marketType
        // throws NullPointerException and the whole insert is abandoned.
        stmt.bindString(34, __DBOrderMarketType_enumToString(value.getMarketType()));
        if (value.getMarketServiceId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getMarketServiceId());
        }
        if (value.getMarketServiceName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMarketServiceName());
        }
        final int _tmp_17;
        // This getter and a few others, such as getUseLeaseContract and getCostFreeze, have no
        // "is" prefix, but they return a boolean and are stored as 1 or 0 like the rest.
        _tmp_17 = value.getMarketIsVirtualOrder() ? 1 : 0;
        stmt.bindLong(37, _tmp_17);
        if (value.getMarketOrderId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getMarketOrderId());
        }
        if (value.getMarketTariffId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getMarketTariffId());
        }
        if (value.getMarketTariffParams() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMarketTariffParams());
        }
        stmt.bindDouble(41, value.getMarketFixedSum());
        stmt.bindDouble(42, value.getMarketDiscountSum());
        stmt.bindDouble(43, value.getMarketDiscountPercent());
        // Same rule as marketType: the channel must be non-null, and it is stored as its constant
        // name through the private helper, not through OrderConverter.
        stmt.bindString(44, __DBOrderMarketChanel_enumToString(value.getMarketChannel()));
        stmt.bindDouble(45, value.getDistanceToStartAddress());
        // An int field is bound with bindLong; the value is widened, so no range is lost on write.
        stmt.bindLong(46, value.getTimeToStartAddress());
        final Long _tmp_18 = __dateTimeConverter.localDateTimeToUnixTime(value.getStartAddressDate());
        if (_tmp_18 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_18);
        }
        final Long _tmp_19 = __dateTimeConverter.localDateTimeToUnixTime(value.getDriverStartAddressDate());
        if (_tmp_19 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, _tmp_19);
        }
        if (value.getStartAddressFull() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getStartAddressFull());
        }
        if (value.getStartAddressShort() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getStartAddressShort());
        }
        // The whole stop list is stored in one column. Whether an empty list becomes NULL or an
        // empty string is up to ListStringConverter; only a null result leads to bindNull.
        final String _tmp_20 = __listStringConverter.fromList(value.getStopAddress());
        if (_tmp_20 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_20);
        }
        if (value.getFinishAddress() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getFinishAddress());
        }
        // The route is stored as one string built by GeoMapConverter. Its length grows with the
        // number of route points.
        final String _tmp_21 = __geoMapConverter.listDBRoutePointsToString(value.getRoute());
        if (_tmp_21 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmp_21);
        }
        final int _tmp_22;
        _tmp_22 = value.isCountryOrder() ? 1 : 0;
        stmt.bindLong(54, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.isBetweenCityOrder() ? 1 : 0;
        stmt.bindLong(55, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.isHourlyOrder() ? 1 : 0;
        stmt.bindLong(56, _tmp_24);
        final int _tmp_25;
        _tmp_25 = value.isPrizeOrder() ? 1 : 0;
        stmt.bindLong(57, _tmp_25);
        final int _tmp_26;
        _tmp_26 = value.isMobileAppOrder() ? 1 : 0;
        stmt.bindLong(58, _tmp_26);
        final int _tmp_27;
        _tmp_27 = value.isCombineOrder() ? 1 : 0;
        stmt.bindLong(59, _tmp_27);
        final int _tmp_28;
        _tmp_28 = value.isSpecialEquipmentOrder() ? 1 : 0;
        stmt.bindLong(60, _tmp_28);
        // specialEquipmentId and specialEquipmentTypeId are primitive ints, so they are always
        // written as numbers and never as NULL.
        stmt.bindLong(61, value.getSpecialEquipmentId());
        stmt.bindLong(62, value.getSpecialEquipmentTypeId());
        if (value.getSpecialEquipmentComment() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getSpecialEquipmentComment());
        }
        final int _tmp_29;
        _tmp_29 = value.isBorderOrder() ? 1 : 0;
        stmt.bindLong(64, _tmp_29);
        if (value.getBorderOrderGuid() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getBorderOrderGuid());
        }
        final int _tmp_30;
        _tmp_30 = value.isAuctionOrder() ? 1 : 0;
        stmt.bindLong(66, _tmp_30);
        // Creation way goes through OrderConverter like status. A null result is stored as NULL,
        // which the reader hands back to the converter.
        final String _tmp_31 = __orderConverter.dBOrderCreationWayToString(value.getCreationWay());
        if (_tmp_31 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, _tmp_31);
        }
        if (value.getComment() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getComment());
        }
        stmt.bindDouble(69, value.getDistanceWay());
        stmt.bindLong(70, value.getDistanceWayTime());
        stmt.bindDouble(71, value.getCostForDriver());
        final Long _tmp_32 = __dateTimeConverter.localDateTimeToUnixTime(value.getAcceptDate());
        if (_tmp_32 == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, _tmp_32);
        }
        final int _tmp_33;
        _tmp_33 = value.isHandSum() ? 1 : 0;
        stmt.bindLong(73, _tmp_33);
        if (value.getFlightNumber() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getFlightNumber());
        }
        final int _tmp_34;
        _tmp_34 = value.getUseLeaseContract() ? 1 : 0;
        stmt.bindLong(75, _tmp_34);
        // serverTimeOffset is stored as a plain integer. No date conversion is applied to it,
        // unlike the LocalDateTime fields.
        stmt.bindLong(76, value.getServerTimeOffset());
        stmt.bindLong(77, value.getStartAddressZoneId());
        // The zone id list for stops is serialized to text. The start and finish zone ids beside
        // it are single primitive ints at 77 and 79.
        final String _tmp_35 = __listIntConverter.fromList(value.getStopAddressZoneIds());
        if (_tmp_35 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_35);
        }
        stmt.bindLong(79, value.getFinishAddressZoneId());
        final int _tmp_36;
        _tmp_36 = value.isStartAddressDateEnabledForNotPreOrder() ? 1 : 0;
        stmt.bindLong(80, _tmp_36);
        final int _tmp_37;
        _tmp_37 = value.getUseSeparateAccount() ? 1 : 0;
        stmt.bindLong(81, _tmp_37);
        final Long _tmp_38 = __dateTimeConverter.localDateTimeToUnixTime(value.getLastConnectToClientDate());
        if (_tmp_38 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindLong(82, _tmp_38);
        }
        final Long _tmp_39 = __dateTimeConverter.localDateTimeToUnixTime(value.getLastConnectToOperatorDate());
        if (_tmp_39 == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, _tmp_39);
        }
        final int _tmp_40;
        _tmp_40 = value.getCostFreeze() ? 1 : 0;
        stmt.bindLong(84, _tmp_40);
        // atPlaceDate and clientInsideDate are the last two parameters, 85 and 86. A new column
        // added after them would take parameter 87 and move the update adapter's WHERE parameter.
        final Long _tmp_41 = __dateTimeConverter.localDateTimeToUnixTime(value.getAtPlaceDate());
        if (_tmp_41 == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindLong(85, _tmp_41);
        }
        final Long _tmp_42 = __dateTimeConverter.localDateTimeToUnixTime(value.getClientInsideDate());
        if (_tmp_42 == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, _tmp_42);
        }
      }
    };
    // Anonymous subclass for full-row updates. Its handle method binds one entity and runs the
    // UPDATE once.
    this.__updateAdapterOfCurrentOrderEntity = new EntityDeletionOrUpdateAdapter<CurrentOrderEntity>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT rewrites all 86 columns, including id itself. A constraint violation
        // throws and undoes the statement. The final placeholder in the WHERE clause picks the row
        // by local id.
        return "UPDATE OR ABORT `CurrentOrder` SET `id` = ?,`remoteId` = ?,`userId` = ?,`status` = ?,`statusDate` = ?,`startWaitDate` = ?,`isConfirmed` = ?,`isConfirmedInMyQueue` = ?,`isConfirmedInMyPre` = ?,`isPreOrder` = ?,`clientId` = ?,`customerName` = ?,`passengerName` = ?,`customerPhone` = ?,`smsStatus` = ?,`callStatus` = ?,`tariffId` = ?,`paymentSystem` = ?,`isUsedBankCardPay` = ?,`bankCardSum` = ?,`isUsedCashPay` = ?,`cashSum` = ?,`isUsedAccountPay` = ?,`accountSum` = ?,`isUsedBonusPay` = ?,`bonusSum` = ?,`isUsedMaxBonusPercent` = ?,`maxBonusPercent` = ?,`isUsedQrCodePay` = ?,`sum` = ?,`isMarketOrder` = ?,`marketId` = ?,`marketName` = ?,`marketType` = ?,`marketServiceId` = ?,`marketServiceName` = ?,`marketIsVirtualOrder` = ?,`marketOrderId` = ?,`marketTariffId` = ?,`marketTariffParams` = ?,`marketFixedSum` = ?,`marketDiscountSum` = ?,`marketDiscountPercent` = ?,`marketChannel` = ?,`distanceToStartAddress` = ?,`timeToStartAddress` = ?,`startAddressDate` = ?,`driverStartAddressDate` = ?,`startAddressFull` = ?,`startAddressShort` = ?,`stopAddress` = ?,`finishAddress` = ?,`route` = ?,`isCountryOrder` = ?,`isBetweenCityOrder` = ?,`isHourlyOrder` = ?,`isPrizeOrder` = ?,`isMobileAppOrder` = ?,`isCombineOrder` = ?,`isSpecialEquipmentOrder` = ?,`specialEquipmentId` = ?,`specialEquipmentTypeId` = ?,`specialEquipmentComment` = ?,`isBorderOrder` = ?,`borderOrderGuid` = ?,`isAuctionOrder` = ?,`creationWay` = ?,`comment` = ?,`distanceWay` = ?,`distanceWayTime` = ?,`costForDriver` = ?,`acceptDate` = ?,`isHandSum` = ?,`flightNumber` = ?,`useLeaseContract` = ?,`serverTimeOffset` = ?,`startAddressZoneId` = ?,`stopAddressZoneIds` = ?,`finishAddressZoneId` = ?,`isStartAddressDateEnabledForNotPreOrder` = ?,`useSeparateAccount` = ?,`lastConnectToClientDate` = ?,`lastConnectToOperatorDate` = ?,`costFreeze` = ?,`atPlaceDate` = ?,`clientInsideDate` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CurrentOrderEntity value) {
        // Unlike the insert, id is bound as is, without nullif. An entity with id 0 therefore
        // targets a row whose id is 0 and will normally match nothing.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getUserId());
        // Parameters 1 to 86 here must stay identical in meaning and conversion to the insertion
        // adapter's binding. A change to one side that is not made on the other would write fields
        // into the wrong columns.
        final String _tmp = __orderConverter.dBOrderStateToString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final Long _tmp_1 = __dateTimeConverter.localDateTimeToUnixTime(value.getStatusDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = __dateTimeConverter.localDateTimeToUnixTime(value.getStartWaitDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isConfirmed() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isConfirmedInMyQueue() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isConfirmedInMyPre() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isPreOrder() ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        if (value.getClientId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClientId());
        }
        if (value.getCustomerName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomerName());
        }
        if (value.getPassengerName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPassengerName());
        }
        if (value.getCustomerPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomerPhone());
        }
        final String _tmp_7 = __orderConverter.dBOrderClientSmsStatusToString(value.getSmsStatus());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8 = __orderConverter.dBOrderClientCallStatusToString(value.getCallStatus());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getTariffId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getTariffId());
        }
        final String _tmp_9 = __orderConverter.dBOrderPaymentSystemToString(value.getPaymentSystem());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final int _tmp_10;
        _tmp_10 = value.isUsedBankCardPay() ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
        stmt.bindDouble(20, value.getBankCardSum());
        final int _tmp_11;
        _tmp_11 = value.isUsedCashPay() ? 1 : 0;
        stmt.bindLong(21, _tmp_11);
        stmt.bindDouble(22, value.getCashSum());
        final int _tmp_12;
        _tmp_12 = value.isUsedAccountPay() ? 1 : 0;
        stmt.bindLong(23, _tmp_12);
        stmt.bindDouble(24, value.getAccountSum());
        final int _tmp_13;
        _tmp_13 = value.isUsedBonusPay() ? 1 : 0;
        stmt.bindLong(25, _tmp_13);
        stmt.bindDouble(26, value.getBonusSum());
        final int _tmp_14;
        _tmp_14 = value.isUsedMaxBonusPercent() ? 1 : 0;
        stmt.bindLong(27, _tmp_14);
        stmt.bindDouble(28, value.getMaxBonusPercent());
        final int _tmp_15;
        _tmp_15 = value.isUsedQrCodePay() ? 1 : 0;
        stmt.bindLong(29, _tmp_15);
        stmt.bindDouble(30, value.getSum());
        final int _tmp_16;
        _tmp_16 = value.isMarketOrder() ? 1 : 0;
        stmt.bindLong(31, _tmp_16);
        if (value.getMarketId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getMarketId());
        }
        if (value.getMarketName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getMarketName());
        }
        // The non-null requirement on marketType applies to updates too; a null value throws from
        // the helper before the statement runs.
        stmt.bindString(34, __DBOrderMarketType_enumToString(value.getMarketType()));
        if (value.getMarketServiceId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getMarketServiceId());
        }
        if (value.getMarketServiceName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMarketServiceName());
        }
        final int _tmp_17;
        _tmp_17 = value.getMarketIsVirtualOrder() ? 1 : 0;
        stmt.bindLong(37, _tmp_17);
        if (value.getMarketOrderId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getMarketOrderId());
        }
        if (value.getMarketTariffId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getMarketTariffId());
        }
        if (value.getMarketTariffParams() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getMarketTariffParams());
        }
        stmt.bindDouble(41, value.getMarketFixedSum());
        stmt.bindDouble(42, value.getMarketDiscountSum());
        stmt.bindDouble(43, value.getMarketDiscountPercent());
        stmt.bindString(44, __DBOrderMarketChanel_enumToString(value.getMarketChannel()));
        stmt.bindDouble(45, value.getDistanceToStartAddress());
        stmt.bindLong(46, value.getTimeToStartAddress());
        final Long _tmp_18 = __dateTimeConverter.localDateTimeToUnixTime(value.getStartAddressDate());
        if (_tmp_18 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_18);
        }
        final Long _tmp_19 = __dateTimeConverter.localDateTimeToUnixTime(value.getDriverStartAddressDate());
        if (_tmp_19 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, _tmp_19);
        }
        if (value.getStartAddressFull() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getStartAddressFull());
        }
        if (value.getStartAddressShort() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getStartAddressShort());
        }
        // The list and route columns are rewritten in full on every update. No partial merge
        // happens, so the entity must hold the complete current lists.
        final String _tmp_20 = __listStringConverter.fromList(value.getStopAddress());
        if (_tmp_20 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_20);
        }
        if (value.getFinishAddress() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getFinishAddress());
        }
        final String _tmp_21 = __geoMapConverter.listDBRoutePointsToString(value.getRoute());
        if (_tmp_21 == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, _tmp_21);
        }
        final int _tmp_22;
        _tmp_22 = value.isCountryOrder() ? 1 : 0;
        stmt.bindLong(54, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.isBetweenCityOrder() ? 1 : 0;
        stmt.bindLong(55, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.isHourlyOrder() ? 1 : 0;
        stmt.bindLong(56, _tmp_24);
        final int _tmp_25;
        _tmp_25 = value.isPrizeOrder() ? 1 : 0;
        stmt.bindLong(57, _tmp_25);
        final int _tmp_26;
        _tmp_26 = value.isMobileAppOrder() ? 1 : 0;
        stmt.bindLong(58, _tmp_26);
        final int _tmp_27;
        _tmp_27 = value.isCombineOrder() ? 1 : 0;
        stmt.bindLong(59, _tmp_27);
        final int _tmp_28;
        _tmp_28 = value.isSpecialEquipmentOrder() ? 1 : 0;
        stmt.bindLong(60, _tmp_28);
        stmt.bindLong(61, value.getSpecialEquipmentId());
        stmt.bindLong(62, value.getSpecialEquipmentTypeId());
        if (value.getSpecialEquipmentComment() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getSpecialEquipmentComment());
        }
        final int _tmp_29;
        _tmp_29 = value.isBorderOrder() ? 1 : 0;
        stmt.bindLong(64, _tmp_29);
        if (value.getBorderOrderGuid() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getBorderOrderGuid());
        }
        final int _tmp_30;
        _tmp_30 = value.isAuctionOrder() ? 1 : 0;
        stmt.bindLong(66, _tmp_30);
        final String _tmp_31 = __orderConverter.dBOrderCreationWayToString(value.getCreationWay());
        if (_tmp_31 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, _tmp_31);
        }
        if (value.getComment() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getComment());
        }
        stmt.bindDouble(69, value.getDistanceWay());
        stmt.bindLong(70, value.getDistanceWayTime());
        stmt.bindDouble(71, value.getCostForDriver());
        final Long _tmp_32 = __dateTimeConverter.localDateTimeToUnixTime(value.getAcceptDate());
        if (_tmp_32 == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, _tmp_32);
        }
        final int _tmp_33;
        _tmp_33 = value.isHandSum() ? 1 : 0;
        stmt.bindLong(73, _tmp_33);
        if (value.getFlightNumber() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getFlightNumber());
        }
        final int _tmp_34;
        _tmp_34 = value.getUseLeaseContract() ? 1 : 0;
        stmt.bindLong(75, _tmp_34);
        stmt.bindLong(76, value.getServerTimeOffset());
        stmt.bindLong(77, value.getStartAddressZoneId());
        final String _tmp_35 = __listIntConverter.fromList(value.getStopAddressZoneIds());
        if (_tmp_35 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_35);
        }
        stmt.bindLong(79, value.getFinishAddressZoneId());
        final int _tmp_36;
        _tmp_36 = value.isStartAddressDateEnabledForNotPreOrder() ? 1 : 0;
        stmt.bindLong(80, _tmp_36);
        final int _tmp_37;
        _tmp_37 = value.getUseSeparateAccount() ? 1 : 0;
        stmt.bindLong(81, _tmp_37);
        final Long _tmp_38 = __dateTimeConverter.localDateTimeToUnixTime(value.getLastConnectToClientDate());
        if (_tmp_38 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindLong(82, _tmp_38);
        }
        final Long _tmp_39 = __dateTimeConverter.localDateTimeToUnixTime(value.getLastConnectToOperatorDate());
        if (_tmp_39 == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, _tmp_39);
        }
        final int _tmp_40;
        _tmp_40 = value.getCostFreeze() ? 1 : 0;
        stmt.bindLong(84, _tmp_40);
        final Long _tmp_41 = __dateTimeConverter.localDateTimeToUnixTime(value.getAtPlaceDate());
        if (_tmp_41 == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindLong(85, _tmp_41);
        }
        final Long _tmp_42 = __dateTimeConverter.localDateTimeToUnixTime(value.getClientInsideDate());
        if (_tmp_42 == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, _tmp_42);
        }
        // Parameter 87 is the WHERE id. It is the same value as parameter 1, so the row keeps its
        // id and only the other columns change.
        stmt.bindLong(87, value.getId());
      }
    };
    // Keyed by remoteId, not by id or userId. Every row sharing that remoteId receives the new
    // status and status date.
    this.__preparedStmtOfUpdateCurrentOrderStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status is bound from the enum constant name by a private helper, not by
        // OrderConverter. Rows written this way and rows written by the adapters are read back
        // through the converter, so both forms must mean the same status to it.
        final String _query = "UPDATE CurrentOrder SET status =?, statusDate =? WHERE remoteId = ?";
        return _query;
      }
    };
    // Changes startWaitDate alone. Every other column, including status, is left untouched.
    this.__preparedStmtOfUpdateCurrentOrderStartWaitDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CurrentOrder SET startWaitDate =? WHERE remoteId = ?";
        return _query;
      }
    };
    // Changes lastConnectToClientDate alone, for all rows with the given remoteId.
    this.__preparedStmtOfUpdateCurrentOrderConnectToClient = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CurrentOrder SET lastConnectToClientDate =? WHERE remoteId = ?";
        return _query;
      }
    };
    // Changes lastConnectToOperatorDate alone, for all rows with the given remoteId.
    this.__preparedStmtOfUpdateCurrentOrderConnectToOperator = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CurrentOrder SET lastConnectToOperatorDate =? WHERE remoteId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCurrentOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQL keywords are not case-sensitive, so the mixed-case "From" behaves like FROM. The
        // statement removes every row with the given userId, whatever its remoteId.
        final String _query = "DELETE From CurrentOrder WHERE userId = ?";
        return _query;
      }
    };
  }

  // Inserts one entity in its own transaction. A failure, such as a duplicate key under OR ABORT,
  // propagates to the caller and leaves the table as it was.
  @Override
  public void insert$core_release(final CurrentOrderEntity currentOrder) {
    // Room throws here if the call is made while a suspending transaction is active on this
    // database, before any work begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurrentOrderEntity.insert(currentOrder);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped, and endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row whose id equals currentOrder.getId(). If there is no such row, the call
  // succeeds and changes nothing.
  @Override
  public void update$core_release(final CurrentOrderEntity currentOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, 0 or 1 here since it matches on id, but the
      // count is ignored. The caller cannot tell a missed row from an updated one.
      __updateAdapterOfCurrentOrderEntity.handle(currentOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The inherited body runs with userId, orderId and callToClientDate unchanged. Everything it
  // writes commits together or not at all. An exception from it skips setTransactionSuccessful, so
  // endTransaction rolls the work back, and the exception still reaches the caller.
  @Override
  public void updateCurrentOrderConnectToClient(final long userId, final int orderId,
      final LocalDateTime callToClientDate) {
    // If the inherited body calls other methods of this DAO, their own beginTransaction calls nest
    // inside this one. Their work is committed only when this outer transaction ends successfully.
    __db.beginTransaction();
    try {
      super.updateCurrentOrderConnectToClient(userId, orderId, callToClientDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping as the client variant, with the operator contact date passed through. No commit
  // happens until the inherited body returns normally.
  @Override
  public void updateCurrentOrderConnectToOperator(final long userId, final int orderId,
      final LocalDateTime callToOperatorDate) {
    __db.beginTransaction();
    try {
      super.updateCurrentOrderConnectToOperator(userId, orderId, callToOperatorDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited full-order update for the given user inside one transaction. Any reads and
  // writes it makes on this database see a consistent state and commit as a unit.
  @Override
  public void updateCurrentOrder(final long userId, final CurrentOrderEntity currentOrder) {
    __db.beginTransaction();
    try {
      // The entity and user id are passed through untouched. Any lookup or choice between insert
      // and update happens in the superclass, not here.
      super.updateCurrentOrder(userId, currentOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The status change and its date are handed to the inherited body as a unit. If that body fails
  // part-way, none of its writes survive.
  @Override
  public void updateCurrentOrderState(final long userId, final int orderId, final DBOrderStatus status,
      final LocalDateTime statusDate) {
    __db.beginTransaction();
    try {
      // The status may be converted in the superclass or in the status statement below. In either
      // path a null status reaching the private enum helper would throw NullPointerException.
      super.updateCurrentOrderState(userId, orderId, status, statusDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited update for the at-place time. Note that no at-place statement is declared
  // in this class, so the write path is whatever the superclass body uses.
  @Override
  public void updateCurrentOrderAtPlaceStateTime(final long userId, final int orderId,
      final LocalDateTime statusDate) {
    __db.beginTransaction();
    try {
      super.updateCurrentOrderAtPlaceStateTime(userId, orderId, statusDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited update for the client-inside time in a transaction, with the same
  // commit-or-roll-back behaviour as the other wrappers.
  @Override
  public void updateCurrentOrderClientInsideStateTime(final long userId, final int orderId,
      final LocalDateTime statusDate) {
    __db.beginTransaction();
    try {
      super.updateCurrentOrderClientInsideStateTime(userId, orderId, statusDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited wait-date update. Parameters are forwarded in the same order they arrive:
  // user id, order id, then the date.
  @Override
  public void updateCurrentOrderWaitDate(final long userId, final int orderId,
      final LocalDateTime waitDate) {
    __db.beginTransaction();
    try {
      super.updateCurrentOrderWaitDate(userId, orderId, waitDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes status and statusDate for every row whose remoteId matches. The flow is: check the
  // thread state, acquire the shared statement, bind three parameters, execute in a transaction,
  // then release the statement.
  @Override
  public void updateCurrentOrderStatus$core_release(final int remoteId,
      final DBOrderStatus status, final LocalDateTime statusDate) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement when it is free. If another caller holds
    // it, acquire gives out a fresh one, so concurrent calls do not share bound parameters.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentOrderStatus.acquire();
    int _argIndex = 1;
    // The status is bound as its constant name, e.g. AT_PLACE becomes "AT_PLACE". A null status
    // throws NullPointerException from the helper's switch before any SQL runs, and the acquired
    // statement is then not released.
    _stmt.bindString(_argIndex, __DBOrderStatus_enumToString(status));
    _argIndex = 2;
    // A null date, or a null result from the converter, leaves statusDate NULL for the matched
    // rows rather than keeping the old value.
    final Long _tmp = __dateTimeConverter.localDateTimeToUnixTime(statusDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // remoteId is an int widened to long for binding. The statement's parameter 3 sits in the
    // WHERE clause.
    _stmt.bindLong(_argIndex, remoteId);
    // The outer try exists only so that release runs even if beginTransaction or the update
    // throws. The inner try guarantees endTransaction once a transaction has begun.
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of changed rows, which is discarded. A remoteId
        // that matches nothing completes without error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing returns the statement to its owner for the next call. Skipping release would
      // force every later call to compile a new statement.
      __preparedStmtOfUpdateCurrentOrderStatus.release(_stmt);
    }
  }

  // Sets startWaitDate for every row with the given remoteId. It follows the same acquire, bind,
  // transaction, release sequence as the status update, with two parameters instead of three.
  @Override
  public void updateCurrentOrderStartWaitDate$core_release(final int remoteId,
      final LocalDateTime waitDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentOrderStartWaitDate.acquire();
    int _argIndex = 1;
    // A null waitDate clears the stored start-wait time to NULL; it does not leave the previous
    // value in place.
    final Long _tmp = __dateTimeConverter.localDateTimeToUnixTime(waitDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Parameter 2 is the WHERE remoteId, matching the order of the two placeholders in the
    // statement text.
    _stmt.bindLong(_argIndex, remoteId);
    try {
      __db.beginTransaction();
      try {
        // Committed on its own transaction unless called inside one of the wrappers above, in
        // which case it nests and commits with the outer transaction.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released whether the update succeeded or threw, so a failed write does not leave the
      // statement checked out.
      __preparedStmtOfUpdateCurrentOrderStartWaitDate.release(_stmt);
    }
  }

  // Records the client contact time on every row with the given remoteId. Only
  // lastConnectToClientDate changes.
  @Override
  public void updateCurrentOrderConnectToClient$core_release(final int remoteId,
      final LocalDateTime connectToClientDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentOrderConnectToClient.acquire();
    int _argIndex = 1;
    // The converted value is bound at parameter 1; a null result writes NULL into
    // lastConnectToClientDate.
    final Long _tmp = __dateTimeConverter.localDateTimeToUnixTime(connectToClientDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, remoteId);
    try {
      __db.beginTransaction();
      try {
        // The changed-row count is not checked, so a remoteId with no stored row is silently a
        // no-op.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCurrentOrderConnectToClient.release(_stmt);
    }
  }

  // Records the operator contact time on every row with the given remoteId, mirroring the client
  // variant but targeting lastConnectToOperatorDate.
  @Override
  public void updateCurrentOrderConnectToOperator$core_release(final int remoteId,
      final LocalDateTime connectToOperatorDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentOrderConnectToOperator.acquire();
    int _argIndex = 1;
    // A null date clears the operator contact time for the matched rows.
    final Long _tmp = __dateTimeConverter.localDateTimeToUnixTime(connectToOperatorDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, remoteId);
    try {
      __db.beginTransaction();
      try {
        // Runs in its own transaction, or joins an outer one when called from inside
        // updateCurrentOrderConnectToOperator's wrapper.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCurrentOrderConnectToOperator.release(_stmt);
    }
  }

  // Removes all of a user's rows at once. Calling it for a user with no rows changes nothing and
  // raises no error.
  @Override
  public void deleteCurrentOrder(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCurrentOrder.acquire();
    int _argIndex = 1;
    // userId is the only parameter; it fills the single placeholder in the DELETE statement.
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        // The delete and its commit are separate steps: the rows are gone for other readers only
        // once endTransaction commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returned in the finally block so the shared delete statement can be reused by the next
      // call.
      __preparedStmtOfDeleteCurrentOrder.release(_stmt);
    }
  }

  // Returns every row for the user, in whatever order SQLite yields them, because the query has no
  // ORDER BY. An empty table gives an empty list, never null.
  @Override
  public List<CurrentOrderEntity> getCurrentOrder(final long userId) {
    final String _sql = "Select * From CurrentOrder Where userId = ?";
    // RoomSQLiteQuery objects are pooled. acquire takes one sized for one argument, and release in
    // the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The thread-state check comes after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it first, and null means the query
    // has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the table's physical column order does not matter. A
      // missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDate");
      final int _cursorIndexOfStartWaitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startWaitDate");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsConfirmedInMyQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyQueue");
      final int _cursorIndexOfIsConfirmedInMyPre = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyPre");
      final int _cursorIndexOfIsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreOrder");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerName");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatus");
      final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
      final int _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId");
      final int _cursorIndexOfPaymentSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSystem");
      final int _cursorIndexOfIsUsedBankCardPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBankCardPay");
      final int _cursorIndexOfBankCardSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardSum");
      final int _cursorIndexOfIsUsedCashPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedCashPay");
      final int _cursorIndexOfCashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSum");
      final int _cursorIndexOfIsUsedAccountPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedAccountPay");
      final int _cursorIndexOfAccountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSum");
      final int _cursorIndexOfIsUsedBonusPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBonusPay");
      final int _cursorIndexOfBonusSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusSum");
      final int _cursorIndexOfIsUsedMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedMaxBonusPercent");
      final int _cursorIndexOfMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBonusPercent");
      final int _cursorIndexOfIsUsedQrCodePay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedQrCodePay");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfIsMarketOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarketOrder");
      final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketId");
      final int _cursorIndexOfMarketName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketName");
      final int _cursorIndexOfMarketType = CursorUtil.getColumnIndexOrThrow(_cursor, "marketType");
      final int _cursorIndexOfMarketServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceId");
      final int _cursorIndexOfMarketServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceName");
      final int _cursorIndexOfMarketIsVirtualOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "marketIsVirtualOrder");
      final int _cursorIndexOfMarketOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderId");
      final int _cursorIndexOfMarketTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffId");
      final int _cursorIndexOfMarketTariffParams = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffParams");
      final int _cursorIndexOfMarketFixedSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketFixedSum");
      final int _cursorIndexOfMarketDiscountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountSum");
      final int _cursorIndexOfMarketDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountPercent");
      final int _cursorIndexOfMarketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "marketChannel");
      final int _cursorIndexOfDistanceToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceToStartAddress");
      final int _cursorIndexOfTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToStartAddress");
      final int _cursorIndexOfStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressDate");
      final int _cursorIndexOfDriverStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "driverStartAddressDate");
      final int _cursorIndexOfStartAddressFull = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressFull");
      final int _cursorIndexOfStartAddressShort = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressShort");
      final int _cursorIndexOfStopAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddress");
      final int _cursorIndexOfFinishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddress");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfIsCountryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountryOrder");
      final int _cursorIndexOfIsBetweenCityOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBetweenCityOrder");
      final int _cursorIndexOfIsHourlyOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isHourlyOrder");
      final int _cursorIndexOfIsPrizeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrizeOrder");
      final int _cursorIndexOfIsMobileAppOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileAppOrder");
      final int _cursorIndexOfIsCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCombineOrder");
      final int _cursorIndexOfIsSpecialEquipmentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialEquipmentOrder");
      final int _cursorIndexOfSpecialEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentId");
      final int _cursorIndexOfSpecialEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentTypeId");
      final int _cursorIndexOfSpecialEquipmentComment = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentComment");
      final int _cursorIndexOfIsBorderOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderOrder");
      final int _cursorIndexOfBorderOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOrderGuid");
      final int _cursorIndexOfIsAuctionOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuctionOrder");
      final int _cursorIndexOfCreationWay = CursorUtil.getColumnIndexOrThrow(_cursor, "creationWay");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDistanceWay = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWay");
      final int _cursorIndexOfDistanceWayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTime");
      final int _cursorIndexOfCostForDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "costForDriver");
      final int _cursorIndexOfAcceptDate = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptDate");
      final int _cursorIndexOfIsHandSum = CursorUtil.getColumnIndexOrThrow(_cursor, "isHandSum");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfUseLeaseContract = CursorUtil.getColumnIndexOrThrow(_cursor, "useLeaseContract");
      final int _cursorIndexOfServerTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimeOffset");
      final int _cursorIndexOfStartAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressZoneId");
      final int _cursorIndexOfStopAddressZoneIds = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddressZoneIds");
      final int _cursorIndexOfFinishAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddressZoneId");
      final int _cursorIndexOfIsStartAddressDateEnabledForNotPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartAddressDateEnabledForNotPreOrder");
      final int _cursorIndexOfUseSeparateAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "useSeparateAccount");
      final int _cursorIndexOfLastConnectToClientDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToClientDate");
      final int _cursorIndexOfLastConnectToOperatorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToOperatorDate");
      final int _cursorIndexOfCostFreeze = CursorUtil.getColumnIndexOrThrow(_cursor, "costFreeze");
      final int _cursorIndexOfAtPlaceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "atPlaceDate");
      final int _cursorIndexOfClientInsideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInsideDate");
      // The list is presized to the row count so adding every row needs no regrowth.
      final List<CurrentOrderEntity> _result = new ArrayList<CurrentOrderEntity>(_cursor.getCount());
      // moveToNext starts before the first row. For an empty result the loop body never runs, and
      // the empty list is returned.
      while(_cursor.moveToNext()) {
        final CurrentOrderEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        // remoteId is read as an int although it was bound with bindLong. Values outside the int
        // range would not survive this read.
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final DBOrderStatus _tmpStatus;
        final String _tmp;
        // NULL is detected before reading, so the converter receives a Java null rather than a
        // string, and decides what status that maps to.
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = __orderConverter.stringToDBOrderState(_tmp);
        final LocalDateTime _tmpStatusDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStatusDate);
        }
        // The stored Long is turned back into a LocalDateTime by the same converter that wrote it.
        // A NULL column reaches the converter as a null Long.
        _tmpStatusDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_1);
        final LocalDateTime _tmpStartWaitDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartWaitDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartWaitDate);
        }
        _tmpStartWaitDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_2);
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        // Any non-zero integer reads as true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsConfirmedInMyQueue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyQueue);
        _tmpIsConfirmedInMyQueue = _tmp_4 != 0;
        final boolean _tmpIsConfirmedInMyPre;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyPre);
        _tmpIsConfirmedInMyPre = _tmp_5 != 0;
        final boolean _tmpIsPreOrder;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreOrder);
        _tmpIsPreOrder = _tmp_6 != 0;
        final Long _tmpClientId;
        // Nullable numeric columns are read into boxed types, so a NULL comes back as null rather
        // than 0.
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
        }
        final String _tmpCustomerName;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomerName = null;
        } else {
          _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpPassengerName;
        if (_cursor.isNull(_cursorIndexOfPassengerName)) {
          _tmpPassengerName = null;
        } else {
          _tmpPassengerName = _cursor.getString(_cursorIndexOfPassengerName);
        }
        final String _tmpCustomerPhone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomerPhone = null;
        } else {
          _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final DBOrderClientSmsStatus _tmpSmsStatus;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSmsStatus)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSmsStatus);
        }
        _tmpSmsStatus = __orderConverter.stringToDBOrderClientSmsStatus(_tmp_7);
        final DBOrderClientCallStatus _tmpCallStatus;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCallStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfCallStatus);
        }
        _tmpCallStatus = __orderConverter.stringToDBOrderClientCallStatus(_tmp_8);
        final Long _tmpTariffId;
        if (_cursor.isNull(_cursorIndexOfTariffId)) {
          _tmpTariffId = null;
        } else {
          _tmpTariffId = _cursor.getLong(_cursorIndexOfTariffId);
        }
        final DBOrderPaymentSystem _tmpPaymentSystem;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentSystem);
        }
        _tmpPaymentSystem = __orderConverter.stringToDBOrderPaymentSystem(_tmp_9);
        final boolean _tmpIsUsedBankCardPay;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsUsedBankCardPay);
        _tmpIsUsedBankCardPay = _tmp_10 != 0;
        final float _tmpBankCardSum;
        // Sums are read with getFloat, undoing the widening done on write. A stored
        // 0.10000000149011612 comes back as 0.1f.
        _tmpBankCardSum = _cursor.getFloat(_cursorIndexOfBankCardSum);
        final boolean _tmpIsUsedCashPay;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUsedCashPay);
        _tmpIsUsedCashPay = _tmp_11 != 0;
        final float _tmpCashSum;
        _tmpCashSum = _cursor.getFloat(_cursorIndexOfCashSum);
        final boolean _tmpIsUsedAccountPay;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUsedAccountPay);
        _tmpIsUsedAccountPay = _tmp_12 != 0;
        final float _tmpAccountSum;
        _tmpAccountSum = _cursor.getFloat(_cursorIndexOfAccountSum);
        final boolean _tmpIsUsedBonusPay;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsUsedBonusPay);
        _tmpIsUsedBonusPay = _tmp_13 != 0;
        final float _tmpBonusSum;
        _tmpBonusSum = _cursor.getFloat(_cursorIndexOfBonusSum);
        final boolean _tmpIsUsedMaxBonusPercent;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsUsedMaxBonusPercent);
        _tmpIsUsedMaxBonusPercent = _tmp_14 != 0;
        final float _tmpMaxBonusPercent;
        _tmpMaxBonusPercent = _cursor.getFloat(_cursorIndexOfMaxBonusPercent);
        final boolean _tmpIsUsedQrCodePay;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsUsedQrCodePay);
        _tmpIsUsedQrCodePay = _tmp_15 != 0;
        final float _tmpSum;
        _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
        final boolean _tmpIsMarketOrder;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsMarketOrder);
        _tmpIsMarketOrder = _tmp_16 != 0;
        final Integer _tmpMarketId;
        // marketId is an Integer on read although it was bound with bindLong. The entity type
        // therefore limits it to the int range.
        if (_cursor.isNull(_cursorIndexOfMarketId)) {
          _tmpMarketId = null;
        } else {
          _tmpMarketId = _cursor.getInt(_cursorIndexOfMarketId);
        }
        final String _tmpMarketName;
        if (_cursor.isNull(_cursorIndexOfMarketName)) {
          _tmpMarketName = null;
        } else {
          _tmpMarketName = _cursor.getString(_cursorIndexOfMarketName);
        }
        final DBOrderMarketType _tmpMarketType;
        final String _tmp_17;
        // Unlike the other enum columns, there is no isNull check here. The stored text must be
        // one of the names accepted by the private helper, or reading the row throws.
        _tmp_17 = _cursor.getString(_cursorIndexOfMarketType);
        _tmpMarketType = __DBOrderMarketType_stringToEnum(_tmp_17);
        final Integer _tmpMarketServiceId;
        if (_cursor.isNull(_cursorIndexOfMarketServiceId)) {
          _tmpMarketServiceId = null;
        } else {
          _tmpMarketServiceId = _cursor.getInt(_cursorIndexOfMarketServiceId);
        }
        final String _tmpMarketServiceName;
        if (_cursor.isNull(_cursorIndexOfMarketServiceName)) {
          _tmpMarketServiceName = null;
        } else {
          _tmpMarketServiceName = _cursor.getString(_cursorIndexOfMarketServiceName);
        }
        final boolean _tmpMarketIsVirtualOrder;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfMarketIsVirtualOrder);
        _tmpMarketIsVirtualOrder = _tmp_18 != 0;
        final String _tmpMarketOrderId;
        if (_cursor.isNull(_cursorIndexOfMarketOrderId)) {
          _tmpMarketOrderId = null;
        } else {
          _tmpMarketOrderId = _cursor.getString(_cursorIndexOfMarketOrderId);
        }
        final Long _tmpMarketTariffId;
        if (_cursor.isNull(_cursorIndexOfMarketTariffId)) {
          _tmpMarketTariffId = null;
        } else {
          _tmpMarketTariffId = _cursor.getLong(_cursorIndexOfMarketTariffId);
        }
        final String _tmpMarketTariffParams;
        if (_cursor.isNull(_cursorIndexOfMarketTariffParams)) {
          _tmpMarketTariffParams = null;
        } else {
          _tmpMarketTariffParams = _cursor.getString(_cursorIndexOfMarketTariffParams);
        }
        final float _tmpMarketFixedSum;
        _tmpMarketFixedSum = _cursor.getFloat(_cursorIndexOfMarketFixedSum);
        final float _tmpMarketDiscountSum;
        _tmpMarketDiscountSum = _cursor.getFloat(_cursorIndexOfMarketDiscountSum);
        final float _tmpMarketDiscountPercent;
        _tmpMarketDiscountPercent = _cursor.getFloat(_cursorIndexOfMarketDiscountPercent);
        final DBOrderMarketChanel _tmpMarketChannel;
        final String _tmp_19;
        // The channel column follows the same rule as marketType: an unrecognised name makes the
        // helper throw IllegalArgumentException, which ends the whole read.
        _tmp_19 = _cursor.getString(_cursorIndexOfMarketChannel);
        _tmpMarketChannel = __DBOrderMarketChanel_stringToEnum(_tmp_19);
        final float _tmpDistanceToStartAddress;
        _tmpDistanceToStartAddress = _cursor.getFloat(_cursorIndexOfDistanceToStartAddress);
        final int _tmpTimeToStartAddress;
        _tmpTimeToStartAddress = _cursor.getInt(_cursorIndexOfTimeToStartAddress);
        final LocalDateTime _tmpStartAddressDate;
        final Long _tmp_20;
        if (_cursor.isNull(_cursorIndexOfStartAddressDate)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getLong(_cursorIndexOfStartAddressDate);
        }
        _tmpStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_20);
        final LocalDateTime _tmpDriverStartAddressDate;
        final Long _tmp_21;
        if (_cursor.isNull(_cursorIndexOfDriverStartAddressDate)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getLong(_cursorIndexOfDriverStartAddressDate);
        }
        _tmpDriverStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_21);
        final String _tmpStartAddressFull;
        if (_cursor.isNull(_cursorIndexOfStartAddressFull)) {
          _tmpStartAddressFull = null;
        } else {
          _tmpStartAddressFull = _cursor.getString(_cursorIndexOfStartAddressFull);
        }
        final String _tmpStartAddressShort;
        if (_cursor.isNull(_cursorIndexOfStartAddressShort)) {
          _tmpStartAddressShort = null;
        } else {
          _tmpStartAddressShort = _cursor.getString(_cursorIndexOfStartAddressShort);
        }
        final List<String> _tmpStopAddress;
        final String _tmp_22;
        if (_cursor.isNull(_cursorIndexOfStopAddress)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getString(_cursorIndexOfStopAddress);
        }
        // The stop list is parsed back from the single text column by ListStringConverter. A NULL
        // column reaches it as null.
        _tmpStopAddress = __listStringConverter.toList(_tmp_22);
        final String _tmpFinishAddress;
        if (_cursor.isNull(_cursorIndexOfFinishAddress)) {
          _tmpFinishAddress = null;
        } else {
          _tmpFinishAddress = _cursor.getString(_cursorIndexOfFinishAddress);
        }
        final List<DBRoutePoint> _tmpRoute;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfRoute);
        }
        // The route text is parsed back into DBRoutePoint objects. Its format must match what
        // listDBRoutePointsToString wrote.
        _tmpRoute = __geoMapConverter.stringToListDBRoutePoints(_tmp_23);
        final boolean _tmpIsCountryOrder;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfIsCountryOrder);
        _tmpIsCountryOrder = _tmp_24 != 0;
        final boolean _tmpIsBetweenCityOrder;
        final int _tmp_25;
        _tmp_25 = _cursor.getInt(_cursorIndexOfIsBetweenCityOrder);
        _tmpIsBetweenCityOrder = _tmp_25 != 0;
        final boolean _tmpIsHourlyOrder;
        final int _tmp_26;
        _tmp_26 = _cursor.getInt(_cursorIndexOfIsHourlyOrder);
        _tmpIsHourlyOrder = _tmp_26 != 0;
        final boolean _tmpIsPrizeOrder;
        final int _tmp_27;
        _tmp_27 = _cursor.getInt(_cursorIndexOfIsPrizeOrder);
        _tmpIsPrizeOrder = _tmp_27 != 0;
        final boolean _tmpIsMobileAppOrder;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfIsMobileAppOrder);
        _tmpIsMobileAppOrder = _tmp_28 != 0;
        final boolean _tmpIsCombineOrder;
        final int _tmp_29;
        _tmp_29 = _cursor.getInt(_cursorIndexOfIsCombineOrder);
        _tmpIsCombineOrder = _tmp_29 != 0;
        final boolean _tmpIsSpecialEquipmentOrder;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfIsSpecialEquipmentOrder);
        _tmpIsSpecialEquipmentOrder = _tmp_30 != 0;
        final int _tmpSpecialEquipmentId;
        // The equipment ids are read without an isNull check, matching the write side, which
        // always stores a number.
        _tmpSpecialEquipmentId = _cursor.getInt(_cursorIndexOfSpecialEquipmentId);
        final int _tmpSpecialEquipmentTypeId;
        _tmpSpecialEquipmentTypeId = _cursor.getInt(_cursorIndexOfSpecialEquipmentTypeId);
        final String _tmpSpecialEquipmentComment;
        if (_cursor.isNull(_cursorIndexOfSpecialEquipmentComment)) {
          _tmpSpecialEquipmentComment = null;
        } else {
          _tmpSpecialEquipmentComment = _cursor.getString(_cursorIndexOfSpecialEquipmentComment);
        }
        final boolean _tmpIsBorderOrder;
        final int _tmp_31;
        _tmp_31 = _cursor.getInt(_cursorIndexOfIsBorderOrder);
        _tmpIsBorderOrder = _tmp_31 != 0;
        final String _tmpBorderOrderGuid;
        if (_cursor.isNull(_cursorIndexOfBorderOrderGuid)) {
          _tmpBorderOrderGuid = null;
        } else {
          _tmpBorderOrderGuid = _cursor.getString(_cursorIndexOfBorderOrderGuid);
        }
        final boolean _tmpIsAuctionOrder;
        final int _tmp_32;
        _tmp_32 = _cursor.getInt(_cursorIndexOfIsAuctionOrder);
        _tmpIsAuctionOrder = _tmp_32 != 0;
        final DBOrderCreationWay _tmpCreationWay;
        final String _tmp_33;
        if (_cursor.isNull(_cursorIndexOfCreationWay)) {
          _tmp_33 = null;
        } else {
          _tmp_33 = _cursor.getString(_cursorIndexOfCreationWay);
        }
        // Creation way text, or null for NULL, is mapped back to the enum by OrderConverter.
        _tmpCreationWay = __orderConverter.stringToDBOrderCreationWay(_tmp_33);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final float _tmpDistanceWay;
        _tmpDistanceWay = _cursor.getFloat(_cursorIndexOfDistanceWay);
        final int _tmpDistanceWayTime;
        _tmpDistanceWayTime = _cursor.getInt(_cursorIndexOfDistanceWayTime);
        final float _tmpCostForDriver;
        _tmpCostForDriver = _cursor.getFloat(_cursorIndexOfCostForDriver);
        final LocalDateTime _tmpAcceptDate;
        final Long _tmp_34;
        if (_cursor.isNull(_cursorIndexOfAcceptDate)) {
          _tmp_34 = null;
        } else {
          _tmp_34 = _cursor.getLong(_cursorIndexOfAcceptDate);
        }
        _tmpAcceptDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_34);
        final boolean _tmpIsHandSum;
        final int _tmp_35;
        _tmp_35 = _cursor.getInt(_cursorIndexOfIsHandSum);
        _tmpIsHandSum = _tmp_35 != 0;
        final String _tmpFlightNumber;
        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
          _tmpFlightNumber = null;
        } else {
          _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber);
        }
        final boolean _tmpUseLeaseContract;
        final int _tmp_36;
        _tmp_36 = _cursor.getInt(_cursorIndexOfUseLeaseContract);
        _tmpUseLeaseContract = _tmp_36 != 0;
        final int _tmpServerTimeOffset;
        _tmpServerTimeOffset = _cursor.getInt(_cursorIndexOfServerTimeOffset);
        final int _tmpStartAddressZoneId;
        _tmpStartAddressZoneId = _cursor.getInt(_cursorIndexOfStartAddressZoneId);
        final List<Integer> _tmpStopAddressZoneIds;
        final String _tmp_37;
        if (_cursor.isNull(_cursorIndexOfStopAddressZoneIds)) {
          _tmp_37 = null;
        } else {
          _tmp_37 = _cursor.getString(_cursorIndexOfStopAddressZoneIds);
        }
        // The stop-zone list text is parsed back into Integer values by ListIntConverter.
        _tmpStopAddressZoneIds = __listIntConverter.toList(_tmp_37);
        final int _tmpFinishAddressZoneId;
        _tmpFinishAddressZoneId = _cursor.getInt(_cursorIndexOfFinishAddressZoneId);
        final boolean _tmpIsStartAddressDateEnabledForNotPreOrder;
        final int _tmp_38;
        _tmp_38 = _cursor.getInt(_cursorIndexOfIsStartAddressDateEnabledForNotPreOrder);
        _tmpIsStartAddressDateEnabledForNotPreOrder = _tmp_38 != 0;
        final boolean _tmpUseSeparateAccount;
        final int _tmp_39;
        _tmp_39 = _cursor.getInt(_cursorIndexOfUseSeparateAccount);
        _tmpUseSeparateAccount = _tmp_39 != 0;
        final LocalDateTime _tmpLastConnectToClientDate;
        final Long _tmp_40;
        if (_cursor.isNull(_cursorIndexOfLastConnectToClientDate)) {
          _tmp_40 = null;
        } else {
          _tmp_40 = _cursor.getLong(_cursorIndexOfLastConnectToClientDate);
        }
        _tmpLastConnectToClientDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_40);
        final LocalDateTime _tmpLastConnectToOperatorDate;
        final Long _tmp_41;
        if (_cursor.isNull(_cursorIndexOfLastConnectToOperatorDate)) {
          _tmp_41 = null;
        } else {
          _tmp_41 = _cursor.getLong(_cursorIndexOfLastConnectToOperatorDate);
        }
        _tmpLastConnectToOperatorDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_41);
        final boolean _tmpCostFreeze;
        final int _tmp_42;
        _tmp_42 = _cursor.getInt(_cursorIndexOfCostFreeze);
        _tmpCostFreeze = _tmp_42 != 0;
        final LocalDateTime _tmpAtPlaceDate;
        final Long _tmp_43;
        if (_cursor.isNull(_cursorIndexOfAtPlaceDate)) {
          _tmp_43 = null;
        } else {
          _tmp_43 = _cursor.getLong(_cursorIndexOfAtPlaceDate);
        }
        _tmpAtPlaceDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_43);
        final LocalDateTime _tmpClientInsideDate;
        final Long _tmp_44;
        if (_cursor.isNull(_cursorIndexOfClientInsideDate)) {
          _tmp_44 = null;
        } else {
          _tmp_44 = _cursor.getLong(_cursorIndexOfClientInsideDate);
        }
        _tmpClientInsideDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_44);
        // Arguments are positional and must follow the CurrentOrderEntity constructor's parameter
        // order. A change there that keeps the types in place, such as swapping two float sums,
        // would compile but silently swap the values.
        _item = new CurrentOrderEntity(_tmpId,_tmpRemoteId,_tmpUserId,_tmpStatus,_tmpStatusDate,_tmpStartWaitDate,_tmpIsConfirmed,_tmpIsConfirmedInMyQueue,_tmpIsConfirmedInMyPre,_tmpIsPreOrder,_tmpClientId,_tmpCustomerName,_tmpPassengerName,_tmpCustomerPhone,_tmpSmsStatus,_tmpCallStatus,_tmpTariffId,_tmpPaymentSystem,_tmpIsUsedBankCardPay,_tmpBankCardSum,_tmpIsUsedCashPay,_tmpCashSum,_tmpIsUsedAccountPay,_tmpAccountSum,_tmpIsUsedBonusPay,_tmpBonusSum,_tmpIsUsedMaxBonusPercent,_tmpMaxBonusPercent,_tmpIsUsedQrCodePay,_tmpSum,_tmpIsMarketOrder,_tmpMarketId,_tmpMarketName,_tmpMarketType,_tmpMarketServiceId,_tmpMarketServiceName,_tmpMarketIsVirtualOrder,_tmpMarketOrderId,_tmpMarketTariffId,_tmpMarketTariffParams,_tmpMarketFixedSum,_tmpMarketDiscountSum,_tmpMarketDiscountPercent,_tmpMarketChannel,_tmpDistanceToStartAddress,_tmpTimeToStartAddress,_tmpStartAddressDate,_tmpDriverStartAddressDate,_tmpStartAddressFull,_tmpStartAddressShort,_tmpStopAddress,_tmpFinishAddress,_tmpRoute,_tmpIsCountryOrder,_tmpIsBetweenCityOrder,_tmpIsHourlyOrder,_tmpIsPrizeOrder,_tmpIsMobileAppOrder,_tmpIsCombineOrder,_tmpIsSpecialEquipmentOrder,_tmpSpecialEquipmentId,_tmpSpecialEquipmentTypeId,_tmpSpecialEquipmentComment,_tmpIsBorderOrder,_tmpBorderOrderGuid,_tmpIsAuctionOrder,_tmpCreationWay,_tmpComment,_tmpDistanceWay,_tmpDistanceWayTime,_tmpCostForDriver,_tmpAcceptDate,_tmpIsHandSum,_tmpFlightNumber,_tmpUseLeaseContract,_tmpServerTimeOffset,_tmpStartAddressZoneId,_tmpStopAddressZoneIds,_tmpFinishAddressZoneId,_tmpIsStartAddressDateEnabledForNotPreOrder,_tmpUseSeparateAccount,_tmpLastConnectToClientDate,_tmpLastConnectToOperatorDate,_tmpCostFreeze,_tmpAtPlaceDate,_tmpClientInsideDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even if a column
      // lookup or converter throws part-way through.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one order of one user by its remote id. It returns the first matching row, or null
  // when there is none.
  @Override
  public CurrentOrderEntity getCurrentOrder(final long userId, final int orderId) {
    // Both conditions must hold, so an order stored under another user is not returned even if its
    // remoteId matches.
    final String _sql = "Select * From CurrentOrder Where userId = ? and remoteId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // orderId fills the remoteId placeholder. The int is widened to long for binding.
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDate");
      final int _cursorIndexOfStartWaitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startWaitDate");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsConfirmedInMyQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyQueue");
      final int _cursorIndexOfIsConfirmedInMyPre = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyPre");
      final int _cursorIndexOfIsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreOrder");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerName");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatus");
      final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
      final int _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId");
      final int _cursorIndexOfPaymentSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSystem");
      final int _cursorIndexOfIsUsedBankCardPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBankCardPay");
      final int _cursorIndexOfBankCardSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardSum");
      final int _cursorIndexOfIsUsedCashPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedCashPay");
      final int _cursorIndexOfCashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSum");
      final int _cursorIndexOfIsUsedAccountPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedAccountPay");
      final int _cursorIndexOfAccountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSum");
      final int _cursorIndexOfIsUsedBonusPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBonusPay");
      final int _cursorIndexOfBonusSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusSum");
      final int _cursorIndexOfIsUsedMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedMaxBonusPercent");
      final int _cursorIndexOfMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBonusPercent");
      final int _cursorIndexOfIsUsedQrCodePay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedQrCodePay");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfIsMarketOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarketOrder");
      final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketId");
      final int _cursorIndexOfMarketName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketName");
      final int _cursorIndexOfMarketType = CursorUtil.getColumnIndexOrThrow(_cursor, "marketType");
      final int _cursorIndexOfMarketServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceId");
      final int _cursorIndexOfMarketServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceName");
      final int _cursorIndexOfMarketIsVirtualOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "marketIsVirtualOrder");
      final int _cursorIndexOfMarketOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderId");
      final int _cursorIndexOfMarketTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffId");
      final int _cursorIndexOfMarketTariffParams = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffParams");
      final int _cursorIndexOfMarketFixedSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketFixedSum");
      final int _cursorIndexOfMarketDiscountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountSum");
      final int _cursorIndexOfMarketDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountPercent");
      final int _cursorIndexOfMarketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "marketChannel");
      final int _cursorIndexOfDistanceToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceToStartAddress");
      final int _cursorIndexOfTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToStartAddress");
      final int _cursorIndexOfStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressDate");
      final int _cursorIndexOfDriverStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "driverStartAddressDate");
      final int _cursorIndexOfStartAddressFull = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressFull");
      final int _cursorIndexOfStartAddressShort = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressShort");
      final int _cursorIndexOfStopAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddress");
      final int _cursorIndexOfFinishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddress");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfIsCountryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountryOrder");
      final int _cursorIndexOfIsBetweenCityOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBetweenCityOrder");
      final int _cursorIndexOfIsHourlyOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isHourlyOrder");
      final int _cursorIndexOfIsPrizeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrizeOrder");
      final int _cursorIndexOfIsMobileAppOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileAppOrder");
      final int _cursorIndexOfIsCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCombineOrder");
      final int _cursorIndexOfIsSpecialEquipmentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialEquipmentOrder");
      final int _cursorIndexOfSpecialEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentId");
      final int _cursorIndexOfSpecialEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentTypeId");
      final int _cursorIndexOfSpecialEquipmentComment = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentComment");
      final int _cursorIndexOfIsBorderOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderOrder");
      final int _cursorIndexOfBorderOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOrderGuid");
      final int _cursorIndexOfIsAuctionOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuctionOrder");
      final int _cursorIndexOfCreationWay = CursorUtil.getColumnIndexOrThrow(_cursor, "creationWay");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDistanceWay = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWay");
      final int _cursorIndexOfDistanceWayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTime");
      final int _cursorIndexOfCostForDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "costForDriver");
      final int _cursorIndexOfAcceptDate = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptDate");
      final int _cursorIndexOfIsHandSum = CursorUtil.getColumnIndexOrThrow(_cursor, "isHandSum");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfUseLeaseContract = CursorUtil.getColumnIndexOrThrow(_cursor, "useLeaseContract");
      final int _cursorIndexOfServerTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimeOffset");
      final int _cursorIndexOfStartAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressZoneId");
      final int _cursorIndexOfStopAddressZoneIds = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddressZoneIds");
      final int _cursorIndexOfFinishAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddressZoneId");
      final int _cursorIndexOfIsStartAddressDateEnabledForNotPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartAddressDateEnabledForNotPreOrder");
      final int _cursorIndexOfUseSeparateAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "useSeparateAccount");
      final int _cursorIndexOfLastConnectToClientDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToClientDate");
      final int _cursorIndexOfLastConnectToOperatorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToOperatorDate");
      final int _cursorIndexOfCostFreeze = CursorUtil.getColumnIndexOrThrow(_cursor, "costFreeze");
      final int _cursorIndexOfAtPlaceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "atPlaceDate");
      final int _cursorIndexOfClientInsideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInsideDate");
      final CurrentOrderEntity _result;
      // Only the first row is used. If several rows share this user and remoteId, the rest are
      // ignored, and which one comes first is not fixed by the query.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final DBOrderStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // Status and the other enum columns are decoded exactly as in the list query; an unknown
        // market type or channel name throws here as well.
        _tmpStatus = __orderConverter.stringToDBOrderState(_tmp);
        final LocalDateTime _tmpStatusDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStatusDate);
        }
        _tmpStatusDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_1);
        final LocalDateTime _tmpStartWaitDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartWaitDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartWaitDate);
        }
        _tmpStartWaitDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_2);
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsConfirmedInMyQueue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyQueue);
        _tmpIsConfirmedInMyQueue = _tmp_4 != 0;
        final boolean _tmpIsConfirmedInMyPre;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyPre);
        _tmpIsConfirmedInMyPre = _tmp_5 != 0;
        final boolean _tmpIsPreOrder;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreOrder);
        _tmpIsPreOrder = _tmp_6 != 0;
        final Long _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
        }
        final String _tmpCustomerName;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomerName = null;
        } else {
          _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpPassengerName;
        if (_cursor.isNull(_cursorIndexOfPassengerName)) {
          _tmpPassengerName = null;
        } else {
          _tmpPassengerName = _cursor.getString(_cursorIndexOfPassengerName);
        }
        final String _tmpCustomerPhone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomerPhone = null;
        } else {
          _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final DBOrderClientSmsStatus _tmpSmsStatus;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSmsStatus)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSmsStatus);
        }
        _tmpSmsStatus = __orderConverter.stringToDBOrderClientSmsStatus(_tmp_7);
        final DBOrderClientCallStatus _tmpCallStatus;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCallStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfCallStatus);
        }
        _tmpCallStatus = __orderConverter.stringToDBOrderClientCallStatus(_tmp_8);
        final Long _tmpTariffId;
        if (_cursor.isNull(_cursorIndexOfTariffId)) {
          _tmpTariffId = null;
        } else {
          _tmpTariffId = _cursor.getLong(_cursorIndexOfTariffId);
        }
        final DBOrderPaymentSystem _tmpPaymentSystem;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentSystem);
        }
        // The payment system is decoded by OrderConverter from the stored text, or from null when
        // the column is NULL.
        _tmpPaymentSystem = __orderConverter.stringToDBOrderPaymentSystem(_tmp_9);
        final boolean _tmpIsUsedBankCardPay;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsUsedBankCardPay);
        _tmpIsUsedBankCardPay = _tmp_10 != 0;
        final float _tmpBankCardSum;
        _tmpBankCardSum = _cursor.getFloat(_cursorIndexOfBankCardSum);
        final boolean _tmpIsUsedCashPay;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUsedCashPay);
        _tmpIsUsedCashPay = _tmp_11 != 0;
        final float _tmpCashSum;
        _tmpCashSum = _cursor.getFloat(_cursorIndexOfCashSum);
        final boolean _tmpIsUsedAccountPay;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUsedAccountPay);
        _tmpIsUsedAccountPay = _tmp_12 != 0;
        final float _tmpAccountSum;
        _tmpAccountSum = _cursor.getFloat(_cursorIndexOfAccountSum);
        final boolean _tmpIsUsedBonusPay;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsUsedBonusPay);
        _tmpIsUsedBonusPay = _tmp_13 != 0;
        final float _tmpBonusSum;
        _tmpBonusSum = _cursor.getFloat(_cursorIndexOfBonusSum);
        final boolean _tmpIsUsedMaxBonusPercent;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsUsedMaxBonusPercent);
        _tmpIsUsedMaxBonusPercent = _tmp_14 != 0;
        final float _tmpMaxBonusPercent;
        _tmpMaxBonusPercent = _cursor.getFloat(_cursorIndexOfMaxBonusPercent);
        final boolean _tmpIsUsedQrCodePay;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsUsedQrCodePay);
        _tmpIsUsedQrCodePay = _tmp_15 != 0;
        final float _tmpSum;
        _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
        final boolean _tmpIsMarketOrder;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsMarketOrder);
        _tmpIsMarketOrder = _tmp_16 != 0;
        final Integer _tmpMarketId;
        if (_cursor.isNull(_cursorIndexOfMarketId)) {
          _tmpMarketId = null;
        } else {
          _tmpMarketId = _cursor.getInt(_cursorIndexOfMarketId);
        }
        final String _tmpMarketName;
        if (_cursor.isNull(_cursorIndexOfMarketName)) {
          _tmpMarketName = null;
        } else {
          _tmpMarketName = _cursor.getString(_cursorIndexOfMarketName);
        }
        final DBOrderMarketType _tmpMarketType;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfMarketType);
        // A NULL or unrecognised marketType fails this single-row read just as it fails the list
        // read.
        _tmpMarketType = __DBOrderMarketType_stringToEnum(_tmp_17);
        final Integer _tmpMarketServiceId;
        if (_cursor.isNull(_cursorIndexOfMarketServiceId)) {
          _tmpMarketServiceId = null;
        } else {
          _tmpMarketServiceId = _cursor.getInt(_cursorIndexOfMarketServiceId);
        }
        final String _tmpMarketServiceName;
        if (_cursor.isNull(_cursorIndexOfMarketServiceName)) {
          _tmpMarketServiceName = null;
        } else {
          _tmpMarketServiceName = _cursor.getString(_cursorIndexOfMarketServiceName);
        }
        final boolean _tmpMarketIsVirtualOrder;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfMarketIsVirtualOrder);
        _tmpMarketIsVirtualOrder = _tmp_18 != 0;
        final String _tmpMarketOrderId;
        if (_cursor.isNull(_cursorIndexOfMarketOrderId)) {
          _tmpMarketOrderId = null;
        } else {
          _tmpMarketOrderId = _cursor.getString(_cursorIndexOfMarketOrderId);
        }
        final Long _tmpMarketTariffId;
        if (_cursor.isNull(_cursorIndexOfMarketTariffId)) {
          _tmpMarketTariffId = null;
        } else {
          _tmpMarketTariffId = _cursor.getLong(_cursorIndexOfMarketTariffId);
        }
        final String _tmpMarketTariffParams;
        if (_cursor.isNull(_cursorIndexOfMarketTariffParams)) {
          _tmpMarketTariffParams = null;
        } else {
          _tmpMarketTariffParams = _cursor.getString(_cursorIndexOfMarketTariffParams);
        }
        final float _tmpMarketFixedSum;
        _tmpMarketFixedSum = _cursor.getFloat(_cursorIndexOfMarketFixedSum);
        final float _tmpMarketDiscountSum;
        _tmpMarketDiscountSum = _cursor.getFloat(_cursorIndexOfMarketDiscountSum);
        final float _tmpMarketDiscountPercent;
        _tmpMarketDiscountPercent = _cursor.getFloat(_cursorIndexOfMarketDiscountPercent);
        final DBOrderMarketChanel _tmpMarketChannel;
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfMarketChannel);
        _tmpMarketChannel = __DBOrderMarketChanel_stringToEnum(_tmp_19);
        final float _tmpDistanceToStartAddress;
        _tmpDistanceToStartAddress = _cursor.getFloat(_cursorIndexOfDistanceToStartAddress);
        final int _tmpTimeToStartAddress;
        _tmpTimeToStartAddress = _cursor.getInt(_cursorIndexOfTimeToStartAddress);
        final LocalDateTime _tmpStartAddressDate;
        final Long _tmp_20;
        if (_cursor.isNull(_cursorIndexOfStartAddressDate)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getLong(_cursorIndexOfStartAddressDate);
        }
        _tmpStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_20);
        final LocalDateTime _tmpDriverStartAddressDate;
        final Long _tmp_21;
        if (_cursor.isNull(_cursorIndexOfDriverStartAddressDate)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getLong(_cursorIndexOfDriverStartAddressDate);
        }
        _tmpDriverStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_21);
        final String _tmpStartAddressFull;
        if (_cursor.isNull(_cursorIndexOfStartAddressFull)) {
          _tmpStartAddressFull = null;
        } else {
          _tmpStartAddressFull = _cursor.getString(_cursorIndexOfStartAddressFull);
        }
        final String _tmpStartAddressShort;
        if (_cursor.isNull(_cursorIndexOfStartAddressShort)) {
          _tmpStartAddressShort = null;
        } else {
          _tmpStartAddressShort = _cursor.getString(_cursorIndexOfStartAddressShort);
        }
        final List<String> _tmpStopAddress;
        final String _tmp_22;
        if (_cursor.isNull(_cursorIndexOfStopAddress)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getString(_cursorIndexOfStopAddress);
        }
        _tmpStopAddress = __listStringConverter.toList(_tmp_22);
        final String _tmpFinishAddress;
        if (_cursor.isNull(_cursorIndexOfFinishAddress)) {
          _tmpFinishAddress = null;
        } else {
          _tmpFinishAddress = _cursor.getString(_cursorIndexOfFinishAddress);
        }
        final List<DBRoutePoint> _tmpRoute;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfRoute);
        }
        // The route is rebuilt from its text column exactly as in the list query.
        _tmpRoute = __geoMapConverter.stringToListDBRoutePoints(_tmp_23);
        final boolean _tmpIsCountryOrder;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfIsCountryOrder);
        _tmpIsCountryOrder = _tmp_24 != 0;
        final boolean _tmpIsBetweenCityOrder;
        final int _tmp_25;
        _tmp_25 = _cursor.getInt(_cursorIndexOfIsBetweenCityOrder);
        _tmpIsBetweenCityOrder = _tmp_25 != 0;
        final boolean _tmpIsHourlyOrder;
        final int _tmp_26;
        _tmp_26 = _cursor.getInt(_cursorIndexOfIsHourlyOrder);
        _tmpIsHourlyOrder = _tmp_26 != 0;
        final boolean _tmpIsPrizeOrder;
        final int _tmp_27;
        _tmp_27 = _cursor.getInt(_cursorIndexOfIsPrizeOrder);
        _tmpIsPrizeOrder = _tmp_27 != 0;
        final boolean _tmpIsMobileAppOrder;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfIsMobileAppOrder);
        _tmpIsMobileAppOrder = _tmp_28 != 0;
        final boolean _tmpIsCombineOrder;
        final int _tmp_29;
        _tmp_29 = _cursor.getInt(_cursorIndexOfIsCombineOrder);
        _tmpIsCombineOrder = _tmp_29 != 0;
        final boolean _tmpIsSpecialEquipmentOrder;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfIsSpecialEquipmentOrder);
        _tmpIsSpecialEquipmentOrder = _tmp_30 != 0;
        final int _tmpSpecialEquipmentId;
        _tmpSpecialEquipmentId = _cursor.getInt(_cursorIndexOfSpecialEquipmentId);
        final int _tmpSpecialEquipmentTypeId;
        _tmpSpecialEquipmentTypeId = _cursor.getInt(_cursorIndexOfSpecialEquipmentTypeId);
        final String _tmpSpecialEquipmentComment;
        if (_cursor.isNull(_cursorIndexOfSpecialEquipmentComment)) {
          _tmpSpecialEquipmentComment = null;
        } else {
          _tmpSpecialEquipmentComment = _cursor.getString(_cursorIndexOfSpecialEquipmentComment);
        }
        final boolean _tmpIsBorderOrder;
        final int _tmp_31;
        _tmp_31 = _cursor.getInt(_cursorIndexOfIsBorderOrder);
        _tmpIsBorderOrder = _tmp_31 != 0;
        final String _tmpBorderOrderGuid;
        if (_cursor.isNull(_cursorIndexOfBorderOrderGuid)) {
          _tmpBorderOrderGuid = null;
        } else {
          _tmpBorderOrderGuid = _cursor.getString(_cursorIndexOfBorderOrderGuid);
        }
        final boolean _tmpIsAuctionOrder;
        final int _tmp_32;
        _tmp_32 = _cursor.getInt(_cursorIndexOfIsAuctionOrder);
        _tmpIsAuctionOrder = _tmp_32 != 0;
        final DBOrderCreationWay _tmpCreationWay;
        final String _tmp_33;
        if (_cursor.isNull(_cursorIndexOfCreationWay)) {
          _tmp_33 = null;
        } else {
          _tmp_33 = _cursor.getString(_cursorIndexOfCreationWay);
        }
        _tmpCreationWay = __orderConverter.stringToDBOrderCreationWay(_tmp_33);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final float _tmpDistanceWay;
        _tmpDistanceWay = _cursor.getFloat(_cursorIndexOfDistanceWay);
        final int _tmpDistanceWayTime;
        _tmpDistanceWayTime = _cursor.getInt(_cursorIndexOfDistanceWayTime);
        final float _tmpCostForDriver;
        _tmpCostForDriver = _cursor.getFloat(_cursorIndexOfCostForDriver);
        final LocalDateTime _tmpAcceptDate;
        final Long _tmp_34;
        if (_cursor.isNull(_cursorIndexOfAcceptDate)) {
          _tmp_34 = null;
        } else {
          _tmp_34 = _cursor.getLong(_cursorIndexOfAcceptDate);
        }
        _tmpAcceptDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_34);
        final boolean _tmpIsHandSum;
        final int _tmp_35;
        _tmp_35 = _cursor.getInt(_cursorIndexOfIsHandSum);
        _tmpIsHandSum = _tmp_35 != 0;
        final String _tmpFlightNumber;
        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
          _tmpFlightNumber = null;
        } else {
          _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber);
        }
        final boolean _tmpUseLeaseContract;
        final int _tmp_36;
        _tmp_36 = _cursor.getInt(_cursorIndexOfUseLeaseContract);
        _tmpUseLeaseContract = _tmp_36 != 0;
        final int _tmpServerTimeOffset;
        _tmpServerTimeOffset = _cursor.getInt(_cursorIndexOfServerTimeOffset);
        final int _tmpStartAddressZoneId;
        _tmpStartAddressZoneId = _cursor.getInt(_cursorIndexOfStartAddressZoneId);
        final List<Integer> _tmpStopAddressZoneIds;
        final String _tmp_37;
        if (_cursor.isNull(_cursorIndexOfStopAddressZoneIds)) {
          _tmp_37 = null;
        } else {
          _tmp_37 = _cursor.getString(_cursorIndexOfStopAddressZoneIds);
        }
        // The stop-zone list is parsed by ListIntConverter as in the other readers.
        _tmpStopAddressZoneIds = __listIntConverter.toList(_tmp_37);
        final int _tmpFinishAddressZoneId;
        _tmpFinishAddressZoneId = _cursor.getInt(_cursorIndexOfFinishAddressZoneId);
        final boolean _tmpIsStartAddressDateEnabledForNotPreOrder;
        final int _tmp_38;
        _tmp_38 = _cursor.getInt(_cursorIndexOfIsStartAddressDateEnabledForNotPreOrder);
        _tmpIsStartAddressDateEnabledForNotPreOrder = _tmp_38 != 0;
        final boolean _tmpUseSeparateAccount;
        final int _tmp_39;
        _tmp_39 = _cursor.getInt(_cursorIndexOfUseSeparateAccount);
        _tmpUseSeparateAccount = _tmp_39 != 0;
        final LocalDateTime _tmpLastConnectToClientDate;
        final Long _tmp_40;
        if (_cursor.isNull(_cursorIndexOfLastConnectToClientDate)) {
          _tmp_40 = null;
        } else {
          _tmp_40 = _cursor.getLong(_cursorIndexOfLastConnectToClientDate);
        }
        _tmpLastConnectToClientDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_40);
        final LocalDateTime _tmpLastConnectToOperatorDate;
        final Long _tmp_41;
        if (_cursor.isNull(_cursorIndexOfLastConnectToOperatorDate)) {
          _tmp_41 = null;
        } else {
          _tmp_41 = _cursor.getLong(_cursorIndexOfLastConnectToOperatorDate);
        }
        _tmpLastConnectToOperatorDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_41);
        final boolean _tmpCostFreeze;
        final int _tmp_42;
        _tmp_42 = _cursor.getInt(_cursorIndexOfCostFreeze);
        _tmpCostFreeze = _tmp_42 != 0;
        final LocalDateTime _tmpAtPlaceDate;
        final Long _tmp_43;
        if (_cursor.isNull(_cursorIndexOfAtPlaceDate)) {
          _tmp_43 = null;
        } else {
          _tmp_43 = _cursor.getLong(_cursorIndexOfAtPlaceDate);
        }
        _tmpAtPlaceDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_43);
        final LocalDateTime _tmpClientInsideDate;
        final Long _tmp_44;
        if (_cursor.isNull(_cursorIndexOfClientInsideDate)) {
          _tmp_44 = null;
        } else {
          _tmp_44 = _cursor.getLong(_cursorIndexOfClientInsideDate);
        }
        _tmpClientInsideDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_44);
        // The entity is built with the same 86 positional arguments used in the list query.
        _result = new CurrentOrderEntity(_tmpId,_tmpRemoteId,_tmpUserId,_tmpStatus,_tmpStatusDate,_tmpStartWaitDate,_tmpIsConfirmed,_tmpIsConfirmedInMyQueue,_tmpIsConfirmedInMyPre,_tmpIsPreOrder,_tmpClientId,_tmpCustomerName,_tmpPassengerName,_tmpCustomerPhone,_tmpSmsStatus,_tmpCallStatus,_tmpTariffId,_tmpPaymentSystem,_tmpIsUsedBankCardPay,_tmpBankCardSum,_tmpIsUsedCashPay,_tmpCashSum,_tmpIsUsedAccountPay,_tmpAccountSum,_tmpIsUsedBonusPay,_tmpBonusSum,_tmpIsUsedMaxBonusPercent,_tmpMaxBonusPercent,_tmpIsUsedQrCodePay,_tmpSum,_tmpIsMarketOrder,_tmpMarketId,_tmpMarketName,_tmpMarketType,_tmpMarketServiceId,_tmpMarketServiceName,_tmpMarketIsVirtualOrder,_tmpMarketOrderId,_tmpMarketTariffId,_tmpMarketTariffParams,_tmpMarketFixedSum,_tmpMarketDiscountSum,_tmpMarketDiscountPercent,_tmpMarketChannel,_tmpDistanceToStartAddress,_tmpTimeToStartAddress,_tmpStartAddressDate,_tmpDriverStartAddressDate,_tmpStartAddressFull,_tmpStartAddressShort,_tmpStopAddress,_tmpFinishAddress,_tmpRoute,_tmpIsCountryOrder,_tmpIsBetweenCityOrder,_tmpIsHourlyOrder,_tmpIsPrizeOrder,_tmpIsMobileAppOrder,_tmpIsCombineOrder,_tmpIsSpecialEquipmentOrder,_tmpSpecialEquipmentId,_tmpSpecialEquipmentTypeId,_tmpSpecialEquipmentComment,_tmpIsBorderOrder,_tmpBorderOrderGuid,_tmpIsAuctionOrder,_tmpCreationWay,_tmpComment,_tmpDistanceWay,_tmpDistanceWayTime,_tmpCostForDriver,_tmpAcceptDate,_tmpIsHandSum,_tmpFlightNumber,_tmpUseLeaseContract,_tmpServerTimeOffset,_tmpStartAddressZoneId,_tmpStopAddressZoneIds,_tmpFinishAddressZoneId,_tmpIsStartAddressDateEnabledForNotPreOrder,_tmpUseSeparateAccount,_tmpLastConnectToClientDate,_tmpLastConnectToOperatorDate,_tmpCostFreeze,_tmpAtPlaceDate,_tmpClientInsideDate);
      } else {
        // No matching row yields null rather than an exception, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup mirrors the list query: close the cursor, then return the pooled query object.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL as the list query but keeps only the first row. With several rows for the
  // user, which one is returned is not fixed, since the query has no ORDER BY.
  @Override
  public CurrentOrderEntity getCurrentOrderByUser(final long userId) {
    final String _sql = "Select * From CurrentOrder Where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is the only bound value; remoteId plays no part in this lookup.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDate");
      final int _cursorIndexOfStartWaitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startWaitDate");
      final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
      final int _cursorIndexOfIsConfirmedInMyQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyQueue");
      final int _cursorIndexOfIsConfirmedInMyPre = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyPre");
      final int _cursorIndexOfIsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreOrder");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerName");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
      final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatus");
      final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
      final int _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId");
      final int _cursorIndexOfPaymentSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSystem");
      final int _cursorIndexOfIsUsedBankCardPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBankCardPay");
      final int _cursorIndexOfBankCardSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardSum");
      final int _cursorIndexOfIsUsedCashPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedCashPay");
      final int _cursorIndexOfCashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSum");
      final int _cursorIndexOfIsUsedAccountPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedAccountPay");
      final int _cursorIndexOfAccountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSum");
      final int _cursorIndexOfIsUsedBonusPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBonusPay");
      final int _cursorIndexOfBonusSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusSum");
      final int _cursorIndexOfIsUsedMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedMaxBonusPercent");
      final int _cursorIndexOfMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBonusPercent");
      final int _cursorIndexOfIsUsedQrCodePay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedQrCodePay");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      final int _cursorIndexOfIsMarketOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarketOrder");
      final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketId");
      final int _cursorIndexOfMarketName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketName");
      final int _cursorIndexOfMarketType = CursorUtil.getColumnIndexOrThrow(_cursor, "marketType");
      final int _cursorIndexOfMarketServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceId");
      final int _cursorIndexOfMarketServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceName");
      final int _cursorIndexOfMarketIsVirtualOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "marketIsVirtualOrder");
      final int _cursorIndexOfMarketOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderId");
      final int _cursorIndexOfMarketTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffId");
      final int _cursorIndexOfMarketTariffParams = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffParams");
      final int _cursorIndexOfMarketFixedSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketFixedSum");
      final int _cursorIndexOfMarketDiscountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountSum");
      final int _cursorIndexOfMarketDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountPercent");
      final int _cursorIndexOfMarketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "marketChannel");
      final int _cursorIndexOfDistanceToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceToStartAddress");
      final int _cursorIndexOfTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToStartAddress");
      final int _cursorIndexOfStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressDate");
      final int _cursorIndexOfDriverStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "driverStartAddressDate");
      final int _cursorIndexOfStartAddressFull = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressFull");
      final int _cursorIndexOfStartAddressShort = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressShort");
      final int _cursorIndexOfStopAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddress");
      final int _cursorIndexOfFinishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddress");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfIsCountryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountryOrder");
      final int _cursorIndexOfIsBetweenCityOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBetweenCityOrder");
      final int _cursorIndexOfIsHourlyOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isHourlyOrder");
      final int _cursorIndexOfIsPrizeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrizeOrder");
      final int _cursorIndexOfIsMobileAppOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileAppOrder");
      final int _cursorIndexOfIsCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCombineOrder");
      final int _cursorIndexOfIsSpecialEquipmentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialEquipmentOrder");
      final int _cursorIndexOfSpecialEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentId");
      final int _cursorIndexOfSpecialEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentTypeId");
      final int _cursorIndexOfSpecialEquipmentComment = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentComment");
      final int _cursorIndexOfIsBorderOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderOrder");
      final int _cursorIndexOfBorderOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOrderGuid");
      final int _cursorIndexOfIsAuctionOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuctionOrder");
      final int _cursorIndexOfCreationWay = CursorUtil.getColumnIndexOrThrow(_cursor, "creationWay");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDistanceWay = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWay");
      final int _cursorIndexOfDistanceWayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTime");
      final int _cursorIndexOfCostForDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "costForDriver");
      final int _cursorIndexOfAcceptDate = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptDate");
      final int _cursorIndexOfIsHandSum = CursorUtil.getColumnIndexOrThrow(_cursor, "isHandSum");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
      final int _cursorIndexOfUseLeaseContract = CursorUtil.getColumnIndexOrThrow(_cursor, "useLeaseContract");
      final int _cursorIndexOfServerTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimeOffset");
      final int _cursorIndexOfStartAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressZoneId");
      final int _cursorIndexOfStopAddressZoneIds = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddressZoneIds");
      final int _cursorIndexOfFinishAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddressZoneId");
      final int _cursorIndexOfIsStartAddressDateEnabledForNotPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartAddressDateEnabledForNotPreOrder");
      final int _cursorIndexOfUseSeparateAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "useSeparateAccount");
      final int _cursorIndexOfLastConnectToClientDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToClientDate");
      final int _cursorIndexOfLastConnectToOperatorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToOperatorDate");
      final int _cursorIndexOfCostFreeze = CursorUtil.getColumnIndexOrThrow(_cursor, "costFreeze");
      final int _cursorIndexOfAtPlaceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "atPlaceDate");
      final int _cursorIndexOfClientInsideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInsideDate");
      final CurrentOrderEntity _result;
      // moveToFirst returns false on an empty result, which makes the method return null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final DBOrderStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // Status text is decoded by the same converter as in the other reads.
        _tmpStatus = __orderConverter.stringToDBOrderState(_tmp);
        final LocalDateTime _tmpStatusDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStatusDate);
        }
        _tmpStatusDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_1);
        final LocalDateTime _tmpStartWaitDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartWaitDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartWaitDate);
        }
        _tmpStartWaitDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_2);
        final boolean _tmpIsConfirmed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
        _tmpIsConfirmed = _tmp_3 != 0;
        final boolean _tmpIsConfirmedInMyQueue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyQueue);
        _tmpIsConfirmedInMyQueue = _tmp_4 != 0;
        final boolean _tmpIsConfirmedInMyPre;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyPre);
        _tmpIsConfirmedInMyPre = _tmp_5 != 0;
        final boolean _tmpIsPreOrder;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreOrder);
        _tmpIsPreOrder = _tmp_6 != 0;
        final Long _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
        }
        final String _tmpCustomerName;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomerName = null;
        } else {
          _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpPassengerName;
        if (_cursor.isNull(_cursorIndexOfPassengerName)) {
          _tmpPassengerName = null;
        } else {
          _tmpPassengerName = _cursor.getString(_cursorIndexOfPassengerName);
        }
        final String _tmpCustomerPhone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomerPhone = null;
        } else {
          _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final DBOrderClientSmsStatus _tmpSmsStatus;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSmsStatus)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSmsStatus);
        }
        _tmpSmsStatus = __orderConverter.stringToDBOrderClientSmsStatus(_tmp_7);
        final DBOrderClientCallStatus _tmpCallStatus;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCallStatus)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfCallStatus);
        }
        _tmpCallStatus = __orderConverter.stringToDBOrderClientCallStatus(_tmp_8);
        final Long _tmpTariffId;
        if (_cursor.isNull(_cursorIndexOfTariffId)) {
          _tmpTariffId = null;
        } else {
          _tmpTariffId = _cursor.getLong(_cursorIndexOfTariffId);
        }
        final DBOrderPaymentSystem _tmpPaymentSystem;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentSystem);
        }
        _tmpPaymentSystem = __orderConverter.stringToDBOrderPaymentSystem(_tmp_9);
        final boolean _tmpIsUsedBankCardPay;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsUsedBankCardPay);
        _tmpIsUsedBankCardPay = _tmp_10 != 0;
        final float _tmpBankCardSum;
        _tmpBankCardSum = _cursor.getFloat(_cursorIndexOfBankCardSum);
        final boolean _tmpIsUsedCashPay;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUsedCashPay);
        _tmpIsUsedCashPay = _tmp_11 != 0;
        final float _tmpCashSum;
        _tmpCashSum = _cursor.getFloat(_cursorIndexOfCashSum);
        final boolean _tmpIsUsedAccountPay;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsUsedAccountPay);
        _tmpIsUsedAccountPay = _tmp_12 != 0;
        final float _tmpAccountSum;
        _tmpAccountSum = _cursor.getFloat(_cursorIndexOfAccountSum);
        final boolean _tmpIsUsedBonusPay;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsUsedBonusPay);
        _tmpIsUsedBonusPay = _tmp_13 != 0;
        final float _tmpBonusSum;
        _tmpBonusSum = _cursor.getFloat(_cursorIndexOfBonusSum);
        final boolean _tmpIsUsedMaxBonusPercent;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsUsedMaxBonusPercent);
        _tmpIsUsedMaxBonusPercent = _tmp_14 != 0;
        final float _tmpMaxBonusPercent;
        _tmpMaxBonusPercent = _cursor.getFloat(_cursorIndexOfMaxBonusPercent);
        final boolean _tmpIsUsedQrCodePay;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsUsedQrCodePay);
        _tmpIsUsedQrCodePay = _tmp_15 != 0;
        final float _tmpSum;
        _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
        final boolean _tmpIsMarketOrder;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsMarketOrder);
        _tmpIsMarketOrder = _tmp_16 != 0;
        final Integer _tmpMarketId;
        if (_cursor.isNull(_cursorIndexOfMarketId)) {
          _tmpMarketId = null;
        } else {
          _tmpMarketId = _cursor.getInt(_cursorIndexOfMarketId);
        }
        final String _tmpMarketName;
        if (_cursor.isNull(_cursorIndexOfMarketName)) {
          _tmpMarketName = null;
        } else {
          _tmpMarketName = _cursor.getString(_cursorIndexOfMarketName);
        }
        final DBOrderMarketType _tmpMarketType;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfMarketType);
        // The market type must be a recognised name here too, or the read throws.
        _tmpMarketType = __DBOrderMarketType_stringToEnum(_tmp_17);
        final Integer _tmpMarketServiceId;
        if (_cursor.isNull(_cursorIndexOfMarketServiceId)) {
          _tmpMarketServiceId = null;
        } else {
          _tmpMarketServiceId = _cursor.getInt(_cursorIndexOfMarketServiceId);
        }
        final String _tmpMarketServiceName;
        if (_cursor.isNull(_cursorIndexOfMarketServiceName)) {
          _tmpMarketServiceName = null;
        } else {
          _tmpMarketServiceName = _cursor.getString(_cursorIndexOfMarketServiceName);
        }
        final boolean _tmpMarketIsVirtualOrder;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfMarketIsVirtualOrder);
        _tmpMarketIsVirtualOrder = _tmp_18 != 0;
        final String _tmpMarketOrderId;
        if (_cursor.isNull(_cursorIndexOfMarketOrderId)) {
          _tmpMarketOrderId = null;
        } else {
          _tmpMarketOrderId = _cursor.getString(_cursorIndexOfMarketOrderId);
        }
        final Long _tmpMarketTariffId;
        if (_cursor.isNull(_cursorIndexOfMarketTariffId)) {
          _tmpMarketTariffId = null;
        } else {
          _tmpMarketTariffId = _cursor.getLong(_cursorIndexOfMarketTariffId);
        }
        final String _tmpMarketTariffParams;
        if (_cursor.isNull(_cursorIndexOfMarketTariffParams)) {
          _tmpMarketTariffParams = null;
        } else {
          _tmpMarketTariffParams = _cursor.getString(_cursorIndexOfMarketTariffParams);
        }
        final float _tmpMarketFixedSum;
        _tmpMarketFixedSum = _cursor.getFloat(_cursorIndexOfMarketFixedSum);
        final float _tmpMarketDiscountSum;
        _tmpMarketDiscountSum = _cursor.getFloat(_cursorIndexOfMarketDiscountSum);
        final float _tmpMarketDiscountPercent;
        _tmpMarketDiscountPercent = _cursor.getFloat(_cursorIndexOfMarketDiscountPercent);
        final DBOrderMarketChanel _tmpMarketChannel;
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfMarketChannel);
        _tmpMarketChannel = __DBOrderMarketChanel_stringToEnum(_tmp_19);
        final float _tmpDistanceToStartAddress;
        _tmpDistanceToStartAddress = _cursor.getFloat(_cursorIndexOfDistanceToStartAddress);
        final int _tmpTimeToStartAddress;
        _tmpTimeToStartAddress = _cursor.getInt(_cursorIndexOfTimeToStartAddress);
        final LocalDateTime _tmpStartAddressDate;
        final Long _tmp_20;
        if (_cursor.isNull(_cursorIndexOfStartAddressDate)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getLong(_cursorIndexOfStartAddressDate);
        }
        _tmpStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_20);
        final LocalDateTime _tmpDriverStartAddressDate;
        final Long _tmp_21;
        if (_cursor.isNull(_cursorIndexOfDriverStartAddressDate)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getLong(_cursorIndexOfDriverStartAddressDate);
        }
        _tmpDriverStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_21);
        final String _tmpStartAddressFull;
        if (_cursor.isNull(_cursorIndexOfStartAddressFull)) {
          _tmpStartAddressFull = null;
        } else {
          _tmpStartAddressFull = _cursor.getString(_cursorIndexOfStartAddressFull);
        }
        final String _tmpStartAddressShort;
        if (_cursor.isNull(_cursorIndexOfStartAddressShort)) {
          _tmpStartAddressShort = null;
        } else {
          _tmpStartAddressShort = _cursor.getString(_cursorIndexOfStartAddressShort);
        }
        final List<String> _tmpStopAddress;
        final String _tmp_22;
        if (_cursor.isNull(_cursorIndexOfStopAddress)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getString(_cursorIndexOfStopAddress);
        }
        _tmpStopAddress = __listStringConverter.toList(_tmp_22);
        final String _tmpFinishAddress;
        if (_cursor.isNull(_cursorIndexOfFinishAddress)) {
          _tmpFinishAddress = null;
        } else {
          _tmpFinishAddress = _cursor.getString(_cursorIndexOfFinishAddress);
        }
        final List<DBRoutePoint> _tmpRoute;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfRoute);
        }
        // Route decoding is the same GeoMapConverter call used by every reader in this class.
        _tmpRoute = __geoMapConverter.stringToListDBRoutePoints(_tmp_23);
        final boolean _tmpIsCountryOrder;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfIsCountryOrder);
        _tmpIsCountryOrder = _tmp_24 != 0;
        final boolean _tmpIsBetweenCityOrder;
        final int _tmp_25;
        _tmp_25 = _cursor.getInt(_cursorIndexOfIsBetweenCityOrder);
        _tmpIsBetweenCityOrder = _tmp_25 != 0;
        final boolean _tmpIsHourlyOrder;
        final int _tmp_26;
        _tmp_26 = _cursor.getInt(_cursorIndexOfIsHourlyOrder);
        _tmpIsHourlyOrder = _tmp_26 != 0;
        final boolean _tmpIsPrizeOrder;
        final int _tmp_27;
        _tmp_27 = _cursor.getInt(_cursorIndexOfIsPrizeOrder);
        _tmpIsPrizeOrder = _tmp_27 != 0;
        final boolean _tmpIsMobileAppOrder;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfIsMobileAppOrder);
        _tmpIsMobileAppOrder = _tmp_28 != 0;
        final boolean _tmpIsCombineOrder;
        final int _tmp_29;
        _tmp_29 = _cursor.getInt(_cursorIndexOfIsCombineOrder);
        _tmpIsCombineOrder = _tmp_29 != 0;
        final boolean _tmpIsSpecialEquipmentOrder;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfIsSpecialEquipmentOrder);
        _tmpIsSpecialEquipmentOrder = _tmp_30 != 0;
        final int _tmpSpecialEquipmentId;
        _tmpSpecialEquipmentId = _cursor.getInt(_cursorIndexOfSpecialEquipmentId);
        final int _tmpSpecialEquipmentTypeId;
        _tmpSpecialEquipmentTypeId = _cursor.getInt(_cursorIndexOfSpecialEquipmentTypeId);
        final String _tmpSpecialEquipmentComment;
        if (_cursor.isNull(_cursorIndexOfSpecialEquipmentComment)) {
          _tmpSpecialEquipmentComment = null;
        } else {
          _tmpSpecialEquipmentComment = _cursor.getString(_cursorIndexOfSpecialEquipmentComment);
        }
        final boolean _tmpIsBorderOrder;
        final int _tmp_31;
        _tmp_31 = _cursor.getInt(_cursorIndexOfIsBorderOrder);
        _tmpIsBorderOrder = _tmp_31 != 0;
        final String _tmpBorderOrderGuid;
        if (_cursor.isNull(_cursorIndexOfBorderOrderGuid)) {
          _tmpBorderOrderGuid = null;
        } else {
          _tmpBorderOrderGuid = _cursor.getString(_cursorIndexOfBorderOrderGuid);
        }
        final boolean _tmpIsAuctionOrder;
        final int _tmp_32;
        _tmp_32 = _cursor.getInt(_cursorIndexOfIsAuctionOrder);
        _tmpIsAuctionOrder = _tmp_32 != 0;
        final DBOrderCreationWay _tmpCreationWay;
        final String _tmp_33;
        if (_cursor.isNull(_cursorIndexOfCreationWay)) {
          _tmp_33 = null;
        } else {
          _tmp_33 = _cursor.getString(_cursorIndexOfCreationWay);
        }
        _tmpCreationWay = __orderConverter.stringToDBOrderCreationWay(_tmp_33);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final float _tmpDistanceWay;
        _tmpDistanceWay = _cursor.getFloat(_cursorIndexOfDistanceWay);
        final int _tmpDistanceWayTime;
        _tmpDistanceWayTime = _cursor.getInt(_cursorIndexOfDistanceWayTime);
        final float _tmpCostForDriver;
        _tmpCostForDriver = _cursor.getFloat(_cursorIndexOfCostForDriver);
        final LocalDateTime _tmpAcceptDate;
        final Long _tmp_34;
        if (_cursor.isNull(_cursorIndexOfAcceptDate)) {
          _tmp_34 = null;
        } else {
          _tmp_34 = _cursor.getLong(_cursorIndexOfAcceptDate);
        }
        _tmpAcceptDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_34);
        final boolean _tmpIsHandSum;
        final int _tmp_35;
        _tmp_35 = _cursor.getInt(_cursorIndexOfIsHandSum);
        _tmpIsHandSum = _tmp_35 != 0;
        final String _tmpFlightNumber;
        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
          _tmpFlightNumber = null;
        } else {
          _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber);
        }
        final boolean _tmpUseLeaseContract;
        final int _tmp_36;
        _tmp_36 = _cursor.getInt(_cursorIndexOfUseLeaseContract);
        _tmpUseLeaseContract = _tmp_36 != 0;
        final int _tmpServerTimeOffset;
        _tmpServerTimeOffset = _cursor.getInt(_cursorIndexOfServerTimeOffset);
        final int _tmpStartAddressZoneId;
        _tmpStartAddressZoneId = _cursor.getInt(_cursorIndexOfStartAddressZoneId);
        final List<Integer> _tmpStopAddressZoneIds;
        final String _tmp_37;
        if (_cursor.isNull(_cursorIndexOfStopAddressZoneIds)) {
          _tmp_37 = null;
        } else {
          _tmp_37 = _cursor.getString(_cursorIndexOfStopAddressZoneIds);
        }
        _tmpStopAddressZoneIds = __listIntConverter.toList(_tmp_37);
        final int _tmpFinishAddressZoneId;
        _tmpFinishAddressZoneId = _cursor.getInt(_cursorIndexOfFinishAddressZoneId);
        final boolean _tmpIsStartAddressDateEnabledForNotPreOrder;
        final int _tmp_38;
        _tmp_38 = _cursor.getInt(_cursorIndexOfIsStartAddressDateEnabledForNotPreOrder);
        _tmpIsStartAddressDateEnabledForNotPreOrder = _tmp_38 != 0;
        final boolean _tmpUseSeparateAccount;
        final int _tmp_39;
        _tmp_39 = _cursor.getInt(_cursorIndexOfUseSeparateAccount);
        _tmpUseSeparateAccount = _tmp_39 != 0;
        final LocalDateTime _tmpLastConnectToClientDate;
        final Long _tmp_40;
        if (_cursor.isNull(_cursorIndexOfLastConnectToClientDate)) {
          _tmp_40 = null;
        } else {
          _tmp_40 = _cursor.getLong(_cursorIndexOfLastConnectToClientDate);
        }
        _tmpLastConnectToClientDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_40);
        final LocalDateTime _tmpLastConnectToOperatorDate;
        final Long _tmp_41;
        if (_cursor.isNull(_cursorIndexOfLastConnectToOperatorDate)) {
          _tmp_41 = null;
        } else {
          _tmp_41 = _cursor.getLong(_cursorIndexOfLastConnectToOperatorDate);
        }
        _tmpLastConnectToOperatorDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_41);
        final boolean _tmpCostFreeze;
        final int _tmp_42;
        _tmp_42 = _cursor.getInt(_cursorIndexOfCostFreeze);
        _tmpCostFreeze = _tmp_42 != 0;
        final LocalDateTime _tmpAtPlaceDate;
        final Long _tmp_43;
        if (_cursor.isNull(_cursorIndexOfAtPlaceDate)) {
          _tmp_43 = null;
        } else {
          _tmp_43 = _cursor.getLong(_cursorIndexOfAtPlaceDate);
        }
        _tmpAtPlaceDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_43);
        final LocalDateTime _tmpClientInsideDate;
        final Long _tmp_44;
        if (_cursor.isNull(_cursorIndexOfClientInsideDate)) {
          _tmp_44 = null;
        } else {
          _tmp_44 = _cursor.getLong(_cursorIndexOfClientInsideDate);
        }
        _tmpClientInsideDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_44);
        // The positional argument order must match the other two readers, since all three build
        // the same entity from the same columns.
        _result = new CurrentOrderEntity(_tmpId,_tmpRemoteId,_tmpUserId,_tmpStatus,_tmpStatusDate,_tmpStartWaitDate,_tmpIsConfirmed,_tmpIsConfirmedInMyQueue,_tmpIsConfirmedInMyPre,_tmpIsPreOrder,_tmpClientId,_tmpCustomerName,_tmpPassengerName,_tmpCustomerPhone,_tmpSmsStatus,_tmpCallStatus,_tmpTariffId,_tmpPaymentSystem,_tmpIsUsedBankCardPay,_tmpBankCardSum,_tmpIsUsedCashPay,_tmpCashSum,_tmpIsUsedAccountPay,_tmpAccountSum,_tmpIsUsedBonusPay,_tmpBonusSum,_tmpIsUsedMaxBonusPercent,_tmpMaxBonusPercent,_tmpIsUsedQrCodePay,_tmpSum,_tmpIsMarketOrder,_tmpMarketId,_tmpMarketName,_tmpMarketType,_tmpMarketServiceId,_tmpMarketServiceName,_tmpMarketIsVirtualOrder,_tmpMarketOrderId,_tmpMarketTariffId,_tmpMarketTariffParams,_tmpMarketFixedSum,_tmpMarketDiscountSum,_tmpMarketDiscountPercent,_tmpMarketChannel,_tmpDistanceToStartAddress,_tmpTimeToStartAddress,_tmpStartAddressDate,_tmpDriverStartAddressDate,_tmpStartAddressFull,_tmpStartAddressShort,_tmpStopAddress,_tmpFinishAddress,_tmpRoute,_tmpIsCountryOrder,_tmpIsBetweenCityOrder,_tmpIsHourlyOrder,_tmpIsPrizeOrder,_tmpIsMobileAppOrder,_tmpIsCombineOrder,_tmpIsSpecialEquipmentOrder,_tmpSpecialEquipmentId,_tmpSpecialEquipmentTypeId,_tmpSpecialEquipmentComment,_tmpIsBorderOrder,_tmpBorderOrderGuid,_tmpIsAuctionOrder,_tmpCreationWay,_tmpComment,_tmpDistanceWay,_tmpDistanceWayTime,_tmpCostForDriver,_tmpAcceptDate,_tmpIsHandSum,_tmpFlightNumber,_tmpUseLeaseContract,_tmpServerTimeOffset,_tmpStartAddressZoneId,_tmpStopAddressZoneIds,_tmpFinishAddressZoneId,_tmpIsStartAddressDateEnabledForNotPreOrder,_tmpUseSeparateAccount,_tmpLastConnectToClientDate,_tmpLastConnectToOperatorDate,_tmpCostFreeze,_tmpAtPlaceDate,_tmpClientInsideDate);
      } else {
        // An empty result gives null, the same contract as the two-key lookup.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query object goes back to the pool only after the cursor is closed.
      _statement.release();
    }
  }

  // Returns an Observable that emits the user's rows when subscribed and emits again after each
  // change to the CurrentOrder table. Each emission re-runs the query and builds a new list.
  @Override
  public Observable<List<CurrentOrderEntity>> queryCurrentOrder$core_release(final long userId) {
    final String _sql = "Select * From CurrentOrder Where userId = ?";
    // The query object is acquired and bound once, here, outside the callable. Every re-run reuses
    // the same bound userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The false argument means the query does not run in a transaction. The table name array tells
    // Room's invalidation tracker which table changes trigger a new emission.
    return RxRoom.createObservable(__db, false, new String[]{"CurrentOrder"}, new Callable<List<CurrentOrderEntity>>() {
      @Override
      public List<CurrentOrderEntity> call() throws Exception {
        // Runs on each emission. Unlike the other readers, it does not release the statement here,
        // because later emissions still need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up again on every run, so each emission pays the name
          // lookups once before its row loop.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDate");
          final int _cursorIndexOfStartWaitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startWaitDate");
          final int _cursorIndexOfIsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmed");
          final int _cursorIndexOfIsConfirmedInMyQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyQueue");
          final int _cursorIndexOfIsConfirmedInMyPre = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirmedInMyPre");
          final int _cursorIndexOfIsPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreOrder");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
          final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerName");
          final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhone");
          final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatus");
          final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
          final int _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId");
          final int _cursorIndexOfPaymentSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSystem");
          final int _cursorIndexOfIsUsedBankCardPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBankCardPay");
          final int _cursorIndexOfBankCardSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bankCardSum");
          final int _cursorIndexOfIsUsedCashPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedCashPay");
          final int _cursorIndexOfCashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "cashSum");
          final int _cursorIndexOfIsUsedAccountPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedAccountPay");
          final int _cursorIndexOfAccountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "accountSum");
          final int _cursorIndexOfIsUsedBonusPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedBonusPay");
          final int _cursorIndexOfBonusSum = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusSum");
          final int _cursorIndexOfIsUsedMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedMaxBonusPercent");
          final int _cursorIndexOfMaxBonusPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBonusPercent");
          final int _cursorIndexOfIsUsedQrCodePay = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsedQrCodePay");
          final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
          final int _cursorIndexOfIsMarketOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarketOrder");
          final int _cursorIndexOfMarketId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketId");
          final int _cursorIndexOfMarketName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketName");
          final int _cursorIndexOfMarketType = CursorUtil.getColumnIndexOrThrow(_cursor, "marketType");
          final int _cursorIndexOfMarketServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceId");
          final int _cursorIndexOfMarketServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "marketServiceName");
          final int _cursorIndexOfMarketIsVirtualOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "marketIsVirtualOrder");
          final int _cursorIndexOfMarketOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketOrderId");
          final int _cursorIndexOfMarketTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffId");
          final int _cursorIndexOfMarketTariffParams = CursorUtil.getColumnIndexOrThrow(_cursor, "marketTariffParams");
          final int _cursorIndexOfMarketFixedSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketFixedSum");
          final int _cursorIndexOfMarketDiscountSum = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountSum");
          final int _cursorIndexOfMarketDiscountPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marketDiscountPercent");
          final int _cursorIndexOfMarketChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "marketChannel");
          final int _cursorIndexOfDistanceToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceToStartAddress");
          final int _cursorIndexOfTimeToStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToStartAddress");
          final int _cursorIndexOfStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressDate");
          final int _cursorIndexOfDriverStartAddressDate = CursorUtil.getColumnIndexOrThrow(_cursor, "driverStartAddressDate");
          final int _cursorIndexOfStartAddressFull = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressFull");
          final int _cursorIndexOfStartAddressShort = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressShort");
          final int _cursorIndexOfStopAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddress");
          final int _cursorIndexOfFinishAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddress");
          final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
          final int _cursorIndexOfIsCountryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountryOrder");
          final int _cursorIndexOfIsBetweenCityOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBetweenCityOrder");
          final int _cursorIndexOfIsHourlyOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isHourlyOrder");
          final int _cursorIndexOfIsPrizeOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrizeOrder");
          final int _cursorIndexOfIsMobileAppOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileAppOrder");
          final int _cursorIndexOfIsCombineOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isCombineOrder");
          final int _cursorIndexOfIsSpecialEquipmentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpecialEquipmentOrder");
          final int _cursorIndexOfSpecialEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentId");
          final int _cursorIndexOfSpecialEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentTypeId");
          final int _cursorIndexOfSpecialEquipmentComment = CursorUtil.getColumnIndexOrThrow(_cursor, "specialEquipmentComment");
          final int _cursorIndexOfIsBorderOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isBorderOrder");
          final int _cursorIndexOfBorderOrderGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "borderOrderGuid");
          final int _cursorIndexOfIsAuctionOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuctionOrder");
          final int _cursorIndexOfCreationWay = CursorUtil.getColumnIndexOrThrow(_cursor, "creationWay");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfDistanceWay = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWay");
          final int _cursorIndexOfDistanceWayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceWayTime");
          final int _cursorIndexOfCostForDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "costForDriver");
          final int _cursorIndexOfAcceptDate = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptDate");
          final int _cursorIndexOfIsHandSum = CursorUtil.getColumnIndexOrThrow(_cursor, "isHandSum");
          final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flightNumber");
          final int _cursorIndexOfUseLeaseContract = CursorUtil.getColumnIndexOrThrow(_cursor, "useLeaseContract");
          final int _cursorIndexOfServerTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTimeOffset");
          final int _cursorIndexOfStartAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddressZoneId");
          final int _cursorIndexOfStopAddressZoneIds = CursorUtil.getColumnIndexOrThrow(_cursor, "stopAddressZoneIds");
          final int _cursorIndexOfFinishAddressZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "finishAddressZoneId");
          final int _cursorIndexOfIsStartAddressDateEnabledForNotPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartAddressDateEnabledForNotPreOrder");
          final int _cursorIndexOfUseSeparateAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "useSeparateAccount");
          final int _cursorIndexOfLastConnectToClientDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToClientDate");
          final int _cursorIndexOfLastConnectToOperatorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectToOperatorDate");
          final int _cursorIndexOfCostFreeze = CursorUtil.getColumnIndexOrThrow(_cursor, "costFreeze");
          final int _cursorIndexOfAtPlaceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "atPlaceDate");
          final int _cursorIndexOfClientInsideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInsideDate");
          // A new list is built per emission, so one subscriber's list is never changed by a later
          // run.
          final List<CurrentOrderEntity> _result = new ArrayList<CurrentOrderEntity>(_cursor.getCount());
          // An empty table produces an empty list emission rather than no emission.
          while(_cursor.moveToNext()) {
            final CurrentOrderEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final DBOrderStatus _tmpStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStatus);
            }
            _tmpStatus = __orderConverter.stringToDBOrderState(_tmp);
            final LocalDateTime _tmpStatusDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatusDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStatusDate);
            }
            _tmpStatusDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_1);
            final LocalDateTime _tmpStartWaitDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartWaitDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartWaitDate);
            }
            _tmpStartWaitDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_2);
            final boolean _tmpIsConfirmed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsConfirmed);
            _tmpIsConfirmed = _tmp_3 != 0;
            final boolean _tmpIsConfirmedInMyQueue;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyQueue);
            _tmpIsConfirmedInMyQueue = _tmp_4 != 0;
            final boolean _tmpIsConfirmedInMyPre;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsConfirmedInMyPre);
            _tmpIsConfirmedInMyPre = _tmp_5 != 0;
            final boolean _tmpIsPreOrder;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreOrder);
            _tmpIsPreOrder = _tmp_6 != 0;
            final Long _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getLong(_cursorIndexOfClientId);
            }
            final String _tmpCustomerName;
            if (_cursor.isNull(_cursorIndexOfCustomerName)) {
              _tmpCustomerName = null;
            } else {
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            }
            final String _tmpPassengerName;
            if (_cursor.isNull(_cursorIndexOfPassengerName)) {
              _tmpPassengerName = null;
            } else {
              _tmpPassengerName = _cursor.getString(_cursorIndexOfPassengerName);
            }
            final String _tmpCustomerPhone;
            if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
              _tmpCustomerPhone = null;
            } else {
              _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
            }
            final DBOrderClientSmsStatus _tmpSmsStatus;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSmsStatus)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSmsStatus);
            }
            _tmpSmsStatus = __orderConverter.stringToDBOrderClientSmsStatus(_tmp_7);
            final DBOrderClientCallStatus _tmpCallStatus;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCallStatus)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCallStatus);
            }
            _tmpCallStatus = __orderConverter.stringToDBOrderClientCallStatus(_tmp_8);
            final Long _tmpTariffId;
            if (_cursor.isNull(_cursorIndexOfTariffId)) {
              _tmpTariffId = null;
            } else {
              _tmpTariffId = _cursor.getLong(_cursorIndexOfTariffId);
            }
            final DBOrderPaymentSystem _tmpPaymentSystem;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfPaymentSystem);
            }
            _tmpPaymentSystem = __orderConverter.stringToDBOrderPaymentSystem(_tmp_9);
            final boolean _tmpIsUsedBankCardPay;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsUsedBankCardPay);
            _tmpIsUsedBankCardPay = _tmp_10 != 0;
            final float _tmpBankCardSum;
            _tmpBankCardSum = _cursor.getFloat(_cursorIndexOfBankCardSum);
            final boolean _tmpIsUsedCashPay;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUsedCashPay);
            _tmpIsUsedCashPay = _tmp_11 != 0;
            final float _tmpCashSum;
            _tmpCashSum = _cursor.getFloat(_cursorIndexOfCashSum);
            final boolean _tmpIsUsedAccountPay;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUsedAccountPay);
            _tmpIsUsedAccountPay = _tmp_12 != 0;
            final float _tmpAccountSum;
            _tmpAccountSum = _cursor.getFloat(_cursorIndexOfAccountSum);
            final boolean _tmpIsUsedBonusPay;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsUsedBonusPay);
            _tmpIsUsedBonusPay = _tmp_13 != 0;
            final float _tmpBonusSum;
            _tmpBonusSum = _cursor.getFloat(_cursorIndexOfBonusSum);
            final boolean _tmpIsUsedMaxBonusPercent;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsUsedMaxBonusPercent);
            _tmpIsUsedMaxBonusPercent = _tmp_14 != 0;
            final float _tmpMaxBonusPercent;
            _tmpMaxBonusPercent = _cursor.getFloat(_cursorIndexOfMaxBonusPercent);
            final boolean _tmpIsUsedQrCodePay;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfIsUsedQrCodePay);
            _tmpIsUsedQrCodePay = _tmp_15 != 0;
            final float _tmpSum;
            _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
            final boolean _tmpIsMarketOrder;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfIsMarketOrder);
            _tmpIsMarketOrder = _tmp_16 != 0;
            final Integer _tmpMarketId;
            if (_cursor.isNull(_cursorIndexOfMarketId)) {
              _tmpMarketId = null;
            } else {
              _tmpMarketId = _cursor.getInt(_cursorIndexOfMarketId);
            }
            final String _tmpMarketName;
            if (_cursor.isNull(_cursorIndexOfMarketName)) {
              _tmpMarketName = null;
            } else {
              _tmpMarketName = _cursor.getString(_cursorIndexOfMarketName);
            }
            final DBOrderMarketType _tmpMarketType;
            final String _tmp_17;
            // A bad market type name here makes the callable throw, which is delivered to
            // subscribers as an error.
            _tmp_17 = _cursor.getString(_cursorIndexOfMarketType);
            _tmpMarketType = __DBOrderMarketType_stringToEnum(_tmp_17);
            final Integer _tmpMarketServiceId;
            if (_cursor.isNull(_cursorIndexOfMarketServiceId)) {
              _tmpMarketServiceId = null;
            } else {
              _tmpMarketServiceId = _cursor.getInt(_cursorIndexOfMarketServiceId);
            }
            final String _tmpMarketServiceName;
            if (_cursor.isNull(_cursorIndexOfMarketServiceName)) {
              _tmpMarketServiceName = null;
            } else {
              _tmpMarketServiceName = _cursor.getString(_cursorIndexOfMarketServiceName);
            }
            final boolean _tmpMarketIsVirtualOrder;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfMarketIsVirtualOrder);
            _tmpMarketIsVirtualOrder = _tmp_18 != 0;
            final String _tmpMarketOrderId;
            if (_cursor.isNull(_cursorIndexOfMarketOrderId)) {
              _tmpMarketOrderId = null;
            } else {
              _tmpMarketOrderId = _cursor.getString(_cursorIndexOfMarketOrderId);
            }
            final Long _tmpMarketTariffId;
            if (_cursor.isNull(_cursorIndexOfMarketTariffId)) {
              _tmpMarketTariffId = null;
            } else {
              _tmpMarketTariffId = _cursor.getLong(_cursorIndexOfMarketTariffId);
            }
            final String _tmpMarketTariffParams;
            if (_cursor.isNull(_cursorIndexOfMarketTariffParams)) {
              _tmpMarketTariffParams = null;
            } else {
              _tmpMarketTariffParams = _cursor.getString(_cursorIndexOfMarketTariffParams);
            }
            final float _tmpMarketFixedSum;
            _tmpMarketFixedSum = _cursor.getFloat(_cursorIndexOfMarketFixedSum);
            final float _tmpMarketDiscountSum;
            _tmpMarketDiscountSum = _cursor.getFloat(_cursorIndexOfMarketDiscountSum);
            final float _tmpMarketDiscountPercent;
            _tmpMarketDiscountPercent = _cursor.getFloat(_cursorIndexOfMarketDiscountPercent);
            final DBOrderMarketChanel _tmpMarketChannel;
            final String _tmp_19;
            _tmp_19 = _cursor.getString(_cursorIndexOfMarketChannel);
            _tmpMarketChannel = __DBOrderMarketChanel_stringToEnum(_tmp_19);
            final float _tmpDistanceToStartAddress;
            _tmpDistanceToStartAddress = _cursor.getFloat(_cursorIndexOfDistanceToStartAddress);
            final int _tmpTimeToStartAddress;
            _tmpTimeToStartAddress = _cursor.getInt(_cursorIndexOfTimeToStartAddress);
            final LocalDateTime _tmpStartAddressDate;
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfStartAddressDate)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfStartAddressDate);
            }
            _tmpStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_20);
            final LocalDateTime _tmpDriverStartAddressDate;
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfDriverStartAddressDate)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfDriverStartAddressDate);
            }
            _tmpDriverStartAddressDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_21);
            final String _tmpStartAddressFull;
            if (_cursor.isNull(_cursorIndexOfStartAddressFull)) {
              _tmpStartAddressFull = null;
            } else {
              _tmpStartAddressFull = _cursor.getString(_cursorIndexOfStartAddressFull);
            }
            final String _tmpStartAddressShort;
            if (_cursor.isNull(_cursorIndexOfStartAddressShort)) {
              _tmpStartAddressShort = null;
            } else {
              _tmpStartAddressShort = _cursor.getString(_cursorIndexOfStartAddressShort);
            }
            final List<String> _tmpStopAddress;
            final String _tmp_22;
            if (_cursor.isNull(_cursorIndexOfStopAddress)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getString(_cursorIndexOfStopAddress);
            }
            _tmpStopAddress = __listStringConverter.toList(_tmp_22);
            final String _tmpFinishAddress;
            if (_cursor.isNull(_cursorIndexOfFinishAddress)) {
              _tmpFinishAddress = null;
            } else {
              _tmpFinishAddress = _cursor.getString(_cursorIndexOfFinishAddress);
            }
            final List<DBRoutePoint> _tmpRoute;
            final String _tmp_23;
            if (_cursor.isNull(_cursorIndexOfRoute)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getString(_cursorIndexOfRoute);
            }
            _tmpRoute = __geoMapConverter.stringToListDBRoutePoints(_tmp_23);
            final boolean _tmpIsCountryOrder;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsCountryOrder);
            _tmpIsCountryOrder = _tmp_24 != 0;
            final boolean _tmpIsBetweenCityOrder;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfIsBetweenCityOrder);
            _tmpIsBetweenCityOrder = _tmp_25 != 0;
            final boolean _tmpIsHourlyOrder;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfIsHourlyOrder);
            _tmpIsHourlyOrder = _tmp_26 != 0;
            final boolean _tmpIsPrizeOrder;
            final int _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfIsPrizeOrder);
            _tmpIsPrizeOrder = _tmp_27 != 0;
            final boolean _tmpIsMobileAppOrder;
            final int _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfIsMobileAppOrder);
            _tmpIsMobileAppOrder = _tmp_28 != 0;
            final boolean _tmpIsCombineOrder;
            final int _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCombineOrder);
            _tmpIsCombineOrder = _tmp_29 != 0;
            final boolean _tmpIsSpecialEquipmentOrder;
            final int _tmp_30;
            _tmp_30 = _cursor.getInt(_cursorIndexOfIsSpecialEquipmentOrder);
            _tmpIsSpecialEquipmentOrder = _tmp_30 != 0;
            final int _tmpSpecialEquipmentId;
            _tmpSpecialEquipmentId = _cursor.getInt(_cursorIndexOfSpecialEquipmentId);
            final int _tmpSpecialEquipmentTypeId;
            _tmpSpecialEquipmentTypeId = _cursor.getInt(_cursorIndexOfSpecialEquipmentTypeId);
            final String _tmpSpecialEquipmentComment;
            if (_cursor.isNull(_cursorIndexOfSpecialEquipmentComment)) {
              _tmpSpecialEquipmentComment = null;
            } else {
              _tmpSpecialEquipmentComment = _cursor.getString(_cursorIndexOfSpecialEquipmentComment);
            }
            final boolean _tmpIsBorderOrder;
            final int _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsBorderOrder);
            _tmpIsBorderOrder = _tmp_31 != 0;
            final String _tmpBorderOrderGuid;
            if (_cursor.isNull(_cursorIndexOfBorderOrderGuid)) {
              _tmpBorderOrderGuid = null;
            } else {
              _tmpBorderOrderGuid = _cursor.getString(_cursorIndexOfBorderOrderGuid);
            }
            final boolean _tmpIsAuctionOrder;
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfIsAuctionOrder);
            _tmpIsAuctionOrder = _tmp_32 != 0;
            final DBOrderCreationWay _tmpCreationWay;
            final String _tmp_33;
            if (_cursor.isNull(_cursorIndexOfCreationWay)) {
              _tmp_33 = null;
            } else {
              _tmp_33 = _cursor.getString(_cursorIndexOfCreationWay);
            }
            _tmpCreationWay = __orderConverter.stringToDBOrderCreationWay(_tmp_33);
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final float _tmpDistanceWay;
            _tmpDistanceWay = _cursor.getFloat(_cursorIndexOfDistanceWay);
            final int _tmpDistanceWayTime;
            _tmpDistanceWayTime = _cursor.getInt(_cursorIndexOfDistanceWayTime);
            final float _tmpCostForDriver;
            _tmpCostForDriver = _cursor.getFloat(_cursorIndexOfCostForDriver);
            final LocalDateTime _tmpAcceptDate;
            final Long _tmp_34;
            if (_cursor.isNull(_cursorIndexOfAcceptDate)) {
              _tmp_34 = null;
            } else {
              _tmp_34 = _cursor.getLong(_cursorIndexOfAcceptDate);
            }
            _tmpAcceptDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_34);
            final boolean _tmpIsHandSum;
            final int _tmp_35;
            _tmp_35 = _cursor.getInt(_cursorIndexOfIsHandSum);
            _tmpIsHandSum = _tmp_35 != 0;
            final String _tmpFlightNumber;
            if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
              _tmpFlightNumber = null;
            } else {
              _tmpFlightNumber = _cursor.getString(_cursorIndexOfFlightNumber);
            }
            final boolean _tmpUseLeaseContract;
            final int _tmp_36;
            _tmp_36 = _cursor.getInt(_cursorIndexOfUseLeaseContract);
            _tmpUseLeaseContract = _tmp_36 != 0;
            final int _tmpServerTimeOffset;
            _tmpServerTimeOffset = _cursor.getInt(_cursorIndexOfServerTimeOffset);
            final int _tmpStartAddressZoneId;
            _tmpStartAddressZoneId = _cursor.getInt(_cursorIndexOfStartAddressZoneId);
            final List<Integer> _tmpStopAddressZoneIds;
            final String _tmp_37;
            if (_cursor.isNull(_cursorIndexOfStopAddressZoneIds)) {
              _tmp_37 = null;
            } else {
              _tmp_37 = _cursor.getString(_cursorIndexOfStopAddressZoneIds);
            }
            _tmpStopAddressZoneIds = __listIntConverter.toList(_tmp_37);
            final int _tmpFinishAddressZoneId;
            _tmpFinishAddressZoneId = _cursor.getInt(_cursorIndexOfFinishAddressZoneId);
            final boolean _tmpIsStartAddressDateEnabledForNotPreOrder;
            final int _tmp_38;
            _tmp_38 = _cursor.getInt(_cursorIndexOfIsStartAddressDateEnabledForNotPreOrder);
            _tmpIsStartAddressDateEnabledForNotPreOrder = _tmp_38 != 0;
            final boolean _tmpUseSeparateAccount;
            final int _tmp_39;
            _tmp_39 = _cursor.getInt(_cursorIndexOfUseSeparateAccount);
            _tmpUseSeparateAccount = _tmp_39 != 0;
            final LocalDateTime _tmpLastConnectToClientDate;
            final Long _tmp_40;
            if (_cursor.isNull(_cursorIndexOfLastConnectToClientDate)) {
              _tmp_40 = null;
            } else {
              _tmp_40 = _cursor.getLong(_cursorIndexOfLastConnectToClientDate);
            }
            _tmpLastConnectToClientDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_40);
            final LocalDateTime _tmpLastConnectToOperatorDate;
            final Long _tmp_41;
            if (_cursor.isNull(_cursorIndexOfLastConnectToOperatorDate)) {
              _tmp_41 = null;
            } else {
              _tmp_41 = _cursor.getLong(_cursorIndexOfLastConnectToOperatorDate);
            }
            _tmpLastConnectToOperatorDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_41);
            final boolean _tmpCostFreeze;
            final int _tmp_42;
            _tmp_42 = _cursor.getInt(_cursorIndexOfCostFreeze);
            _tmpCostFreeze = _tmp_42 != 0;
            final LocalDateTime _tmpAtPlaceDate;
            final Long _tmp_43;
            if (_cursor.isNull(_cursorIndexOfAtPlaceDate)) {
              _tmp_43 = null;
            } else {
              _tmp_43 = _cursor.getLong(_cursorIndexOfAtPlaceDate);
            }
            _tmpAtPlaceDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_43);
            final LocalDateTime _tmpClientInsideDate;
            final Long _tmp_44;
            if (_cursor.isNull(_cursorIndexOfClientInsideDate)) {
              _tmp_44 = null;
            } else {
              _tmp_44 = _cursor.getLong(_cursorIndexOfClientInsideDate);
            }
            _tmpClientInsideDate = __dateTimeConverter.unixTimeToLocalDateTime(_tmp_44);
            // Rows are rebuilt with the same positional constructor call as the blocking readers.
            _item = new CurrentOrderEntity(_tmpId,_tmpRemoteId,_tmpUserId,_tmpStatus,_tmpStatusDate,_tmpStartWaitDate,_tmpIsConfirmed,_tmpIsConfirmedInMyQueue,_tmpIsConfirmedInMyPre,_tmpIsPreOrder,_tmpClientId,_tmpCustomerName,_tmpPassengerName,_tmpCustomerPhone,_tmpSmsStatus,_tmpCallStatus,_tmpTariffId,_tmpPaymentSystem,_tmpIsUsedBankCardPay,_tmpBankCardSum,_tmpIsUsedCashPay,_tmpCashSum,_tmpIsUsedAccountPay,_tmpAccountSum,_tmpIsUsedBonusPay,_tmpBonusSum,_tmpIsUsedMaxBonusPercent,_tmpMaxBonusPercent,_tmpIsUsedQrCodePay,_tmpSum,_tmpIsMarketOrder,_tmpMarketId,_tmpMarketName,_tmpMarketType,_tmpMarketServiceId,_tmpMarketServiceName,_tmpMarketIsVirtualOrder,_tmpMarketOrderId,_tmpMarketTariffId,_tmpMarketTariffParams,_tmpMarketFixedSum,_tmpMarketDiscountSum,_tmpMarketDiscountPercent,_tmpMarketChannel,_tmpDistanceToStartAddress,_tmpTimeToStartAddress,_tmpStartAddressDate,_tmpDriverStartAddressDate,_tmpStartAddressFull,_tmpStartAddressShort,_tmpStopAddress,_tmpFinishAddress,_tmpRoute,_tmpIsCountryOrder,_tmpIsBetweenCityOrder,_tmpIsHourlyOrder,_tmpIsPrizeOrder,_tmpIsMobileAppOrder,_tmpIsCombineOrder,_tmpIsSpecialEquipmentOrder,_tmpSpecialEquipmentId,_tmpSpecialEquipmentTypeId,_tmpSpecialEquipmentComment,_tmpIsBorderOrder,_tmpBorderOrderGuid,_tmpIsAuctionOrder,_tmpCreationWay,_tmpComment,_tmpDistanceWay,_tmpDistanceWayTime,_tmpCostForDriver,_tmpAcceptDate,_tmpIsHandSum,_tmpFlightNumber,_tmpUseLeaseContract,_tmpServerTimeOffset,_tmpStartAddressZoneId,_tmpStopAddressZoneIds,_tmpFinishAddressZoneId,_tmpIsStartAddressDateEnabledForNotPreOrder,_tmpUseSeparateAccount,_tmpLastConnectToClientDate,_tmpLastConnectToOperatorDate,_tmpCostFreeze,_tmpAtPlaceDate,_tmpClientInsideDate);
            _result.add(_item);
          }
          // Each successful run returns a complete snapshot of the user's rows.
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound query object stays alive for the next
          // run.
          _cursor.close();
        }
      }

      // The query object is released when the callable is garbage-collected, which happens only
      // after the Observable and its subscribers no longer reference it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // An empty list means the database does not have to supply any converter instances. The
  // converters are created directly in this class's fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes a market type as its constant name, e.g. YANDEX becomes "YANDEX". A null value throws
  // NullPointerException at the switch, because switching on a null enum does.
  private String __DBOrderMarketType_enumToString(@NonNull final DBOrderMarketType _value) {
    switch (_value) {
      case UNKNOWN: return "UNKNOWN";
      case YANDEX: return "YANDEX";
      case OEC: return "OEC";
      // Reached only by a constant added to the enum but not to this switch. Adding a constant
      // without a case makes every write of that value throw IllegalArgumentException.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Writes a market channel as its constant name. The set of names here must match the set
  // accepted by the reverse helper, or written rows could not be read.
  private String __DBOrderMarketChanel_enumToString(@NonNull final DBOrderMarketChanel _value) {
    switch (_value) {
      case UNKNOWN: return "UNKNOWN";
      case YANDEX: return "YANDEX";
      case OEC: return "OEC";
      case RBT: return "RBT";
      case UP_UP: return "UP_UP";
      // The constant _1331 is stored as the text "_1331", underscore included, the same as the
      // other cases.
      case _1331: return "_1331";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Used only by the status statement. Each constant maps to its own name, e.g. CLIENT_INSIDE
  // becomes "CLIENT_INSIDE". A null status throws NullPointerException.
  private String __DBOrderStatus_enumToString(@NonNull final DBOrderStatus _value) {
    switch (_value) {
      case NEW: return "NEW";
      case WAIT_ACCEPT: return "WAIT_ACCEPT";
      case ACCEPTED: return "ACCEPTED";
      case MOVE_TO_ADDRESS: return "MOVE_TO_ADDRESS";
      case AT_PLACE: return "AT_PLACE";
      case CLIENT_NOT_OUT: return "CLIENT_NOT_OUT";
      case CLIENT_INSIDE: return "CLIENT_INSIDE";
      case CALCULATED: return "CALCULATED";
      case CANCELED: return "CANCELED";
      case FINISHED: return "FINISHED";
      case WAIT_REMOVING: return "WAIT_REMOVING";
      // A constant missing from this list makes the status statement throw before it runs, so no
      // rows change.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Parses stored text back into a market type. Matching is exact and case-sensitive, so "yandex"
  // in lower case throws IllegalArgumentException. A null string throws NullPointerException at
  // the switch.
  private DBOrderMarketType __DBOrderMarketType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "UNKNOWN": return DBOrderMarketType.UNKNOWN;
      case "YANDEX": return DBOrderMarketType.YANDEX;
      case "OEC": return DBOrderMarketType.OEC;
      // Any text other than the three names throws, and this aborts the whole read that reached
      // this row.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Parses stored text back into a market channel. It accepts exactly the six names the writer
  // emits and throws on anything else, including null.
  private DBOrderMarketChanel __DBOrderMarketChanel_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "UNKNOWN": return DBOrderMarketChanel.UNKNOWN;
      case "YANDEX": return DBOrderMarketChanel.YANDEX;
      case "OEC": return DBOrderMarketChanel.OEC;
      case "RBT": return DBOrderMarketChanel.RBT;
      case "UP_UP": return DBOrderMarketChanel.UP_UP;
      case "_1331": return DBOrderMarketChanel._1331;
      // An unknown channel string makes the entire query fail rather than skipping the row.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
