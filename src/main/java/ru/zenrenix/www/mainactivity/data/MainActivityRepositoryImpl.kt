package ru.zenrenix.www.mainactivity.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable

import `j$`.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.AppNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionOrderInfoResponse
import ru.zenrenix.www.core.data.network.availablecar.AvailableCarNetwork
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.polls.PollsNetwork
import ru.zenrenix.www.core.data.network.shift.BuyShiftStatus
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftStates
import ru.zenrenix.www.core.data.network.shift.StartShiftResultEnum
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.network.waybill.WaybillNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.crewstate.CrewState
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.TaximeterRepository
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxCommonState
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxConst
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftSuccessCondition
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
            Optional.ofNullable(
                when (it) {
                    StartShiftResultEnum.FORBIDDEN -> MainActivityStartShiftResult.FORBIDDEN
                    StartShiftResultEnum.INVALID_DATA -> MainActivityStartShiftResult.INVALID_DATA
                    StartShiftResultEnum.WITHOUT_SHIFT_LIST -> MainActivityStartShiftResult.WITHOUT_SHIFT_LIST
                    StartShiftResultEnum.SEVERAL_SHIFTS_WAY_BILL -> MainActivityStartShiftResult.SEVERAL_SHIFTS_WAY_BILL
                    StartShiftResultEnum.FROM_INITIAL_WAY_BILL_SHIFT -> MainActivityStartShiftResult.FROM_INITIAL_WAY_BILL_SHIFT
                    StartShiftResultEnum.FROM_INITIAL_NO_WAY_BILL_SHIFT -> MainActivityStartShiftResult.FROM_INITIAL_NO_WAY_BILL_SHIFT
                    StartShiftResultEnum.FROM_SHIFT_SYSTEM -> MainActivityStartShiftResult.FROM_SHIFT_SYSTEM
                    StartShiftResultEnum.LACK_OF_CASH -> MainActivityStartShiftResult.LACK_OF_CASH
                    StartShiftResultEnum.WITHOUT_CONNECTION -> MainActivityStartShiftResult.WITHOUT_CONNECTION
                    else -> null
                }
            )
        }
    }

    override fun observeBuyShiftResult(): Observable<Pair<Optional<BuyShiftResultEnum>, Boolean>> {
        return appNetwork.observeBuyShiftId()
            .filter { it > 0 }
            .switchMap { shiftId: Int ->
                Logger.info("observeBuyShiftResult $shiftId")
                shiftNetwork.observePlanShifts()
                    .switchMap { shifts ->
                        val result = shiftNetwork.buyShiftResult
                        val selectedShift = shifts.firstOrNull { it.id == shiftId }
                        if (selectedShift != null && result != null) {
                            Observable.just(
                                Pair(
                                    Optional.of(
                                        when (result.status) {
                                            BuyShiftStatus.SUCCESS -> {
                                                when (selectedShift.stateId) {
                                                    ShiftStates.CONTROL -> {
                                                        BuyShiftResultEnum.Success(
                                                            result.chatHead.orEmpty(),
                                                            condition = when (result.isProbation) {
                                                                true -> BuyShiftSuccessCondition.IS_PROBATION
                                                                false -> BuyShiftSuccessCondition.EMPTY
                                                            }
                                                        )
                                                    }

                                                    ShiftStates.PRE_PLAN -> {
                                                        BuyShiftResultEnum.IsPrePlan
                                                    }

                                                    ShiftStates.QUEUE -> {
                                                        BuyShiftResultEnum.IsQueue(result.chatHead.orEmpty())
                                                    }

                                                    else -> {
                                                        BuyShiftResultEnum.IsEmptyState
                                                    }
                                                }
                                            }

                                            BuyShiftStatus.ERROR -> BuyShiftResultEnum.Error(result.message.orEmpty())
                                            BuyShiftStatus.WAIT_POLL_ANSWER -> BuyShiftResultEnum.WaitPoll
                                            else -> BuyShiftResultEnum.IsEmptyState
                                        }
                                    ), (selectedShift.stateId != ShiftStates.CONTROL && selectedShift.stateId != ShiftStates.QUEUE) && result.status == BuyShiftStatus.SUCCESS
                                )
                            )
                        } else {
                            Observable.empty()
                        }
                    }
            }
    }

    override fun observeShowShiftList(): Observable<Boolean> {
        return shiftNetwork.observeShiftList()
            .filter { it.showShiftList }
            .map { it.showShiftList }
    }

    override fun observeShiftOnline(): Observable<Boolean> {
        return shiftNetwork.observeIsConnected()
    }

    override fun observeCombineOrderPartsTerminated(): Observable<Optional<Boolean>> {
        return currentOrderDao.observeCurrentOrder(userSource.user.id)
            .filter { it.isPresent }
            .switchMap { currentOrder ->
                currentCombineOrderPartDao.observeOrderParts(currentOrder.get().id)
                    .map { allParts ->
                        val allUnlistedParts = allParts.filter {
                            !it.isListed
                        }

                        val terminatedPartsNumber = allUnlistedParts.count {
                            isOrderOfferTerminated(it.orderOfferedState)
                        }

                        Optional.of(terminatedPartsNumber == allUnlistedParts.size)
                    }
            }
    }

    override fun observeCombineOrderParts(): Observable<Optional<List<MainActivityCombineOrderPart>>> {
        return currentOrderDao.observeCurrentOrder(userSource.user.id)
            .filter { it.isPresent }
            .switchMap { currentOrder ->
                currentCombineOrderPartDao.observeOrderParts(currentOrder.get().id)
                    .map { allParts ->
                        val allUnlistedParts = allParts.filter {
                            !it.isListed
                        }

                        Optional.of(
                            allUnlistedParts.map {
                                MainActivityCombineOrderPart(
                                    partId = it.order.partId,
                                    orderId = it.order.clientOrderId,
                                    availableTime = it.availTimeInSeconds,
                                    tariffSign = it.order.tariffSign,
                                    workflow = it.order.workflow,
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
                        if (order.clientOrderId > 0) MainActivityOrder(
                            orderId = order.clientOrderId,
                            state = order.orderState,
                            orderInfoMessage = order.taxiOrderInfoMessage,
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
                        state = getQueueOrderStateForComputation(it.orderState),
                        orderInfoMessage = it.textMessage
                    )
                }
            }
    }

    override fun observeAuctionOrder(): Observable<Optional<MainActivityAuctionOrder>> {
        return auctionNetwork.observeAuctionOrderInfo()
            .switchMap { auctionOrder: AuctionOrderInfoResponse ->
                if (auctionOrder.orderId > 0) {
                    orderNetwork.observeAuctionOrder(auctionOrder.orderId)
                        .filter { it.isPresent }
                        .map { it.get() as OrderResponse }
                        .map { addressOrder ->
                            Optional.of(
                                MainActivityAuctionOrder(
                                    auctionOrder.orderId,
                                    auctionOrder.auctionState,
                                    addressOrder.confirmationText,
                                    addressOrder.orderText,
                                    addressOrder.price,
                                    addressOrder.tariff,
                                    addressOrder.estimationTime,
                                    auctionOrder.orderTime
                                )
                            )
                        }
                } else Observable.fromCallable { Optional.empty<MainActivityAuctionOrder>() }
            }
    }

    override fun observeAuctionOrderSendConfirm(): Observable<Boolean> {
        return auctionNetwork.observeAuctionOrderInfo()
            .map { it.sendConfirmation }
    }

    override fun observeAvailableCarsInfo(): Observable<Optional<MainActivityAvailableCarsInfo>> {
        return Core.availableCarsWithShowListSubject
            .map { info ->
                info.run {
                    Optional.of(
                        MainActivityAvailableCarsInfo(
                            carsFree = carsFree,
                            carsOnShift = carsOnShift,
                            isShowing = showShiftList
                        )
                    )
                }
            }
    }

    override fun observeCarAttributes(): Observable<Optional<MainActivityCarAttributesInfo>> {
        return carAttributeNetwork.observeCarAttributes()
            .map {
                Optional.of(
                    MainActivityCarAttributesInfo(
                        isBaggageSeatConfirmationRequired = it.isBaggageSeatConfirmationRequired,
                        isWaybillConfirmationRequired = it.isWaybillConfirmationRequired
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
                    val (pollInfoTitle, pollInfoBody) = getPollText(it)
                    MainActivityPollInfo(it.uid, it.id, pollInfoTitle, pollInfoBody)
                }
            }
    }

    override fun observeTaximeterInfo(): Observable<Optional<MainActivityTaximeterInfo>> {
        return taximeterNetwork.observeCalcSumParams()
            .map { info ->
                info.run {
                    Optional.of(
                        MainActivityTaximeterInfo(
                            tmPaidOrderId = tmPaidOrderId,
                            tmPaidOrderStatus = tmPaidOrderStatus
                        )
                    )
                }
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

    override fun observeCombinedOrderCreation() = orderNetwork.observeCombinedOrderCreation()
        .map { params ->
            MainActivityAutoOpenCombineOrderState(
                orderIds = params.ids,
                partId = params.partId,
                clientOrderId = params.clientOrderId,
                isOtherCarOrder = params.isOtherCarOrder,
                workflow = params.workFlow
            )
        }
        .distinctUntilChanged()

    override fun observeNewPartOfCombinedOrder(): Observable<Int> {
        return orderNetwork.observeNewPartOfCombinedOrder()
    }

    override fun observeCurrentCrewSate(): Observable<Optional<MainActivityCrewState>> {
        return Observable.combineLatest(
            crewStateDao.observeCrewStateList(),
            crewStateNetwork.observeCurrentCrewStateId()
        ) { currentCrewStateList, currentCrewStateId ->
            if (currentCrewStateId == CrewState.Id.INITIAL) {
                Optional.empty()
            } else {
                val currentCrewStateAlias =
                    currentCrewStateList.firstOrNull { it.idState == currentCrewStateId }?.alias.orEmpty()

                Optional.of(
                    MainActivityCrewState(
                        id = currentCrewStateId,
                        alias = currentCrewStateAlias
                    )
                )
            }
        }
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

    override fun sendGetCashboxStatus() = cashboxRepository.sendCashboxConstMessage(
        CashboxConst.CASHBOX_STATUS.messageConst
    )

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
        useNavigator = appPreference.isMapNavigatorEnabled,
        type = appPreference.mapNavigatorType,
        autoStart = appPreference.isUsedAutoStartNavigator
    )
}
