/*
 * Declares the taximeter contract that the app calls. It exposes read-only flags and state for the
 * current order. It has calls that move an order through its stages, and calls for waiting and
 * border handling, fiscal and cashbox data, tariff script buttons and a log. Many calls take an
 * orderId or orderPartId that defaults to 0, so callers may leave it out.
 */
package ru.zenrenix.www.core.presentation.taximeter

import ru.zenrenix.www.core.data.network.order.TripCalcOrderState

interface AppTaximeter {
    val useTaximeter: Boolean
    val useTaximeterLog: Boolean
    val isStarted: Boolean
    val isAfterTaximeterStarted: Boolean
    val isBorder: Boolean
    val state: TaximeterState
    val taximeterDriverInfo: AppTaximeterDriverInfo
    val orderId: Int

    val cityRangesVersion: Int

    val isCanCallCreator: Boolean

    fun getIsCalculatedOrFinish(): Boolean

    fun setFinishOrder(isSuccess: Boolean)

    fun setCalcOrderPart(isSuccess: Boolean, orderPartId: Int)

    fun setTripCalcState(state: TripCalcOrderState)

    /**
     * Returns one of the three AmountModifyEnum modes for the given order.
     */
    fun getAmountModify(orderId: Int = 0): AmountModifyEnum

    fun isUsePayWaiting(orderId: Int = 0): Boolean

    fun isUseFreeWaitingTime(orderId: Int = 0): Boolean

    fun getFreeWaitingTime(orderId: Int = 0): Long

    fun reset(orderPartId: Int = 0)

    fun cityRangeHasCities(): Boolean

    fun cityRangeHasCitiesForRegularOrder(): Boolean

    fun createBorderGuid(): String

    fun startBorder(isHourlyOrder: Boolean, isCountryOrder: Boolean, borderGuid: String?)

    fun startWaiting()

    fun setGetOrder()

    fun setMoveToAddress(isCombineOrder: Boolean)

    fun setClientInside(
        actualWaitTime: Int,
        orderId: Int = 0
    )

    fun showTaximeter()

    fun setAtPlace(orderId: Int = 0)

    fun setStartStopMode()

    fun getTariffScriptButtons(orderPartId: Int = 0): List<AppTaximeterTariffScriptButton>

    /**
     * orderId has a default but the parameters after it do not, so a caller who omits orderId must
     * name the later arguments; anotherSum defaults to 0.
     */
    fun setCashboxChangeAccepted(
        orderId: Int = 0,
        clientCashSum: Float,
        cashChangeSum: Float,
        terminalSum: Float,
        anotherSum: Float = 0.0f
    )

    /**
     * The result is nullable, so callers must handle a missing fiscal info result.
     */
    fun getFiscalOperationInfo(orderId: Int): TaximeterFiscalInfo?

    fun getTaximeterOrderStateOrdinal(orderId: Int = 0): Int

    fun addToLog(info: String)

    fun updateTaximeterTripParams()

    fun resetTaximeterTripParams()

    fun isClientNotOutVisible(orderId: Int = 0): Boolean

    fun isClientNotOutEnabled(orderId: Int = 0): Boolean

    fun checkPoint(pointId: Int)

    fun updateBill(orderPartId: Int)
}
