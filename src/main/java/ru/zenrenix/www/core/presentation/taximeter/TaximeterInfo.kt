/*
 * Holds one snapshot of a taximeter ride: order and meter states, route points, distances,
 * elapsed-time counters, sums split by payment channel, the bill, and cashbox figures. Every
 * property has a default, so TaximeterInfo() describes an idle meter with None states, empty
 * lists, zero counters, empty captions and a "0" sum string. Its three LocalDateTime fields start
 * at the MIN_DATE marker.
 */
package ru.zenrenix.www.core.presentation.taximeter

import java.time.LocalDateTime
import ru.zenrenix.www.core.presentation.bill.Bill
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType

/**
 * "No time" of the taximeter's clocks, as TaximeterData uses it: 1970-01-01 00:00.
 */
private val MIN_DATE: LocalDateTime = LocalDateTime.of(1970, 1, 1, 0, 0)

/**
 * Every property except lastSpeedTime is a val, so updates go through copy() and produce a new
 * instance. lastSpeedTime is a var and can change in place. Because it is a constructor property,
 * it also counts in equals and hashCode, so changing it changes how the instance compares. The
 * seconds counters mix Int (tripTimeSec, movingTimeSec) with Long for the rest.
 */
data class TaximeterInfo(
    val orderState: TaximeterOrderState = TaximeterOrderState.None,
    val state: TaximeterState = TaximeterState.None,

    val coords: List<TaximeterRoutePoint> = emptyList(),

    val stoppingMode: Boolean = false,

    val tripDistance: Double = .0,
    val tripTimeSec: Int = 0,
    val movingDistance: Double = .0,
    val movingTimeSec: Int = 0,
    val waitTimeSec: Long = 0,
    val tripTimeSecBeforeTaximeter: Long = 0,
    val fullTripTimeSec: Long = 0,
    val sendCurrentTime: Long = 0,
    val bankCardSum: Float = 0f,
    val sumStr: String = "0",

    val orderBankCardSum: Float = 0f,
    val fastAutoPaymentBankCardSum: Float = 0f,
    val yandexBankCardSum: Float = 0f,
    var lastSpeedTime: Long = 0,
    val lastPauseStartedTime: LocalDateTime = MIN_DATE,
    val pauseTimeSec: Long = 0,
    val startTaximeterTime: LocalDateTime = MIN_DATE,
    val startTripCalcTime: LocalDateTime = MIN_DATE,
    val caption: String = "",

    val isUseCurrentSum: Boolean = false,

    val totalSum: Float = 0f,
    val useTotalSum: Boolean = false,

    val sum: Float = .0f,

    val tariffButtons: List<TaximeterTariffButton> = emptyList(),
    val bill: Bill = Bill(),

    val taximeterStop: TaximeterStop = TaximeterStop(),

    val curHandSum: Float = .0f,

    val tripDistanceBeforeTaximeter: Double = .0,

    val taximeterExtraInfo: String = "",

    val autoPaymentStatus: BillAutoPayStatus = BillAutoPayStatus.None,
    val driverPayType: BillDriverPayType = BillDriverPayType.DefaultType,

    val isFiscalOperationCreationStarted: Boolean = false,
    val isCashboxPaymentAccepted: Boolean = false,
    val cashboxClientCash: Float = .0f,
    val cashboxClientChangeSum: Float = .0f,
    val terminalAmount: Float = .0f,
    val anotherPaymentAmount: Float = .0f,

    val driverCostFromDialogValue: Float = 0f,
    val driverCostFromDialogValueAssigned: Boolean = false
)
