/*
 * Shows the running taximeter for the current order or for one part of a combined order: status,
 * fare, trip time, distance and speed, plus buttons to start, pause, stop and calculate, choose
 * services and open the navigator. The fragment is the view side of a TaximeterPresenter. It
 * attaches itself in onViewCreated and detaches in onDetach. In between, the presenter pushes
 * TaximeterState into updateByState and TaximeterItems into updateByTaximeterData, and button
 * clicks are passed back as presenter calls. Each data update also sends the order's destination
 * point into a subject that re-checks whether calculation is allowed there and enables btnCalc to
 * match.
 */
package ru.zenrenix.www.ui.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import javax.inject.Inject
import kotlin.math.max
import ru.zenrenix.www.Core
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.usecase.order.IsCalcEnabledByLocationUseCase
import ru.zenrenix.www.core.domain.usecase.route.GetEnabledOrderRouteForNavigatorUseCase
import ru.zenrenix.www.core.presentation.alarm.AlarmDelegate
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.core.presentation.view.ImageViewWithProgress
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.order.core.data.toRoutePoint
import ru.zenrenix.www.ui.ListAct
import ru.zenrenix.www.utils.DialogMsg
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.view.SimpleButton

/**
 * Fragment and button listener in one: the same onClick and onLongClick handle every button,
 * telling them apart by view id, so swapping a button's listener between this and null switches it
 * between tap and long-press behaviour.
 */
@AndroidEntryPoint(CommonFragment::class)
class TaximeterCalcFragment() : Hilt_TaximeterCalcFragment(), View.OnLongClickListener,
    View.OnClickListener,
    TaximeterCalcContract {

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var currentCombineOrderPartDao: CurrentCombineOrderPartDao

    @Inject
    lateinit var alarmDelegate: AlarmDelegate

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    @Inject
    lateinit var getRouteForNavigatorUseCase: GetEnabledOrderRouteForNavigatorUseCase

    @Inject
    lateinit var orderSettingsDao: OrderSettingsDao

    @Inject
    lateinit var userSource: UserSource

    /**
     * Holds the view-scoped subscriptions; it is cleared in onDestroyView, so it must only receive
     * subscriptions tied to the view.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Carries the destination coordinates, or an empty Optional when there is no usable point,
     * from updateByTaximeterData to the calc-enable check set up in onViewCreated.
     */
    private val orderFinishAddressSubject: PublishSubject<Optional<LatLng>> = PublishSubject.create()

    @Inject
    lateinit var isCalcEnabledByLocationUseCase: IsCalcEnabledByLocationUseCase

    /**
     * A value above 0 marks a combined order part: btnCalc then also marks that part CALCULATED,
     * and showBill uses it to choose which taximeter to close.
     */
    private var orderPartId: Int = 0
    private var orderId: Int = 0

    /**
     * True while the order has not started (updateByState stores !state.isStarted here); onClick
     * and onLongClick use it to tell a first tap from the stop gesture.
     */
    private var _start: Boolean = false

    private var btnStartOrStopping: SimpleButton? = null

    private var btnMap: SimpleButton? = null

    private var btnService: SimpleButton? = null

    private var presenter: TaximeterPresenter? = null

    /**
     * Values passed here live only in fields, so after the system recreates the fragment through
     * the no-arg constructor the presenter is null and onViewCreated rebuilds it from the saved
     * bundle.
     */
    constructor(
        basePresenter: TaximeterPresenter?,
        orderId: Int = 0,
        orderPartId: Int = 0
    ) : this() {
        Logger.info("TaximeterCalcFragment $orderPartId $orderId")
        this.presenter = basePresenter
        this.orderId = orderId
        this.orderPartId = orderPartId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.taximeter_calc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when no presenter was passed in. The saved part id falls back to the field.
        // The field is clamped to at least 0, but the presenter gets the raw value; a restored -3
        // gives orderPartId 0 and TaximeterPresenter(-3).
        if (presenter == null) {
            val currentOrderPartId = savedInstanceState?.getInt("orderPartId") ?: orderPartId
            orderPartId = max(currentOrderPartId, 0)
            orderId = savedInstanceState?.getInt("orderId", orderId) ?: orderId

            Logger.info("onViewCreated TaximeterPresenter empty ${currentOrderPartId}, orderPartId == $orderPartId")
            presenter = TaximeterPresenter(currentOrderPartId)
        }

        // The presenter must be attached before initViews and the later updates, because the
        // fragment's callbacks route back through it.
        presenter?.attachTaximeterCalc(this)
        initViews()

        val alarmSettings = alarmDelegate.getAlarmSettings()
        // The alarm icon is shown only when alarms are enabled, and the delegate decides whether a
        // tap or a long press triggers it.
        view.findViewById<ImageViewWithProgress>(R.id.taximeter_calc_alarm)!!.apply {
            visibility = if (alarmSettings.isAlarmEnabled()) View.VISIBLE else View.GONE
            setImage(R.drawable.ic_alarm)
            setLongClickEnabled(alarmSettings.isUsedLongClick())
            alarmDelegate.setClickListener(this)
        }

        // distinctUntilChanged stops the repeated updates carrying the same destination from
        // restarting the check; switchMap drops the old location observation whenever a new
        // destination arrives, so only the latest one drives btnCalc's enabled flag.
        compositeDisposable.add(
            orderFinishAddressSubject
                .distinctUntilChanged()
                .switchMap { address ->
                    val destAddress = address.getOrNull()
                    isCalcEnabledByLocationUseCase.observe(destAddress)
                        .doOnNext { enabled ->
                            view?.findViewById<SimpleButton>(R.id.btnCalc)?.isEnabled = enabled
                        }
                }
                .subscribeBy(
                    onError = LogUtils::logError
                )
        )

        analyticsProvider.sendEvent(EventModel("on_inside_order_detail_show"))
    }

    override fun onDestroyView() {
        // clear rather than dispose, so the same container can take new subscriptions if the view
        // is created again.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Saves both ids so onViewCreated can rebuild the presenter after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("orderPartId", orderPartId)
        outState.putInt("orderId", orderId)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the numbers and the button state each time the screen returns to the
        // foreground.
        presenter?.updateByTaximeterData()
        presenter?.updateByTaximeterState(false)
    }

    /**
     * A combined order first needs user confirmation and then recalculates with calcOrder(true);
     * otherwise, during route calculation, a blocking progress dialog is shown.
     */
    override fun showProgressOrDialog(isCombinedOrder: Boolean, isCalcRoute: Boolean) {
        if (isCombinedOrder) {
            DialogMsg(context).showMessageWithOkAndCancel(
                R.string.warning,
                getString(R.string.warning_close_combined_order),
                R.string.btn_ok
            ) { ok ->
                if (ok) {
                    presenter?.calcOrder(true)
                }
            }
        } else if (isCalcRoute) {
            val msg: String = getString(R.string.waiting_calc_order)
            updateProgressRoute(msg)
        }
    }

    /**
     * Reuses the open progress dialog when there is one and only changes its text; otherwise
     * creates a non-cancelable one and keeps it in pDialog so showBill and onDetach can close it.
     */
    override fun updateProgressRoute(message: String) {
        pDialog?.apply { setMessage(message) } ?:
        ProgressDialog(context).let { dialog ->
            dialog.setMessage(message)
            dialog.setCancelable(false)
            dialog.show()
            pDialog = dialog
        }
    }

    override fun updateByState(
        state: TaximeterState,
        visibilityPausingBtn: Boolean,
        visibilityStoppingBtn: Boolean,
        stoppingMode: Boolean,
        startPausing: Boolean,
        isButtonReleaseVisible: Boolean
    ) {
        Logger.info("updateByState state == $state")

        val isOrder = state.isStarted
        // The pause label wins only when the stopping button is not to be shown;
        // visibilityPausingBtn=true with visibilityStoppingBtn=true counts as no pause button.
        val isVisibilityPausingBtn = visibilityPausingBtn && !visibilityStoppingBtn
        _start = !isOrder
        // In the inited, not yet started state the start button blinks to draw attention, and
        // route points are refreshed.
        if (state.isInited) {
            btnStartOrStopping?.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.anim_blink_start_button)
            )
            presenter?.updateRoutePointChecked()
        }

        // Price colour: stopping mode before the stop is done is yellow, a finished stop is red,
        // and anything else uses the configured price colour.
        val colorRes = when {
            stoppingMode && !state.isStoped -> R.color.c_yellow_price_day
            state.isStoped -> R.color.c_red_price_day
            else -> Preferences.getPriceColor()
        }

        view?.findViewById<TextView>(R.id.tx_price)?.apply {
            setTextColor(ContextCompat.getColor(requireContext(), colorRes))
        }

        btnStartOrStopping?.apply {
            // Label order matters: isInited always shows start; otherwise pause when the pause
            // button applies and not stopped, stopping when started and not stopped, and start in
            // every other case, including after a stop.
            text = getString(
                if (state.isInited) {
                    R.string.btn_start
                } else if (isVisibilityPausingBtn && !state.isStoped) {
                    R.string.btn_pause
                } else if (state.isStarted && !state.isStoped) {
                    R.string.btn_stopping
                } else {
                    R.string.btn_start
                }
            )
        }

        // Without a pause button, a started order makes the button long-press only with the
        // overlay animation, and a not-started order makes it a plain tap; a state that is both
        // started and inited matches neither branch and keeps its listeners.
        if (!isVisibilityPausingBtn) {
            when {
                state.isStarted && !state.isInited -> {
                    setViewVisibility(btnStartOrStopping, visibilityStoppingBtn)
                    btnStartOrStopping?.setAnimView(view?.findViewById(R.id.topmostView))
                    btnStartOrStopping?.setOnLongClickListener(this)
                    btnStartOrStopping?.setOnClickListener(null)
                }
                !state.isStarted -> {
                    btnStartOrStopping?.setOnLongClickListener(null)
                    btnStartOrStopping?.clearAnimView()
                    btnStartOrStopping?.setOnClickListener(this)
                }
            }
        } else {
            // With a pause button, taps pause, so the long-press stop is removed; a state that is
            // both started and inited hides the button.
            btnStartOrStopping?.apply {
                setOnLongClickListener(null)
                clearAnimView()
                if (state.isStarted && state.isInited) {
                    visibility = View.GONE
                }
            }
        }

        setViewVisibility(btnMap, Preferences.isUseNavigator())
    }

    override fun openListTariffButton(scriptBtnsList: ArrayList<TMDriverClasses.ListItem>) {
        // An empty list opens nothing.
        if (scriptBtnsList.size > 0) {
            ListAct.show(
                Core.getString(R.string.taximetr_select_button),
                R.drawable.ic_more, context, scriptBtnsList, 1
            )
        }
    }

    /**
     * The progress dialog is closed first. With auto-close on and rating off, the bill is skipped:
     * the part's taximeter (orderPartId > 0) or the main one is terminated and home is shown;
     * otherwise the bill screen opens for orderPartId.
     */
    override fun showBill() {
        pDialog?.cancel()
        pDialog = null
        if (ServerSettings.isAutoCloseBill() && !ServerSettings.isCanRateOrder()) {
            if (orderPartId > 0) {
                val taximeter = Core.getTaximeterNullable(orderPartId)
                taximeter?.terminateOrder(true)
            } else {
                val taximeter = Core.getTaximeterDataNullable()
                taximeter?.terminateOrder(true)
            }
            mainActivityRouter.showHome()
        } else {
            mainActivityRouter.showBill(orderPartId)
        }
    }

    private var pDialog: ProgressDialog? = null
    override fun updateView() {
        presenter?.updateByTaximeterData()
    }

    override fun navigateToHome() {
        mainActivityRouter.showHome()
    }

    /**
     * The dialog is closed before detaching so no window outlives the fragment; the presenter is
     * detached last.
     */
    override fun onDetach() {
        pDialog?.cancel()
        pDialog = null
        super.onDetach()
        presenter?.detachCalcView()
    }

    /**
     * Does nothing without a view. btnCalc always needs a long press; its label depends on the
     * use_coorp resource flag.
     */
    private fun initViews() {
        if (view != null) {
            btnStartOrStopping = requireView().findViewById<SimpleButton>(R.id.btnStartOrStopping)
                ?.apply {
                    setOnClickListener(this@TaximeterCalcFragment)
                    setOnLongClickListener(null)
                }

            requireView().findViewById<SimpleButton>(R.id.btnCalc).apply {
                setAnimView(requireView().findViewById(R.id.topmostView))
                setOnLongClickListener(this@TaximeterCalcFragment)
                setText(
                    if (resources.getBoolean(R.bool.use_coorp)) {
                        R.string.btn_finish
                    } else {
                        R.string.btn_calc
                    }
                )
            }

            btnMap = requireView().findViewById<SimpleButton>(R.id.btnMap)?.apply {
                setOnClickListener(this@TaximeterCalcFragment)

                // Only with the new city-guide API does btnMap also take a long press, which asks
                // the navigator to request the route.
                if (Core.useNewCityguideApi()) {
                    setOnLongClickListener(this@TaximeterCalcFragment)
                    setAnimView(requireView().findViewById(R.id.topmostView))
                }
            }
        }
    }

    override fun updateByTaximeterData(taximeter: TaximeterItems) {
        if (view != null) {
            setTextInTextView(R.id.tx_status, taximeter.caption)
            val typeCalc = if (taximeter.calcSumByFix) {
                getString(R.string.s_typecalc_fix)
            } else {
                getString(R.string.s_typecalc_taximeter)
            }
            setTextInTextView(R.id.typeCalcText, typeCalc)
            // With use_coorp set the calculation type line is hidden, even though it was just
            // filled.
            if (Core.getBoolean(R.bool.use_coorp)) {
                setViewVisibility(R.id.typeCalcText, false)
            }
            setTextInTextView(R.id.tx_price, taximeter.sumStr)
            setTextInTextView(R.id.tx_way_time_value, taximeter.tripTime)
            setTextInTextView(R.id.tx_way_value, Core.getStringDist(taximeter.tripDistance))
            setTextInTextView(R.id.tx_speed_value, Core.getStringSpeed(taximeter.speed))

            btnService = view!!.findViewById(R.id.btnService)
            setViewVisibility(btnService, taximeter.visibilityServiceBtn)

            // With exactly one script, the service button shows that script's name and needs a
            // long press; with zero or several it shows the generic label and opens the list on a
            // tap.
            if (taximeter.scriptList.size == 1) {
                btnService?.setText(taximeter.scriptList[0].name)
                btnService?.setOnLongClickListener(this)
                btnService?.setOnClickListener(null)
                btnService?.setAnimView(view?.findViewById(R.id.topmostView))
            } else {
                btnService?.setOnClickListener(this)
                btnService?.setOnLongClickListener(null)
                btnService?.setText(getString(R.string.taximeter_services))
            }

            // Looks up the taximeter by orderId; when there is none, the destination subject gets
            // no new value and btnCalc keeps its last enabled state.
            Core.getTaximeterNullable(orderId)?.let { taximeterData ->
                // Coordinates of the route point matching the order's destination address
                val destPoint = taximeterData.coords.firstOrNull { point ->
                    point.name == taximeterData.orderData.destAddress
                }
                // The destination is the first route point whose name equals the order's
                // destination address; a missing point or one that LatLng treats as empty becomes
                // an empty Optional.
                val destLatLng = destPoint
                    ?.let { LatLng(it.lat, it.lon) }
                    ?.takeIf { !it.isEmpty() }
                orderFinishAddressSubject.onNext(Optional.ofNullable(destLatLng))

                val costDialogSettings = taximeterData.costDialogSettings
                // The flag is reset before the dialog opens, so the next data update does not open
                // it again.
                if (taximeterData.showAddCostDialog) {
                    taximeterData.showAddCostDialog = false
                    Logger.info("showAddCostDialog $costDialogSettings")
                    mainActivityRouter.showAddCostDialog(
                        "ARGUMENT_ADD_COST_REQUEST_CODE",
                        costDialogSettings.title.takeIf { it.isNotBlank() },
                        costDialogSettings.minCost,
                        costDialogSettings.maxCost,
                        costDialogSettings.currentValue,
                        costDialogSettings.incrementValue,
                        costDialogSettings.fractionLength,
                        costDialogSettings.canClose
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnStartOrStopping -> {
                // The first tap on a not-started order starts it and turns the button into the
                // long-press stop control at once, without waiting for updateByState.
                if (_start) {
                    v.clearAnimation()
                    btnStartOrStopping?.setOnLongClickListener(this)
                    btnStartOrStopping?.setAnimView(view?.findViewById(R.id.topmostView))
                }
                presenter?.startOrPause()
            }
            R.id.btnService -> presenter?.clickService()
            R.id.btnMap -> showMapNavigator(false)
        }
    }

    override fun onLongClick(v: View): Boolean {
        when (v.id) {
            R.id.btnStartOrStopping -> {
                // A long press counts only once the order has started; before that it is consumed
                // and does nothing.
                if (!_start) {
                    presenter?.setStopMode()
                    presenter?.updateRoutePointChecked()
                }
                return true
            }
            R.id.btnCalc -> {
                Logger.info("btnCalc $orderPartId")

                // For a combined order part, the part is marked CALCULATED in the database before
                // the calc request is sent; the btnCalc and btnService branches then fall through
                // to return false.
                if (orderPartId > 0)
                    calcCombinedOrderPart()

                presenter?.calcOrder(false)
            }
            R.id.btnService -> presenter?.clickService()
            R.id.btnMap -> {
                showMapNavigator(true)
                return true
            }
        }

        return false
    }

    /**
     * Blocks the calling thread until the first emission from the io scheduler. The state is
     * written only when that part exists, and any error is caught so the calc request still goes
     * out.
     */
    private fun calcCombinedOrderPart() {
        try {
            currentCombineOrderPartDao.observeOrderPart(orderPartId)
                .take(1)
                .doOnNext { orderPart ->
                    if (orderPart.isPresent)
                        currentCombineOrderPartDao.updateOrderPartState(orderPartId, DBOrderStatus.CALCULATED)
                }
                .subscribeOn(Schedulers.io())
                .blockingFirst()
        } catch (ignored: Throwable) {}
    }

    /**
     * Reads the user's current order synchronously. If the read fails or finds nothing, the
     * navigator opens with an empty route. Otherwise the route is filtered for the
     * after-client-in-car stage and converted to parcelable points.
     */
    private fun showMapNavigator(isRequestRouteFromTm: Boolean) {
        var order: CurrentOrderEntity? = null

        try {
            order = Single.fromCallable { currentOrderDao.getCurrentOrderByUser(userSource.user.id) }
                .subscribeOn(Schedulers.io())
                .blockingGet()
        } catch (ignored: Throwable) {}

        val route = order?.let {
            getRouteForNavigatorUseCase(it.route.map { point -> point.toRoutePoint() }, OrderAccessStatus.AFTER_CLIENT_IN_CAR)
                .map { RoutePointParcelable.from(it) }
        } ?: listOf()

        mapNavigator.showNavigator(route, isRequestRouteFromTm)
    }

    private fun showAddSumDialog() {
    }

    override fun update() {
    }
}
