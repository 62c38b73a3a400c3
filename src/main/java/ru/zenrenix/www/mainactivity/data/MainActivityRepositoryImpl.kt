package ru.zenrenix.www.mainactivity.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionOrderInfoResponse
import ru.zenrenix.www.core.data.network.availablecar.AvailableCarNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.shift.BuyShiftResultResponse
import ru.zenrenix.www.core.data.network.shift.PlanShiftResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.TaximeterRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.mainactivity.domain.MainActivityAuctionOrder
import ru.zenrenix.www.mainactivity.domain.MainActivityAutoOpenCombineOrderState
import ru.zenrenix.www.mainactivity.domain.MainActivityAvailableCarsInfo
import ru.zenrenix.www.mainactivity.domain.MainActivityCarAttributesInfo
import ru.zenrenix.www.mainactivity.domain.MainActivityCombineOrderPart
import ru.zenrenix.www.mainactivity.domain.MainActivityCrewState
import ru.zenrenix.www.mainactivity.domain.MainActivityOrder
import ru.zenrenix.www.mainactivity.domain.MainActivityPollInfo
import ru.zenrenix.www.mainactivity.domain.MainActivityRepository
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftResult
import ru.zenrenix.www.mainactivity.domain.MainActivityTaximeterInfo
import ru.zenrenix.www.order.core.data.toRoutePoint
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.utils.Logger

class MainActivityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val locationSource: LocationSource,
    private val currentOrderDao: CurrentOrderDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val userSource: UserSource,
    private val orderNetwork: OrderNetwork,
    private val shiftNetwork: ShiftNetwork,
    private val auctionNetwork: AuctionNetwork,
    private val pollsNetwork: PollsNetwork,
    private val carAttributeNetwork: CarAttributeNetwork,
    private val availableCarNetwork: AvailableCarNetwork,
    private val taximeterNetwork: TaximeterNetwork,
    private val appPreference: AppPreference,
    private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
    private val notificationDelegate: NotificationDelegate,
    private val waybillNetwork: WaybillNetwork,
    private val appNetwork: AppNetwork,
    private val crewStateDao: CrewStateDao,
    private val crewStateNetwork: CrewStateNetwork,
    private val taximeterRepository: TaximeterRepository,
    private val cashboxRepository: CashBoxRepository,
) : MainActivityRepository {

    override fun observeNotification(): Observable<Notification> {
        return notificationDelegate.observeNotification()
    }

    override fun observeStartShiftResult(): Observable<Optional<MainActivityStartShiftResult>> {
        return shiftNetwork.observeStartShiftResult().map {
            Optional.of(
                MainActivityStartShiftResult(
                    result = it.result,
                    comment = it.comment,
                    type = it.type,
                    // The server sends the date as unix seconds; 0 means none.
                    date = if (it.unixTime > 0) {
                        Optional.of(LocalDateTime.ofInstant(Instant.ofEpochSecond(it.unixTime.toLong()), ZoneId.systemDefault()))
                    } else {
                        Optional.empty()
                    }
                )
            )
        }
    }

    /**
     * Pairs each answer to a purchase with whether the bought shift had a cost (free shifts are
     * "gotten", not bought).
     */
    override fun observeBuyShiftResult(): Observable<Pair<Optional<BuyShiftResultEnum>, Boolean>> {
        return shiftNetwork.observeBuyShiftResultResponse()
            .filter { it.buyShiftResult.isPresent }
            .withLatestFrom(
                shiftNetwork.observePlanShifts().startWith(emptyList<PlanShiftResponse>()),
                BiFunction { response: BuyShiftResultResponse, shifts: List<PlanShiftResponse> ->
                    Logger.info("observeBuyShiftResult ${response.shiftId}")
                    Pair(response.buyShiftResult, (shifts.firstOrNull { it.id == response.shiftId }?.cost ?: 0f) > 0f)
                }
            )
    }

    override fun observeShowShiftList(): Observable<Boolean> {
        return shiftNetwork.observeShiftList()
            .filter { it.isPresent && it.get() }
            .map { it.get() }
    }

    override fun observeShiftOnline(): Observable<Boolean> {
        return shiftNetwork.observeIsConnected()
    }

    /**
     * True once every part of the current combined order has reached its end (calculated or
     * later).
     */
    override fun observeCombineOrderPartsTerminated(): Observable<Optional<Boolean>> {
        return currentOrderDao.observeCurrentOrder(userSource.user.id)
            .filter { it.isPresent }
            .switchMap { currentOrder ->
                currentCombineOrderPartDao.observeOrderParts(currentOrder.get().id)
                    .map { allParts ->
                        Optional.of(allParts.all { OrderStatus.valueOf(it.status.name) >= OrderStatus.CALCULATED })
                    }
            }
    }

    override fun observeCombineOrderParts(): Observable<Optional<List<MainActivityCombineOrderPart>>> {
        return currentOrderDao.observeCurrentOrder(userSource.user.id)
            .filter { it.isPresent }
            .switchMap { currentOrder ->
                currentCombineOrderPartDao.observeOrderParts(currentOrder.get().id)
                    .map { allParts ->
                        Optional.of(
                            allParts.map {
                                MainActivityCombineOrderPart(
                                    orderPartId = it.remoteId,
                                    orderStatus = OrderStatus.valueOf(it.status.name),
                                    useSeparateAccount = it.useSeparateAccount
                                )
                            }
                        )
                    }
            }
    }

    override fun observeCurrentOrder(): Observable<Optional<MainActivityOrder>> {
        return userSource.observeUser()
            .switchMap { user: UserEntity ->
                currentOrderDao.observeCurrentOrder(user.id)
            }
            .map { optOrder: Optional<CurrentOrderEntity> ->
                Optional.ofNullable(
                    if (optOrder.isPresent) optOrder.get().let { order ->
                        if (order.remoteId > 0) MainActivityOrder(
                            orderId = order.remoteId,
                            status = OrderStatus.valueOf(order.status.name),
                            accessStatus = order.status.toOrderAccessStatus(),
                            isCombineOrder = order.isCombineOrder,
                            isBorderOrder = order.isBorderOrder,
                            isConfirmed = order.isConfirmed,
                            isHandSum = order.isHandSum,
                            route = order.route.map { it.toRoutePoint() }
                        ) else null
                    } else null
                )
            }
    }

    override fun observeMyQueueOrders(): Observable<List<MainActivityOrder>> {
        return orderNetwork.observeMyQueueOrders()
            .map { list ->
                list.map {
                    MainActivityOrder(
                        orderId = it.orderId,
                        status = OrderStatus.valueOf(it.status.name),
                        accessStatus = it.status.toOrderAccessStatus(),
                        isCombineOrder = it.isCombineOrder,
                        isBorderOrder = it.isBorderOrder,
                        isConfirmed = it.isConfirmed,
                        route = it.route
                    )
                }
            }
    }

    override fun observeAuctionOrder(): Observable<Optional<MainActivityAuctionOrder>> {
        return auctionNetwork.observeAuctionOrderInfo()
            .map { auctionOrder: AuctionOrderInfoResponse ->
                if (auctionOrder.orderId > 0) {
                    Optional.of(
                        MainActivityAuctionOrder(
                            auctionOrder.orderId,
                            auctionOrder.orderCost,
                            auctionOrder.currentDriverAccepted
                        )
                    )
                } else Optional.empty()
            }
    }

    override fun observeAuctionOrderSendConfirm(): Observable<Boolean> {
        return auctionNetwork.observeAuctionOrderInfo()
            .map { it.orderId > 0 && it.currentDriverAccepted }
    }

    /**
     * Each request of the car list from the menu (true: show the list) is handed on with the
     * driver's car counts unknown (0).
     */
    override fun observeAvailableCarsInfo(): Observable<Optional<MainActivityAvailableCarsInfo>> {
        return Core.availableCarsWithShowListSubject
            .map { showShiftList ->
                Optional.of(
                    MainActivityAvailableCarsInfo(
                        carsFree = 0,
                        carsOnShift = 0,
                        isShowing = showShiftList
                    )
                )
            }
    }

    override fun observeCarAttributes(): Observable<Optional<MainActivityCarAttributesInfo>> {
        return carAttributeNetwork.observeCarAttributes()
            .map {
                Optional.of(
                    MainActivityCarAttributesInfo(
                        isNeedCarAttributes = it.isNotEmpty()
                    )
                )
            }
    }

    override fun observeCashboxSettings(): Observable<Optional<CashboxSettings>> {
        return cashboxRepository.observeCashboxSettings()
    }

    override fun observeCashboxSettingsUseManual(): Observable<Boolean> {
        return cashboxRepository.observeUseManualCashboxControl()
    }

    override fun observeCashboxStatus(): Observable<Optional<CashboxCommonState.CashboxCurrentStatus>> {
        return cashboxRepository.observeCashboxCurrentStatus()
            .filter { it.isPresent }
    }

    override fun observePollInfo(): Observable<Optional<MainActivityPollInfo>> {
        return pollsNetwork.observeActivePoll()
            .map { poll ->
                Optional.ofNullable(poll).map {
                    MainActivityPollInfo(isNeedPoll = it.id > 0, pollId = it.id, pollTypeId = it.pollId)
                }
            }
    }

    /**
     * The first of the calculation parameters tells whether the sum is counted by the taximeter.
     */
    override fun observeTaximeterInfo(): Observable<Optional<MainActivityTaximeterInfo>> {
        return taximeterNetwork.observeCalcSumParams()
            .map { info ->
                Optional.of(MainActivityTaximeterInfo(isUsedTaximeter = info.first))
            }
    }

    override fun observeTaximeterInsideStateFromTM(): Observable<Optional<Unit>> {
        return taximeterNetwork.observeTaximeterInsideState()
    }

    override fun observeConnectSettingsChanged(): Observable<Boolean> {
        return appPreference.observeIsConnectionSettingsChanged()
            .filter { it }
    }

    override fun observeUseAvailableCar(): Observable<Optional<Boolean>> {
        return availableCarNetwork.observeUseAvailableCar()
    }

    override fun observeIsDeepLinkMode(): Observable<Optional<Boolean>> {
        return appPreference.observeApplyDeepLink()
    }

    override fun observeCombinedOrderCreation(): Observable<MainActivityAutoOpenCombineOrderState> = orderNetwork.observeCombinedOrderCreation()
        .map { params ->
            MainActivityAutoOpenCombineOrderState(
                orderId = params.currentOrderId,
                showNewCombinedOrderNotification = params.orderPartId > 0
            )
        }
        .distinctUntilChanged()

    override fun observeNewPartOfCombinedOrder(): Observable<Int> {
        return orderNetwork.observeNewPartOfCombinedOrder()
    }

    override fun observeCurrentCrewSate(): Observable<Optional<MainActivityCrewState>> {
        return Observable.combineLatest(
            crewStateDao.observeCrewStateList(),
            crewStateNetwork.observeCurrentCrewStateId(),
            BiFunction { currentCrewStateList: List<CrewStateEntity>, currentCrewStateId: Int ->
                // No state has been set yet while the id is not positive.
                if (currentCrewStateId <= 0) {
                    Optional.empty()
                } else {
                    val currentCrewStateAlias =
                        currentCrewStateList.firstOrNull { it.remoteId == currentCrewStateId }?.name.orEmpty()

                    Optional.of(
                        MainActivityCrewState(
                            id = currentCrewStateId,
                            alias = currentCrewStateAlias
                        )
                    )
                }
            }
        )
    }

    override fun sendFinishShift() {
        if (appPreference.useAutoStartShift) {
            shiftNetwork.sendFinishShift()
        }
    }

    override fun sendStartShift() {
        waybillNetwork.setCurrentWaybillId(null)
        shiftNetwork.sendStartShift()
    }

    override fun sendGetCashboxStatus() {
        cashboxRepository.sendCashboxConstMessage(CashboxConst.CASHBOX_STATUS.messageConst)
    }

    override fun startShiftWithWaybill(wayBillId: Int, waybillCarId: Int) {
        waybillNetwork.setCurrentWaybillId(wayBillId)
        appNetwork.setCurrentCarId(waybillCarId)
        shiftNetwork.sendStartShift()
    }

    override fun resetStartShiftResult() {
        shiftNetwork.resetStartShiftResult()
    }

    override fun resetTMDriverGuid() {
        appPreference.resetTMDriverGuid()
        appPreference.setAuthToken("")
    }

    override fun useAutoStartShift() = appPreference.useAutoStartShift

    override fun useAuthBeforeStart() = appPreference.authBeforeStart

    override fun requestOrders(parkOrders: Map<Int, Set<Int>>) {
        orderNetwork.sendGetOrdersById(parkOrders)
    }

    override fun useSeparateAccount() = appPreference.useNewCombinedOrders()

    override fun getNavigatorSettings() = NavigatorSettings(
        isNavigatorEnabled = appPreference.isMapNavigatorEnabled,
        type = appPreference.mapNavigatorType,
        isUsedAutoStart = appPreference.isUsedAutoStartNavigator
    )
}
