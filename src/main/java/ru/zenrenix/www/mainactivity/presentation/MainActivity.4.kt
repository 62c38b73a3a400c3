package ru.zenrenix.www.mainactivity.presentation

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.Core
import ru.zenrenix.www.PaymentInfoStorage
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.network.account.LifePayPaymentRequest
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouterListener
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.service.TMService

@AndroidEntryPoint
class MainActivity : BaseActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(),
    MainActivityView {

    companion object {
        var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false

        fun show(context: Context) {
            with(Intent(context, MainActivity::class.java)) {
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                context.startActivity(this)
            }
        }
    }

    private val serviceConnection: ServiceConnection = MainActivityServiceConnection()

    private val mainPanelSelectItemListener: NavController.OnDestinationChangedListener = MainPanelSelectItemListener()
    private val freeOrderPanelSelectItemListener: NavController.OnDestinationChangedListener = FreeOrderPanelSelectItemListener()
    private val myOrderPanelSelectItemListener: NavController.OnDestinationChangedListener = MyOrderPanelSelectItemListener()
    private val panelVisibilityListener: NavController.OnDestinationChangedListener = PanelVisibilityListener()
    private val mainActivityRouterListener: MainActivityRouterListener = MainActivityRouterListenerImpl()

    override fun inflateBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mapNavigator.onCreate()
        Core.setStartActivity(this)
        val navGraph = navController.navInflater.inflate(ru.zenrenix.www.R.navigation.main_graph)
        navGraph.setStartDestination(ru.zenrenix.www.R.id.oneButtonFragment)
        navController.setGraph(navGraph, null)

        mainActivityRouter.setListener(mainActivityRouterListener)

        navController.addOnDestinationChangedListener(mainPanelSelectItemListener)
        navController.addOnDestinationChangedListener(freeOrderPanelSelectItemListener)
        navController.addOnDestinationChangedListener(myOrderPanelSelectItemListener)
        navController.addOnDestinationChangedListener(panelVisibilityListener)
        navController.addOnDestinationChangedListener { _, _, _ ->
            LogUtils.debug("Back stack: ${navController.backQueue.map { it.destination.label }}")
        }

        // region Back pressed dispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                val isOneButtonPanelVisible = navController.backQueue.size <= 2
                val isMapPanelVisible = navController.backQueue.size > 3
                presenter.onBackPressed(isOneButtonPanelVisible, isMapPanelVisible)
            }
        })
        // endregion

        with(binding) {
            stackTextView.registerUpdateListener {
                renderPanelVisibility(navController.currentDestination)
            }
        }

        initMainPanel(savedInstanceState)
        initFreeOrderPanel(savedInstanceState)
        initMyOrderPanel(savedInstanceState)

        if (savedInstanceState == null) {
            if (permissionSource.isLocationPermissionGranted()) {
                startTmService()
            }

            if (!permissionSource.isWritePermissionGranted()) {
                requestStoragePermissions()
            } else if (!permissionSource.isNotificationPermissionGranted()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermissions()
                }
            } else if (permissionSource.needShowOverlayPermission()) {
                showOverlayDialog()
            }

            if (Core.needUpdateGoogleService && Preferences.isUseGoogleService()) {
                Core.needUpdateGoogleService = false
                showWarningNeedUpdateGoogleService()
            }
        } else {
            mainActivityRouter.homeFragmentId = savedInstanceState.getInt("HOME_FRAGMENT_ID")
        }

        bindService(Intent(this, TMService::class.java), serviceConnection, 0)

        registerNewsNotificationReceiver()
        registerChatNotificationReceiver()
        registerSystemMessageNotificationReceiver()
        registerFcmNotificationReceiver()
        registerStandOutWindowReceiver()
        registerUserNotificationReceiver()

        initSubscribers()

        with(supportFragmentManager) {
            setFragmentResultListener("EXIT_APPLICATION_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    finishApplication()
                }
            }
            setFragmentResultListener("CASHBOX_NEED_WITHDRAW_BEFORE_CLOSE_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showSingleCashboxWithdraw()
                }
            }
            setFragmentResultListener("CASHBOX_NEED_CLOSE_BEFORE_EXIT_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showMyCashbox()
                }
            }
            setFragmentResultListener("START_SHIFT_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult != null) {
                    val isTextHistoryValue = info.getString("MESSAGE_DIALOG_DATA").equals("Detailed")
                    if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK && isTextHistoryValue) {
                        mainActivityRouter.showWaybillHistory()
                    }
                }
            }
            setFragmentResultListener("RESTART_APPLICATION_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    presenter.onRestartApplication()
                    restartApplication()
                }
            }
            setFragmentResultListener("OPEN_ORDER_FILTERS_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showOrderFilters()
                }
            }
            setFragmentResultListener("OPEN_ORDER_DISTRIBS_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showDistribs()
                }
            }
            setFragmentResultListener("COMBINED_ORDER_WAS_CHANGED", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult != null) {
                    val orderNumberString = info.getString("MESSAGE_DIALOG_DATA")
                    if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK && orderNumberString != null) {
                        mainActivityRouter.showCombineOrder(
                            orderId = orderNumberString.toInt(),
                            category = OrderCategoryParcelable.CategoryCurrentParcelable
                        )
                    }
                }
            }
            setFragmentResultListener("CASHBOX_REQUEST_CODE", this@MainActivity) { _, info ->
                if (info.get("MESSAGE_DIALOG_RESULT") as? MessageDialogResult == MessageDialogResult.OK) {
                    mainActivityRouter.showMyCashbox()
                }
            }
        }

        sendStatEvent(EventModel("on_main_screen"))
        appPreference.setIsAvailablePassword(true)
        appPreference.setIsAvailableLogin(true)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        Core.setActivityOnFirstPlane(this)
        locationSource.registerGpsStatusReceiver()
        powerSource.registerPowerSaveReceiver()
    }

    override fun onPause() {
        super.onPause()
        Core.setActivityOnFirstPlane(null)
        locationSource.unregisterGpsStatusReceiver()
        powerSource.unregisterPowerSaveReceiver()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("HOME_FRAGMENT_ID", mainActivityRouter.homeFragmentId)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.data?.scheme?.let { scheme ->
            if (scheme.contains("lifepay111111")) {
                PaymentInfoStorage.responseLifePay(intent.data)
            }
        }
        intent?.data?.scheme?.let { scheme ->
            if (scheme.contains("lifepay111112")) {
                kotlin.runCatching { intent.data?.getQueryParameter("number") }
                    .getOrNull().let { number ->
                        kotlin.runCatching { intent.data?.getQueryParameter("pan") }
                            .getOrNull().let { pan ->
                                kotlin.runCatching { intent.data?.getQueryParameter("description") }
                                    .getOrNull().let { description ->
                                        kotlin.runCatching {
                                            intent.data?.getQueryParameter("amount")
                                        }.getOrNull().let { amountString ->
                                            val amount = amountString?.toFloatOrNull()
                                            kotlin.runCatching {
                                                intent.data?.getQueryParameter("created")
                                            }.getOrNull().let { createdString ->
                                                val created = createdString?.toIntOrNull()
                                                if (number != null &&
                                                    pan != null &&
                                                    description != null &&
                                                    amount != null &&
                                                    created != null
                                                ) {
                                                    accountNetwork.replenishBalanceByLifePay(
                                                        LifePayPaymentRequest(
                                                            number, pan, description, amount, created,
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                            }
                    }
            }
        }

        if (intent?.extras?.getBoolean("BROADCAST_NEWS_ARGUMENT") == true) {
            mainActivityRouter.showNews()
        }

        if (intent?.extras?.getBoolean("BROADCAST_ARGUMENT_MESSAGES") == true) {
            mainActivityRouter.showCategoryMessages()
        }

        val opponent = intent?.extras?.getParcelable<ParcelableChatOpponent>("ARGUMENT_OPPONENT")
        opponent?.let { mainActivityRouter.showChat(opponent) }

        if (intent?.extras?.getBoolean("BROADCAST_SYSTEM_MESSAGE_ARGUMENT") == true) {
            mainActivityRouter.showSystemMessages()
        } else if (intent?.extras?.getBoolean("BROADCAST_FCM_ARGUMENT") == true) {
            mainActivityRouter.showSystemMessages()
        }

        val orderId = intent?.extras?.getInt("BROADCAST_ORDER_ID_ARGUMENT", -1) ?: -1
        if (orderId > 0) {
            mainActivityRouter.showCombineOrder(
                orderId = orderId,
                category = OrderCategoryParcelable.CategoryCurrentParcelable
            )
        }
    }

}
