package ru.zenrenix.www.order.core.domain.orderinfo

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond

internal class OrderInfoModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrderInfoRepository,
    private val localeRepository: LocaleRepository,
    private val orderSettingsRepository: OrderSettingsRepository
) : BaseModel<OrderInfoState>(OrderInfoState(), schedulers), OrderInfoInteractor {

    override fun observeOrderInfo(): Completable = observeState()
        .filter { it.isOrderInfoLoadingRequired() }
        .map { Triple(it.orderId.get(), it.orderCategory, it.combineOrderPartId) }
        .distinctUntilChanged()
        .switchMap { (orderId, orderCategory, combineOrderPartId) ->
            (if (orderCategory == OrderInfoCategory.CategoryCurrent) {
                (if (combineOrderPartId.isPresent) {
                    repository.observeCurrentCombineOrderPartInfo(combineOrderPartId.get())
                } else {
                    repository.observeCurrentOrderInfo()
                }).subscribeOn(schedulers.io())
            } else if (combineOrderPartId.isPresent) {
                repository.observeCombineOrderPartInfo(
                    orderId,
                    combineOrderPartId.get(),
                    checkNotNull(orderCategory)
                )
            } else {
                repository.observeOrderInfo(orderId, checkNotNull(orderCategory))
            }).observeOn(schedulers.main()).doOnNext { orderInfo ->
                updateState(
                    state.copy(
                        orderInfo = orderInfo
                    )
                )
            }
        }
        .ignoreElements()

    override fun observeOrderPartSettings(): Completable = observeState()
        .filter { it.hasCombineOrderPart() }
        .distinctUntilChanged()
        .switchMap {
            repository.observeOrderPartSettings(it.combineOrderPartId.get())
                .ioToMain(schedulers)
                .doOnNext { updateState(state.copy(orderPartSettings = Optional.of(it))) }
        }
        .ignoreElements()

    override fun observeOrderSettings(): Completable = orderSettingsRepository.observeOrderSettings()
        .ioToMain()
        .doOnNext { orderSettings ->
            updateState(
                state.copy(
                    orderSettings = Optional.of(orderSettings)
                )
            )
        }
        .ignoreElements()

    override fun observeLocaleSettings(): Completable = repository.observeLocaleSettings()
        .ioToMain()
        .doOnNext { localeSettings ->
            updateState(
                state.copy(
                    localeSettings = Optional.of(localeSettings)
                )
            )
        }
        .ignoreElements()

    override fun observeUnreadClientMessagesCount(): Completable = observeState()
        .filter { it.isUnreadClientMessagesStateReady() }
        .map { Pair(it.orderId.get().toLong(), it.combineOrderPartId.orElse(0)) }
        .distinctUntilChanged()
        .switchMap { (orderId, combineOrderPartId) ->
            repository.observeUnreadClientMessagesCount(orderId, combineOrderPartId)
                .ioToMain()
                .doOnNext {
                    updateState(state.copy(unreadClientMessagesCount = it))
                }
        }
        .ignoreElements()

    override fun observeServerTimeSettings(): Completable = localeRepository.observeServerTimeSettings()
        .observeOn(schedulers.main())
        .doOnNext {
            updateState(state.copy(serverTimeSettings = it))
        }
        .ignoreElements()

    override fun observeBlockCallToClient(): Completable = observeState()
        .filter { it.isOrderInfoLoadedForBlockCall() }
        .map { Pair(it.orderCategory, it.orderId.get()) }
        .distinctUntilChanged()
        .switchMap { (orderCategory, orderId) ->
            repository.run {
                when (orderCategory) {
                    OrderInfoCategory.CategoryMyQueue -> observeMyQueueOrderInfo(orderId)
                    OrderInfoCategory.CategoryMyPre -> observeMyPriorOrderInfo(orderId)
                    else -> this@OrderInfoModel.observeState()
                        .filter { it.isOrderInfoStateForConnect() }
                        .map { it.toConnectToClientDate() }
                        .distinctUntilChanged()
                }
            }
        }
        .distinctUntilChanged()
        .ioToMain(schedulers)
        .switchMap { connectToClientDate ->
            // Calls to the client stay blocked for 10 seconds after connecting
            val connectToClientDateSeconds = connectToClientDate
                .plusSeconds(10L)
                .toEpochSecond()

            val nowSeconds = LocalDateTime.now().toEpochSecond()
            val remainingSeconds = connectToClientDateSeconds - nowSeconds
            val isBlockCallCountdownActive = remainingSeconds > 0

            val orderInfo = state.orderInfo

            updateState(
                state.copy(
                    orderInfo = Optional.of(
                        orderInfo.get().copy(
                            client = orderInfo.get().client.copy(
                                connectToClientIsBlocked = isBlockCallCountdownActive
                            )
                        )
                    )
                )
            )

            if (isBlockCallCountdownActive) {
                Observable.interval(1, TimeUnit.SECONDS)
                    .takeWhile { it < remainingSeconds }
                    .map { tick -> remainingSeconds - (tick + 1) }
                    .observeOn(schedulers.main())
                    .doOnTerminate {
                        updateState(
                            state.copy(
                                orderInfo = Optional.of(
                                    state.orderInfo.get().copy(
                                        client = orderInfo.get().client.copy(
                                            connectToClientIsBlocked = false
                                        )
                                    )
                                )
                            )
                        )
                    }
            } else {
                Observable.just(0L)
            }
        }
        .ignoreElements()

    override fun setOrderInfoTypes(
        orderId: Int,
        orderCategory: OrderInfoCategory,
        infoTypes: List<OrderInfoType>,
        combineOrderPartId: Int
    ) {
        updateState(
            state.copy(
                orderId = Optional.of(orderId),
                orderCategory = orderCategory,
                visibleInfoTypes = infoTypes,
                combineOrderPartId = if (combineOrderPartId > 0) {
                    Optional.of(combineOrderPartId)
                } else {
                    Optional.empty()
                }
            )
        )
    }

    override fun phoneConnectClientAndDriver() {
        val orderId = if (state.combineOrderPartId.isPresent) {
            state.combineOrderPartId.get()
        } else {
            state.orderId.get()
        }

        repository.phoneConnectClientAndDriver(orderId)
    }

    override fun updateConnectToClient(): Completable {
        val orderId = if (state.combineOrderPartId.isPresent) {
            state.combineOrderPartId.get()
        } else {
            state.orderId.get()
        }

        return if (state.orderId.isPresent) {
            repository.updateConnectToClient(
                orderId = orderId,
                now = LocalDateTime.now(),
                isComplexOrder = state.combineOrderPartId.isPresent,
                isPreOrder = state.orderCategory == OrderInfoCategory.CategoryMyPre,
                isMyOrder = state.orderCategory == OrderInfoCategory.CategoryMyQueue
            ).subscribeOn(schedulers.io())
        } else {
            Completable.complete()
        }
    }
}
