package ru.zenrenix.www.order.controller.order

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.time.LocalDateTime
import java.util.Optional

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.ClientDao
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderAttributeDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderWayPointDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.order.PriorOrderDao
import ru.zenrenix.www.core.data.database.dao.order.QueueOrderDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.entity.ClientEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.call.CallNetwork
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsNetwork
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.network.order.TripCalcOrderState
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.order.R

class OrderController @Inject constructor(@ApplicationContext private val context: Context,
                                          private val orderNetwork: OrderNetwork,
                                          private val orderSettingsNetwork: OrderSettingsNetwork,
                                          private val chatNetwork: ChatNetwork,
                                          private val taximeterNetwork: TaximeterNetwork,
                                          private val tariffDao: OrderTariffDao,
                                          private val marketTariffDao: OrderMarketTariffDao,
                                          private val currentOrderDao: CurrentOrderDao,
                                          private val currentOrderAttributeDao: CurrentOrderAttributeDao,
                                          private val currentCombineOrderPartAttributeDao: CurrentCombineOrderPartAttributeDao,
                                          private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
                                          private val attributeDao: AttributeDao,
                                          private val orderSettingsDao: OrderSettingsDao,
                                          private val currentOrderWayPointDao: CurrentOrderWayPointDao,
                                          private val localeSettingsDao: LocaleSettingsDao,
                                          private val clientDao: ClientDao,
                                          private val appTaximeter: AppTaximeter,
                                          private val orderNotificationDelegate: OrderNotificationDelegate,
                                          private val callNetwork: CallNetwork,
                                          private val appPreference: AppPreference,
                                          private val priorOrderDao: PriorOrderDao,
                                          private val queueOrderDao: QueueOrderDao) : BaseSimpleController() {

    override fun onCreate() {
        val syncOrderSettingsDisposable = syncOrderSettings(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentOrderDisposable = syncCurrentOrder(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentOrderAttributeDisposable = syncCurrentOrderAttributes(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncMyPreOrdersDisposable = syncMyPreOrders(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncMyQueueOrdersDisposable = syncMyQueueOrders(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentOrderWayPointsDisposable = syncCurrentOrderWayPoints()
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentPassedWayPointsDisposable = syncCurrentPassedWayPoints()
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentCombineOrderPartsDisposable = syncCurrentCombineOrderParts(user.id)
                .subscribeBy(onError = LogUtils::error)

        val syncCurrentCombineOrderPartAttributesDisposable = syncCurrentCombineOrderPartAttributes()
                .subscribeBy(onError = LogUtils::error)

        val syncDeleteWayPointsDisposable = syncDeleteWayPoints()
                .subscribeBy(onError = LogUtils::error)

        val syncTripCalcOrderStateDisposable = syncTripCalcOrderState()
                .subscribeBy(onError = LogUtils::error)

        val setCurrentOrderStateWaitRemovingDisposable = setCurrentOrderStateWaitRemoving(user.id)
                .subscribeBy(onError = LogUtils::error)

        //Отправка уведомлений
        val notifyFreeOrderDisposable = orderNotificationDelegate.notifyFreeOrder()
                .subscribeBy(onError = LogUtils::error)

        val notifyAcceptFreeOrderDisposable = orderNotificationDelegate.notifyAcceptFreeOrder()
                .subscribeBy(onError = LogUtils::error)

        val notifyGetFreePreOrderDisposable = orderNotificationDelegate.notifyGetFreePreOrder()
                .subscribeBy(onError = LogUtils::error)

        val notifyCancelMyPreOrderDisposable = orderNotificationDelegate.notifyCancelMyPreOrder()
                .subscribeBy(onError = LogUtils::error)

        val notifyMyQueueOrderDisposable = orderNotificationDelegate.notifyMyQueueOrder()
                .subscribeBy(onError = LogUtils::error)

        val notifyCurrentOrderChangedDisposable = orderNotificationDelegate.notifyCurrentOrderChanged()
                .subscribeBy(onError = LogUtils::error)

        val notifyCurrentOrderRemovedDisposable = orderNotificationDelegate.notifyCurrentOrderRemoved()
                .subscribeBy(onError = LogUtils::error)

        //Звуки
        val playSoundFreeOrderDisposable = orderNotificationDelegate.playSoundFreeOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundFreeOrderByTimerDisposable = orderNotificationDelegate.playSoundFreeOrderByTimer()
                .subscribeBy(onError = LogUtils::error)

        val playSoundFreePreOrderDisposable = orderNotificationDelegate.playSoundFreePreOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundFreePreOrderByTimerDisposable = orderNotificationDelegate.playSoundFreePreOrderByTimer()
                .subscribeBy(onError = LogUtils::error)

        val playSoundMyPreOrderDisposable = orderNotificationDelegate.playSoundMyPreOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundPrizeOrderDisposable = orderNotificationDelegate.playSoundPrizeOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundAuctionOrderDisposable = orderNotificationDelegate.playSoundAuctionOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundNewCurrentOrderDisposable = orderNotificationDelegate.playSoundNewCurrentOrder()
                .subscribeBy(onError = LogUtils::error)

        val playSoundNewCurrentCombinedOrderDisposable = orderNotificationDelegate.playSoundNewCurrentCombinedOrder()
                .subscribeBy(onError = LogUtils::error)

        val stopSoundsCurrentOrderDisposable = orderNotificationDelegate.stopSoundsCurrentOrder()
                .subscribeBy(onError = LogUtils::error)

        disposeOnDestroy(
                syncOrderSettingsDisposable,
                syncCurrentOrderDisposable,
                syncCurrentOrderAttributeDisposable,
                syncMyPreOrdersDisposable,
                syncMyQueueOrdersDisposable,
                syncCurrentOrderWayPointsDisposable,
                syncCurrentPassedWayPointsDisposable,
                syncCurrentCombineOrderPartsDisposable,
                syncCurrentCombineOrderPartAttributesDisposable,
                syncDeleteWayPointsDisposable,
                syncTripCalcOrderStateDisposable,
                setCurrentOrderStateWaitRemovingDisposable,
                notifyFreeOrderDisposable,
                notifyAcceptFreeOrderDisposable,
                notifyGetFreePreOrderDisposable,
                notifyCancelMyPreOrderDisposable,
                notifyMyQueueOrderDisposable,
                notifyCurrentOrderChangedDisposable,
                notifyCurrentOrderRemovedDisposable,
                playSoundFreeOrderDisposable,
                playSoundFreeOrderByTimerDisposable,
                playSoundFreePreOrderDisposable,
                playSoundFreePreOrderByTimerDisposable,
                playSoundMyPreOrderDisposable,
                playSoundPrizeOrderDisposable,
                playSoundAuctionOrderDisposable,
                playSoundNewCurrentOrderDisposable,
                playSoundNewCurrentCombinedOrderDisposable,
                stopSoundsCurrentOrderDisposable)
    }

    /**
     * Синхронизация настроек водителя в таксометре с настройтками в БД
     */
    private fun syncOrderSettings(userId: Long): Observable<Triple<OrderSettingsResponse, Boolean, Boolean>> =
            Observable.combineLatest(
                    orderSettingsNetwork.observeOrderSettings()
                            .filter { !it.isDefault && it.value != null }
                            .map { it.value!! },
                    chatNetwork.observeChatSettings()
                            .map { it.isEnabled }
                            .distinctUntilChanged(),
                    callNetwork.observeUseCallCenter()
            ) { settings, isChatEnabled, useCallCenter -> Triple(settings, isChatEnabled, useCallCenter) }
                    .doOnNext { (settings, isChatEnabled, useCallCenter) ->
                        orderSettingsDao.updateOrderSettings(userId, settings.toOrderSettingsEntity(userId, isChatEnabled, useCallCenter))
                    }

    /**
     * Синхронизация своих предзаказов
     */
    private fun syncMyPreOrders(userId: Long): Observable<List<OrderResponse>> =
            orderNetwork.observeMyPreOrders()
                    .doOnNext { orders ->
                        val filteredOrders = orders.filter { it.combineOrderParts.isEmpty() }

                        // Заказы, которые не комбинированные, можно сразу проапдейтить по orderId
                        priorOrderDao.updateOrders(
                                filteredOrders.map { it.orderId },
                                userId,
                                isOrderPartList = false
                        )

                        // Для комбинированных заказов необходимо проапдейтить их части
                        orders.filter { it.isConfirmedInMyPre && it.combineOrderParts.isNotEmpty() }.forEach {
                            priorOrderDao.updateOrders(
                                    it.combineOrderParts.map { it.orderId },
                                    userId,
                                    isOrderPartList = true
                            )
                        }
                    }

    /**
     * Синхронизация своих Очередей
     */
    private fun syncMyQueueOrders(userId: Long): Observable<List<OrderResponse>> =
            orderNetwork.observeMyQueueOrders()
                    .doOnNext { orders ->
                        val filteredOrders = orders.filter { it.combineOrderParts.isEmpty() }

                        // Заказы, которые не комбинированные, можно сразу проапдейтить по orderId
                        queueOrderDao.updateOrders(
                                filteredOrders.map { it.orderId },
                                userId,
                                isOrderPartList = false
                        )

                        // Для комбинированных заказов необходимо проапдейтить их части
                        orders.filter { it.combineOrderParts.isNotEmpty() }.forEach {
                            queueOrderDao.updateOrders(
                                    it.combineOrderParts.map { it.orderId },
                                    userId,
                                    isOrderPartList = true
                            )
                        }
                    }

    /**
     * Синхронизация текущего заказа с БД
     */
    private fun syncCurrentOrder(userId: Long): Observable<Unit> =
            orderNetwork.observeCurrentOrder()
                    .filter { !it.isDefault }
                    .map { Optional.ofNullable(it.value) }
                    .switchMap { optOrder ->
                        val tariff = optOrder.getOrNull()
                                ?.tariffId
                                ?.let { tariffDao.observeTariff(it.toLong()) }
                                ?: Observable.fromCallable { Optional.empty<OrderTariffEntity>() }


                        val marketItemId = optOrder.getOrNull()?.marketId
                        val marketTariffId = optOrder.getOrNull()?.marketTariffId

                        val marketTariff = if (marketItemId != null && marketTariffId != null) {
                            marketTariffDao.observeMarketTariff(marketItemId, marketTariffId)
                        } else {
                            Observable.fromCallable { Optional.empty() }
                        }

                        val orderSettings = orderSettingsDao.observeOrderSettings(userId)
                        val localeSettings = localeSettingsDao.observeLocaleSettings()
                        val calcSumParams = taximeterNetwork.observeCalcSumParams().map { it.first }
                        val amountModifyEnum = taximeterNetwork.observeAmountModifyEnum()

                        Observable.combineLatest(
                                tariff, marketTariff, orderSettings, localeSettings, calcSumParams, amountModifyEnum
                        ) { tariffEntity, marketTariffEntity, settings, locale, isCalcSumParams, amountModify ->
                            val order = optOrder.getOrNull()
                            if (order == null) {
                                currentOrderDao.deleteCurrentOrder(userId)
                            } else {
                                currentOrderDao.updateCurrentOrder(userId,
                                        order.toCurrentOrderEntity(
                                                userId, getClientId(order), tariffEntity.getOrNull()?.id,
                                                marketTariffEntity.getOrNull()?.marketTariff?.id,
                                                order.timeToStartAddress.takeIf { it > 0 } ?: settings.defaultTimeToStartAddress,
                                                order.firstRequestAcceptedTime, order.startWaitDate,
                                                !isCalcSumParams && amountModify != AmountModifyEnum.NEVER
                                        )
                                )
                            }
                            Unit
                        }
                    }

    /**
     * Синхронизация свойств текущего заказа с БД
     */
    private fun syncCurrentOrderAttributes(userId: Long): Observable<Unit> =
            orderNetwork.observeCurrentOrder().filterDefault()
                    .switchMap { order ->
                        val responseAttrs = order.attributes.filter { it.isEnabled }

                        val currentOrder = currentOrderDao.observeCurrentOrder(userId)
                                .filter { it.getOrNull()?.remoteId == order.orderId }
                                .map { it.get().id }
                        val attrs = attributeDao.observeAttributes(responseAttrs.map { it.id })
                                .filter { it.size == responseAttrs.size }

                        Observable.combineLatest(currentOrder, attrs) { currentOrderId, attributes ->
                            currentOrderAttributeDao.updateAttributes(currentOrderId, responseAttrs, attributes)
                            Unit
                        }
                    }

    /**
     * Синхронизация комбинированных заказов с БД
     */
    private fun syncCurrentCombineOrderParts(userId: Long): Observable<Pair<Long, DBOrderStatus>> =
            orderNetwork.observeCurrentOrder().filterDefault()
                    .filter { it.combineOrderParts.isNotEmpty() }
                    .switchMap { order ->
                        currentOrderDao.observeCurrentOrder(userId)
                                .filter { it.getOrNull()?.remoteId == order.orderId }
                                .map { it.get().id to it.get().status }
                                .doOnNext { (currentOrderId, status) ->
                                    currentCombineOrderPartDao.updateOrderParts(
                                            currentOrderId, status,
                                            order.combineOrderParts.mapIndexed { index, it ->
                                                it.toCurrentCombineOrderPartEntity(currentOrderId, index, getClientId(it))
                                            }
                                    )
                                }
                    }

    /**
     * Синхронизация свойств комбинированных заказов с БД
     */
    private fun syncCurrentCombineOrderPartAttributes(): Observable<Unit> =
            orderNetwork.observeCurrentOrder().filterDefault()
                    .filter { it.combineOrderParts.isNotEmpty() }
                    .switchMap { order ->
                        val responseOrderAttrs = order.combineOrderParts
                                .flatMap { it.attributes }
                                .filter { it.isEnabled }
                                .map { it.id }
                                .distinct()

                        val responsePartIds = order.combineOrderParts.map { it.orderId }.toSet()

                        Observable.combineLatest(
                                currentCombineOrderPartDao.observeOrderParts(responsePartIds)
                                        .filter { it.size == order.combineOrderParts.size },
                                attributeDao.observeAttributes(responseOrderAttrs)
                                        .filter { it.size == responseOrderAttrs.size }
                        ) { parts, attributes ->
                            currentCombineOrderPartAttributeDao.updateAttributes(order.combineOrderParts, parts, attributes)
                            Unit
                        }
                    }

    /**
     * Удаление промежуточных точек
     */
    private fun syncDeleteWayPoints(): Observable<Int> =
            orderNetwork.observeDeleteCurrentWayPoints()
                    .observeOn(Schedulers.io())
                    .doOnNext { id ->
                        LogUtils.debug("syncDeleteWayPoints order DELETE")
                        if (id != 0) currentOrderWayPointDao.deletePointsByOrderId(id)
                        else currentOrderWayPointDao.deletePoints()
                    }

    /**
     * Синхронизация промежуточных точек
     */
    private fun syncCurrentOrderWayPoints(): Observable<OrderResponse> =
            orderNetwork.observeCurrentOrder()
                    .filter { !it.isDefault && it.value != null }
                    .map { it.value!! }
                    .doOnNext { orderResponse ->
                        val orderId = orderResponse.orderId
                        val points = orderResponse.routeWayPoints.map { it.toCurrentOrderWayPointEntity(orderResponse.orderId) }
                        currentOrderWayPointDao.updateWithInsert(orderId, points)
                    }

    /**
     * Синхронизация промежуточных точек, которые пропущены
     */
    private fun syncCurrentPassedWayPoints(): Observable<List<CurrentOrderWayPointEntity>> =
            orderNetwork.observeCurrentOrder()
                    .filter { !it.isDefault && it.value != null }
                    .map { it.value!! }
                    .switchMap { response ->
                        currentOrderWayPointDao.observeCurrentOrderWayPoints(response.orderId)
                                .filter { points -> points.any { it.passed } }
                                .doOnNext { LogUtils.debug("syncCurrentPassedWayPoints") }
                    }

    /**
     * Синхронизация состояния расчета таксометра
     */
    private fun syncTripCalcOrderState(): Observable<TripCalcOrderState> =
            orderNetwork.observeTripCalcOrderState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { appTaximeter.setTripCalcState(it) }

    /**
     *  Обновление статуса текущего заказа на WAIT_REMOVING
     */
    private fun setCurrentOrderStateWaitRemoving(userId: Long): Observable<Pair<Long, Int>> =
            currentOrderDao.observeCurrentOrder(userId)
                    .filter { it.getOrNull()?.isRemoved == true }
                    .map { it.get().id to it.get().remoteId }
                    .distinctUntilChanged()
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .doOnNext { (_, removeOrderId) ->
                        // Очищаем таблицу с опорными точками
                        currentOrderWayPointDao.deletePointsByOrderId(removeOrderId)

                        // Обновляем статус заказа
                        currentOrderDao.updateCurrentOrderState(userId, removeOrderId, DBOrderStatus.WAIT_REMOVING, LocalDateTime.now())
                    }

    /**
     * Извлечение ID клиента из ответа сервера
     */
    private fun getClientId(order: OrderResponse): Long = with(order) {
        clientDao.updateClient(
                ClientEntity(
                        name = clientName.ifBlank { context.getString(R.string.opponent_name_client) },
                        clientId = orderId,
                        clientType = clientType?.let { DBOrderClientType.valueOf(it.name) },
                        clientGroupId = clientGroupId,
                        clientGroupName = clientGroupName,
                        clientRating = clientRating,
                        clientInfo = clientInfo
                )
        )
    }

    /**
     * Извлешение ID клиента из ответа сервера
     */
    private fun getClientId(order: OrderPartResponse): Long = with(order) {
        clientDao.updateClient(
                ClientEntity(
                        name = clientName.ifBlank { context.getString(R.string.opponent_name_client) },
                        clientId = orderId,
                        clientType = clientType?.let { DBOrderClientType.valueOf(it.name) },
                        clientGroupId = clientGroupId,
                        clientGroupName = clientGroupName,
                        clientRating = clientRating
                )
        )
    }
}
