/*
 * Implements AppTaximeter by forwarding each call to a TaximeterDataSource held in the injected
 * TaximeterMap. The entry under key 0 acts as the main taximeter, and most members use only it.
 * When an entry is missing or has another type, the result falls back to a default: false, 0, an
 * empty value, TaximeterState.None or AmountModifyEnum.ALWAYS. Per-order lookups go one of two
 * ways: getTaximeter and setClientInside fall back to key 0, while the free-waiting, paid-waiting,
 * setCalcOrderPart and non-zero reset lookups do not. Order progress moves through setGetOrder
 * (Confirmed), setAtPlace (AtPlace) and setClientInside (Inside).
 */
package ru.zenrenix.www

import javax.inject.Inject

import ru.zenrenix.www.core.data.network.order.TripCalcOrderState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterDriverInfo
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFiscalInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.service.TaximeterMap

class AppTaximeterImpl @Inject constructor(
    private val taximeterMap: TaximeterMap,
) : AppTaximeter {
    /**
     * Re-read from the map on every access, so a later replacement of entry 0 is seen at once.
     */
    private val taximeterData: TaximeterDataSource?
        get() = taximeterMap[0] as? TaximeterDataSource


    /**
     * A positive id uses its own entry, or entry 0 when that entry is absent or not a
     * TaximeterDataSource; zero or a negative id goes straight to entry 0. For example,
     * getTaximeter(5) with no key 5 returns entry 0.
     */
    private fun getTaximeter(orderPartId: Int): TaximeterDataSource? {
        return if (orderPartId > 0) {
            val taximeterDataSource = taximeterMap[orderPartId] as? TaximeterDataSource
            taximeterDataSource ?: taximeterData
        } else {
            taximeterData
        }
    }

    override val isStarted: Boolean
        get() = taximeterData?.state?.isStarted ?: false

    override val isBorder: Boolean
        get() = taximeterData?.isBorder() ?: false

    override val taximeterDriverInfo
        get() = AppTaximeterDriverInfo(
            taximeterData?.drvInfo?.crewCode.orEmpty(),
            taximeterData?.drvInfo?.driverName.orEmpty()
        )


    override val orderId get() = taximeterData?.orderId ?: 0

    override fun getTaximeterOrderStateOrdinal(orderId: Int) =
        taximeterData?.getOrderState(orderId)?.ordinal ?: 0

    override fun addToLog(info: String) {
        taximeterData?.addLog(info, false)
    }


    override val state get() = taximeterData?.state ?: TaximeterState.None


    override fun isUseFreeWaitingTime(orderId: Int) =
        (taximeterMap[orderId] as? TaximeterDataSource)?.isUseFreeWaitingTime() ?: false

    /**
     * Has no fallback to entry 0: an unknown orderId counts freeWaitingTime as 0.
     */
    override fun getFreeWaitingTime(orderId: Int): Long {
        val source = (taximeterMap[orderId] as? TaximeterDataSource)
        // Returns the whole seconds left until freeWaitingTime, read as epoch milliseconds; the
        // value turns negative once that time has passed. For example, now + 90_500 ms gives 90,
        // because integer division truncates.
        return ((source?.freeWaitingTime ?: 0L) - System.currentTimeMillis()) / 1000
    }

    override fun getAmountModify(orderId: Int) = getTaximeter(orderId)?.amountModify ?: AmountModifyEnum.ALWAYS

    override fun isUsePayWaiting(orderId: Int) =
        (taximeterMap[orderId] as? TaximeterDataSource)?.isPaidWait() ?: false

    override fun cityRangeHasCities() = taximeterData?.cityRangesExists ?: false

    override fun cityRangeHasCitiesForRegularOrder() =
        taximeterData?.cityRangeHasCitiesForRegularOrder ?: false

    override val cityRangesVersion get() = taximeterData?.cityRangesVersion ?: 0

    override val isCanCallCreator get() = taximeterData?.isCanCallCreatorTaxiPhone() ?: false

    override fun isClientNotOutVisible(orderId: Int) =
        getTaximeter(orderId)?.buttonClientAbsentVisible() ?: false

    override fun isClientNotOutEnabled(orderId: Int) =
        getTaximeter(orderId)?.isButtonClientAbsentEnabled() ?: false

    override fun showTaximeter() {
        // Also shows when there is no main entry, since null != true.
        if (taximeterData?.isNotUseTaximeter() != true) {
            Core.showTaximeter()
        }
    }

    override fun startBorder(isHourlyOrder: Boolean, isCountryOrder: Boolean, borderGuid: String?) {
        taximeterData?.startBorder(isHourlyOrder, isCountryOrder, borderGuid.orEmpty())
    }

    override fun createBorderGuid() = taximeterData?.createBorderGuid() ?: ""


    override fun setGetOrder() {
        taximeterData?.let {
            if (it.isUseSystemLog()) {
                it.addLog("acceptOrder from NetworkSource " + Thread.currentThread().name, false)
            }
            // The enum comparison goes by declaration order, so this only raises the state; a
            // later state is never moved back to Confirmed.
            if (it.orderState < TaximeterOrderState.Confirmed) {
                it.orderState = TaximeterOrderState.Confirmed
            }
        }
    }

    override fun setMoveToAddress(isCombineOrder: Boolean) {
        if (isCombineOrder) {
            // A combined order skips the moving-to-address step and marks the client inside with
            // zero wait time.
            setClientInside(actualWaitTime = 0)
        } else {
            taximeterData?.setDriverMovingToSourceAddress(true)
        }
    }

    override fun setAtPlace(orderId: Int) {
        val isPrior = taximeterData?.orderData?.isPrior ?: false
        // A prior order returns here before any state or timer change.
        if (isPrior) {
            return
        }

        // An orderId of 0 targets entry 0 and also records the at-place time of the current order;
        // any other id sets only that entry, with no fallback.
        if (orderId == 0) {
            taximeterData?.orderState = TaximeterOrderState.AtPlace
            Orders.getCurrentOrder()?.let {
                Orders.setLastAtPlaceOrderTime(it.id)
            }
        } else {
            (taximeterMap.getInstance()[orderId] as? TaximeterDataSource)
                ?.orderState = TaximeterOrderState.AtPlace
        }
        // Runs on both branches, with a no-op callback.
        Orders.setAtPlaceTimerSettings { _, _ -> }
    }

    override fun setClientInside(actualWaitTime: Int, orderId: Int) {
        LogUtils.debug("setClientInside actualWaitTime = $actualWaitTime orderId = $orderId")
        // Shadows the property: a non-zero id whose entry is missing falls back to entry 0.
        val taximeterData = if (orderId == 0) {
            taximeterData
        } else {
            (taximeterMap[orderId] as? TaximeterDataSource) ?: taximeterData
        }

        taximeterData?.let {
            if (it.isUseSystemLog()) {
                it.addLog("setClientInside", false)
            }
            it.orderState = TaximeterOrderState.Inside
            it.stopWaiting()
            // The original orderId is passed on even when the fallback entry is used.
            it.setActualWaitTime(actualWaitTime, orderId)
            it.init()
            if (it.isUseSystemLog()) {
                it.addLog("setClientInside init taximeter", false)
            }
        }
    }

    override fun setStartStopMode() {
        taximeterData?.startStoppingMode()
    }

    override fun setFinishOrder(isSuccess: Boolean) {
        LogUtils.debug("finishOrder isSuccess ${taximeterMap.size}")
        taximeterData?.closeOrder(isSuccess)
    }

    /**
     * Looks up the exact key only; when there is no matching entry, no bill is calculated.
     */
    override fun setCalcOrderPart(isSuccess: Boolean, orderPartId: Int) {
        (taximeterMap[orderPartId] as? TaximeterDataSource)?.let {
            if (orderPartId > 0 && it.isNotUseTaximeter()) {
                it.curHandSum = it.curHandSum
            }
            it.calcOrderAndShowBill()
        }
    }

    override fun setCashboxChangeAccepted(
        orderId: Int, clientCashSum: Float, cashChangeSum: Float,
        terminalSum: Float, anotherSum: Float,
    ) {
        getTaximeter(orderId)?.acceptCashboxPayment(
            true, clientCashSum, cashChangeSum,
            terminalSum, anotherSum
        )
    }

    override fun setTripCalcState(state: TripCalcOrderState) {
        if (taximeterData != null) {
            taximeterData?.setTripCalcOrderState(state)
        }
    }

    override fun checkPoint(pointId: Int) {
        taximeterData?.checkPoint(true, pointId)
    }

    override fun startWaiting() {
        taximeterData?.startWaiting()
    }

    override fun reset(orderPartId: Int) {
        // A non-zero id does not fall back to entry 0, so resetting an unknown part does nothing.
        val taximeter = if (orderPartId == 0) {
            taximeterData
        } else {
            taximeterMap[orderPartId] as? TaximeterDataSource
        }
        // The state is cleared to None before reset() runs on the same instance.
        taximeter?.state = TaximeterState.None
        taximeter?.reset()
    }

    override fun resetTaximeterTripParams() {
        taximeterData?.resetTaximeterTripParams()
    }

    override fun updateTaximeterTripParams() {
        taximeterData?.updateTaximeterTripParams()
    }

    override fun updateBill(orderPartId: Int) {
        getTaximeter(orderPartId)?.updateAllBillFragment()
    }

    override fun getTariffScriptButtons(orderPartId: Int): List<AppTaximeterTariffScriptButton> {
        LogUtils.debug("getTaximeter orderPartId == $orderPartId")
        // Buttons with blank names are dropped, and a missing taximeter gives an empty list.
        return getTaximeter(orderPartId)?.tariffScriptButtons
            ?.filter { it.name.isNotBlank() }
            ?.map {
                AppTaximeterTariffScriptButton(it.name, it.isLongClickable, it.action)
            }.orEmpty()
    }

    /**
     * True when there is no main entry or when it does not opt out of the taximeter.
     */
    override val useTaximeter get() = taximeterData?.isNotUseTaximeter() != true

    override val isAfterTaximeterStarted get() = taximeterData?.state?.isAfterTaximeterStarted() ?: false

    override fun getIsCalculatedOrFinish() =
        taximeterData?.state?.isTerminated ?: false || taximeterData?.isFinish ?: false

    override val useTaximeterLog get() = taximeterData?.isUseSystemLog() ?: false

    override fun getFiscalOperationInfo(orderId: Int): TaximeterFiscalInfo? = taximeterData?.getFiscalOperation(orderId)
}
