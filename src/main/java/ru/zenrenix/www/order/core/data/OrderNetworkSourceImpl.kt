/*
 * Connects order operations to the remote order API, the local current-order and
 * combined-order-part tables, and the taximeter. Observation methods pass server streams through
 * unchanged. Where an action method adds taximeter or database steps, they are chained after the
 * network Completable. Taximeter calls run on the Android main thread, and DAO writes follow on
 * the io scheduler. Because of that chaining, a failed request skips both the taximeter update and
 * the database write. The user id for each current-order write is read from UserSource at the
 * moment the write runs.
 */
package ru.zenrenix.www.order.core.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.time.LocalDateTime
import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter

/**
 * Injected implementation of OrderNetworkSource that keeps no state of its own, so each call reads
 * current values from its collaborators.
 */
class OrderNetworkSourceImpl @Inject constructor(
    private val orderNetwork: OrderNetwork,
    private val currentOrderDao: CurrentOrderDao,
    private val combineOrderPartDao: CurrentCombineOrderPartDao,
    private val userSource: UserSource,
    private val appTaximeter: AppTaximeter,
    private val currentOrderWayPointRepository: CurrentOrderWayPointRepository,
) : OrderNetworkSource {

    /**
     * The observe methods return OrderNetwork streams unchanged, so an empty Optional or an error
     * reaches the caller exactly as emitted.
     */
    override fun observeFreeOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return orderNetwork.observeFreeOrder(orderId)
    }

    override fun observeFreePreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return orderNetwork.observeFreePreOrder(orderId)
    }

    override fun observeMyQueueOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return orderNetwork.observeMyQueueOrder(orderId)
    }

    override fun observeMyPreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return orderNetwork.observeMyPreOrder(orderId)
    }

    override fun observeParkingOrder(
        orderId: Int,
        parkingId: Int
    ): Observable<Optional<OrderResponse>> {
        return orderNetwork.observeParkingOrder(orderId, parkingId)
    }

    override fun observeOrdersInQueueCount(): Observable<Int> {
        // Each emitted queue list becomes its size, so a list of three queued orders emits 3 and
        // an empty list emits 0.
        return orderNetwork.observeMyQueueOrders().map { it.size }
    }

    override fun observeStartWaitDate(): Observable<LocalDateTime> {
        return orderNetwork.observeStartWaitDate()
    }

    override fun acceptOrder(
        orderId: Int,
        minutes: Int,
        isUsedDelayAccept: Boolean
    ): Completable {
        // The first observeOn puts the taximeter calls on the main thread, where they run in a
        // fixed order: reset trip params, setGetOrder, then update trip params. Unlike
        // acceptCurrentOrder, no database row is written here.
        return orderNetwork.sendAcceptOrder(orderId, minutes, isUsedDelayAccept)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The thread name is logged only when taximeter logging is on, which shows in the
                // log which thread ran the block.
                if (appTaximeter.useTaximeterLog) appTaximeter.addToLog("acceptOrder from NetworkSource ${Thread.currentThread().name}")
                appTaximeter.resetTaximeterTripParams()
                appTaximeter.setGetOrder()
                appTaximeter.updateTaximeterTripParams()
            }
    }

    override fun acceptCurrentOrder(orderId: Int, minutes: Int): Completable {
        // Only minutes is sent to the server; orderId is used just to find the local row that gets
        // marked ACCEPTED.
        return orderNetwork.sendAcceptCurrentOrder(minutes)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                if (appTaximeter.useTaximeterLog) appTaximeter.addToLog("acceptCurrentOrder from NetworkSource ${Thread.currentThread().name}")
                appTaximeter.resetTaximeterTripParams()
                appTaximeter.setGetOrder()
                appTaximeter.updateTaximeterTripParams()
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    // The io observeOn above makes this action run off the main thread, because
                    // andThen subscribes the next Completable on the thread where the upstream
                    // completed. The status time is the device clock at write time.
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.ACCEPTED,
                        LocalDateTime.now()
                    )
                }
            )
    }

    override fun inQueueOrder(orderId: Int): Completable {
        return orderNetwork.sendInQueueOrder(orderId)
    }

    override fun inQueueOrderConfirm(orderId: Int): Completable {
        return orderNetwork.sendInQueueOrderConfirm(orderId)
    }

    override fun getPreOrder(orderId: Int): Completable {
        return orderNetwork.sendGetPreOrder(orderId)
    }

    override fun getPreOrderConfirm(orderId: Int): Completable {
        return orderNetwork.sendGetPreOrderConfirm(orderId)
    }

    override fun moveToAddress(orderId: Int, isCombineOrder: Boolean): Completable {
        // isCombineOrder only affects the taximeter. Whether part rows change is decided
        // separately from the stored order's own flag.
        return orderNetwork.sendMoveToAddress(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { appTaximeter.setMoveToAddress(isCombineOrder) }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.MOVE_TO_ADDRESS,
                        LocalDateTime.now()
                    )

                    // The row is re-read after the status write. If no row exists for this user
                    // and order, the part update is skipped rather than failing.
                    val dbOrder =
                        currentOrderDao.getCurrentOrder(userSource.user.id, orderId)
                    if (dbOrder != null && dbOrder.isCombineOrder) {
                        // For a combined order, the parts of dbOrder.id are set to MOVE_TO_ADDRESS
                        // through the DAO, so they follow the parent's status.
                        combineOrderPartDao.updateOrderPartsState(
                            dbOrder.id,
                            DBOrderStatus.MOVE_TO_ADDRESS
                        )
                    }
                }
            )
    }

    override fun atPlaceOrder(
        orderId: Int,
        useStartWaitingState: Boolean,
        currentTime: Long
    ): Completable {
        // currentTime is in epoch milliseconds. It is sent to the server and also stored,
        // converted to LocalDateTime, as the at-place time, while the status time uses
        // LocalDateTime.now().
        return orderNetwork.sendAtPlaceCurrentOrder(orderId, currentTime)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // setAtPlace runs only when useStartWaitingState is true, but reset runs in every
                // case.
                if (useStartWaitingState) appTaximeter.setAtPlace()
                appTaximeter.reset()
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.AT_PLACE,
                        LocalDateTime.now()
                    )
                    currentOrderDao.updateCurrentOrderAtPlaceStateTime(
                        userSource.user.id,
                        orderId,
                        currentTime.epochMilliToLocalDateTime()
                    )
                }
            ).andThen(
                Completable.fromAction {
                    // Report the order's start point as the current way point
                    currentOrderWayPointRepository.getCurrentOrderWayPoints(orderId)
                        .map(::toWayPoint)
                        .find { it.type == RoutePointType.Start }
                        ?.also {
                            // This runs only when a Start point exists; with no way points or no
                            // Start entry, find yields null and nothing is sent. The ids come from
                            // the mapped point itself, not from the method's orderId.
                            orderNetwork.sendCurrentWayPoint(it.orderId, it.remoteId)
                        }
                }
            )
    }

    override fun clientNotOut(orderId: Int): Completable {
        // No taximeter step exists here, so the chain moves straight to io for the CLIENT_NOT_OUT
        // status write.
        return orderNetwork.sendClientNotOutCurrentOrder(orderId)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.CLIENT_NOT_OUT,
                        LocalDateTime.now()
                    )
                }
            )
    }

    override fun clientInside(
        orderId: Int,
        actualWaitTime: Int,
        currentTime: Long
    ): Completable {
        // actualWaitTime goes only to the taximeter, together with orderId; the server receives
        // orderId and currentTime.
        return orderNetwork.sendClientInsideCurrentOrder(orderId, currentTime)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                LogUtils.debug("clientInside orderId == $orderId")
                appTaximeter.setClientInside(actualWaitTime, orderId)
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    // The status time is the device clock, while the client-inside time below
                    // comes from currentTime converted from epoch milliseconds.
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.CLIENT_INSIDE,
                        LocalDateTime.now()
                    )
                    currentOrderDao.updateCurrentOrderClientInsideStateTime(
                        userSource.user.id,
                        orderId,
                        currentTime.epochMilliToLocalDateTime()
                    )
                }
            )
            .andThen(
                Completable.fromAction {
                    currentOrderDao.updateCurrentOrderClientInsideStateTime(
                        userSource.user.id,
                        orderId,
                        currentTime.epochMilliToLocalDateTime()
                    )
                }
            )
    }

    override fun atPlaceOrderPart(
        orderId: Int,
        orderPartId: Int,
        startAddressId: Int,
        useSeparateAccount: Boolean,
        currentTime: Long
    ): Completable {
        // The server call uses only orderPartId and currentTime. orderId and startAddressId are
        // used later, for the way-point report.
        return orderNetwork.sendOrderPartAtPlace(orderPartId, currentTime)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // With a separate account, the taximeter is marked at place and reset twice, first
                // for orderPartId and then for 0. Without one, the taximeter is untouched and only
                // the stored part changes.
                if (useSeparateAccount) {
                    appTaximeter.setAtPlace(orderPartId)
                    appTaximeter.reset(orderPartId)
                    appTaximeter.setAtPlace(0)
                    appTaximeter.reset(0)
                }
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    // Part status and at-place time are written in one action, so both are skipped
                    // together if the network request fails.
                    combineOrderPartDao.updateOrderPartState(
                        orderPartId,
                        DBOrderStatus.AT_PLACE
                    )
                    combineOrderPartDao.updateOrderPartAtPlaceTime(
                        orderPartId,
                        currentTime.epochMilliToLocalDateTime()
                    )
                }
            )
            .andThen(
                Completable.fromAction {
                    // This runs only after the part rows are written, and it reports
                    // startAddressId as the current way point of orderId.
                    orderNetwork.sendCurrentWayPoint(orderId, startAddressId)
                }
            )
    }

    override fun clientNotOutOrderPart(orderPartId: Int): Completable {
        // Only the part row changes here; the taximeter is left untouched.
        return orderNetwork.sendOrderPartClientNotOut(orderPartId)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    combineOrderPartDao.updateOrderPartState(
                        orderPartId,
                        DBOrderStatus.CLIENT_NOT_OUT
                    )
                }
            )
    }

    override fun clientInsideOrderPart(
        orderPartId: Int,
        actualWaitTime: Int,
        currentTime: Long
    ): Completable {
        // The single-part version of clientInside: the taximeter gets actualWaitTime with
        // orderPartId, and the part row gets CLIENT_INSIDE plus the converted currentTime.
        return orderNetwork.sendOrderPartClientInside(orderPartId, currentTime)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                appTaximeter.setClientInside(
                    actualWaitTime,
                    orderPartId
                )
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    combineOrderPartDao.updateOrderPartState(
                        orderPartId,
                        DBOrderStatus.CLIENT_INSIDE
                    )
                    combineOrderPartDao.updateOrderPartClientInsideTime(
                        orderPartId,
                        currentTime.epochMilliToLocalDateTime()
                    )
                }
            )
    }

    override fun setOrderPartStopChecked(
        orderPartId: Int,
        pointId: Int
    ): Completable {
        // Makes no server call and writes no row; pointId goes only to the taximeter. No scheduler
        // is applied, so the call runs on whichever thread subscribes.
        return Completable.fromAction {
            appTaximeter.checkPoint(pointId)
        }
    }

    override fun finishOrderPart(orderPartId: Int): Completable {
        // Only the part row is marked FINISHED; the taximeter and the parent order row stay as
        // they are.
        return orderNetwork.sendOrderPartFinish(orderPartId)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    LogUtils.debug("sendOrderPartFinish $orderPartId")
                    combineOrderPartDao.updateOrderPartState(
                        orderPartId,
                        DBOrderStatus.FINISHED
                    )
                }
            )
    }

    override fun finishOrder(): Completable {
        // No observeOn is applied, so setFinishOrder(true) runs on the thread where the server
        // request completes. No local order row is changed here.
        return orderNetwork.sendFinishCurrentOrder()
            .andThen(
                Completable.fromAction {
                    LogUtils.debug("finishOrder isSuccess")
                    appTaximeter.setFinishOrder(true)
                }
            )
    }

    /**
     * This method and cancelPreOrder only forward to the server; they change no local row and no
     * taximeter state.
     */
    override fun cancelOrder(
        orderId: Int,
        refuseReasonId: Int,
        refuseReasonComment: String
    ): Completable {
        return orderNetwork.sendCancelOrder(
            orderId,
            refuseReasonId,
            refuseReasonComment
        )
    }

    override fun cancelPreOrder(
        orderId: Int,
        refuseReasonId: Int,
        refuseReasonComment: String
    ): Completable {
        return orderNetwork.sendCancelPreOrder(
            orderId,
            refuseReasonId,
            refuseReasonComment
        )
    }

    override fun cancelCurrentOrder(
        orderId: Int,
        refuseReasonId: Int,
        refuseReasonComment: String
    ): Completable {
        // The server call for the current order takes no orderId. orderId only selects the local
        // row that is set to CANCELED after the request succeeds.
        return orderNetwork.sendCancelCurrentOrder(refuseReasonId, refuseReasonComment)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                Completable.fromAction {
                    currentOrderDao.updateCurrentOrderState(
                        userSource.user.id,
                        orderId,
                        DBOrderStatus.CANCELED,
                        LocalDateTime.now()
                    )
                }
            )
    }
}
