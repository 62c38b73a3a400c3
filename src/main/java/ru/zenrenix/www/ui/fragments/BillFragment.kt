/*
 * Shows the bill screen at the end of a trip, either for the whole order or for one part of a
 * combined order, and leads the driver from payment through printing to closing. onViewCreated
 * reads the part id, picks the matching taximeter, builds the tab pager and subscribes to AppBill
 * and OrderNetwork streams on the main thread. Each BillItems emission goes to updateBillItems,
 * which switches the screen between payment mode, print mode and leaving the screen. Timer ticks
 * go to onBillTimerResult, which drives auto-close and the wait for fiscal data. The order ids and
 * page number live in the companion object, so all instances share them. onResume registers the
 * timer, fiscal and print listeners and onPause removes them.
 */
package ru.zenrenix.www.ui.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.Orders
import ru.zenrenix.www.PaymentInfoStorage
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.order.OrderFinishedResult
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.presentation.bill.AppBill
import ru.zenrenix.www.core.presentation.bill.BillDriverPayType
import ru.zenrenix.www.core.presentation.bill.BillItems
import ru.zenrenix.www.core.presentation.bill.BillPaymentWithQrStatus
import ru.zenrenix.www.core.presentation.bill.BillResultListener
import ru.zenrenix.www.core.presentation.bill.BillTimer
import ru.zenrenix.www.core.presentation.bill.BillTimerResult
import ru.zenrenix.www.core.presentation.bill.BillUpdateListener
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.printer.PrinterManager
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.view.SimpleButton

/**
 * Implements the click, long-click, bill-update and bill-result callbacks itself, so init can
 * register this fragment directly on its buttons and onResume can register it with AppBill.
 */
@AndroidEntryPoint(CommonFragment::class)
class BillFragment : Hilt_BillFragment(), View.OnClickListener, View.OnLongClickListener, BillUpdateListener,
    BillResultListener {
    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var appBill: AppBill

    @Inject
    lateinit var appTaximeter: AppTaximeter

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var permissionSource: PermissionSource

    @Inject
    lateinit var userSource: UserSource

    @Inject
    lateinit var driverInfoNetwork: DriverInfoNetwork

    @Inject
    lateinit var orderNetwork: OrderNetwork

    /**
     * Read to decide whether cash must go through a controlled, opened cashbox before the order
     * can finish or print.
     */
    @Inject
    lateinit var cashboxRepository: CashBoxRepository

    /**
     * When orderPartId is positive this is the per-part taximeter, otherwise the main one. Null
     * means there is no active trip: no streams are subscribed, and onResume retries the lookup
     * and calls finish if it is still null.
     */
    private var taximeter: TaximeterDataSource? = null
    /**
     * Set by terminateOnClick, so finish does not terminate the order a second time.
     */
    private var isFinished = false
    /**
     * While false, a timer-over tick that would open the rating dialog is held back and replayed
     * in onResume.
     */
    private var isResumed = true
    /**
     * Set when a TIMER_IS_OVER tick arrives while the fragment is paused and rating is enabled;
     * onResume clears it and replays the result.
     */
    private var showTimerResultWithRating = false
    /**
     * String resource last shown in text_pay_status, or -1 before the first one.
     * blockFinishButtonTimerTick compares against it to detect a changed message.
     */
    private var textPayString = -1
    /**
     * Cleared when the driver taps an error status to hide it. blockFinishButtonTimerTick sets it
     * back only after the message text changes.
     */
    private var textPayVisible = true
    private var waitingFiscOperationDialog: ProgressDialog? = null
    /**
     * Set by the after-print handler and reset by updateBill. It stops updateBillItems from
     * auto-printing the same bill again.
     */
    private var checkIsPrinted = false
    private var waitingForFiscalInfo = false
    /**
     * viewPager, tabLayout and pagerAdapter are assigned only in init, and only when the view,
     * activity and taximeter all exist. That is why other methods check isInitialized before using
     * them.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: BillPagerAdapter
    /**
     * Holds every stream subscription from onViewCreated. clear rather than dispose is used, so
     * the container stays usable when the view is recreated.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Registered at construction time, as the Activity Result API requires. The bill prints only
     * if every requested Bluetooth permission is granted; any denial drops the print with no
     * message.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) printBill()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fires when the rating dialog closes. A part of a combined order goes back to the
        // combined order only while the main taximeter is not at id -1. A missing main taximeter
        // also counts as not -1. When orderPartId is 0 the driver goes home.
        setFragmentResultListener(CLIENT_RATING_DIALOG_REQUEST_CODE) { _, _ ->
            if (orderPartId != 0 && Core.getTaximeterDataNullable()?.orderId != -1) {
                mainActivityRouter.showCombineOrder(
                    mainOrderId,
                    OrderCategoryParcelable.CategoryCurrentParcelable
                )
            } else {
                mainActivityRouter.showHome()
            }
        }
        // The fiscal bill detail screen opened from print_current_order reports back here, and the
        // print happens only after that screen closes.
        setFragmentResultListener(FISCAL_BILL_REQUEST_CODE) { _, _ ->
            Logger.info("setFragmentResultListener FISCAL_BILL_REQUEST_CODE")
            tryToPrintBill()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_bill_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // currentPageNum is static and would otherwise carry the page of an earlier instance. It
        // is reset first and then replaced by the saved page, if there is one.
        currentPageNum = 0
        savedInstanceState?.apply {
            currentPageNum = getInt(PAGE_NUMBER, 0)
        }
        // A missing argument gives 0, which selects the whole order rather than a part.
        orderPartId = arguments?.getInt(ARGUMENT_BILL_ORDER_PART_ID) ?: 0
        LogUtils.debug("BILLF orderId $orderPartId")
        taximeter =
            if (orderPartId > 0) Core.getTaximeterNullable(orderPartId) else Core.getTaximeterDataNullable()
        // mainOrderId always comes from the main taximeter, and orderId from the chosen one. Both
        // fall back to 0, and orderIdOrPartId may be -1 for an order that no longer exists.
        mainOrderId = Core.getTaximeterDataNullable()?.orderId ?: 0
        orderId = taximeter?.orderIdOrPartId ?: 0
        // Builds the pager and hides the buttons before any stream can emit into updateBillItems.
        init()
        taximeter?.let {
            Logger.info("BILLF orderId $orderId, ${it.orderIdOrPartId}")
            compositeDisposable.addAll(
                appBill.getQrCodeLoadingStatus(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (status) ->
                        showStatusPaymentWithQrCode(status)
                    },
                appBill.observeBillItems(orderId)
                    .filter { it.isBillFragmentResult(orderPartId) }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { billItems -> updateBillItems(billItems) },
                appBill.observeBillTimerResult(orderId, orderPartId > 0)
                    .filter { result ->
                        Logger.info("observeBillTimerResult $isResumed $result  $orderId ${result.orderId}")
                        // The timer stream can carry results for other orders, so only ticks for
                        // this orderId pass through.
                        orderId == result.orderId
                    }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result: BillTimerResult ->
                        if (!ServerSettings.isCanRateOrder() || isResumed || result.tickValue != TIMER_IS_OVER) {
                            // A tick is held back only when rating is allowed, the fragment is
                            // paused and the tick is TIMER_IS_OVER. Example: paused with rating
                            // on, TIMER_IS_OVER arrives, the flag is set and onResume replays it.
                            // Every other tick is handled at once.
                            onBillTimerResult(result)
                        } else {
                            showTimerResultWithRating = true
                        }
                    },
                appBill.observePlayFinishSound(orderPartId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { optional ->
                        if (optional.isPresent && optional.get()) appBill.playFinishSound(orderPartId)
                    }),
                orderNetwork.observeOrderFinishedResult()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { result ->
                        when (result) {
                            // When the order is ended or taken away by the operator, the driver
                            // goes straight home whatever the bill state is.
                            OrderFinishedResult.DRIVER_REMOVED_FROM_ORDER,
                            OrderFinishedResult.ORDER_CANCELED_BY_OPERATOR,
                            OrderFinishedResult.ORDER_FINISHED_BY_OPERATOR,
                            -> mainActivityRouter.showHome()
                            else -> {}
                        }
                    }
                    .subscribeBy(onError = LogUtils::error),
                orderNetwork.observeCurrentOrder()
                    .filter { (it.value?.orderId ?: 0) > 0 }
                    .map { Optional.ofNullable(it.value) }
                    .filter { it.isPresent }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { order ->
                        if (order.isPresent && order.get().isCombineOrder && order.get().useSeparateAccount && mainOrderId == order.get().orderId) {
                            // Returns to the combined order screen when the live network order is
                            // this main combined order with separate accounts but no longer lists
                            // this part. A rating dialog open for this part (dialogOrderId) blocks
                            // the jump.
                            if (order.get().combineOrderParts.find { it.orderId == orderPartId } == null && dialogOrderId != orderPartId) {
                                Logger.info("showCombineOrder from network")
                                mainActivityRouter.showCombineOrder(
                                    mainOrderId,
                                    OrderCategoryParcelable.CategoryCurrentParcelable
                                )
                            }
                        }
                    }
                    .subscribeBy(onError = LogUtils::error),
            )
            // AppBill can demand that the bill end at once. The order is then terminated as a
            // success and the show-bill stat event is skipped.
            if (appBill.isNeedTerminateBill(orderPartId)) {
                terminateOnClick(true)
                return
            }
        }
        (requireActivity() as? MainActivity)?.sendStatEvent(EventModel("on_show_bill_info"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pager exists only if init ran, so a screen opened without a taximeter saves no page.
        if (::viewPager.isInitialized) {
            outState.putInt(PAGE_NUMBER, viewPager.currentItem)
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // The taximeter may have been missing at view creation, so the lookup is tried again on
        // every resume.
        if (taximeter == null) {
            taximeter =
                if (orderPartId > 0) Core.getTaximeterNullable(orderPartId) else Core.getTaximeterDataNullable()
        }
        if (taximeter == null) {
            finish()
            return
        }
        // With rating disabled, the screen is left once the order is gone. For the main order this
        // means id -1 and not border, which leads home. For a part it means a state that does not
        // exist or is finished, which leads back to the combined order.
        if (!ServerSettings.isCanRateOrder()) {
            if (orderPartId == 0 && taximeter?.orderIdOrPartId == -1 && taximeter?.isBorder() != true) {
                mainActivityRouter.showHome()
            } else if (orderPartId > 0 && taximeter?.state?.isNotExistOrFinished() == true) {
                mainActivityRouter.showCombineOrder(
                    mainOrderId,
                    OrderCategoryParcelable.CategoryCurrentParcelable
                )
            }
        }
        // Replays the timer-over result that was held back while paused, built from the current
        // taximeter id.
        if (showTimerResultWithRating) {
            showTimerResultWithRating = false
            taximeter?.let {
                onBillTimerResult(BillTimerResult(it.orderIdOrPartId, BillTimer.TIMER_AUTO_CLOSE_TICK, TIMER_IS_OVER))
            }
        }
        taximeter?.let {
            // The after-print callback acts only while AppBill is in its print state for this
            // part. It rebuilds the print buttons as not waiting and marks the bill printed, so
            // auto-print does not repeat.
            PrinterManager.setAfterPrintListener(object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (appBill.showingPrint(orderPartId)) {
                        rebuildPrintAct(false)
                        checkIsPrinted = true
                        LogUtils.debug("handleMessage closeOrder")
                        if (msg.what == 1) {     // если напечаталось, то закрываем
                            closeOrder()
                        }
                    }
                }
            })
            // Both listeners are keyed by part id and removed again in onPause.
            appBill.setUpdateTimerListener(this, orderPartId)
            appBill.setUpdateFiscalInfoListener(this, orderPartId)
        }
        update()
        // Restores the saved or static page without animation, and only after the pager exists.
        if (currentPageNum != -1 && ::viewPager.isInitialized && viewPager.currentItem != currentPageNum) {
            viewPager.setCurrentItem(currentPageNum, false)
        }
    }

    override fun onPause() {
        taximeter?.let {
            appBill.setUpdateTimerListener(null, orderPartId)
            appBill.setUpdateFiscalInfoListener(null, orderPartId)
            // A print still running when the screen pauses is cancelled, and only while in print
            // state with a printer in use.
            if (appBill.showingPrint(orderPartId) && PrinterManager.isUsePrinter()) {
                PrinterManager.cancel()
            }
        }
        // Removes the after-print handler, so a finished print cannot call back into a paused
        // fragment.
        PrinterManager.setAfterPrintListener(null)
        isResumed = false
        super.onPause()
    }

    override fun onDestroyView() {
        if (::viewPager.isInitialized) {
            // Detaching the adapter releases the pager's child pages. Clearing the subscriptions
            // stops stream callbacks reaching a view that is gone.
            viewPager.adapter = null
        }
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun onBillTimerResult(billResult: BillTimerResult) {
        // The names are crossed on purpose: the local result holds the tick value and resultCode
        // holds the timer kind. Example: an auto-close tick with value 5 ends in
        // updateAutoCloseText(5), and value TIMER_IS_OVER (-2) starts closing.
        val (result, resultCode) = billResult.tickValue to billResult.result
        if (resultCode == BillTimer.TIMER_AUTO_CLOSE_TICK) {
            if (result == TIMER_IS_OVER) {
                Logger.info("onResult resultCode == $resultCode result = $result")
                // With rating allowed and a known client, the order is terminated and the rating
                // dialog opens. orderId is then zeroed, so later id checks no longer match this
                // order.
                if (ServerSettings.isCanRateOrder() && (taximeter?.clientId ?: 0) > 0) {
                    terminateOnClick(true)
                    showClientRatingDialog(true, orderId)
                    orderId = 0
                    return
                } else if (orderPartId > 0) {
                    closeOrder()
                    return
                } else {
                    terminateOrder(true)
                    mainActivityRouter.showHome()
                    return
                }
            } else {
                updateAutoCloseText(result)
            }
        } else if (resultCode == BillTimer.TIMER_FISCAL_INFO_TICK) {
            // Fiscal-wait ticks update the print and close buttons, and the progress dialog.
            waitingForFiscalInfo(result)
        }
        // Only ticks that do not end the screen reach this point and ask for a fresh BillItems
        // emission.
        appBill.updateBillFragment()
    }

    override fun update() {
    }

    override fun updateBill() {
        // A new bill may need printing again, so the printed mark is reset on every update.
        checkIsPrinted = false
        // While fiscal data is pending, the progress dialog opens and the print controls are built
        // with printing and closing disabled.
        if (appBill.needWaitingForFiscalInfo(orderPartId)) {
            showWaitingForFiscDialog()
            waitingForFiscalInfo = true
            rebuildPrintAct(true)
        } else {
            waitingForFiscalInfo = false
        }
    }

    override fun onResult(resultCode: Int, result: Any) {

    }

    /**
     * Order id for which the rating dialog was last opened. The current-order observer checks it
     * to avoid leaving this screen while that dialog is up.
     */
    private var dialogOrderId = 0

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cash_less -> {
                // Cash sum falls back to 0 and phone to an empty string when the taximeter or its
                // order data is missing.
                val f = taximeter?.orderData?.cashSum ?: 0f
                val phone = taximeter?.orderData?.phone ?: ""
                PaymentInfoStorage.orderPayByBankCard(activity, orderId, f, phone)
            }
            R.id.button_finish_success -> {
                terminateOnClick(true)
            }
            R.id.closeOrderBtn -> {
                closeOrder()
            }
            R.id.print_current_order -> {
                val cashSum = taximeter?.orderData?.cashSum ?: 0f
                // With cashbox control on, the cashbox open and cash to collect, the fiscal bill
                // detail screen opens first and its result triggers the print. Otherwise the bill
                // prints directly.
                if (cashboxRepository.getCashboxCanControl() && cashboxRepository.getCashboxIsOpened() && cashSum > 0f) {
                    mainActivityRouter.addOrderFiscalBillDetailFragment(
                        OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable(orderId)
                    )
                } else {
                    tryToPrintBill()
                }
            }
            R.id.button_accept_payment -> {
                onCashboxAcceptPayment()
            }
            R.id.need_print_check -> {
                // Stores the driver's manual print-check choice on the taximeter; updateBillItems
                // reads it back as printCheckManually.
                taximeter!!.setPrintCheckManuallyChecked((v as CheckBox).isChecked)
            }
            R.id.btn_disp_call -> {
                val taximeter = taximeter
                // Offers the creator's phone list when the taximeter allows it, and otherwise
                // calls the dispatcher.
                if (taximeter != null && taximeter.isCanCallCreatorTaxiPhone()) {
                    Core.openCreatorPhoneList(context)
                } else {
                    Core.makeDispCall(context)
                }
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        // The bad-termination button reacts only to a long press, as a guard against accidental
        // taps. It always terminates the order as unsuccessful.
        if (v.id == R.id.badTermBtn) {
            terminateOnClick(false)
            if (ServerSettings.isCanRateOrder()) {
                // The rating dialog opens only when rating is enabled, the order is not border and
                // a client id is known. Every other case goes home.
                if ((taximeter?.isBorder() == false) && (taximeter?.clientId ?: 0) > 0) {
                    showClientRatingDialog(false, orderId)
                    orderId = 0
                } else {
                    mainActivityRouter.showHome()
                }
            } else {
                mainActivityRouter.showHome()
            }
            (requireActivity() as? MainActivity)?.sendStatEvent(EventModel("on_order_not_paid"))
            // Returns true only for badTermBtn, so long presses on other views are not consumed.
            return true
        }
        return false
    }

    private fun onCashboxAcceptPayment() {
        // Opens the cashbox change screen with the part id and cash sum, then asks the taximeter
        // to refresh the bill.
        routeToCashboxChange()
        taximeter?.updateBillFragment()
    }

    internal fun updateBillItems(orderData: BillItems) {
        val view = view
        // While the taximeter is not finished the screen is configured for payment or printing.
        // Once it is finished the method only decides where to navigate.
        if (!orderData.finishTaximeter && view != null) {
            if (orderPartId > 0) {
                // Parts of a combined order get a header with the order index, the part id and the
                // client name.
                requireView().findViewById<FrameLayout>(R.id.text_frame).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_view).apply {
                    visibility = View.VISIBLE
                    text = "Заказ ${orderData.orderIndex} №${orderPartId} (${orderData.clientName})".trim()
                }
            }


            requireView().findViewById<TextView?>(R.id.text_pay_status)?.setOnClickListener {
                // Tapping an error status hides it while cash is still due. textPayVisible stays
                // false until the message changes.
                if (taximeter != null && appBill.getAutoPaymentStatus(orderPartId).isError() && (orderData.cashSum > 0f)) {
                    it.visibility = View.GONE
                    textPayVisible = false
                }
            }

            // Кнопка вызова терминала безнал оплаты
            setViewVisibility(
                R.id.cash_less,
                Preferences.useMPosReader() && !orderData.useCostForDriver
            )
            // Enabled state is set apart from visibility, so the button can be shown yet disabled.
            setViewEnabled(R.id.cash_less, orderData.isEnableCashlessButton)

            // May add the QR tab once the fiscal data has arrived.
            updateFiscalQrCodeFragment()

            // кнопка некорректно прошедшего заказа
            setViewVisibility(R.id.badTermBtn, orderData.isVisibleBadTerm)
            // Enabled when no time block is configured (≤0), or when the countdown that applies
            // has run out. QR pay types use the cash-button timer and the others use the
            // finish-button timer. Example: block 60, non-QR, 12 s left gives disabled; at 0 s it
            // is enabled.
            setViewEnabled(
                R.id.badTermBtn,
                ServerSettings.getTaxophoneOrderTimeBlock() <= 0
                        || (orderData.driverPayType.isQrCode() && orderData.blockCashButtonTimerSeconds <= 0)
                        || (!orderData.driverPayType.isQrCode() && orderData.blockFinishButtonTimerSeconds <= 0)
            )

            // кнопка вызова диспетчера
            setViewVisibility(R.id.btn_disp_call, orderData.isVisibleDispCall)
            // True when cash must still pass through the opened controlled cashbox: payment not
            // yet accepted, cash above 0, control on, cashbox open, and a cash or default pay
            // type. Example: a cash sum of 350 on an open cashbox that has not accepted it gives
            // true.
            val useOpenedCashbox =
                !orderData.isCashboxPaymentAccepted && orderData.cashSum > 0f
                        && cashboxRepository.getCashboxCanControl() && cashboxRepository.getCashboxIsOpened()
                        && orderData.driverPayType.isCashOrDefault()
            Logger.info(
                "useOpenedCashbox == $useOpenedCashbox, cashSum == ${orderData.cashSum}" +
                        "${orderData.isBankCardPayType}, payStatus == ${orderData.autoPaymentStatus}" +
                        ", blockFinishButtonTimerSeconds == ${orderData.blockFinishButtonTimerSeconds}" +
                        orderData.driverPayType
            )
            // Payment mode applies when the bill is not in print state, and also in print state
            // while the cashbox payment is still pending. Otherwise the print controls are shown.
            if (!orderData.showingPrint || useOpenedCashbox) {
                // The manual print checkbox needs the server option, and either a closed cashbox
                // or a payment that is already accepted.
                setViewVisibility(
                    R.id.need_print_check,
                    ServerSettings.usePrintCheckManually() && (!cashboxRepository.getCashboxIsOpened() || orderData.isCashboxPaymentAccepted)
                )
                setCheckBoxChecked(R.id.need_print_check, orderData.printCheckManually)

                // Resets the QR status label to its first prompt look before the branches below
                // may change it.
                if (orderData.isInitQrStatus && orderData.driverPayType.isQrCode()) {
                    requireView().findViewById<TextView>(R.id.text_payment_status_qr_code)?.apply {
                        background = ContextCompat.getDrawable(
                            requireContext(),
                            R.color.button_support_disable
                        )
                        setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.support_button_text_color
                            )
                        )
                        text = getString(R.string.s_client_ask_to_show_qr_code)
                    }
                }
                val autoPaymentStatus = orderData.autoPaymentStatus
                // Only the first matching branch runs. A paid order with cash pay or zero cash
                // shows the result. QR or manual cash pay shows the QR countdown. Bank-card auto
                // payment shows the result or a countdown. A pending payment shows the
                // client-payment countdown. Otherwise an error status is shown and logged.
                if (orderData.tpOrderWasPaid && (orderData.driverPayType.isCashOrDefault() || orderData.cashSum == 0f)) {
                    showPayResult()
                } else if (orderData.clientPayWithQRCode || orderData.driverPayType.isQrCode() || orderData.driverPayType.isCashManually()) {
                    setViewVisibility(R.id.text_pay_status, false)
                    setViewVisibility(
                        R.id.text_payment_status_qr_code,
                        !orderData.driverPayType.isCashManually()
                    )
                    addSecondWhenBlockCashBtnTimer(orderData.blockCashButtonTimerSeconds)
                } else if (orderData.isUseAutoPayment && orderData.driverPayType == BillDriverPayType.DefaultType && orderData.isBankCardPayType) {   // безнал с авто оплатой
                    if (autoPaymentStatus.isSuccess() && orderData.cashSum == 0f) {
                        showPayResult()
                    } else if (orderData.tpOrderWasPaid) {
                        showPayResult()
                    } else {
                        blockFinishButtonTimerTick(orderData.blockFinishButtonTimerSeconds, true)
                    }
                } else if (orderData.needWaitPayment) {
                    blockFinishButtonTimerTick(
                        orderData.blockFinishButtonTimerSeconds,
                        false
                    )
                } else if (autoPaymentStatus.isError()) {
                    updateAutoPaymentStatus()
                    (requireActivity() as? MainActivity)?.sendStatEvent(EventModel("on_error_payment"))
                }

                // кнопка верного пути
                setViewVisibility(R.id.button_finish_success, !useOpenedCashbox)
                setViewEnabled(R.id.button_finish_success, orderData.isEnableSuccessButton)
                Core.writeLogException("orderData.blockFinishButtonTimerSeconds == ${orderData.blockFinishButtonTimerSeconds}", true)
                setViewVisibility(
                    R.id.button_accept_payment,
                    useOpenedCashbox && orderData.blockFinishButtonTimerSeconds <= 0
                )
                // The final QR status visibility for this mode is set here, and it overrides the
                // earlier calls: only a QR pay type with cash above 0 shows it.
                setViewVisibility(
                    R.id.text_payment_status_qr_code,
                    orderData.driverPayType.isQrCode() && orderData.cashSum > 0f
                )

                // Print and close buttons belong to print mode and stay hidden while payment is
                // open.
                setViewVisibility(R.id.print_current_order, false)
                setViewVisibility(R.id.closeOrderBtn, false)
            } else {
                setViewVisibility(R.id.need_print_check, false)
                setViewVisibility(R.id.text_pay_status, false)
                setViewVisibility(R.id.text_payment_status_qr_code, false)
                // In print mode the payment widgets hide and the print controls are rebuilt from
                // the waiting-for-fiscal flag.
                rebuildPrintAct(orderData.waitingFiscalData)
                // Auto-print runs at most once per bill: it needs an own fiscal box, a chosen
                // printer, the auto-print setting, and no print yet since the last updateBill.
                if (ServerSettings.hasOwnFiscalBox() && PrinterManager.isUsePrinter()
                    && ServerSettings.autoPrintCheck() && !checkIsPrinted
                ) {
                    tryToPrintBill()
                }
            }
        } else {
            // The bill is finished, so any fiscal wait dialog is dropped before navigating.
            waitingFiscOperationDialog?.cancel()
            Logger.info("updateBillItems $orderPartId  needClose == ${orderData.needClose}, isExistOrder = ${orderData.needWaitPayment}")
            // Navigates only when the order exists and must close. The rating dialog wins.
            // Otherwise the main order or the last part goes home, closing the main taximeter
            // first for a last part. Any other part returns to the combined order.
            if (orderData.isExistOrder && orderData.needClose) {
                if (ServerSettings.isCanRateOrder() && taximeter?.isBorder() == false && orderData.clientId > 0) {
                    showClientRatingDialog(true, orderId)
                    orderId = 0
                } else if (orderPartId == 0 || orderData.isLastPart) {
                    Logger.info("updateBillItems orderPartId == $orderPartId, orderId = $orderId")
                    if (orderData.isLastPart && orderPartId > 0) {
                        Core.getTaximeterDataNullable()?.closeOrder(true)
                    }
                    mainActivityRouter.showHome()
                } else if (orderPartId > 0) {
                    Logger.info("updateBillItems showCombineOrder orderPartId == $orderPartId, orderId = $orderId")
                    mainActivityRouter.showCombineOrder(
                        mainOrderId,
                        OrderCategoryParcelable.CategoryCurrentParcelable
                    )
                }
            }
        }
    }

    private fun init() {
        val view = view
        if (view != null && activity != null && taximeter != null) {
            viewPager = view.findViewById(R.id.pagerBill)
            tabLayout = view.findViewById(R.id.tabLayout)
            // The colon is stripped from the shared label text for use as a tab title.
            tabLayout.addTab(tabLayout.newTab().setText(requireActivity().getString(R.string.bill_simple).replace(":", "")))
            // The tab count sets the number of pages: the bill always, details when the bill is
            // shown, and QR only if the fiscal status is already completed. Example: bill shown
            // but fiscal not completed gives 2 tabs.
            if (ServerSettings.isShowBill()) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.s_details).replace(":", "")))
                if (taximeter!!.orderData.fiscalStatus?.isCompleted == true) {
                    tabLayout.addTab(tabLayout.newTab().setText(requireActivity().getString(R.string.s_qr)))
                }
            }
            // The adapter gets the main order id for a whole order and the part id for a part,
            // plus the part flag.
            pagerAdapter = BillPagerAdapter(
                childFragmentManager,
                tabLayout.tabCount,
                if (orderPartId == 0) orderId else orderPartId,
                orderPartId > 0
            )
            viewPager.adapter = pagerAdapter
            // Pager and tabs are linked both ways, so a swipe moves the tab and a tab tap moves
            // the pager.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // Keeps up to three pages alive on each side of the current one.
            viewPager.offscreenPageLimit = 3

            // Кнопка верного пути
            requireView().findViewById<View>(R.id.button_finish_success).apply {
                // Every action button starts hidden; updateBillItems alone decides which ones
                // appear.
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            // Кнопка вызова кассы
            requireView().findViewById<View>(R.id.button_accept_payment).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            // кнопка закрытия заказа
            requireView().findViewById<View>(R.id.closeOrderBtn).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            // кнопка вызова диспетчера
            requireView().findViewById<View>(R.id.btn_disp_call).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            // Кнопка вызова терминала безнал оплаты
            requireView().findViewById<View>(R.id.cash_less).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            requireView().findViewById<View>(R.id.print_current_order).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            requireView().findViewById<View>(R.id.need_print_check).apply {
                setOnClickListener(this@BillFragment)
                visibility = View.GONE
            }

            // Empty at first, so addSecondWhenBlockCashBtnTimer has no old text to cut.
            requireView().findViewById<TextView>(R.id.text_payment_status_qr_code).apply {
                text = ""
            }

            // кнопка некорректно завершенного заказа
            requireView().findViewById<SimpleButton>(R.id.badTermBtn).apply {
                // The bad-termination button gets an animation view and a long-click handler
                // rather than a plain click.
                setAnimView(view.findViewById(R.id.topmostView))
                setOnLongClickListener(this@BillFragment)
            }
        }
    }

    private fun showWaitingForFiscDialog() {
        Logger.info("showWaitingForFiscDialog bulll")
        // Cancels any earlier dialog, so only one progress dialog is ever open.
        waitingFiscOperationDialog?.cancel()
        waitingFiscOperationDialog = ProgressDialog(activity)
        waitingFiscOperationDialog?.setMessage(getString(R.string.waiting_for_fiscal_info))
        waitingFiscOperationDialog?.show()
    }

    private fun terminateOnClick(success: Boolean) {
        Core.writeLogException("terminateOnClick $orderId", true)
        // Marks the screen finished first, so the finish call from onResume cannot terminate
        // again.
        isFinished = true
        val isLastOrderPart = Core.getTaximeterDataNullable()?.isLastOrderPart() ?: false
        Logger.info("terminateOnClick $orderId $isLastOrderPart")
        // Both the whole-order and the part termination run. Each checks its own id conditions and
        // may do nothing.
        terminateOrder(success)
        terminatePartOrder(success)
        // A finished border order with orderId -1 and a successful end goes home only when it
        // needs no check printed. Otherwise the screen stays open for printing.
        if (orderId == -1 && taximeter?.isFinish == true && success) {
            if (taximeter?.isBorder() == true) {
                if (taximeter?.needPrintCheck() == false) {
                    mainActivityRouter.showHome()
                }
            }
        }
    }

    private fun terminateOrder(success: Boolean) {
        taximeter?.let {
            Logger.info("terminateOrder $orderPartId $orderId, ${Core.getTaximeterDataNullable()?.orderId}")
            // Terminates only the taximeter this screen belongs to: matching ids, a taximeter id
            // of -1, or orderId -1 on a border order.
            if (it.orderIdOrPartId == orderId || it.orderIdOrPartId == -1 || (orderId == -1 && it.isBorder())) {
                it.terminateOrder(success)
            }
        }
    }

    private fun terminatePartOrder(success: Boolean) {
        taximeter?.let { taximeter ->
            val isLastOrderPart = taximeter.isLastOrderPart()

            Logger.info("finish order combinedOrderIds 000  $orderPartId $orderId  $isLastOrderPart")
            // Applies only to parts whose taximeter matches this order or reports -1.
            if (orderPartId > 0 && (taximeter.orderIdOrPartId == orderId || taximeter.orderIdOrPartId == -1)) {
                // Without print acts, the last part closes the main taximeter too. Earlier parts
                // return to the combined screen of the current order when rating is also off.
                if (isLastOrderPart && !ServerSettings.usePrintAct()) {
                    Logger.info("finish order combinedOrderIds true $orderPartId")
                    Core.getTaximeterDataNullable()?.closeOrder(true)
                    return
                } else if (Orders.getCurrentOrder() != null && !ServerSettings.usePrintAct() && !ServerSettings.isCanRateOrder()) {
                    Logger.info("finish order combinedOrderPart, mainorder==  ${Orders.getCurrentOrder().id}")
                    mainActivityRouter.showCombineOrder(
                        Orders.getCurrentOrder().id,
                        OrderCategoryParcelable.CategoryCurrentParcelable
                    )
                }
            }
        }
    }

    private fun closeOrder() {
        taximeter?.apply {
            Logger.debug("closeOrder  CLOOOSE$orderIdOrPartId")
            // Subscriptions are cleared before closing, so the emissions closing causes cannot
            // start a second navigation in updateBillItems.
            compositeDisposable.clear()
            closeOrder(true)
            // Closing the last part also closes the main taximeter.
            if (orderPartId > 0 && isLastOrderPart()) {
                Core.getTaximeterDataNullable()?.closeOrder(true)
            }
            // The rating dialog, when allowed, ends the method before any navigation; it uses the
            // shared static orderId.
            if (ServerSettings.isCanRateOrder() && taximeter?.isBorder() == false && clientId > 0) {
                showClientRatingDialog(true, BillFragment.orderId)
                BillFragment.orderId = 0
                return
            }
            mainActivityRouter.showHome()
            // A part that is not the last returns to the combined order of the current order after
            // the home route.
            if (orderPartId > 0 && !isLastOrderPart()) {
                mainActivityRouter.showCombineOrder(
                    Orders.getCurrentOrder().id,
                    OrderCategoryParcelable.CategoryCurrentParcelable
                )
                return
            }
            mainActivityRouter.showHome()
        }
    }

    @Suppress("unchecked_cast")
    private fun updateFiscalQrCodeFragment() {
        val view = view
        // Does nothing when there is no view or the bill tabs are hidden.
        if (view == null || !ServerSettings.isShowBill()) return
        taximeter?.apply {
            orderData?.let { orderData ->
                if (tabLayout.tabCount < 3 && appBill.fiscalInfoReceived(orderPartId) && orderData.fiscalStatus.isCompleted) {
                    tabLayout.addTab(tabLayout.newTab().setText(Core.getString(R.string.s_qr)))

                    // The page count is fixed when the adapter is built, so a new adapter with the
                    // new tab count replaces the old one.
                    pagerAdapter = BillPagerAdapter(
                        childFragmentManager,
                        tabLayout.tabCount,
                        orderIdOrPartId,
                        isCombineOrderPart()
                    )
                    viewPager = view.findViewById(R.id.pagerBill)
                    viewPager.adapter = pagerAdapter
                    pagerAdapter.notifyDataSetChanged()
                    appBill.updateBillFragment()
                }
            }
        }
    }

    private fun updateAutoCloseText(sec: Int) {
        val view = requireView()
        view.findViewById<SimpleButton>(R.id.button_finish_success)?.let { btn ->
            val btnText = StringBuffer(getString(R.string.s_finish_order))
            // Appends the seconds left only when positive. Example: 7 gives the finish label
            // followed by (7), and 0 gives the bare label.
            if (sec > 0) {
                btnText.append("($sec)")
            }
            btn.isEnabled = true
            btn.text = btnText
        }
        // The close button is relabelled only when no fiscal wait is needed or the wait is over,
        // so it does not conflict with the fiscal countdown.
        view.findViewById<SimpleButton>(R.id.closeOrderBtn)?.let { btn ->
            if (taximeter?.needWaitingForFiscalInfo() != true ||
                appBill.waitingFiscalDataIsOver(orderPartId)
            ) {
                val btnText = StringBuffer(getString(R.string.close))
                if (sec > 0) {
                    btnText.append("($sec)")
                }
                btn.isEnabled = true
                btn.text = btnText
            }
        }
    }

    private fun blockFinishButtonTimerTick(sec: Int, withAutoPayment: Boolean) {
        view?.let { view ->
            val tvPayStatus = view.findViewById<TextView>(R.id.text_pay_status)
            // The accept colour shows only after the countdown is done (negative) and no payment
            // is pending. Otherwise the in-progress colour shows.
            val backgroundColorId = if (sec < 0 && !appBill.needWaitPayment(orderPartId))
                R.color.status_accept
            else
                R.color.status_in_progress
            tvPayStatus.background = ContextCompat.getDrawable(requireContext(), backgroundColorId)
            tvPayStatus.setTextColor(resources.getColor(R.color.button_warn_text))
            taximeter?.let { taximeter ->
                if (taximeter.orderData.needWaitPayment || taximeter.orderData.autoPaymentStatus.isError()) {
                    if (withAutoPayment)
                        updateAutoPaymentStatus()
                    val resStringId = if (withAutoPayment)
                        appBill.getAutoPaymentStatus(orderPartId).getResStringId()
                    else R.string.ask_client_finish_pay

                    // Stays hidden only for an error the driver has hidden. Because textPayVisible
                    // is updated after this line, a changed message reappears on the next tick.
                    // Example: A is hidden, B arrives, B stays hidden, and the following tick
                    // shows B.
                    tvPayStatus.visibility =
                        if ((appBill.getAutoPaymentStatus(orderPartId).isError() && !textPayVisible)) View.GONE else View.VISIBLE
                    if (!textPayVisible)
                        textPayVisible = (textPayString != resStringId)
                    textPayString = resStringId
                    val btnText = StringBuffer(getString(resStringId))
                    // Zero still shows (0); negative values show the bare message.
                    if (sec >= 0) {
                        btnText.append("($sec)")
                    }
                    tvPayStatus.text = btnText
                } else if (!appBill.showingPrint(orderPartId)) {
                    setViewVisibility(tvPayStatus, false)
                }
            }
        }
    }

    private fun updateAutoPaymentStatus() {
        Logger.info("updateAutoPaymentStatus ${taximeter?.autoPaymentStatus}")
        taximeter?.let { taximeter ->
            val textPayStatus = requireView().findViewById<TextView>(R.id.text_pay_status)
            // Colour follows the auto payment status: error, success, or in progress for anything
            // else.
            val backgroundColorId =
                if (appBill.getAutoPaymentStatus(orderPartId).isError()) R.color.status_error
                else if (appBill.getAutoPaymentStatus(orderPartId).isSuccess()) R.color.status_accept
                else R.color.status_in_progress

            textPayStatus.background =
                ContextCompat.getDrawable(requireContext(), backgroundColorId)
            textPayStatus.setTextColor(resources.getColor(R.color.button_warn_text))

            // Shows the label only when the finish button is not blocked and the status is past
            // the first enum constant. It never hides the label.
            if (!taximeter.needBlockFinishButton() && appBill.getAutoPaymentStatus(orderPartId).ordinal > 0) {
                textPayStatus.visibility = View.VISIBLE
            }
        }
    }

    private fun showPayResult() {
        val view = view ?: return
        setViewVisibility(R.id.text_payment_status_qr_code, false)
        // A known payment result unlocks the finish button at once.
        view.findViewById<View>(R.id.button_finish_success).isEnabled = true
        val tvPayResult = view.findViewById<TextView>(R.id.text_pay_status)
        // The result label is shown only when nothing is left to pay in cash.
        taximeter?.let { tvPayResult.visibility = if (it.orderData.cashSum == 0f) View.VISIBLE else View.GONE }
        tvPayResult.setText(R.string.pay_type_defined)
        tvPayResult.background = ContextCompat.getDrawable(requireContext(), R.color.status_accept)
        tvPayResult.setTextColor(resources.getColor(R.color.button_warn_text))
    }

    private fun showStatusPaymentWithQrCode(
        status: BillPaymentWithQrStatus,
    ) {
        if (view == null) return
        val textPaymentWithQrCodeStatus =
            requireView().findViewById<TextView>(R.id.text_payment_status_qr_code)
        var backgroundColorId = R.color.button_support_disable
        @StringRes var strId = R.string.s_client_ask_to_show_qr_code
        var textColorId = R.color.support_button_text_color
        var statusVisibility = View.GONE

        // For cash or default pay types the QR label stays hidden unless the QR payment succeeded.
        if( taximeter != null && appBill.getDriverPayType(orderPartId).isCashOrDefault() && status != BillPaymentWithQrStatus.SuccessPayment){
            textPaymentWithQrCodeStatus.visibility = View.GONE
            return
        }
        // The QR label replaces the general payment status, so that one is hidden.
        setViewVisibility(R.id.text_pay_status, false)
        when (status) {
            BillPaymentWithQrStatus.Accept -> {
                backgroundColorId = R.color.status_in_progress
                strId = R.string.s_payment_with_qr_code_waiting
                textColorId = R.color.button_warn_text
                statusVisibility = View.VISIBLE
            }

            BillPaymentWithQrStatus.SuccessPayment -> {
                backgroundColorId = R.color.status_accept
                strId = R.string.s_payment_with_qr_code_success
                textColorId = R.color.button_warn_text
                statusVisibility = View.VISIBLE
            }

            // None shows the first prompt with the default look. Statuses not listed keep the
            // defaults but stay hidden.
            BillPaymentWithQrStatus.None -> {
                statusVisibility = View.VISIBLE
            }

            else -> {}
        }
        textPaymentWithQrCodeStatus.visibility = statusVisibility
        textPaymentWithQrCodeStatus.text = getString(strId)
        textPaymentWithQrCodeStatus.background =
            ContextCompat.getDrawable(requireContext(), backgroundColorId)
        textPaymentWithQrCodeStatus.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                textColorId
            )
        )
    }

    private fun rebuildPrintAct(isWaitingFiscalInfo: Boolean) {
        // Print mode hides every payment action and shows only print and close.
        setViewVisibility(R.id.badTermBtn, false)
        setViewVisibility(R.id.btn_disp_call, false)
        setViewVisibility(R.id.cash_less, false)
        setViewVisibility(R.id.button_finish_success, false)
        // Print is enabled when no fiscal wait is needed, or when not currently waiting and the
        // wait is over; && binds tighter than ||.
        setViewEnabled(
            R.id.print_current_order,
            !taximeter!!.needWaitingForFiscalInfo() || !isWaitingFiscalInfo && appBill.waitingFiscalDataIsOver(
                orderPartId
            )
        )
        setViewEnabled(R.id.closeOrderBtn, !isWaitingFiscalInfo)

        setViewVisibility(R.id.closeOrderBtn, true)
        setViewVisibility(R.id.print_current_order, true)
    }

    private fun waitingForFiscalInfo(sec: Int) {
        // Any tick of 0 or more means fiscal data is still awaited, so print and close stay
        // disabled.
        rebuildPrintAct(sec >= 0)
        val closeMsg = getString(R.string.close)
        // TICK_FINISHED ends the wait. The dialog closes, the close button loses its countdown,
        // and an unfinished taximeter auto-prints when a printer and auto-print are set.
        if (sec == TICK_FINISHED) {
            waitingForFiscalInfo = false
            Logger.warning("waitingForFiscalInfo sec = $sec")
            waitingFiscOperationDialog?.cancel()
            setTextInTextView(R.id.closeOrderBtn, closeMsg)
            if (!taximeter!!.isFinish && ServerSettings.autoPrintCheck() && PrinterManager.isUsePrinter()) {
                tryToPrintBill()
            }
        } else {
            // The countdown goes into the dialog while it is shown, and into the close button
            // otherwise.
            if (waitingFiscOperationDialog != null && waitingFiscOperationDialog!!.isShowing) {
                waitingFiscOperationDialog!!.setMessage(
                    getString(R.string.waiting_for_fiscal_info) + ": " + sec
                )
            } else {
                setTextInTextView(
                    R.id.closeOrderBtn,
                    if (sec > 0) "$closeMsg($sec)"
                    else closeMsg
                )
            }
        }
    }

    private fun addSecondWhenBlockCashBtnTimer(sec: Int) {
        val qrText = requireView().findViewById<TextView?>(R.id.text_payment_status_qr_code)
        qrText?.let {
            // Cuts the old countdown by keeping only the text before the first "(". Example:
            // "Pay(5)" with sec 4 gives "Pay(4)", and with sec 0 it gives "Pay".
            val textWithSec = StringBuffer(it.text.toString().substringBefore("("))
            if (sec > 0) {
                textWithSec.append("($sec)")
            }
            it.text = textWithSec
        }
    }

    private fun tryToPrintBill() {
        // With no printer chosen, the driver is asked to pick one and nothing prints.
        if (!PrinterManager.isUsePrinter()) {
            val msg = getString(R.string.s_choose_printer)
            mainActivityRouter.showSnackBar(requireView(), null, 0, msg)
        } else {
            taximeter?.let { taximeter ->
                if (!permissionSource.isBluetoothPermissionGranted) {
                    bluetoothPermissionLauncher.launch(permissionSource.bluetoothPermissionsForRequest)
                } else {
                    printBill()
                }
            }
        }
    }

    private fun printBill() {
        taximeter?.let { taximeter ->
            val check = taximeter.createCheck()
            // A check with no lines is not sent to the printer; a format error is shown instead.
            if (check.lines.isEmpty()) {
                mainActivityRouter.showSnackBar(
                    requireView(),
                    null,
                    0,
                    getString(R.string.error_wrong_format)
                )
            } else {
                // When printing is not enabled, PrinterManager.more runs first and the bill prints
                // in its callback.
                if (!PrinterManager.isEnablePrint(activity)) {
                    PrinterManager.more(activity) {
                        PrinterManager.printBill(activity, check)
                    }
                } else {
                    PrinterManager.printBill(activity, check)
                }
            }
        }
    }

    private fun finish() {
        waitingFiscOperationDialog?.cancel()
        Logger.info("isFinished  finish$isFinished")
        // Reached from onResume when no taximeter exists. It terminates as a success unless
        // termination already ran.
        if (!isFinished) {
            terminateOnClick(true)
        }
    }

    private fun showClientRatingDialog(success: Boolean, dialogOrderId: Int) {
        Logger.info("showClientRatingDialog $dialogOrderId")
        // Remembered so the current-order observer does not leave this screen for the same part
        // while the dialog is open.
        this.dialogOrderId = dialogOrderId
        mainActivityRouter.showClientRatingDialog(
            CLIENT_RATING_DIALOG_REQUEST_CODE,
            dialogOrderId,
            false,
            success.toString()
        )
    }

    private fun routeToCashboxChange() {
        // Falls back to a cash sum of 0 when the taximeter is missing.
        val cashSum = taximeter?.cashSum ?: 0f
        mainActivityRouter.showCashboxChange(orderPartId, cashSum)
    }

    /**
     * orderPartId, orderId, mainOrderId and currentPageNum are static. All instances share them,
     * they outlive the fragment, and each onViewCreated overwrites them.
     */
    companion object {
        private const val PAGE_NUMBER = "pageNumber"
        private const val CLIENT_RATING_DIALOG_REQUEST_CODE = "CLIENT_RATING_DIALOG_REQUEST_CODE"
        /**
         * Fiscal-wait tick value meaning the wait is over.
         */
        private const val TICK_FINISHED = -1
        const val ARGUMENT_BILL_ORDER_PART_ID = "ARGUMENT_BILL_ORDER_PART_ID"
        const val FISCAL_BILL_REQUEST_CODE = "FISCAL_BILL_REQUEST_CODE"
        /**
         * Auto-close tick value meaning the countdown has ended.
         */
        const val TIMER_IS_OVER = -2
        const val TIMER_IS_OVER_AND_FISCAL_NEXT = -3
        var currentPageNum = 0

        private var orderPartId = 0
        /**
         * Zeroed once the rating dialog opens. After that, terminateOrder matches this order only
         * when the taximeter reports -1.
         */
        var orderId = 0

        private var mainOrderId = 0

    }
}
