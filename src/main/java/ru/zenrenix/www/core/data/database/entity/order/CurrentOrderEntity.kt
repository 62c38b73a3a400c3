/*
 * Holds one taxi order as a Room row in the CurrentOrder table, with its client, payment, market,
 * address, route, trait and timing fields all kept flat on one data class. Lists, route points and
 * LocalDateTime values go through the converters named on the class, and the status, payment,
 * market and creation fields are DB-prefixed enums. Nearly every field has a default, so a row can
 * be built from a userId alone and filled in with copy() as data arrives. Unset timestamps default
 * to LocalDateTime.MIN, unset strings to empty, sums to 0f, and distanceToStartAddress to -1f. Two
 * derived members read stored fields only: useCostForDriver combines the driver cost with the
 * account-payment flag, and isRemoved folds the FINISHED and CANCELED statuses into one check.
 */
package ru.zenrenix.www.core.data.database.entity.order

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.DateTimeConverter
import ru.zenrenix.www.core.data.database.converter.ListIntConverter
import ru.zenrenix.www.core.data.database.converter.ListStringConverter
import ru.zenrenix.www.core.data.database.converter.map.GeoMapConverter
import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientCallStatus
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientSmsStatus
import ru.zenrenix.www.core.data.database.converter.order.DBOrderCreationWay
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketChanel
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus

/**
 * The local key id defaults to 0, and with autoGenerate Room then assigns a fresh key on insert,
 * so a new order should be built without an id, while remoteId is a separate plain column. The
 * converters declared here apply to every field of the class. Fields holding LocalDateTime,
 * List<String>, List<Int> or List<DBRoutePoint> depend on them being stored at all, so removing
 * one or adding a field of a new non-primitive type needs a matching converter here. Because the
 * class is a data class, equality and copy() cover every column, including the mutable-looking
 * defaults.
 */
@Entity(tableName = "CurrentOrder")
@TypeConverters(DateTimeConverter::class, ListIntConverter::class, ListStringConverter::class, GeoMapConverter::class)
data class CurrentOrderEntity(

        //Системные данные
        @PrimaryKey(autoGenerate = true) val id: Long = 0,
        val remoteId: Int = 0,
        val userId: Long,

        val status: DBOrderStatus = DBOrderStatus.NEW,
        val statusDate: LocalDateTime = LocalDateTime.MIN,
        val startWaitDate: LocalDateTime = LocalDateTime.MIN,
        val isConfirmed: Boolean = false,
        val isConfirmedInMyQueue: Boolean = false,
        val isConfirmedInMyPre: Boolean = false,
        val isPreOrder: Boolean = false,

        //Данные клиента
        val clientId: Long? = null,
        val customerName: String = "",
        val passengerName: String = "",
        val customerPhone: String = "",
        val smsStatus: DBOrderClientSmsStatus = DBOrderClientSmsStatus.UNKNOWN,
        val callStatus: DBOrderClientCallStatus = DBOrderClientCallStatus.UNKNOWN,

        //Данные оплаты
        val tariffId: Long? = null,
        val paymentSystem: DBOrderPaymentSystem = DBOrderPaymentSystem.UNKNOWN,

        val isUsedBankCardPay: Boolean = false,
        val bankCardSum: Float = 0f,

        val isUsedCashPay: Boolean = false,
        val cashSum: Float = 0f,

        val isUsedAccountPay: Boolean = false,
        val accountSum: Float = 0f,

        val isUsedBonusPay: Boolean = false,
        val bonusSum: Float = 0f,

        val isUsedMaxBonusPercent: Boolean = false,
        val maxBonusPercent: Float = 0f,

        val isUsedQrCodePay: Boolean = false,
        val sum: Float = 0f,

        //Данные маркета
        val isMarketOrder: Boolean = false,

        val marketId: Int? = null,
        val marketName: String = "",
        val marketType: DBOrderMarketType = DBOrderMarketType.UNKNOWN,

        val marketServiceId: Int? = null,
        val marketServiceName: String = "",
        val marketIsVirtualOrder: Boolean = false,
        val marketOrderId: String = "",

        val marketTariffId: Long? = null,
        val marketTariffParams: String = "",
        val marketFixedSum: Float = 0f,
        val marketDiscountSum: Float = 0f,
        val marketDiscountPercent: Float = 0f,
        val marketChannel: DBOrderMarketChanel = DBOrderMarketChanel.UNKNOWN,

        //Данные адреса клиента
        val distanceToStartAddress: Float = -1f,
        val timeToStartAddress: Int = 0,
        val startAddressDate: LocalDateTime = LocalDateTime.MIN,
        val driverStartAddressDate: LocalDateTime = LocalDateTime.MIN,

        val startAddressFull: String = "",
        val startAddressShort: String = "",

        val stopAddress: List<String> = emptyList(),
        val finishAddress: String = "",

        val route: List<DBRoutePoint> = emptyList(),

        //Данные свойств
        val isCountryOrder: Boolean = false,
        val isBetweenCityOrder: Boolean = false,
        val isHourlyOrder: Boolean = false,
        val isPrizeOrder: Boolean = false,
        val isMobileAppOrder: Boolean = false,
        val isCombineOrder: Boolean = false,
        val isSpecialEquipmentOrder: Boolean = false,
        val specialEquipmentId: Int = 0,
        val specialEquipmentTypeId: Int = 0,
        val specialEquipmentComment: String = "",

        val isBorderOrder: Boolean = false,
        val borderOrderGuid: String = "",

        val isAuctionOrder: Boolean = false,

        //Дополнительные данные заказа
        val creationWay: DBOrderCreationWay = DBOrderCreationWay.UNKNOWN,
        val comment: String = "",
        val distanceWay: Float = 0f,
        val distanceWayTime: Int = 0,
        val costForDriver: Float = 0f,
        val acceptDate: LocalDateTime = LocalDateTime.MIN,
        val isHandSum: Boolean = false,
        val flightNumber: String = "",
        val useLeaseContract: Boolean = false,
        val serverTimeOffset: Int = 0,
        val startAddressZoneId: Int = 0,
        val stopAddressZoneIds: List<Int> = emptyList(),
        val finishAddressZoneId: Int = 0,
        val isStartAddressDateEnabledForNotPreOrder: Boolean = false,
        val useSeparateAccount: Boolean = false,
        val lastConnectToClientDate: LocalDateTime = LocalDateTime.MIN,
        val lastConnectToOperatorDate: LocalDateTime = LocalDateTime.MIN,
        val costFreeze: Boolean = false,
        val atPlaceDate: LocalDateTime = LocalDateTime.MIN,
        val clientInsideDate: LocalDateTime = LocalDateTime.MIN,
) {
    // Yields true only when both conditions hold, so the cost for the driver is used only for an
    // order paid at least partly from the account and carrying a positive driver cost. For
    // example, costForDriver = 150f with isUsedAccountPay = true gives true. The same 150f with
    // isUsedAccountPay = false gives false, and costForDriver = 0f with account pay also gives
    // false. A negative costForDriver is treated the same as zero. The check reads only these two
    // stored fields and ignores accountSum and the other payment flags.
    fun useCostForDriver() = costForDriver > 0f && isUsedAccountPay

    // The server closed the order (finished or cancelled); it waits to be removed.
    val isRemoved: Boolean
        get() = status == DBOrderStatus.FINISHED || status == DBOrderStatus.CANCELED
}
