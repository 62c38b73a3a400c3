/*
 * Declares what a taximeter backend provides for an order or order part: lifecycle calls, trip and
 * waiting figures, bill, fiscal and payment handling, combined-order bookkeeping and the add-cost
 * dialog. State that callers only read is exposed as vals. State they may write is exposed as
 * vars, such as curHandSum, state and orderState. Ongoing changes are published as RxJava
 * Observables, and other callbacks are registered through setters, several of which accept null.
 * Calls such as getOrderState, getFiscalOperation and deleteFiles take an explicit id, naming the
 * order or part they act on.
 */
package ru.zenrenix.www.core.presentation.taximeter

import android.content.Context
import android.os.Handler
import android.util.Pair

import io.reactivex.Observable

import java.util.Optional

import ru.zenrenix.www.core.data.network.order.TripCalcOrderState
import ru.zenrenix.www.core.presentation.bill.Bill
import ru.zenrenix.www.core.presentation.bill.BillAutoPayStatus
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.bill.BillItems
import ru.zenrenix.www.core.presentation.bill.BillResultListener
import ru.zenrenix.www.core.presentation.bill.BillTimerResult
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener
import ru.zenrenix.www.core.presentation.bill.Check
import ru.zenrenix.www.core.presentation.bill.PaymentQrCodeItems

interface TaximeterDataSource {

  fun init()
  /**
   * isForbidReset defaults to false, so a bare reset() passes false, and a caller wanting the
   * other behaviour must pass true explicitly.
   */
  fun reset(isForbidReset: Boolean = false)
  fun start()
  fun stop()
  fun off()
  fun save()
  fun terminate()
  fun handlerInside()

  /**
   * Takes an order id and an order part id separately. loadDataFromMainTaximeter defaults to
   * false, so callers opening an ordinary order can omit it.
   */
  fun onCreate(orderId: Int, orderPartId: Int, loadDataFromMainTaximeter: Boolean = false)
  fun onDestroy()
  val orderId: Int
  val orderIdOrPartId: Int
  val orderPartId: Int
  val caption: String
  val qrCode: String?
  val clientPhone: String
  val clientName: String
  val handSumLessRestrict: Boolean
  /**
   * Unlike cashSum and bankCardSum, this sum is a var, so callers can assign a hand-entered
   * amount.
   */
  var curHandSum: Float
  val blockCalcAndUseOperSum: Boolean
  val sumStr: String
  val tripTimeSecInStr: String
  val cashSum: Float
  val bankCardSum: Float
  val showingPrint: Boolean
  fun fiscalInfoReceived(): Boolean
  val releaseTimeText: String
  val orderData: TaximeterOrderInfo
  val drvInfo: TaximeterDriverInfo
  val visibilityPausingBtn: Boolean
  val visibilityStopingBtn: Boolean
  val cityName: String
  val costDialogSettings: TaximeterAddCostSettings
  /**
   * These four vars let callers read and write the add-cost dialog's visibility, whether a value
   * was assigned, and the driver and script values. The dialog's limits, title and step are set
   * through the setCostDialog methods below instead.
   */
  var showAddCostDialog: Boolean
  var costDialogValueAssigned: Boolean
  var driverCostDialogValue: Float
  var scriptCostDialogValue: Float
  var state: TaximeterState
  var orderState: TaximeterOrderState
  fun getOrderState(orderId: Int): TaximeterOrderState
  val successPaymentWithQrObservable: Observable<Boolean>
  val paymentQrCodeStatus: Observable<PaymentQrCodeItems>
  val speed: Double
  val tripDistance: Double
  val currentPartIndex: Int
  fun getIsNeedTerminateBill(): Boolean

  // Taximeter Script
  val isUseScript: Boolean
  var tariffButtonsChanged: Boolean
  val tariffScriptButtons: List<AppTaximeterTariffScriptButton>
  val tariffId: Int

  val clientId: Int
  var creatorTaxiPhone: String

  val fieldCalcByTaximeterIsNull: Boolean
  val calcByTaximeter: Boolean
  val useCalcTMRoute: Boolean
  fun useSeparateAccount(): Boolean
  fun setUseSeparateAccount(use: Boolean)
  fun isUseFreeWaitingTime(): Boolean
  val freeWaitingTime: Long
  fun isPaidWait(): Boolean
  val waitTimeSec: Long
  fun isButtonClientAbsentEnabled(): Boolean
  fun buttonClientAbsentVisible(): Boolean
  val inCity: Boolean
  /**
   * isPart defaults to false and orderId to 0, so a call passing only orderItem sends those
   * values. A caller updating a part must supply both itself.
   */
  fun updateOrderData(orderItem: TaximeterOrderInfo, isPart: Boolean = false, orderId: Int = 0)
  fun isNotDriverMovingToSourceAddress(): Boolean
  fun setDriverMovingToSourceAddress(driverMovingToSourceAddress: Boolean)
  fun isExistClientChat(orderId: Int): Boolean

  fun needPrintCheck(): Boolean
  fun isNeedShowStandOutTaximeter(): Boolean
  fun updateBillFragment()
  fun isTaximeterOfCombinedOrder(): Boolean
  fun setUpdateFiscalInfoListener(listener: BillUpdateListener?)
  val isTerminated: Boolean
  val isFinish: Boolean
  fun getFiscalOperation(orderId: Int): TaximeterFiscalInfo
  fun setFiscalOperationInfo(fiscOp: TaximeterFiscalInfo)
  fun updateAllBillFragment()
  fun isButtonReleaseVisible(): Boolean
  fun recalcMainTaximeterAfterCancelledCombineOrder(orderState: TaximeterOrderState)
  fun setNewOrderIdOfMainTaximeter(orderId: Int)
  /**
   * All amounts are Floats. anotherSum defaults to 0.0f, so acceptCashboxPayment(true, 1000f,
   * 150f, 0f) passes 0.0f as the fifth amount.
   */
  fun acceptCashboxPayment(accepted: Boolean, clientCashSum: Float, cashChangeSum: Float, terminalSum: Float, anotherSum: Float = 0.0f)
  fun needWaitPayment(): Boolean
  fun clearCombinedOrdersFromMainOrder()
  fun waitingFiscalDataIsOver(): Boolean
  fun checkPoint(ignoreInRadius: Boolean, pointId: Int)

  fun addLog(newString: String, fromVM: Boolean)
  fun addPaymentInfo(paymentInfo: TaximeterPaymentInfo)
  fun calcOrderAndShowBill(): Boolean
  fun canNotAmountModifyOrUseTaximeter(amount: Float): Boolean
  fun closeOrder(success: Boolean)
  fun closeOrderWithDelay(success: Boolean)
  fun combinedOrderIds(): List<Int>
  fun combinedOrderIdsFromFile(): List<Int>
  fun combinedOrdersIsEmpty(): Boolean
  fun createBorderGuid(): String
  fun createCheck(): Check
  fun deleteAllTaximeterParts()
  fun deleteFiles(deleteLog: Boolean, orderPartId: Int)
  fun deleteTaximeter(orderPartId: Int)
  fun finishTaximeterWorking()
  val amountModify: AmountModifyEnum
  val autoPaymentStatus: BillAutoPayStatus
  /**
   * The autoPaymentStatus argument here is a Byte, while the autoPaymentStatus property returns
   * BillAutoPayStatus, so the two use different representations. forOrderId names the order the
   * settings belong to.
   */
  fun setAutoPaymentStatus(
    forOrderId: Int,
    useAutoPayment: Boolean,
    autoPaymentStatus: Byte,
    fastAutoPaymentEnabled: Boolean,
    autoPaymentPaySystem: Int
  )
  val bill: Bill
  val billItems: BillItems
  fun getBillNumber(context: Context): String
  val cityRangeHasCitiesForRegularOrder: Boolean
  val cityRangesExists: Boolean
  val cityRangesVersion: Int
  val coords: List<TaximeterRoutePoint>
  var driverPayType: BillDriverPayType
  fun getMoreString(line: Int): String
  fun initCalcTimerListener(listener: TimerContract)
  fun initReleaseTimerListener(listener: TimerContract?)
  fun isBorder(): Boolean
  fun isCanCallCreatorTaxiPhone(): Boolean
  fun isCombineOrderPart(): Boolean
  fun isExistOrder(): Boolean
  fun isExistOrderAndTaximeter(): Boolean
  fun isLastOrderPart(): Boolean
  fun isNotUseTaximeter(): Boolean
  fun isShowingTaximeter(): Boolean
  fun isUseSystemLog(): Boolean
  fun isVisibleBankCardRow(): Boolean
  fun isVisibleTariffButton(): Boolean
  var isWaitingForFiscOperation: Boolean
  fun lastBorderGUID(): String
  fun setLastBorderGUID(guid: String)
  fun needBlockFinishButton(): Boolean
  fun needWaitingForFiscalInfo(): Boolean
  fun observeBillItems(orderPartId: Int): Observable<BillItems>
  fun observeBillTimerResult(): Observable<BillTimerResult>
  fun observeClientFinishOrder(): Observable<Boolean>
  /**
   * Emits java.util.Optional<Boolean>, so subscribers must handle an empty value as well as true
   * or false.
   */
  fun observePlayFinishSound(): Observable<Optional<Boolean>>
  /**
   * Each emission pairs a TaximeterUpdateType with an Int in an android.util.Pair, read through
   * its first and second fields.
   */
  fun observeTaximeter(): Observable<Pair<TaximeterUpdateType, Int>>
  fun orderRecalcSumParts(sum: Float)
  fun playFinishSound()
  fun resetTaximeterTripParams()
  fun restoreTaximeter()
  fun setActualWaitTime(waitTime: Int, orderId: Int)
  fun setCalculatedDBOrder()
  fun setCalculatedDBOrderPart(orderPartId: Int)
  fun setClientEmail(email: String)
  fun setCostDialogCanClose(canClose: Boolean)
  fun setCostDialogFractionLength(value: Int)
  fun setCostDialogIncrement(value: Float)
  fun setCostDialogMax(value: Float)
  fun setCostDialogMin(value: Float)
  fun setCostDialogTitle(title: String)
  fun setFiscalStatus(fiscStatus: Int)
  /**
   * Setting the order id also takes a border GUID, the same String form produced by
   * createBorderGuid and accepted by startBorder.
   */
  fun setOrderId(orderId: Int, curBorderGuid: String)
  fun setPrintCheckManuallyChecked(checked: Boolean)
  fun setServerTaximeterState(oderId: Int, taximeterState: Int)
  fun setSuccessPrintFiscal()
  fun setTaximeterCombinedOrder()
  fun setTaximeterExtraInfo(extra: String)
  fun setTripCalcOrderState(state: TripCalcOrderState)
  /**
   * The Handler is nullable, so null is a permitted argument. The same holds for
   * setUpdateTimerListener, setUpdateFiscalInfoListener and initReleaseTimerListener, but not
   * initCalcTimerListener.
   */
  fun setUpdateTaximeterHandler(h: Handler?)
  fun setUpdateTimerListener(listener: BillResultListener?)
  fun startBorder(isHourly: Boolean, isCountry: Boolean, borderGuid: String)
  fun startOrEndStoppingMode()
  fun startStoppingMode()
  fun startWaiting()
  fun stopReleaseTimer()
  fun stopWaiting()
  /**
   * stoppingMode exists both as a property and as a no-argument function. Kotlin allows both under
   * one name, and callers choose between them by writing or omitting the parentheses.
   */
  val stoppingMode: Boolean
  fun stoppingMode(): Boolean
  fun taximeterLogIsUsed(): Boolean
  fun terminateOrder(success: Boolean)
  fun updateRoutePoint()
  fun updateTaximeterTripParams()
}
