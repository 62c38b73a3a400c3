/*
 * Holds one part of an order as a flat, immutable value: identifiers, status and timing, client
 * account and settings, the payment split, discounts, route addresses with their ids and zone ids,
 * extra attributes, chat, auto-payment and QR payment state. Every property has a default, so an
 * instance can be built from only the fields at hand and then changed through the generated
 * copy(). Unset dates default to LocalDateTime.MIN, numbers to zero, and strings and collections
 * to empty. Fields of the order's own status types start at constants such as NEW, UNKNOWN, None
 * or CLIENT_INSIDE, while clientType and tariffId start as null. The only behaviour is a derived
 * check that decides whether the driver cost applies.
 */
package ru.zenrenix.www.core.data.network.order

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus

/**
 * Equality, hashCode and copy() are generated from every constructor property, so a change in any
 * single field, including the contents of a list or of attributesVersion, gives a value that is
 * not equal to the original. A date that was never set is seen as LocalDateTime.MIN, not null, so
 * a comparison against MIN is what tells an empty date apart. The suppression only silences the
 * IDE inspection that reports members which could be private.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class OrderPartResponse(

    // Идентификаторы заказа
    val orderId: Int = 0,
    val isStartAddressDateEnabledForNotPreOrder: Boolean = false,

    // Статус заказа
    val status: OrderStateResponse = OrderStateResponse.NEW,
    val statusDate: LocalDateTime = LocalDateTime.MIN,
    val startWaitDate: LocalDateTime = LocalDateTime.MIN,
    val serverTimeOffset: Int = 0,

    // Клиент
    val clientId: Int = 0,
    val clientGroupId: Int = 0,
    val clientGroupName: String = "",
    val clientName: String = "",
    val customerName: String = "",
    val passengerName: String = "",
    val clientType: OrderClientTypeResponse? = null,
    val clientRating: Float = 0f,

    // Телефоны и смс
    val customerPhone: String = "",
    val smsStatus: OrderClientSmsStatusResponse = OrderClientSmsStatusResponse.UNKNOWN,
    val callStatus: OrderClientCallStatusResponse = OrderClientCallStatusResponse.UNKNOWN,

    // Счет клиента
    val clientDisplayName: String = "",
    val clientMinBalance: Float = 0f,
    val clientBalance: Float = 0f,
    val clientBonusBalance: Float = 0f,

    // Настройки клиента
    val clientUseMinBalance: Boolean = false,
    val clientUseBankCard: Boolean = false,
    val clientUseMaxBonus: Boolean = false,

    val clientCommentForDriver: String = "",
    val tariffId: Int? = null,

    // Счет и оплата
    val paymentSystem: OrderPaymentSystemResponse = OrderPaymentSystemResponse.UNKNOWN,
    val isUsedBankCardPay: Boolean = false,
    val bankCardSum: Float = 0f,
    val cashSum: Float = 0f,
    val bonusSum: Float = 0f,
    val isUsedMaxBonusPercent: Boolean = false,
    val maxBonusPercent: Float = 0f,
    val sum: Float = 0f,
    val cashlessSum: Float = 0f,
    val bonusSumRounding: Float = 0f,
    val maxBonusSum: Float = 0f,

    // Скидки
    val startUdsName: String = "",
    val discountName: String = "",
    val startUdsId: Int = 0,
    val discountId: Int = 0,

    // Фискальный статус
    val fiscalStatus: Int = 0,

    // Условия и режимы работы с бонусами и скидками
    val useBonusSumRounding: Boolean = false,
    val isCashless: Boolean = false,
    val canUseBonus: Boolean = false,
    val useMaxBonusSum: Boolean = false,
    val discountCardName: String = "",
    val fiscalOperationsDenied: Boolean = false,

    // Доп. условия
    val needWaitPayment: Boolean = false,
    val waitPayTimeout: Int = 0,

    // Тариф и зоны
    val taxmZonesSum: Float = 0f,
    val taxmTotalDiscSum: Float = 0f,
    val taxmTotalDiscPercent: Float = 0f,

    val costFreeze: Boolean = false,
    val startAddressDate: LocalDateTime = LocalDateTime.MIN,
    val driverStartAddressDate: LocalDateTime = LocalDateTime.MIN,

    // Маршрут и зоны маршрута
    val startAddressFull: String = "",
    val startAddressShort: String = "",
    val stopAddress: List<String> = emptyList(),
    val finishAddress: String = "",
    val route: List<RoutePoint> = emptyList(),
    val startAddressId: Int = 0,
    val finishAddressId: Int = 0,
    val stopIds: List<Int> = emptyList(),
    val stopZoneIds: List<Int> = emptyList(),
    val startAddressZoneId: Int = 0,
    val stopAddressZoneIds: List<Int> = emptyList(),
    val finishAddressZoneId: Int = 0,

    // Способ создания заказа
    val isPrior: Boolean = false,
    val creationWay: OrderCreationWayResponse = OrderCreationWayResponse.UNKNOWN,

    // Настройки заказа
    val isBackFree: Boolean = false,
    val isCountry: Boolean = false,
    val isInterCity: Boolean = false,
    val isHourly: Boolean = false,

    // Доп. услуги. Атрибуты
    val attributes: List<OrderAttributeResponse> = emptyList(),
    val attributesSum: Float = 0f,
    val attributesPercent: Float = 0f,
    val attributeNames: String = "",
    val comment: String = "",
    val flightNumber: String = "",

    val useLeaseContract: Boolean = false,
    val useSeparateAccount: Boolean = false,

    val sourceDistCountry: Float = 0f,

    val showSourceTime: Boolean = false,

    // Дополнительная информация из счетчика
    val taximeterExtraInfo: String = "",

    // Детали заказа, управляющие работой чата
    val driverCanChatWithClient: Boolean = false,
    val chatClientMaxReadMessageId: Int = 0,

    // Состояние таксометра
    val taximeterState: Int = 0,

    // Автоматическая оплата заказа
    val useAutoPayment: Boolean = false,
    val autoPaymentStatus: BillAutoPayStatus = BillAutoPayStatus.Unknown,
    val fastAutoPaymentEnabled: Boolean = false,

    val email: String = "",

    // Статус оплаты по QR-коду
    val qrCodeStatus: BillPaymentWithQrStatus = BillPaymentWithQrStatus.None,

    // Параметры расчёта в TripCalc
    val tripCalcState: TripCalcOrderState = TripCalcOrderState.CLIENT_INSIDE,
    val useClientAgreement: Boolean = false,

    // Данные для формирования QR-кода
    val qrCode: String = "",

    // Номер части заказа
    val partIndex: Int = 0,

    // Стоимость для водителя
    val costForDriver: Float = 0f,

    val attributesVersion: Map<Int, Int> = emptyMap(),

    // Read from order info packet 33 (OrderNetworkImpl.receiveOrderInfo33)
    val version: Int = 0,
    val confirmationCode: String = "",
    val operatorLogin: String = "",
    val operatorDispatchName: String = "",
    val orderDisplayAddress: String = "",
    val driverSourceTime: Long = 0,
    val gprsStateTime: Long = 0,
    val isBlocked: Boolean = false,
    val isFixedCost: Boolean = false,
    val fixedCost: Float = 0f
) {
    // True only when a positive driver cost is present and the order is cashless. For example,
    // costForDriver = 150f with isCashless = true gives true. The same 150f on a cash order gives
    // false, and 0f (the default) or any negative cost gives false even when the order is
    // cashless. Because && short-circuits, isCashless is not read when the cost check already
    // fails.
    fun useCostForDriver(): Boolean = costForDriver > 0f && isCashless
}
