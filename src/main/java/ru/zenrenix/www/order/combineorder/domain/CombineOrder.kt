package ru.zenrenix.www.order.combineorder.domain

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * Immutable order snapshot; as a data class, equality and copy() cover every field, lists
 * included. The derived useSeparateAccount checks allParts, not parts, so a part present only in
 * allParts still counts. With allParts empty it equals useSeparateAccountFromMainOrder. For
 * example, two parts flagged false and true with the main flag false give true. Omitted trailing
 * fields default to taximeter on, zero serverTimeOffset and no wayPoints.
 */
data class CombineOrder(
    val remoteId: Int,

    val status: OrderStatus,
    val statusDate: LocalDateTime,

    val acceptDate: LocalDateTime,

    val orderAccessStatus: OrderAccessStatus,

    val isPreOrder: Boolean,
    val isConfirmed: Boolean,
    val isConfirmedInMyQueue: Boolean,
    val isConfirmedInMyPre: Boolean,
    val isCanGetOrder: Boolean,

    val tariff: String,
    /** Стоимость заказа */
    val sum: Float,

    val isUsedAccountPay: Boolean,
    val isUsedBonusPay: Boolean,
    val isUsedBankCardPay: Boolean,
    val isUsedCashPay: Boolean,
    val isUsedQrCodePay: Boolean,

    val isCountryOrder: Boolean,
    val isBetweenCityOrder: Boolean,
    val isHourlyOrder: Boolean,
    val isPrizeOrder: Boolean,
    val isMobileAppOrder: Boolean,
    val isMarketOrder: Boolean,

    val startAddressDate: LocalDateTime,

    /** Время до адреса подачи */
    val timeToStartAddress: Int,
    val distanceToStartAddress: Float,

    /**
     * Если true, то для Not PreOrder'ов можно установить новую дату подъезда. Если false, то
     * дату подъезда установить нельзя.
     */
    val isStartAddressDateEnabledForNotPreOrder: Boolean,

    val startAddressShort: String,
    val startAddressFull: String,
    val stopAddress: List<String>,
    val finishAddress: String,

    val startAddressZone: String,
    val stopAddressZones: List<String>,
    val finishAddressZone: String,

    val route: List<RoutePoint>,

    val parts: List<CombineOrderPart>,
    val allParts: List<CombineOrderPart>,

    val orderRouteParts: List<RouteOfOrderPart>,

    val attributes: List<Attribute>,
    val comment: String,

    /** Использовать ли таксометр для расчета стоимости на основе фактического проезда. */
    val isUsedTaximeter: Boolean = true,

    /**
     * Смещение времени без учета UTC для формирования полноценного offset'а сервера относительно
     * текущей зоны, нужен для сдвига элементов в интерфейсе, ну и для всяких расчетов аналогичных.
     */
    val serverTimeOffset: Int = 0,

    /** Точки маршрута */
    val wayPoints: List<WayPoint> = emptyList(),

    val useSeparateAccountFromMainOrder: Boolean = false,
) {

    /**
     * true, если хотя бы одна часть заказа работает от раздельного счета
     * либо это задано для основного заказа.
     */
    val useSeparateAccount: Boolean
        get() = allParts.any { it.useSeparateAccount } || useSeparateAccountFromMainOrder
}
