/*
 * Runs the taximeter screen for one order. It resolves the order id from the arguments or from the
 * current taximeter data, builds a TaximeterPresenter, and lays out a ViewPager with two or three
 * tabs for calculation, tariff and, optionally, order details. The presenter is attached before
 * any view is looked up, and it can end setup early. onResume and onPause register and remove a
 * main-thread handler on the taximeter, so its messages reach the presenter only while the screen
 * is resumed. Rx subscriptions follow the current order and the combined-order part until
 * onDestroyView, and the companion pageNumber restores the selected tab.
 */
package ru.zenrenix.www.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Looper
import android.os.Handler
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.setFragmentResultListener

import com.google.android.material.tabs.TabLayout

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.Orders
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.utils.Logger

/**
 * Implements BaseTaximeterContract so the presenter can call back into updateView and
 * updateByState.
 */
@AndroidEntryPoint(CommonFragment::class)
class TaximeterFragment : Hilt_TaximeterFragment(), BaseTaximeterContract {

    @Inject
    lateinit var mainActivityRouter: MainActivityRouter

    @Inject
    lateinit var userSource: UserSource

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var currentCombineOrderPartDao: CurrentCombineOrderPartDao

    private var viewPager: androidx.viewpager.widget.ViewPager? = null
    private var tabLayout: TabLayout? = null
    /**
     * Holds 0 when neither the arguments nor the taximeter data supply an id.
     */
    var orderId: Int = 0

    companion object {
        const val ARGUMENT_TAXIMETER_ORDER_ID = "ARGUMENT_TAXIMETER_ORDER_ID"
        const val ARGUMENT_TAXIMETER_ORDER_INDEX = "ARGUMENT_TAXIMETER_ORDER_INDEX"
        const val ARGUMENT_TAXIMETER_ORDER_CLIENT = "ARGUMENT_TAXIMETER_ORDER_CLIENT"

        /**
         * Lives in the companion, so every instance shares it and it outlasts a recreated
         * fragment. Tab selection writes it and onResume reads it.
         */
        var pageNumber = 0
    }

    private var pagerAdapter: TaximeterPagerAdapter? = null
    private var orderIndex = 0
    private var presenter: TaximeterPresenter? = null
    /**
     * Set in onViewCreated. It is false when no taximeter exists for orderId.
     */
    var isLastPart = false

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends the
     * message.
     */
    private val updateHandler = TaximeterUpdateHandler()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_taximeter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // a missing or non-positive id falls back to the current taximeter order
        orderId = args?.getInt(ARGUMENT_TAXIMETER_ORDER_ID)?.takeIf { it > 0 }
            ?: Core.getTaximeterDataNullable()?.orderId
                    ?: 0
        // A value above 0 marks a part of a combined order. It turns on the header, the route
        // button and the part subscription.
        orderIndex = args?.getInt(ARGUMENT_TAXIMETER_ORDER_INDEX, 0) ?: 0
        val orderClient = (args
            ?.getString(ARGUMENT_TAXIMETER_ORDER_CLIENT) ?: "")
            .let {
                // Wraps a non-blank client in parentheses, so "client" becomes "(client)". A blank
                // value stays blank, and the later trim() removes the space left for it.
                if (it.isBlank()) it else "($it)"
            }

        Logger.info("TAXIMETER orderId == $orderId $orderIndex")

        // Clamps the id to 0 or more even if the taximeter data hold a negative id.
        val presenter = TaximeterPresenter(orderId.coerceAtLeast(0))
        this.presenter = presenter
        presenter.attachTaximeterMain(this)
        // If the presenter reports the screen should close, setup stops here, with no pager, tabs,
        // result listener or subscriptions.
        if (presenter.checkTaximeterStateAndClose()) {
            return
        }

        viewPager = view.findViewById(R.id.pagerTaximeter)
        tabLayout = view.findViewById(R.id.tabLayout)

        // After this early return, onResume still stops at its own viewPager null check.
        if (viewPager == null || tabLayout == null) {
            return
        }

        isLastPart = Core.getTaximeterNullable(orderId)?.isLastOrderPart() ?: false

        setFragmentResultListener("ARGUMENT_ADD_COST_REQUEST_CODE") { _, bundle ->
            Logger.info("setFragmentResultListener bundle 000 == $bundle")
            val cost = bundle.getFloat("ADD_COST_DIALOG_RESULT", 0F)

            // Example: 150 stores the cost and sets the flag true, and 0 stores 0 with the flag
            // false. A negative cost keeps the old value and also clears the flag.
            if (cost >= 0) {
                Core.getTaximeterNullable(orderId)?.apply {
                    driverCostDialogValue = cost
                }
            }

            Core.getTaximeterNullable(orderId)?.apply {
                costDialogValueAssigned = cost > 0F
            }
        }

        // switchMap drops the previous user's order stream when the user changes. When no current
        // order is emitted and the taximeter state is below Inited, the router returns to home.
        // Null taximeter data do nothing.
        compositeDisposable.add(
            userSource
                .observeUser()
                .switchMap { currentUser ->
                    currentOrderDao
                        .observeCurrentOrder(currentUser.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { optional ->
                            if (!optional.isPresent) {
                                val taximeterData = Core.getTaximeterDataNullable()
                                if (taximeterData != null && taximeterData.state < TaximeterState.Inited) {
                                    mainActivityRouter.showHome()
                                }
                            }
                        }
                }
                .subscribeBy(onError = LogUtils::e)
        )

        // Only parts of combined orders subscribe. Each emitted part is handed to
        // CombineOrderPartUpdater on the main thread.
        if (orderIndex > 0) {
            compositeDisposable.add(
                userSource
                    .observeUser()
                    .switchMap { currentUser ->
                        val updater =
                            CombineOrderPartUpdater(this)
                        currentCombineOrderPartDao.observeOrderPart(orderId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(updater)
                    }
                    .subscribeBy(onError = LogUtils::e)
            )
        }

        // The frame and route button are hidden for a standalone order.
        view.findViewById<FrameLayout>(R.id.text_frame).visibility = if (orderIndex > 0) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.button_route).visibility = if (orderIndex > 0) View.VISIBLE else View.GONE
        if (orderIndex > 0) {
            val textView = view.findViewById<TextView>(R.id.text_view)
            textView.visibility = View.VISIBLE
            // With index 2 and id 345, a debuggable build shows "<s_order> 2 №345 (client)" and
            // other builds show "<s_order> №2 (client)".
            textView.text =
                if (Core.isDebuggable())
                    "${this.getString(R.string.s_order)} $orderIndex №$orderId $orderClient".trim()
                else
                    "${this.getString(R.string.s_order)} №$orderIndex $orderClient".trim()

            // Opens the combined order by the id from Orders.getCurrentOrder(), not by orderId.
            view.findViewById<Button>(R.id.button_route).setOnClickListener {
                mainActivityRouter.showCombineOrder(
                    Orders.getCurrentOrder().id,
                    OrderCategoryParcelable.CategoryCurrentParcelable
                )
            }
        }

        // context!! throws if the fragment is no longer attached.
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation

        // Rotations of 90 or 270 degrees hide the tab strip, but the pager keeps every page.
        if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
            tabLayout!!.visibility = View.GONE
        } else {
            tabLayout!!.visibility = View.VISIBLE
        }

        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.s_taximeter_calc))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.s_taximeter_tariff))

        // The third tab is added only when a taximeter exists and its data are not a border case,
        // so tabCount is 3 or 2.
        if (Core.isTaximeterNotNull() && Core.getTaximeterData().isBorder().not()) {
            val string = this.getString(R.string.s_taximeter_order)
            tabLayout!!.addTab(tabLayout!!.newTab().setText(string))
        }

        val tabsCount = tabLayout!!.tabCount

        // The adapter takes tabsCount so its page count always matches the tabs added above.
        pagerAdapter = TaximeterPagerAdapter(childFragmentManager, tabsCount, presenter, orderId.coerceAtLeast(0))
        viewPager!!.adapter = pagerAdapter
        // Pager swipes update the selected tab here, and the tab listener below moves the pager
        // and records pageNumber.
        viewPager!!.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
                pageNumber = viewPager!!.currentItem
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The state is checked again on every resume, not only at creation.
        if (presenter!!.checkTaximeterStateAndClose()) {
            return
        }
        // The handler is removed in onPause, so no redraws arrive while the screen is paused.
        if (Core.isTaximeterNotNull()) {
            Core.getTaximeterNullable(orderId)?.setUpdateTaximeterHandler(updateHandler)
        }

        // set current page to tab
        if (viewPager == null) return
        // Restores the tab last chosen in any instance, because pageNumber is shared.
        if (viewPager!!.currentItem != pageNumber) {
            viewPager!!.setCurrentItem(pageNumber)
        }
    }

    override fun onPause() {
        Logger.info("onPause ")
        // Data are saved before the handler and the global finish listener are cleared.
        presenter?.saveData()
        Core.setFinishTaximeterListener(null)

        if (Core.isTaximeterNotNull()) {
            Core.getTaximeterNullable(orderId)?.setUpdateTaximeterHandler(null)
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable when the view is created again.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun updateView() {
        // Makes the pages refresh from the presenter's current data.
        pagerAdapter!!.notifyDataSetChanged()
    }

    override fun updateByState(
        state: TaximeterState,
        visibilityPausingBtn: Boolean,
        visibilityStoppingBtn: Boolean,
        stoppingMode: Boolean,
        startPausing: Boolean,
        isButtonReleaseVisible: Boolean
    ) {
        // Pausing sends the pager back to the first page, the calculation tab. The other flags are
        // ignored here.
        if (startPausing) {
            viewPager?.let {
                if (it.currentItem != 0) {
                    it.currentItem = 0
                }
            }
        }
    }

    /**
     * Intentionally empty for this screen.
     */
    override fun update() {}

    /**
     * The taximeter sends a message whenever its data change; the screen is redrawn from them.
     */
    private inner class TaximeterUpdateHandler : Handler(Looper.getMainLooper()) {
        /**
         * The message contents are ignored, so any message triggers a redraw.
         */
        override fun handleMessage(msg: Message) {
            presenter?.updateByTaximeterData()
        }
    }

    override fun onDetach() {
        // onDispose runs before super.onDetach(), and the four views are detached after it.
        presenter?.onDispose()
        super.onDetach()
        presenter?.detachCalcView()
        presenter?.detachTariffView()
        presenter?.detachMainView()
        presenter?.detachOrderInfoView()
    }
}
