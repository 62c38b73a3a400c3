package ru.zenrenix.www.core.data.network.order

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.NetworkSubject
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

class OrderNetworkImpl : BaseNetwork(), OrderNetwork {

    private lateinit var network: Network

    private lateinit var currentOrderSubject: NetworkSubject<OrderResponse>
    private lateinit var driverOrderIdsSubject: NetworkSubject<MutableSet<Int>>

    private lateinit var tripCalcOrderStateSubject: PublishSubject<TripCalcOrderState>
    private lateinit var waitingOrderStateSubject: PublishSubject<Int>
    private lateinit var startWaitDateSubject: PublishSubject<LocalDateTime>

    private lateinit var acceptOrderResultSubject: PublishSubject<OrderAcceptResult>

    private lateinit var acceptOrderDelayedResultSubject: BehaviorSubject<Set<Int>>

    private lateinit var getPreOrderResultSubject: PublishSubject<OrderAcceptResult>
    private lateinit var getPreOrderConfirmResultSubject: PublishSubject<Int>

    private lateinit var inQueueOrderResultSubject: PublishSubject<Unit>
    private lateinit var inQueueOrderConfirmResultSubject: PublishSubject<Int>

    private lateinit var clientNotOutResultSubject: PublishSubject<Unit>

    private lateinit var cancelPreOrderResultSubject: PublishSubject<Unit>

    private lateinit var orderFinishedResultSubject: PublishSubject<OrderFinishedResult>

    override fun observeCurrentOrder(): Observable<NetworkHolder<OrderResponse>> {
        return currentOrderSubject.observeNetworkHolder().distinctUntilChanged()
    }

    override fun observeStartWaitingState(): Observable<Int> {
        return waitingOrderStateSubject.distinctUntilChanged()
    }

    override fun observeStartWaitDate(): Observable<LocalDateTime> {
        return startWaitDateSubject.distinctUntilChanged()
    }

    override fun observeTripCalcOrderState(): Observable<TripCalcOrderState> {
        return tripCalcOrderStateSubject.hide()
    }

    override fun getDriverOrderIds(): MutableSet<Int> {
        return driverOrderIdsSubject.notNullValue
    }

    /**
     * With delayed accept, the call ends on the first delayed-result set that passes this order's
     * filter. Otherwise it ends on the first mapped result. Either way the value is discarded:
     * only completion, or an error from the mapper or the 15-second timeout, reaches the caller.
     */
    override fun sendAcceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable {
        return if (isUsedDelayAccept) {
            val filter: (Set<Int>) -> Boolean = acceptOrderDelayedFilter(orderId)
            // checkNotNull fails the call with IllegalStateException if the delayed-result subject
            // holds no value yet.
            acceptOrderDelayedResultSubject.doOnSubscribe {
                // Remove this order from the delayed results before waiting for the answer
                acceptOrderDelayedResultSubject.onNext(checkNotNull(acceptOrderDelayedResultSubject.value).minus(orderId))
            }
                .filter { filter(it) }
        } else {
            acceptOrderResultSubject.map(acceptOrderResultMapper())
        }.doOnSubscribe {
            network.sendAcceptOrder(orderId, minutes)
        }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendAcceptCurrentOrder(minutes: Int): Completable {
        return acceptOrderResultSubject.doOnSubscribe {
            // With no current order nothing is sent, and the call ends only on the next accept
            // result, from any source, or the 15-second timeout.
            currentOrderSubject.value?.apply {
                network.sendConfirmIncomingOrder(orderId, minutes)
            }
        }.take(1)
            .map(acceptCurrentOrderResultMapper())
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendGetPreOrder(orderId: Int): Completable {
        return getPreOrderResultSubject.doOnSubscribe {
            network.sendGetPreOrder(orderId)
        }
            .take(1)
            .map(getPreOrderResultMapper())
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendGetPreOrderConfirm(orderId: Int): Completable {
        // The filter is built once per call. Confirm results it rejects don't end the wait, so
        // only the timeout fails the call.
        val filter: (Int) -> Boolean = getPreOrderConfirmFilter(orderId)
        return getPreOrderConfirmResultSubject.doOnSubscribe {
            network.sendGetMyPreOrder(orderId)
        }
            .filter { filter(it) }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendInQueueOrder(orderId: Int): Completable {
        return inQueueOrderResultSubject.doOnSubscribe {
            network.sendGetOrderInQueue(orderId)
        }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendInQueueOrderConfirm(orderId: Int): Completable {
        val filter: (Int) -> Boolean = inQueueOrderConfirmFilter(orderId)
        return inQueueOrderConfirmResultSubject.doOnSubscribe {
            network.sendConfirmOrderInQueue(orderId)
        }
            .filter { filter(it) }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendMoveToAddress(orderId: Int): Completable {
        // Fire-and-forget: it completes as soon as the request is handed to the network, with no
        // wait for an answer.
        return Completable.fromAction {
            network.sendSetMovingToSourceAddressOrderState(orderId)
        }
    }

    override fun sendAtPlaceCurrentOrder(orderId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            // The state is sent before its timestamp, and both are repeated on each subscription.
            network.sendAtPlace(orderId)
            network.sendAtPlaceStateTime(orderId, currentTime)
        }
    }

    override fun sendClientInsideCurrentOrder(orderId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            network.sendInside(orderId)
            network.sendClientInsideStateTime(orderId, currentTime)
        }
    }

    override fun sendClientNotOutCurrentOrder(orderId: Int): Completable {
        return clientNotOutResultSubject.doOnSubscribe {
            network.sendClientAbsent(orderId)
        }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendFinishCurrentOrder(): Completable {
        return Completable.fromAction { }
    }

    override fun sendCancelCurrentOrder(refuseReasonId: Int, refuseReasonComment: String): Completable {
        // Ends on the first order-finished result, whichever order it belongs to. With no current
        // order nothing is sent, so only that result or the timeout ends it.
        return orderFinishedResultSubject.doOnSubscribe {
            currentOrderSubject.value?.apply {
                network.sendCancelOrder(false, orderId, refuseReasonId, refuseReasonComment)
            }
        }
            .take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendCancelOrder(
        orderId: Int,
        refuseReasonId: Int,
        refuseReasonComment: String
    ): Completable {
        return orderFinishedResultSubject.doOnSubscribe {
            // Passes false where sendCancelPreOrder passes true. The two also wait on different
            // result subjects.
            network.sendCancelOrder(false, orderId, refuseReasonId, refuseReasonComment)
        }.take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendCancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable {
        return cancelPreOrderResultSubject.doOnSubscribe {
            network.sendCancelOrder(true, orderId, refuseReasonId, refuseReasonComment)
        }.take(1)
            .timeout(15, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendPhoneConnectClientAndDriver(orderId: Int) {
        network.sendConnectClientAndDriver(orderId)
    }

}
