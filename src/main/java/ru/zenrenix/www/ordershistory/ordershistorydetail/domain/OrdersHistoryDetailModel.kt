/*
 * Holds the detail screen's state in one OrdersHistoryDetailState and passes everything else to
 * the two repositories. Streams from the repository write what they bring into the state as side
 * effects, so the state changes only while something is subscribed to them. Plain properties
 * either read the state back or ask the repository on every read. Each update copies the current
 * state with one or two fields changed. Some streams switch to the main scheduler before they
 * write, while others write on whatever thread emits.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository

/**
 * One past order: the item the screen was opened for (its id only) until the server's answer
 * replaces it, with the settings, accounts and connection state the detail shows.
 */
class OrdersHistoryDetailModel @Inject constructor(
    schedulers: RxSchedulers,
    historyItem: OrderHistoryItem,
    private val repository: OrdersHistoryDetailRepository,
    private val orderSettingsRepository: OrderSettingsRepository
) : BaseModel<OrdersHistoryDetailState>(OrdersHistoryDetailState(historyItem = historyItem), schedulers),
    OrdersHistoryDetailInteractor {

    /**
     * Each read builds a new stream. For every list it chooses the main account, or else the
     * first; an empty list leaves no current account.
     */
    override val accounts: Observable<List<Account>>
        get() = repository.getAccounts()
            .observeOn(schedulers.main())
            .doOnNext { accounts ->
                val current = accounts.firstOrNull { it.isMain } ?: accounts.firstOrNull()
                updateState(getState().copy(accounts = accounts, currentAccount = Optional.ofNullable(current)))
            }

    /**
     * With no current account, a placeholder Account built from zero and empty values is returned,
     * so the result is never null.
     */
    override val account: Account
        get() = getState().currentAccount.orElse(Account(0L, "", 0f, true, ""))

    override val currentHistoryItem: OrderHistoryItem?
        get() = getState().historyItem

    /**
     * The setter, like those of selectedCompanion and scrollX, stores a copy of the state with
     * only this field changed.
     */
    override var isLoadingInProgress: Boolean
        get() = getState().loadingInProgress
        set(value) = updateState(getState().copy(loadingInProgress = value))

    /**
     * Only as fresh as the last value from observeIsConnected, which is what writes it; before
     * that it holds the state's default.
     */
    override val isInetConnected: Boolean
        get() = getState().connected

    /**
     * Kept in the state, together with scrollX, as the selection and scroll the combined parts
     * strip shows.
     */
    override var selectedCompanion: Int
        get() = getState().selectedCompanion
        set(value) = updateState(getState().copy(selectedCompanion = value))

    override var scrollX: Int
        get() = getState().scrollX
        set(value) = updateState(getState().copy(scrollX = value))

    /**
     * Asked from the repository on every read; it is not cached.
     */
    override val currentTimeInMillis: Long
        get() = repository.getCurrentTimeInMillis()

    /**
     * This and connectToClintTimeout are filled in only after loadOrderSettings emits; until then
     * they hold the state's defaults.
     */
    override val clientConnectType: OrderClientConnectTypeResponse
        get() = getState().clientConnectType

    override val connectToClintTimeout: Int
        get() = getState().connectToClintTimeout

    /**
     * Null until observeOrderSettings has emitted.
     */
    override val orderSettings: OrderSettings?
        get() = getState().orderSettings

    /**
     * Read from the repository each time, as are serverTimeZone, isUseMilesAndFeet and
     * isCanRateOrder.
     */
    override val serverTimeOffset: Int
        get() = repository.getServerTimeOffset()

    override val serverTimeZone: Int
        get() = repository.getServerTimeZone()

    override val isUseMilesAndFeet: Boolean
        get() = repository.isUseMilesAndFeet()

    override val isCanRateOrder: Boolean
        get() = repository.isCanRateOrder()

    /**
     * The state is written on the thread where the Single succeeds; there is no switch to main
     * here.
     */
    override fun observeAccountOperationsSettings(): Single<Boolean> =
        repository.observeAccountOperationsSettings()
            .doOnSuccess { updateState(getState().copy(isAccountOperationsEnabled = it)) }

    override fun observeOrderSettings(): Observable<OrderSettings> =
        orderSettingsRepository.observeOrderSettings()
            .observeOn(schedulers.main())
            .doOnNext { updateState(getState().copy(orderSettings = it)) }

    override fun loadOrderSettings(): Observable<OrderSettingsResponse> =
        repository.loadOrderSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                // Only the two connection fields are copied from the response into the state.
                updateState(
                    getState().copy(clientConnectType = it.clientConnectType, connectToClintTimeout = it.connectToClintTimeout)
                )
            }

    /**
     * Each item replaces historyItem, which changes the id that requestOrderHistoryById and the
     * fiscal print lookup use next.
     */
    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> =
        repository.loadOrderDetailHistory()
            .observeOn(schedulers.main())
            .doOnNext { updateState(getState().copy(historyItem = it)) }

    /**
     * There is no observeOn, so the state is written on the repository's thread.
     */
    override fun observeIsConnected(): Observable<Boolean> =
        repository.observeIsConnected()
            .doOnNext { updateState(getState().copy(connected = it)) }

    /** The print lines of the fiscal operation asked for last (its GUID in the state). */
    override fun observeOrderFiscalPrintInfo(): Completable =
        observeState()
            .map { it.fiscalOperationGuid }
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()
            .switchMap { guid -> repository.observeOrderPrintInfo(getState().historyItem?.id?.toInt() ?: 0, guid) }
            .doOnNext { updateState(getState().copy(fiscalPrintInfo = it)) }
            .ignoreElements()

    /**
     * Only stores useManualCashboxControl; the Completable completes when the repository's stream
     * does.
     */
    override fun observeUseManualCashboxControl(): Completable =
        repository.observeUseManualCashboxControl()
            .doOnNext { updateState(getState().copy(useManualCashboxControl = it)) }
            .ignoreElements()

    /**
     * Passed through without touching the state.
     */
    override fun observeLeaseContract(): Observable<String> = repository.observeLeaseContract()

    /**
     * Always asks as for a past order, passing false for isCurrentOrder.
     */
    override fun sendGetLeaseContract(orderId: Long) = repository.sendGetLeaseContract(orderId, false)

    override fun requestOrderHistoryById() {
        // With no item in the state, 0 is sent as the id.
        repository.requestOrderHistoryById(getState().historyItem?.id ?: 0L)
    }

    /** Account operations are shown when the server allows them and the driver has an account. */
    override fun canShowAccountDetails(): Boolean =
        getState().isAccountOperationsEnabled && getState().currentAccount.isPresent

    /**
     * Decided by the repository; the model adds nothing.
     */
    override fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean): Boolean =
        repository.canShowClientRating(state, incoming, clientAbsent)

    override fun phoneConnectClientAndDriver(orderId: Int) = repository.phoneConnectClientAndDriver(orderId)
}
