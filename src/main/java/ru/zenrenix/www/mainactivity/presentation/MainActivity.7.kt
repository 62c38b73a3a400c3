/*
 * Keeps the main screen's navigation panels, badges, status banners and routing in step with
 * reactive streams from network, database, location and the global Core object. initSubscribers
 * ties every stream to one CompositeDisposable and mostly moves to the main thread before it
 * touches the binding, navController or the mutable flags. Several streams write shared fields
 * such as currentOrder, isOnShift, isBlocked and isNeedPhotoInspection, then call
 * renderPanelVisibility, so the panels are redrawn from the latest mix of those flags whenever any
 * one of them changes. Other streams react to account or authorization events by routing through
 * mainActivityRouter, launching an error screen or restarting the application.
 */
package ru.zenrenix.www.mainactivity.presentation

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePointType
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.data.network.drivercontrol.DeleteAccountResultEnum
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionActionEnums
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionResultStateEnums
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionSettingsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionsResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Quad
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.extensions.showBannedApplicationListAttention
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.view.StackTextViewItem
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.ui.MessageErrorAuth
import ru.zenrenix.www.view.MessageErrorAuthEnums

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(), 
    MainActivityView {
  /**
   * Latest order settings for the current user, filled by the orderSettingsDao subscription; the
   * PRE_ORDER event check does nothing while this is still null.
   */
  private var orderSettings: OrderSettingsEntity? = null

  /**
   * Latest current order, or null when the DAO reports none; it drives routing after a successful
   * shift start and the urgent pre-order check.
   */
  private var currentOrder: CurrentOrderEntity? = null

  /**
   * Filled from the shift settings' isAllowGoInOfflineMode value, not from a separate shift-state
   * stream, and written just before renderPanelVisibility runs.
   */
  private var isOnShift: Boolean = false

  /**
   * Starts false and is written only by the four-way combined stream, so it changes only after
   * driver block, authorization and both cashbox streams have all emitted.
   */
  private var isAuthorized: Boolean = false

  /**
   * True when the server blocks the driver or the cashbox rule in the combined stream holds.
   */
  private var isBlocked: Boolean = false

  /**
   * True when any photo inspection pairs the BlockFunction action with the Mustbe result; it also
   * decides routing after a successful shift start.
   */
  private var isNeedPhotoInspection: Boolean = false

  /**
   * Turns an order time and an optional start point into a stream of flags that the last
   * subscription broadcasts to the standout window.
   */
  @Inject
  lateinit var isAtPlaceEnabledByLocationUseCase: IsAtPlaceEnabledByLocationUseCase

  /**
   * Routing helper for start-fragment resets, the one-button screen, snack bars, alarms and the
   * available cars screen.
   */
  @Inject
  lateinit var mainActivityRouter: MainActivityRouter

  /**
   * Launcher for the authorization error screen; its result callback is empty, so the returned
   * result is ignored. It is registered as a property initializer because registration has to
   * happen before the activity starts.
   */
  private val startForMessageErrorAuthResult: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

  /**
   * Main-looper handler for the delayed requests and navigations below; its posted runnables are
   * separate from compositeDisposable, so disposing it does not remove them.
   */
  private val handler = Handler(Looper.getMainLooper())

  /**
   * Holds every subscription made in initSubscribers, so one dispose or clear stops them all.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Records that the no-GPS banner is showing, so the recovery item passes only after an outage
   * was shown. It is atomic because the debounce timers emit on a background scheduler, where the
   * filter and doOnNext below run.
   */
  private val isShowStatusLocationOffline = AtomicBoolean()

  /**
   * Same role as isShowStatusLocationOffline, for the network banner.
   */
  private val isShowStatusNetworkOffline = AtomicBoolean()

  /**
   * Takes the first element of each taximeter calculation parameter pair; it is written on the
   * main thread.
   */
  private var isUsedTaximeter = false


  // Subscribes the activity to status, order, shift, authorization and notification streams
  private fun initSubscribers() {
    // Only notifies the presenter; the emitted on/off value is dropped and the call takes no
    // argument.
    locationSource.observeIsLocationOn()
        .doOnNext { presenter.onGpsStatusReceive() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Like the GPS stream, the power save value is dropped and only the presenter is told.
    powerSource.observeIsPowerSaveMode()
        .doOnNext { presenter.onPowerSaveStatusReceive() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    taximeterNetwork.observeCalcSumParams()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { isUsedTaximeter = it.first }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The stream carries an Optional, so an empty value or false does nothing. Only true tells the
    // presenter and then restarts the application.
    driverCollisionNetwork.observeDuplicateDriver()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            it.ifPresent { item ->
                if (item) {
                    // The presenter is called first, while the activity is still running, and the
                    // restart comes after.
                    presenter.onRestartApplication()
                    restartApplication()
                }
            }
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // switchMap drops the previous user's order stream when the user changes, so an old account's
    // order never overwrites currentOrder.
    userSource.observeUser()
        .switchMap { user -> currentOrderDao.observeCurrentOrder(user.id) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { optCurrentOrder ->
            currentOrder = if (optCurrentOrder.isPresent) optCurrentOrder.get() else null
            // Redraws for the current destination, because panel visibility is recomputed whenever
            // an order appears or goes away.
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Like the current order stream, switchMap follows the current user, so the settings always
    // belong to the logged-in account.
    userSource.observeUser()
        .switchMap { user -> orderSettingsDao.observeOrderSettings(user.id) }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { orderSettings = it }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // combineLatest waits until both the inspection list and the settings have emitted once, then
    // recomputes on every later emission of either. Both Optionals are unwrapped with get, so an
    // empty one throws and ends this subscription through onError. For example, a list holding one
    // item with BlockFunction and Mustbe yields true, and an empty list yields false because any
    // finds nothing.
    Observable.combineLatest(
        photoInspectionNetwork.observePhotoInspections().map { it.get() },
        photoInspectionNetwork.observePhotoInspectionSettings().map { it.get() }
    ) { photoInspectionsResponse: PhotoInspectionsResponse, response: PhotoInspectionSettingsResponse ->
        photoInspectionsResponse.photoInspections.any { info ->
            (info.action == PhotoInspectionActionEnums.BlockFunction.intValue()
                    && info.result == PhotoInspectionResultStateEnums.Mustbe.intValue())
                    || (info.action == PhotoInspectionActionEnums.BlockFunction.intValue()
                    && info.result == PhotoInspectionResultStateEnums.Mustbe.intValue()
                    && response.isByCommand)
        }
    }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            // Stored before the redraw so that renderPanelVisibility sees the new value.
            isNeedPhotoInspection = it
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Each shift settings emission is reduced to its isAllowGoInOfflineMode flag before it is
    // stored in isOnShift.
    shiftNetwork.observeShiftSettings()
        .map { shiftSettings -> shiftSettings.isAllowGoInOfflineMode }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            isOnShift = it
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The order settings here use the user id read once at subscription, so unlike the switchMap
    // streams this one does not follow later user changes. distinctUntilChanged compares whole
    // Triples, so a repeat with equal components redraws nothing.
    Observable.combineLatest(
            parkingNetwork.observeParkingSettings(),
            mapNetwork.observeHeatMapSettings(),
            orderSettingsDao.observeOrderSettings(userSource.getUser().id)
        ) { parkingSettingsResponse, heatMapSettingsResponse, orderSettingsEntity ->
            Triple(parkingSettingsResponse, heatMapSettingsResponse, orderSettingsEntity)
        }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            // The start id is refreshed before any showStart call, so a redirect goes to the
            // current start fragment.
            mainActivityRouter.setStartFragmentId(startFragmentId)

            // If route goes to heat map
            if (navController.currentDestination?.id == R.id.heatMapFragment
                && !it.second.isUsedHeatMap
            ) {
                // For example, a driver viewing the heat map when isUsedHeatMap turns false is
                // sent to the start fragment.
                mainActivityRouter.showStart()
            }

            // If route goes to parking
            else if (navController.currentDestination?.id == R.id.parkFragment
                && !it.first.isShowParking
            ) {
                mainActivityRouter.showStart()
            }

            // If route goes to pre order list
            else if (navController.currentDestination?.id == R.id.freePreOrderListFragment
                && !it.third.canSeePreOrders
            ) {
                mainActivityRouter.showStart()
            }

            // The panel is rebuilt from the same three flags, so a hidden feature leaves the panel
            // at the same time the driver is moved away from it.
            binding.freeOrderPanel.setItems(
                items = getFreeOrderPanelItems(
                    showParking = it.first.isShowParking,
                    usedHeatMap = it.second.isUsedHeatMap,
                    canSeePreOrders = it.third.canSeePreOrders
                )
            )
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The panel entry stays visible if pre-orders are allowed or the driver already holds some.
    // For example, canSeePreOrders false with a count of 2 gives canSee true, yet a driver on
    // myPreOrderListFragment is still redirected, because the redirect checks canSeePreOrders
    // alone.
    Observable.combineLatest(
            orderSettingsDao.observeOrderSettings(userSource.getUser().id),
            orderNetwork.observeMyPreOrdersCount(),
        ) { orderSettingsEntity, myPreOrdersCount ->
            Pair(orderSettingsEntity, myPreOrdersCount)
        }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            mainActivityRouter.setStartFragmentId(startFragmentId)

            // If route goes to pre order history list
            if (navController.currentDestination?.id == R.id.myPreOrderListFragment
                && !it.first.canSeePreOrders
            ) {
                // Unlike the free-order redirects, this one goes to the queue list and not to the
                // start fragment.
                mainActivityRouter.showMyQueueOrderList()
            }

            binding.myOrderPanel.setItems(
                items = getMyOrderPanelItems(
                    canSee = it.first.canSeePreOrders || it.second > 0
                )
            )
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Sums the four unread counts. For example, 2 system, 0 operator, 1 driver and 3 news give 6
    // on the MESSAGES badge. subscribeOn(io) keeps the DAO subscriptions off the main thread, and
    // the sum goes through toInt before it is shown.
    Observable.combineLatest(
        systemMessageDao.getUnreadIncomingMessagesCount(userSource.getUser().id),
        chatOperatorDao.getUnreadIncomingMessagesCount(userSource.getUser().id),
        chatDriverDao.getUnreadIncomingMessagesCount(userSource.getUser().id),
        newsDao.getUnreadNewsCount(userSource.getUser().id)
    ) { unreadIncomingSystemCount, unreadIncomingOperatorCount, unreadIncomingDriverCount, unreadNewsCount ->
        unreadIncomingSystemCount
                + unreadIncomingOperatorCount
                + unreadIncomingDriverCount
                + unreadNewsCount
    }
        .map { it.toInt() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.mainPanel.setBadgeValue(MainNavigationPanelItemType.MESSAGES.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The count of new free orders is converted with toInt before it sets the FREE badge.
    orderNetwork.observeFreeOrdersInfo()
        .map { it.newFreeOrders.toInt() }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { freeNavigationCount ->
            binding.freeOrderPanel.setBadgeValue(FreeOrderNavigationPanelItemType.FREE.id, freeNavigationCount)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    orderNetwork.observeFreePreOrdersInfo()
        .map { it.newFreePreOrders.toInt() }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { freePreNavigationCount ->
            binding.freeOrderPanel.setBadgeValue(FreeOrderNavigationPanelItemType.FREE_PRE.id, freePreNavigationCount)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The request is posted on the main thread 100 ms after subscription, so this stream is
    // already subscribed when the reply arrives.
    orderNetwork.observeMyQueueOrdersCount()
        .doOnSubscribe {
            handler.postDelayed({ orderNetwork.sendGetMyQueueOrders() }, 100)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_QUEUE.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The delayed request works the same way as for the queue count, this time for the MY_PRE
    // badge.
    orderNetwork.observeMyPreOrdersCount()
        .doOnSubscribe {
            handler.postDelayed({ orderNetwork.sendGetMyPreOrders() }, 100)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_PRE.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // The MY_CURRENT badge shows 1 while a current order exists and 0 otherwise.
    userSource.observeUser()
        .switchMap { user -> currentOrderDao.observeCurrentOrder(user.id) }
        .map { network -> if (network.isPresent) 1 else 0 }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.myOrderPanel.setBadgeValue(MyOrderNavigationPanelItemType.MY_CURRENT.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Total for the MY_ORDER badge; for example, 2 queued, 1 pre-order and a current order give 2
    // + 1 + 1 = 4. switchMap rebuilds the combination for a new user, and it waits until all three
    // sources have emitted.
    userSource.observeUser()
        .switchMap { user ->
            Observable.combineLatest(
                orderNetwork.observeMyQueueOrdersCount(),
                orderNetwork.observeMyPreOrdersCount(),
                currentOrderDao.observeCurrentOrder(user.id).map { network -> if (network.isPresent) 1 else 0 }
            ) { myQueueOrdersCount, myPreOrdersCount, statrCurrentOrder ->
                myQueueOrdersCount + myPreOrdersCount + statrCurrentOrder
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { binding.mainPanel.setBadgeValue(MainNavigationPanelItemType.MY_ORDER.id, it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // An outage must last before it shows: a false value starts a 10-second timer and is dropped
    // if a true value arrives first, while true passes at once because an empty selector releases
    // it immediately.
    locationSource.observeLocationStatus()
        .debounce {
            if (!it) {
                return@debounce Observable.timer(10L, TimeUnit.SECONDS)
            } else {
                return@debounce Observable.empty()
            }
        }
        .filter { !it || isShowStatusLocationOffline.get() }
        .doOnNext { isShowStatusLocationOffline.set(!it) }
        .map {
            if (it) {
                StackTextViewItem(
                    value = getString(R.string.attention),
                    setupAsWarning = true
                )
            } else {
                StackTextViewItem(
                    value = getString(R.string.no_gps),
                    setupAsAttention = true
                )
            }
        }
        .let { locationStatusStream ->
            Observable.merge(
                locationStatusStream,
                network.observeIsConnected()
                    .debounce {
                        if (!it) {
                            return@debounce Observable.timer(5L, TimeUnit.SECONDS)
                        } else {
                            return@debounce Observable.empty()
                        }
                    }
                    .filter { !it || isShowStatusNetworkOffline.get() }
                    .doOnNext { isShowStatusNetworkOffline.set(!it) }
                    .map {
                        if (it) {
                            StackTextViewItem(
                                value = getString(R.string.attention),
                                setupAsWarning = true
                            )
                        } else {
                            StackTextViewItem(
                                value = getString(R.string.no_network_connection),
                                setupAsAttention = true
                            )
                        }
                    }
            )
        }
        .observeOn(AndroidSchedulers.mainThread())
        .filter { binding.stackTextView.hasSpace(it) }
        .subscribeBy(
            onError = LogUtils::e,
            onNext = { binding.stackTextView.value = it }
        )
        .addTo(compositeDisposable)

    // A true value tells the presenter about the exit and then restarts the application; false
    // does nothing.
    driverControlNetwork.observeOnExitAccount()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onNext = {
            if (it) {
                presenter.onExitAccount()
                restartApplication()
            }
        })
        .addTo(compositeDisposable)

    // Empty results are filtered out. A deleted driver has auth data cleared, the account exited,
    // candidate authorization reset and the application restarted, and the same result is then
    // still mapped to a message.
    driverControlNetwork.observeDeleteAccountResult()
        .observeOn(AndroidSchedulers.mainThread())
        .filter { it.deleteAccountResult.isPresent }
        .subscribeBy(onNext = {
            if (it.deleteAccountResult.get().isDriverDeleted) {
                appPreference.clearDriverAuthData()
                driverControlNetwork.exitAccount()
                candidateNetwork.resetAuthorization()
                restartApplication()
            }
            val errorMessageResId = when (it.deleteAccountResult.get()) {
                DeleteAccountResultEnum.SUCCESS -> null
                DeleteAccountResultEnum.ON_ORDER -> R.string.s_delete_account_on_order
                DeleteAccountResultEnum.ONLINE -> R.string.s_delete_account_driver_online
                DeleteAccountResultEnum.REJECTED -> R.string.s_delete_account_rejected
            }
            errorMessageResId?.let {
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    message = getString(it),
                )
            }
        })
        .addTo(compositeDisposable)

    // Ignored while the one-button screen is shown. Otherwise ShiftManager.startShift runs 10
    // seconds later through the handler, and disposing the subscriptions does not stop it.
    shiftNetwork.observeStartShiftWithNoCoords()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                    return@subscribeBy
                }
                handler.postDelayed({ ShiftManager.startShift() }, 10000)
            }
        )
        .addTo(compositeDisposable)

    // Only true opens the car attributes screen.
    shiftNetwork.observeShowAvailableCarAttributes()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (it) {
                    router.navigateToCarAttributes(this, true)
                }
            }
        )
        .addTo(compositeDisposable)

    // distinctUntilChanged runs before the filter, so an identical repeated result does not
    // relaunch the screen, and empty results are dropped. Wrong credentials and wrong version get
    // their own types, and any other present result maps to AnotherError; the text always comes
    // from the result's textRes.
    authorizationNetwork.observeAuthorizationResultType()
        .distinctUntilChanged()
        .filter { it.isPresent }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                val typeMessageErrorAuth = when (it.get()) {
                    is CommonAuthorizationResult.LoginOrPassIncorrect -> {
                        MessageErrorAuthEnums.WrongLoginOrPassword
                    }

                    is CommonAuthorizationResult.WrongVersion -> {
                        MessageErrorAuthEnums.WrongVersion
                    }

                    else -> {
                        MessageErrorAuthEnums.AnotherError
                    }
                }

                startForMessageErrorAuthResult.launch(
                    MessageErrorAuth.show(
                        this,
                        getString(it.get().textRes),
                        typeMessageErrorAuth
                    )
                )
            }
        )
        .addTo(compositeDisposable)

    // The authorization stream is filtered to successful results, so isAuthorized is always
    // written as true here, and all four sources must emit before the first update.
    Observable.combineLatest(
        driverBlockNetwork.observeDriverBlock(),
        authorizationNetwork.observeAuthorizationResultType()
            .filter { it.get().isSuccess },
        cashboxNetwork.observeCashboxSettings(),
        cashboxNetwork.observeCashboxCurrentStatus()
    ) { driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxStatus ->
        Quad(driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxStatus)
    }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { (driverBlockResponse, authorizationNetworkResult, cashboxSettings, cashboxCurrentStatus) ->
            isAuthorized = authorizationNetworkResult.get().isSuccess
            // All of these must hold: cloud cashbox enabled, settings present with
            // useBlockAccessToOrdersIfCashboxClosed, status present, and the status blocked or
            // closed. For example, a closed cashbox with the setting off leaves this false.
            val isCashboxAvailable = appPreference
                .useCloudCashbox() && cashboxSettings.isPresent && cashboxSettings.get().useBlockAccessToOrdersIfCashboxClosed && cashboxCurrentStatus.isPresent && (cashboxCurrentStatus.get().isBlocked || cashboxCurrentStatus.get().isClosed)
            // For example, a driver who is not blocked but has a closed cashbox with the rule on
            // is still marked blocked.
            isBlocked = driverBlockResponse.isBlocked || isCashboxAvailable
            renderPanelVisibility(navController.currentDestination)
        }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // withLatestFrom emits only when the cars subject emits after startShiftWithIdSubject holds a
    // value; cars emissions that come earlier are dropped.
    Core.availableCarsWithShowListSubject
        .withLatestFrom(
            Core.startShiftWithIdSubject,
            { carId, idStartShift -> Pair(carId, idStartShift) })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                if (navController.currentDestination?.id == R.id.availableCarsFragment) {
                    return@subscribeBy
                }

                val isNeedAvailableCar = it.first
                val idStartShift = it.second

                if (isNeedAvailableCar) {
                    // With auto start on, the one-button screen is shown first and the available
                    // cars follow 1 second later. resetStartShift runs at once, not after the
                    // delay.
                    if (appPreference.useAutoStartShift
                        && navController.currentDestination?.id != R.id.oneButtonFragment
                    ) {
                        mainActivityRouter.showOneButtonFragment()
                    }

                    handler.postDelayed(
                        { mainActivityRouter.showAvailableCars(idStartShift) },
                        1000
                    )
                    shiftNetwork.resetStartShift()
                }
            }
        )
        .addTo(compositeDisposable)

    // Only the first element of each custom toast pair is shown, as a snack bar on the root view.
    Core.observeCustomToastMessage()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                mainActivityRouter.showSnackBar(
                    view = binding.root,
                    message = it.first
                )
            }
        )
        .addTo(compositeDisposable)

    // Empty alarm values are dropped, so the router is only asked to show alarms that have
    // content.
    Core.observeAlarmFromDrivers()
        .filter { !it.isEmpty }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { mainActivityRouter.showAlarmFromDrivers(it) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Shows the attention for the first listed package that is installed. getPackageInfo throws
    // for a missing package, the catch swallows it and the loop moves on.
    Core.observeBannedApplication()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                for (applicationId in it) {
                    try {
                        val packageInfo = packageManager.getPackageInfo(applicationId, 0)
                        if (packageInfo != null) {
                            showBannedApplicationListAttention(applicationId)
                            break
                        }
                    } catch (ignore: Throwable) {
                    }
                }
            }
        )
        .addTo(compositeDisposable)

    // Only true values reach the presenter.
    bannedAppNetwork.observeIsAppForbidden()
        .filter { it }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { presenter.onAppForbidden() }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)

    // Routing after a shift start attempt: a failed or empty result opens the one-button screen
    // unless it is already shown. A success on the shift list goes to My Order when an order
    // exists, or else to the one-button screen when a photo inspection is needed; a success
    // anywhere else does nothing.
    observeStartShiftResultCode()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                val result = it.first
                shiftNetwork.resetStartShift()

                if (result.isPresent && result.get().isSuccess) {
                    if (navController.currentDestination?.id == R.id.shiftListFragment) {
                        if (currentOrder != null) {
                            presenter.onMainPanelItemMyOrderClick()
                            return@subscribeBy
                        }

                        if (isNeedPhotoInspection) {
                            if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                                return@subscribeBy
                            }
                            mainActivityRouter.showOneButtonFragment()
                            return@subscribeBy
                        }
                    }
                } else {
                    if (navController.currentDestination?.id == R.id.oneButtonFragment) {
                        return@subscribeBy
                    }
                    mainActivityRouter.showOneButtonFragment()
                }
            }
        )
        .addTo(compositeDisposable)

    // For PRE_ORDER events, the hours left until the order start are compared with
    // notifyUrgentPreOrderDeprecatedHours, using the current offset on both sides. For example, a
    // start 90 minutes away gives 1.5, and with a threshold of 2 the repeated sound plays; a start
    // already past gives a negative value and plays against any non-negative threshold.
    network.statEventsSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                when (it.type) {
                    EventModel.PRE_ORDER -> {
                        if ((currentOrder != null)
                            && (orderSettings != null)
                            && (((currentOrder!!.startAddressDate.toEpochSecond(OffsetDateTime.now().offset) - LocalDateTime.now().toEpochSecond(OffsetDateTime.now().offset))
                                    / 3600.0) < orderSettings!!.notifyUrgentPreOrderDeprecatedHours)
                        ) {
                            Core.playRepeatedSound()
                        }
                    }
                }
            }
        )
        .addTo(compositeDisposable)

    // A tap on the taximeter in the floating window opens the regular-order taximeter on the main
    // thread.
    standOutWindowDelegate.observeOnTapTaximeter()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = LogUtils::e,
            onNext = {
                showRegularOrderTaximeter()
            }
        )
        .addTo(compositeDisposable)

    // The time for a pre-order is startAddressDate minus serverTimeOffset hours, and otherwise
    // driverStartAddressDate; the place is the first Start route point, or null. With no order a
    // single false is emitted, and switchMap drops the previous order's stream. The user id is
    // read once, at subscription.
    currentOrderDao.observeCurrentOrder(userSource.getUser().id)
        .switchMap { orOption ->
            orOption.getOrNull()
                ?.let { currentOrderNetwork: CurrentOrderEntity ->
                    val time = if (currentOrderNetwork.isPreOrder) {
                        currentOrderNetwork.startAddressDate.minusHours(currentOrderNetwork.serverTimeOffset)
                    } else {
                        currentOrderNetwork.driverStartAddressDate
                    }

                    val stationToCo = currentOrderNetwork.route.firstOrNull {
                        it.type == DBRoutePointType.Start
                    }?.let { LatLng(it.latitude, it.longitude) }

                    isAtPlaceEnabledByLocationUseCase.observe(time, stationToCo)
                }
                ?: Observable.fromCallable { false }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { buttonEnable -> sendBroadcastStandoutAtPlaceButtonEnabled(buttonEnable) }
        .subscribeBy(onError = LogUtils::e)
        .addTo(compositeDisposable)
}


/**
 * The companion holds state that all instances share, plus a helper for starting this activity.
 */
companion object {
    /**
     * A process-wide mutable flag; since it lives in the companion, every instance sees the same
     * value.
     */
    var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false

    /**
     * Starts this activity with the no-animation flag only, so no transition animation plays.
     */
    fun show(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        context.startActivity(intent)
    }
}

}
