/*
 * Links one taximeter data source to up to four attached views: calc, tariff, main and order info.
 * The constructor chooses the data for orderId, builds a TaximeterItems snapshot and subscribes to
 * taximeter events, rebuilding the snapshot before sending each event to the views that match its
 * update type. Attaching the calc or tariff view also registers the presenter as a timer listener,
 * and the tick and finish callbacks are routed back to those two views. User actions such as
 * start/pause, stop mode, calculating the order and choosing a service change the data first and
 * then push the new state to the views. onDispose ends both subscriptions, and the detach methods
 * clear the view references.
 */
package ru.zenrenix.www.ui.fragments

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTimerType
import ru.zenrenix.www.core.presentation.taximeter.TaximeterUpdateType
import ru.zenrenix.www.core.presentation.taximeter.TimerContract
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.utils.Logger

/**
 * An orderId of 0 means every taximeter event is handled; any other value limits events to that
 * order.
 */
class TaximeterPresenter(orderId: Int = 0): TimerContract {

    /**
     * Stays null if both Core lookups return null; the null-safe calls below then do nothing.
     */
    var taximeterData: TaximeterDataSource? = null

    private var calcView: TaximeterCalcContract? = null
    private var tariffView: TaximeterTariffContract? = null
    private var orderView: BaseTaximeterContract? = null
    private var mainView: BaseTaximeterContract? = null

    /**
     * A snapshot of the display values, rebuilt by reWriteData; it stays null until data is found.
     */
    var viewItems: TaximeterItems? = null

    private var taximeterObserver: Disposable? = null
    private var finishOrderObserver: Disposable? = null

    init {
        taximeterData = Core.getTaximeterNullable(orderId)
        Logger.info("TaximeterPresenter taximeterData $orderId")
        // No taximeter exists for this order id, so the general taximeter data is used instead.
        if (taximeterData == null) {
            Logger.info("TaximeterPresenter null")
            taximeterData = Core.getTaximeterDataNullable()
        }
        // Built before subscribing so that viewItems is filled before the first event arrives.
        reWriteData()
        taximeterData?.let {
            if (taximeterObserver == null) {
                // Each event is a pair of update type and order id; for example, with orderId 42 a
                // pair (TAXIMETER, 17) is dropped by the filter.
                val source = if (orderId == 0) {
                    it.observeTaximeter()
                } else {
                    it.observeTaximeter()
                        .filter { pairValue ->
                            Logger.info("updateTaximeterSubject second == ${pairValue.second}")
                            pairValue.second == orderId }
                }
                taximeterObserver = source
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { pair ->
                        Logger.info("updateTaximeterSubject $orderId ${pair.first}")
                        // The snapshot is rebuilt before any view is notified, so views that read
                        // viewItems see the values from this event.
                        reWriteData()
                        // The update type is matched by the name of pair.first; a name that
                        // matches no constant makes valueOf throw IllegalArgumentException.
                        when(TaximeterUpdateType.valueOf(pair.first.toString())){
                            TaximeterUpdateType.STATE -> updateByTaximeterState(false)
                            TaximeterUpdateType.TAXIMETER -> {
                                tariffView?.updateView()
                                calcView?.updateView()
                            }
                            TaximeterUpdateType.ORDER -> orderView?.updateView()
                            else -> { }
                        }
                    }

            }
            // Whenever the client finishes the order, the bill is shown in the calc view.
            finishOrderObserver = it.observeClientFinishOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    calcView?.showBill()
                }

        }
    }

    /**
     * Reads the current state and button flags from the data and forwards them with the caller's
     * startPausing value; it does nothing when there is no data.
     */
    fun updateByTaximeterState(startPausing: Boolean){
        taximeterData?.let { taximeterData ->
            updateByTaximeterState(
                state = taximeterData.state,
                visibilityPausingBtn = taximeterData.visibilityPausingBtn,
                visibilityStopingBtn = taximeterData.visibilityStopingBtn,
                stopingMode = taximeterData.stoppingMode(),
                startPausing = startPausing,
                isVisibleRelease = taximeterData.isButtonReleaseVisible()
            )
        }
    }

    /**
     * Sends the same arguments to every attached view; views that are not attached are skipped.
     */
    private fun updateByTaximeterState(
        state: TaximeterState, visibilityPausingBtn: Boolean,
        visibilityStopingBtn: Boolean, stopingMode: Boolean,
        startPausing: Boolean, isVisibleRelease: Boolean
    ) {
        calcView?.updateByState(state, visibilityPausingBtn, visibilityStopingBtn,
            stopingMode, startPausing, isVisibleRelease)
        tariffView?.updateByState(state, visibilityPausingBtn, visibilityStopingBtn,
            stopingMode, startPausing, isVisibleRelease)
        mainView?.updateByState(state, visibilityPausingBtn, visibilityStopingBtn,
            stopingMode, startPausing, isVisibleRelease)
        orderView?.updateByState(state, visibilityPausingBtn, visibilityStopingBtn,
            stopingMode, startPausing, isVisibleRelease)
    }

    fun attachTaximeterCalc(contract: TaximeterCalcContract){
        calcView = contract
        // Registers this presenter as the calc timer listener so that onTimerTick and
        // onTimerFinish can reach the calc view.
        taximeterData?.initCalcTimerListener(this)
    }

    fun attachTaximeterTariff(contract: TaximeterTariffContract){
        tariffView = contract
        taximeterData?.initReleaseTimerListener(this)
    }

    fun attachTaximeterMain(contract: BaseTaximeterContract){
        mainView = contract
    }

    fun attachOrderInfo(contract: BaseTaximeterContract){
        orderView = contract
    }

    /**
     * Rebuilds viewItems from the current data and derives the flag that blocks calculation.
     */
    private fun reWriteData() {
        taximeterData?.let { taximeterData ->
            // признак блокировки расчёта таксометром
            val x: Boolean =
                if (taximeterData.fieldCalcByTaximeterIsNull) {
                    // When the calcByTaximeter field is null, calculation is blocked only if
                    // strings 1 through 5 are all a single space; one non-space string out of the
                    // five leaves it unblocked.
                    taximeterData.getMoreString(1) == " " &&
                    taximeterData.getMoreString(2) == " " &&
                    taximeterData.getMoreString(3) == " " &&
                    taximeterData.getMoreString(4) == " " &&
                    taximeterData.getMoreString(5) == " "
                } else {
                    // When the field is set, calculation is blocked exactly when calcByTaximeter
                    // is false.
                    !taximeterData.calcByTaximeter
                }

            // The argument order must match the TaximeterItems constructor. The block flag is ORed
            // with blockCalcAndUseOperSum, so either source blocks calculation.
            viewItems = TaximeterItems(
                taximeterData.caption,
                taximeterData.getMoreString(0),
                taximeterData.getMoreString(1),
                taximeterData.getMoreString(2),
                taximeterData.getMoreString(3),
                taximeterData.getMoreString(4),
                taximeterData.getMoreString(5),
                taximeterData.tripDistance,
                taximeterData.tripTimeSecInStr,
                taximeterData.sumStr,
                taximeterData.speed,
                taximeterData.visibilityPausingBtn,
                taximeterData.isVisibleTariffButton(),
                taximeterData.stoppingMode(),
                taximeterData.state,
                taximeterData.tariffScriptButtons,
                taximeterData.isExistOrder(),
                x || taximeterData.blockCalcAndUseOperSum,
                taximeterData.releaseTimeText,
                taximeterData.isButtonReleaseVisible(),
                taximeterData.showAddCostDialog,
                taximeterData.costDialogSettings
            )
        }
    }

    /**
     * Returns true when the screen may close. It returns false while an order exists or while the
     * state is inited, started, stopped or waiting; otherwise it sends the calc view home and then
     * returns true.
     */
    fun checkTaximeterStateAndClose(): Boolean {
        Logger.info("checkTaximeterStateAndClose ${taximeterData?.orderId}, $taximeterData")
        // With no data there is nothing to protect, so closing is allowed without navigating.
        if(taximeterData == null) return true
        Logger.info("checkTaximeterStateAndClose ${taximeterData?.orderId}, ")
        if (taximeterData?.isExistOrder() == true) return false

        val currState = taximeterData?.state
        if ((currState?.isInited == true) ||
            (currState?.isStarted == true) ||
            (currState?.isStoped == true) ||
            (currState?.isWaiting == true)) return false
        Logger.info("checkTaximeterStateAndClose ${taximeterData?.orderId},,   $currState")

        calcView?.navigateToHome()
        return true
    }

    fun saveData(){
        Logger.info("taximeter from save cashlessSum ${taximeterData?.orderData?.id} == ${taximeterData?.orderData?.cashlessSum}")
        taximeterData?.save()
    }

    /**
     * With combined orders, a shared account and no dialog showing yet, the view is asked for a
     * dialog instead of calculating. Otherwise the order is marked calculated and the bill is
     * shown at once if calcOrderAndShowBill returns true. Failing that, a TM route calculation for
     * a single order or a separate account shows progress, which CALC_ROUTE ticks update and whose
     * finish shows the bill.
     */
    fun calcOrder(isShowingDialog: Boolean) {
        taximeterData?.also { taximeterData ->
            if (taximeterData.combinedOrderIds().isNotEmpty() && !isShowingDialog && !taximeterData.useSeparateAccount()) {
                calcView?.showProgressOrDialog(true, false)
            }else{
                taximeterData.setCalculatedDBOrder()
                Logger.info("taximeter from presenter${taximeterData.orderIdOrPartId}" +
                        ", cashlessSum = ${taximeterData.orderData!!.cashlessSum}")
                if (taximeterData.calcOrderAndShowBill()) {
                    calcView?.showBill()
                }else{
                    // если TM то показываем прогрес бар
                    if(taximeterData.useCalcTMRoute && (taximeterData.combinedOrdersIsEmpty() || taximeterData.useSeparateAccount())){
                        calcView?.showProgressOrDialog(false, true)
                    }
                }
            }
        }
    }

    /**
     * One button runs its action directly; any other count, including zero, opens a list built
     * from the buttons.
     */
    fun clickService() {
        taximeterData?.let { taximeterData ->
            if (taximeterData.tariffScriptButtons.size == 1){
                val button = taximeterData.tariffScriptButtons[0]
                (button as AppTaximeterTariffScriptButton).action.invoke()
            }else{
                // Clears the changed flag because the list below is built from the current
                // buttons.
                taximeterData.tariffButtonsChanged = false
                val items = ArrayList<TMDriverClasses.ListItem>(taximeterData.tariffScriptButtons.size)
                for (button in taximeterData.tariffScriptButtons) {
                    val item = TMDriverClasses.ListItem()
                    item.name = button.name
                    // Each listener captures its own button, so a click runs that button's action.
                    item.listener = View.OnClickListener { button.action.invoke() }
                    item.longClicked = button.isLongClickable

                    items.add(item)
                }

                calcView?.openListTariffButton(items)
            }
        }
    }

    /**
     * Acts only while the stopping button is visible. It toggles stopping mode, refreshes all
     * views and saves the data.
     */
    fun setStopMode() {
        if (taximeterData!!.visibilityStopingBtn) {
            taximeterData!!.startOrEndStoppingMode()
            updateByTaximeterState(false)
            taximeterData!!.save()
        }
    }

    /**
     * A taximeter that is not started is started. A started one is paused only if the pause button
     * is visible, and only then does startPausing become true. If the pause button is hidden,
     * nothing changes but the views are still refreshed.
     */
    fun startOrPause(){
        var startPausing = false

        if (!taximeterData!!.state!!.isStarted) {
            taximeterData!!.start()
        } else if (taximeterData!!.visibilityPausingBtn) {
            taximeterData!!.stop()
            startPausing = true
        }

        // Pushes viewItems as it was last built by reWriteData.
        updateByTaximeterData()
        updateByTaximeterState(startPausing)
    }

    /**
     * Only the calc and tariff views receive the snapshot, and nothing is sent while viewItems is
     * null.
     */
    fun updateByTaximeterData() {
        viewItems?.let{
            calcView?.updateByTaximeterData(it)
            tariffView?.updateByTaximeterData(it)
        }
    }

    /**
     * The route point is updated first and then checked.
     */
    fun updateRoutePointChecked() {
        taximeterData?.updateRoutePoint()
        taximeterData?.checkPoint(false, 0)
    }

    override fun onTimerStart() {}

    /**
     * A finished route calculation shows the bill, and a finished release timer is stopped in the
     * data.
     */
    override fun onTimerFinish(calcType: TaximeterTimerType) {
        when(calcType){
            TaximeterTimerType.CALC_ROUTE -> {
                calcView?.showBill()
            }
            TaximeterTimerType.RELEASE -> {
                taximeterData!!.stopReleaseTimer()
            }
            else -> {}
        }
    }

    /**
     * Tick text goes to the calc view for route progress and to the tariff view for the release
     * button.
     */
    override fun onTimerTick(calcType: TaximeterTimerType, text: String) {
        when(calcType){
            TaximeterTimerType.CALC_ROUTE -> {
                calcView?.updateProgressRoute(text)
            }
            TaximeterTimerType.RELEASE -> {
                tariffView?.updateBtnRelease(text)
            }
            else -> {}
        }
    }

    /**
     * Does not clear the view references or timer listeners; the detach methods do that.
     */
    fun onDispose(){
        // Ends the taximeter event and finish-order subscriptions.
        taximeterObserver?.dispose()
        finishOrderObserver?.dispose()
    }

    fun detachCalcView(){ calcView = null }
    fun detachMainView(){ mainView = null }
    fun detachTariffView(){
        tariffView = null
        // Unregisters the release timer listener that attachTaximeterTariff set, so release ticks
        // no longer reach the presenter.
        taximeterData?.initReleaseTimerListener(null)
    }
    fun detachOrderInfoView(){ orderView = null }
}
