/*
 * Holds the state of an order's info menu and keeps it current by merging repository streams into
 * one immutable state object through BaseModel's updateState. A caller first selects an order with
 * setOrderInfoTypeMenu. The streams built on observeState then react to that selection:
 * observeOrderInfo, observeDurationRefuseAfterAccept and observeLeaseContract decide what to load
 * and which timers to run. Each observe method returns a Completable that discards its elements
 * and exists only for its state updates, so the caller must subscribe to each one for that part of
 * the state to fill. Commands such as cancel, client-not-out and lease contract download read the
 * current state to pick the order they act on.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem

class OrderInfoMenuModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrderInfoMenuRepository,
    private val localeRepository: LocaleRepository,
    private val orderSettingsRepository: OrderSettingsRepository
) : BaseModel<OrderInfoMenuState>(OrderInfoMenuState(), schedulers), OrderInfoMenuInteractor {

    /**
     * Waits until both the order id and category are set. distinctUntilChanged on the triple keeps
     * state emissions from restarting the repository stream, including the one caused by this
     * stream's own orderInfo update. switchMap drops the previous order's stream when the
     * selection changes.
     */
    override fun observeOrderInfo(): Completable = observeState()
        .filter { state -> state.orderId.isPresent && state.orderCategory != null }
        .map { state -> Triple(getOrNull(state.orderId), state.orderCategory, state.combineOrderPartId) }
        .distinctUntilChanged()
        .switchMap { (orderId, orderCategory, combineOrderPartId) ->
            if (orderCategory == OrderInfoCategory.CategoryCurrent) {
                // Current-category orders are read without the order id, either as a whole or as
                // one part of a combined order. Only this branch is subscribed on the io
                // scheduler.
                if (combineOrderPartId.isPresent) {
                    repository.observeCurrentCombineOrderPartInfo(combineOrderPartId.get())
                } else {
                    repository.observeCurrentOrderInfo()
                }.subscribeOn(schedulers.io())
            } else {
                if (combineOrderPartId.isPresent) {
                    // orderId!! and checkNotNull cannot fail here, because the filter above let
                    // through only states with both values present.
                    repository.observeCombineOrderPartInfo(
                        orderId!!,
                        combineOrderPartId.get(),
                        checkNotNull(orderCategory)
                    )
                } else {
                    repository.observeOrderInfo(orderId!!, checkNotNull(orderCategory))
                }
            }.observeOn(schedulers.main()).doOnNext { orderInfo ->
                updateState(state.copy(orderInfo = orderInfo))
            }
        }
        .ignoreElements()

    /**
     * A null setting is wrapped as an empty Optional, which observeDurationRefuseAfterAccept
     * checks before it reads the settings.
     */
    override fun observeOrderSettings(): Completable =
        orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext { orderSetting ->
                updateState(state.copy(orderSettings = Optional.ofNullable(orderSetting)))
            }
            .ignoreElements()

    override fun observeAlarmSettings(): Completable = repository.observeAlarmSettings()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { alarmSettings ->
            updateState(state.copy(alarmSettings = alarmSettings))
        }.ignoreElements()

    /**
     * Polls once a second, but only acts once order info is loaded and its status compares at or
     * above AT_PLACE. Each tick calls getClientNotOutSettings synchronously after switching to the
     * main scheduler.
     */
    override fun observeClientNotOutSettings(): Completable =
        Observable.interval(1, TimeUnit.SECONDS)
            .filter { state.orderInfo.isPresent && state.orderInfo.get().orderStatus >= OrderStatus.AT_PLACE }
            .observeOn(schedulers.main())
            .doOnNext {
                // 0 means "not a combined part", matching setOrderInfoTypeMenu, which stores only
                // positive part ids.
                val combineOrderPartId = if (state.combineOrderPartId.isPresent) state.combineOrderPartId.get() else 0
                updateState(
                    state.copy(
                        clientNotOutSettings = repository.getClientNotOutSettings(combineOrderPartId)
                    )
                )
            }
            .ignoreElements()

    override fun observeOrderRefuseSettings(): Completable =
        repository.observeRefuseSettings().observeOn(schedulers.main())
            .doOnNext { refuseSettings ->
                updateState(state.copy(refuseSettings = refuseSettings))
            }
            .ignoreElements()

    override fun observeServerTimeSettings(): Completable =
        localeRepository.observeServerTimeSettings()
            .observeOn(schedulers.main())
            .doOnNext { serverTimeSettings ->
                updateState(
                    state.copy(serverTimeSettings = serverTimeSettings)
                )
            }
            .ignoreElements()

    /**
     * Runs a countdown only for current orders once both settings and order info are loaded.
     * distinctUntilChanged keeps the countdown's own duration writes from restarting the timer.
     */
    override fun observeDurationRefuseAfterAccept(): Completable = observeState()
        .filter { state ->
            state.orderSettings.isPresent
                    && state.orderInfo.isPresent
                    && state.orderCategory == OrderInfoCategory.CategoryCurrent
        }.map {
            Triple(
                it.orderSettings.get().enableSecondsToRefuseAfterAccept,
                it.orderInfo.get().isAccepted,
                it.orderInfo.get().acceptDate
            )
        }
        .distinctUntilChanged()
        .switchMap { (timeRefuseAfterOrderAccept, isOrderAccepted, dateAccept) ->
            if (timeRefuseAfterOrderAccept > 0 && isOrderAccepted && dateAccept != null) {
                // Seconds left until refusing after accept is no longer allowed
                Observable.interval(1, TimeUnit.SECONDS).map {
                    // Remaining seconds are accept time plus allowance minus now. For example, an
                    // acceptance at epoch 1000 with a 30-second allowance gives 20 at epoch 1010.
                    // The first value arrives one second after subscription, and takeWhile
                    // completes the countdown on the first negative value, leaving the last
                    // non-negative one in state.
                    val dateRefuseByAcceptSeconds = toEpochSecond(dateAccept)
                    val now = toEpochSecond(LocalDateTime.now())
                    dateRefuseByAcceptSeconds + timeRefuseAfterOrderAccept.toLong() - now
                }.takeWhile {
                    it >= 0
                }
            } else {
                // Without an allowance, an acceptance or an accept date, a single 0 marks that no
                // refuse window is open.
                Observable.just(0L)
            }
        }
        .observeOn(schedulers.main())
        .doOnNext { durationRefuseByAccept ->
            updateState(
                state.copy(durationRefuseAfterAccept = durationRefuseByAccept)
            )
        }
        .ignoreElements()

    /**
     * Fetches the lease contract once per order id for orders that use one. A null result is
     * stored as a Failure holding LeaseContractException.
     */
    override fun observeLeaseContract(): Completable {
        return observeState()
            .filter { state ->
                state.orderInfo.isPresent
                        && state.orderInfo.get().isUsedLeaseContract
            }
            .map { state -> state.orderInfo.get().orderId }
            .distinctUntilChanged()
            .switchMap { orderId ->
                Observable.fromCallable {
                    // getLeaseContract is called inside fromCallable on the io scheduler, and a
                    // null result becomes an empty Optional.
                    Optional.ofNullable(repository.getLeaseContract(orderId))
                }
                    .subscribeOn(schedulers.io())
            }
            .observeOn(schedulers.main())
            .doOnNext { leaseContractUri ->
                updateState(
                    if (leaseContractUri.isPresent) {
                        state.copy(
                            leaseContractDownloadStatus = OrderInfoMenuLeaseContractDownloadStatus.Success(
                                leaseContractUri.get()
                            )
                        )
                    } else {
                        state.copy(
                            leaseContractDownloadStatus =
                            OrderInfoMenuLeaseContractDownloadStatus.Failure(
                                LeaseContractException()
                            )
                        )
                    }
                )
            }
            .ignoreElements()
    }

    /**
     * Blocks connecting to the operator for 10 seconds after the current order's
     * connectToOperatorDate. The stream restarts only when that date changes.
     */
    override fun observeBlockConnectToOperator(): Completable {
        return repository.observeCurrentOrderInfo()
            .filter { orderInfo ->
                orderInfo.isPresent
                        && orderInfo.get().connectToOperatorDate != null
            }
            .map { orderInfo ->
                orderInfo.get().connectToOperatorDate
            }
            .distinctUntilChanged()
            .ioToMain(schedulers)
            .switchMap { connectToOperatorDate ->
                val dateTillSeconds = toEpochSecond(connectToOperatorDate.plusSeconds(10L))
                // For example, a date of 12:00:00 gives a limit of 12:00:10, so at 12:00:04 the
                // duration is 6 seconds.
                val now = toEpochSecond(LocalDateTime.now())
                val duration = dateTillSeconds - now
                // The flag is set before the timer starts, so the block shows at once rather than
                // after the first tick.
                updateState(state.copy(isConnectBlocked = duration > 0))

                if (duration > 0) {
                    // With a duration of 6, the interval passes ticks 0 to 5, which map to 6 down
                    // to 1 before the stream completes.
                    Observable.interval(1, TimeUnit.SECONDS)
                        .takeWhile { it < duration }
                        .map { duration - it }
                        .observeOn(schedulers.main())
                        .doOnTerminate {
                            // Runs on completion or error. When a newer date disposes this timer
                            // instead, the next inner stream sets the flag again.
                            updateState(state.copy(isConnectBlocked = false))
                        }
                } else {
                    // The window has already passed, and the flag was set to false just above.
                    Observable.just(0L)
                }
            }.ignoreElements()
    }

    /**
     * Reads the buttons synchronously for the stored combined part, or for 0 when there is no
     * part.
     */
    override fun updateTariffScriptButtons() {
        LogUtils.debug("getTariffScriptButtons() " + (getOrNull(state.combineOrderPartId) ?: 0))
        updateState(
            state.copy(
                tariffScriptButtons = repository.getTariffScriptButtons(
                    getOrNull(state.combineOrderPartId) ?: 0
                )
            )
        )
    }

    override fun getNavigatorSettings(): NavigatorSettings = repository.getNavigatorSettings()

    override fun setOrderInfoTypeMenu(
        orderId: Int,
        orderCategory: OrderInfoCategory,
        infoTypeMenu: List<OrderInfoTypeMenuItem>,
        combineOrderPartId: Int,
        isShowUpDivider: Boolean
    ) {
        // This state change is what starts the observeState-driven streams, which were waiting for
        // the order id and category.
        updateState(
            state.copy(
                orderId = Optional.of(orderId),
                orderCategory = orderCategory,
                combineOrderPartId = if (combineOrderPartId > 0) Optional.of(
                    combineOrderPartId
                ) else Optional.empty(),
                infoTypeMenu = infoTypeMenu,
                isShowUpDivider = isShowUpDivider
            )
        )
        // Buttons depend on combineOrderPartId, so they are refreshed only after the new part id
        // has been stored.
        updateTariffScriptButtons()
    }

    /**
     * Without loaded order info, this completes without calling the repository.
     */
    override fun setClientNotOut(): Completable {
        return getOrNull(state.orderInfo)?.let { orderInfo ->
            repository.clientNotOut(orderInfo.orderId, orderInfo.isCombineOrderPart)
        } ?: Completable.complete()
    }

    /**
     * Reason id 0 with an empty comment is passed for a cancel without a reason.
     */
    override fun setCancelOrder() = cancelOrder(0, "")

    override fun setCancelOrderByReason(
        refuseReasonId: Int, refuseReasonComment: String
    ) = cancelOrder(refuseReasonId, refuseReasonComment)

    override fun connectDriverAndDispatcher() = repository.connectDriverAndDispatcher()

    /**
     * state.orderId.get() runs when this method is called, so setOrderInfoTypeMenu must have
     * stored an order id first, or get() throws before any Completable is returned.
     */
    override fun updateConnectToOperator(): Completable =
        repository.updateConnectToOperator(state.orderId.get(), LocalDateTime.now())
            .subscribeOn(schedulers.io())

    override fun downloadLeaseContract(): Completable {
        return if (state.orderInfo.isPresent) {
            val orderId = state.orderInfo.get().orderId
            // Waits for the first present contract URI and fails if none arrives within 5 seconds.
            // Success or Failure is then written to state.
            repository.observeLeaseContract(orderId)
                .filter { leaseContract ->
                    leaseContract.isPresent
                }
                .map { leaseContract ->
                    leaseContract.get()
                }
                .take(1)
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(schedulers.main())
                .doOnSubscribe {
                    updateState(
                        state.copy(leaseContractDownloadStatus = OrderInfoMenuLeaseContractDownloadStatus.InProgress)
                    )
                    // The download is started from doOnSubscribe, so it fires only when the caller
                    // subscribes, and only after the InProgress status has been set.
                    repository.downloadLeaseContract(orderId)
                }.doOnNext { finalUri ->
                    updateState(
                        state.copy(
                            leaseContractDownloadStatus =
                            OrderInfoMenuLeaseContractDownloadStatus.Success(finalUri)
                        )
                    )
                }
                .doOnError { throwable ->
                    updateState(
                        state.copy(
                            leaseContractDownloadStatus =
                            OrderInfoMenuLeaseContractDownloadStatus.Failure(throwable)
                        )
                    )
                }
                .ignoreElements()
        } else {
            Completable.complete()
        }
    }

    private fun cancelOrder(refuseReasonId: Int, refuseReasonComment: String): Completable {
        if (state.orderInfo.isPresent && state.orderCategory != null) {
            // Current orders, pre-orders and all other categories each go to their own repository
            // cancel call, all using the loaded order's id.
            return when (state.orderCategory) {
                OrderInfoCategory.CategoryCurrent -> repository.cancelCurrentOrder(
                    state.orderInfo.get().orderId, refuseReasonId, refuseReasonComment
                )
                OrderInfoCategory.CategoryMyPre -> repository.cancelPreOrder(
                    state.orderInfo.get().orderId, refuseReasonId, refuseReasonComment
                )
                else -> repository.cancelOrder(
                    state.orderInfo.get().orderId, refuseReasonId, refuseReasonComment
                )
            }
        }
        // Reached when no order info or category is set, so nothing is sent.
        return Completable.complete()
    }

}
