/*
 * Describes one row of the Room table "currentCombineOrderParts": a part of an order with client,
 * route, tariff, payment, bonus, fiscal and taximeter data, linked to a parent by parentId and
 * ordered by partIndex. Each instance is an immutable value, so an update means building a changed
 * copy and writing it back through a DAO. The type converters named on the class apply to every
 * field here, so dates and the list fields are stored in a form SQLite can hold. Only the fields
 * up to flightNumber must be passed in; all later ones fall back to neutral defaults.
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
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus

@Entity(tableName = "currentCombineOrderParts")
@TypeConverters(DateTimeConverter::class, ListIntConverter::class, ListStringConverter::class, GeoMapConverter::class)
data class CurrentCombineOrderPartEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Int,
    val parentId: Long,
    val status: DBOrderStatus,
    val clientGroupId: Int,
    val clientGroupName: String,
    val clientName: String,
    val customerName: String,
    val passengerName: String,
    val customerPhone: String,
    val smsStatus: DBOrderClientSmsStatus,
    val callStatus: DBOrderClientCallStatus,
    val startAddressDate: LocalDateTime,
    val startAddress: String,
    val stopAddress: List<String>,
    val finishAddress: String,
    val route: List<DBRoutePoint>,
    val comment: String,
    val flightNumber: String,
    val useLeaseContract: Boolean = false,
    val serverTimeOffset: Int = 0,
    val shortSourceAddress: String = "",
    val useSeparateAccount: Boolean = false,
    val startAddressId: Int = 0,
    val finishAddressId: Int = 0,
    val tariffId: Int = 0,
    val stopIds: List<Int> = emptyList(),
    val stopZoneIds: List<Int> = emptyList(),
    val startAddressZoneId: Int = 0,
    val finishAddressZoneId: Int = 0,
    val attributesSum: Float = 0f,
    val attributesPercent: Float = 0f,
    val attributeNames: String = "",
    val sourceDistCountry: Float = 0f,
    val clientDisplayName: String = "",
    val clientMinBalance: Float = 0f,
    val clientBalance: Float = 0f,
    val clientBonusBalance: Float = 0f,
    val totalSum: Float = 0f,
    val sum: Float = 0f,
    val cashlessSum: Float = 0f,
    val bonusSumRounding: Float = 0f,
    val maxBonusSum: Float = 0f,
    val clientCommentForDriver: String = "",
    val startUdsName: String = "",
    val discountName: String = "",
    val startUdsId: Int = 0,
    val discountId: Int = 0,
    val useBonusSumRounding: Boolean = false,
    val clientUseMinBalance: Boolean = false,
    val clientUseBankCard: Boolean = false,
    val isCashless: Boolean = false,
    val clientUseMaxBonus: Boolean = false,
    val canUseBonus: Boolean = false,
    val useMaxBonusSum: Boolean = false,
    val isUsedMaxBonusPercent: Boolean = false,
    val maxBonusPercent: Float = 0f,
    val cashSum: Float = 0f,
    val needWaitPayment: Boolean = false,
    val waitPayTimeout: Int = 0,
    val fiscalStatus: Int = 0,
    val fiscalOperationsDenied: Boolean = false,
    val discountCardName: String = "",
    val taxmZonesSum: Float = 0f,
    val taxmTotalDiscSum: Float = 0f,
    val taxmTotalDiscPercent: Float = 0f,
    val isPrior: Boolean = false,
    val isBackFree: Boolean = false,
    val isCountry: Boolean = false,
    val isInterCity: Boolean = false,
    val isHourly: Boolean = false,
    val showSourceTime: Boolean = false,
    val paymentSystem: DBOrderPaymentSystem = DBOrderPaymentSystem.UNKNOWN,
    val taximeterExtraInfo: String = "",
    val driverCanChatWithClient: Boolean = false,
    val chatClientMaxReadMessageId: Int = 0,
    val startWaitDate: LocalDateTime = LocalDateTime.MIN,
    val taximeterState: Int = -1,
    val useAutoPayment: Boolean = false,
    val autoPaymentStatus: BillAutoPayStatus = BillAutoPayStatus.Unknown,
    val fastAutoPaymentEnabled: Boolean = false,
    val paymentPaySystem: DBOrderPaymentSystem = DBOrderPaymentSystem.UNKNOWN,
    val email: String = "",
    val qrCodeStatus: BillPaymentWithQrStatus = BillPaymentWithQrStatus.None,
    val qrCode: String = "",
    val tripCalcState: TripCalcOrderState = TripCalcOrderState.CLIENT_INSIDE,
    val useClientAgreement: Boolean = false,
    val statusDate: LocalDateTime = LocalDateTime.MIN,
    val driverStartAddressDate: LocalDateTime = LocalDateTime.MIN,
    val creationWay: DBOrderCreationWay = DBOrderCreationWay.UNKNOWN,
    val partIndex: Int = 0,
    val clientId: Long = 0,
    val bonusSum: Float = 0f,
    val clientRemoteId: Int = 0,
    val bankCardSum: Float = 0f,
    val isStartAddressDateEnabledForNotPreOrder: Boolean = false,
    val costForDriver: Float = 0f,
    val lastConnectToClientDate: LocalDateTime = LocalDateTime.MIN,
    val lastConnectToOperatorDate: LocalDateTime = LocalDateTime.MIN,
    val costFreeze: Boolean = false,
    val atPlaceDate: LocalDateTime = LocalDateTime.MIN,
    val clientInsideDate: LocalDateTime = LocalDateTime.MIN
) {
    // Returns true only when both conditions hold: costForDriver is strictly above zero and the
    // order is cashless. For example, costForDriver 150f with isCashless true gives true; 150f
    // with isCashless false gives false; 0f or any negative value gives false whatever the payment
    // flag. A row built only from the defaults therefore always returns false.
    fun useCostForDriver(): Boolean = costForDriver > 0.0f && isCashless
}
