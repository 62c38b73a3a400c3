/*
 * Presents the detail screen for one order from the history. subscribeLoadState starts a
 * connectivity watcher, then the detail stream, then the first request. Each OrderHistoryItem that
 * arrives is mapped into seven list items (typeIds 1 to 7) and rendered in a fixed order. Loading
 * state is shared with the interactor through isLoadingInProgress, which both the stream callbacks
 * and the connectivity handler read and write. A stream error sets isHistoryStreamEnded, so the
 * next loadHistoryItems subscribes again. The remaining members are formatting helpers for time,
 * duration, distance and money, plus pass-throughs to interactor state that the view reads.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.format.DateFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryAddress
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.printer.PrintInfo
import ru.zenrenix.www.core.presentation.utils.getZoneOffsetStr
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryBundle
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCancelBanner
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryCombinedCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailInteractor
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailPayment
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRoute
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailState
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailTariff

/**
 * View commands go through Moxy's viewState, and every subscription is registered with
 * disposeOnDestroy so it is released together with the presenter.
 */
@InjectViewState
class OrdersHistoryDetailPresenter @Inject constructor(
        interactor: OrdersHistoryDetailInteractor
) : BasePresenter<OrdersHistoryDetailState, OrdersHistoryDetailView, OrdersHistoryDetailInteractor>(interactor) {

    /**
     * The emitted values are ignored here. These subscriptions only keep the interactor's fiscal
     * print info and manual cashbox streams running, and they log any error.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        disposeOnDestroy(
                interactor.observeOrderFiscalPrintInfo().subscribeBy(
                        onError = LogUtils::error
                ),
                interactor.observeUseManualCashboxControl().subscribeBy(
                        onError = LogUtils::error
                )
        )
    }

    /**
     * The detail stream is subscribed before loadHistoryItems issues the first request.
     */
    fun subscribeLoadState(){
        observeIsConnected()
        observeOrdersHistory()
        loadHistoryItems(true)
    }

    /**
     * Nothing is returned here. The response is handled by whatever is subscribed to the
     * interactor's streams, which is expected to clear the progress shown here.
     */
    fun requestOrderHistoryById() {
        viewState.showProgress(true)
        interactor.requestOrderHistoryById()
    }

    fun canShowAccountDetails() = { interactor.canShowAccountDetails() }

    private fun observeIsConnected() {
        disposeOnDestroy(
            interactor.observeIsConnected()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = this::onConnectionChanged,
                        onError = LogUtils::error
                    )
        )
    }

    /**
     * Connection changes are ignored when no load is running. Reconnecting only hides the snackbar
     * and does not restart the request. Losing the connection stops the spinner, so it does not
     * spin with no response coming.
     */
    private fun onConnectionChanged(isConnected: Boolean) {
        if (interactor.isLoadingInProgress) {
            if (isConnected) {
                viewState.hideConnectionSnackbar()
            } else {
                viewState.showProgress(false)
                viewState.showConnectionSnackbar(interactor.isInetConnected)
            }
        }
    }

    /**
     * Set only by onHistoryItemsFailure, because an error terminates the detail chain.
     * loadHistoryItems checks it to know it must subscribe again.
     */
    private var isHistoryStreamEnded = false

    /**
     * Does nothing when the interactor has no current history item. Passing false refreshes
     * silently, without showing the spinner, while the loading flag is still set.
     */
    fun loadHistoryItems(isNeedShowProgress: Boolean) {
        if (currentHistoryItem != null) {
            interactor.isLoadingInProgress = true
            if (isNeedShowProgress) {
                viewState.showProgress(true)
            }

            interactor.requestOrderHistoryById()
            // The request has cleared the failed item, so the ended stream can be subscribed again.
            if (isHistoryStreamEnded) {
                isHistoryStreamEnded = false
                observeOrdersHistory()
            }
        }
    }

    /**
     * Each switchMap cancels the previous inner stream when upstream emits again. A new account or
     * settings emission therefore restarts the detail load. An error terminates the whole chain,
     * and the next loadHistoryItems subscribes it again.
     */
    private fun observeOrdersHistory() {
        // observeOn switches to the main thread before the callbacks touch viewState. Every call
        // adds another disposable, so only one live subscription should exist at a time.
        disposeOnDestroy(
            interactor.accounts
                    .switchMap { interactor.observeAccountOperationsSettings().toObservable() }
                    .switchMap { interactor.observeOrderSettings() }
                    .switchMap { interactor.loadOrderSettings() }
                    .switchMap { interactor.loadOrderDetailHistory() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onNext = this::onHistoryItemsSuccess,
                            onError = this::onHistoryItemsFailure
                    )
        )
    }

    /**
     * The spinner and the loading flag are reset before the connectivity check. When offline, the
     * item is dropped and only the error message is shown. The list order is the on-screen order:
     * typeIds 5, 7, 6, 1, 2, 3, 4.
     */
    private fun onHistoryItemsSuccess(historyItem: OrderHistoryItem) {
        viewState.showProgress(false)
        interactor.isLoadingInProgress = false

        if (!interactor.isInetConnected) {
            viewState.showConnectionErrorMsg()
            return
        }

        viewState.renderToolbarTitle(historyItem)
        viewState.renderOrderHistoryDetail(
            listOf(
                prepareCooperativeContent(historyItem),
                prepareOrdersHistoryCancelBanner(historyItem),
                prepareOrdersHistoryBundle(historyItem),
                preparePaymentContent(historyItem),
                prepareRouteContent(historyItem),
                prepareTariffContent(historyItem),
                prepareCommonContent(historyItem)
            )
        )
    }

    /**
     * Nothing is rendered on failure. Marking the stream as ended is what lets the next
     * loadHistoryItems resubscribe.
     */
    private fun onHistoryItemsFailure(throwable: Throwable) {
        viewState.showProgress(false)
        if (!interactor.isInetConnected) {
            viewState.showConnectionErrorMsg()
        }
        interactor.isLoadingInProgress = false

        LogUtils.error(throwable)
        isHistoryStreamEnded = true
    }

    /**
     * The order offset is in hours, so offset 3 shifts unixTime by 10800 s. When withOffset is
     * false, tzStr is empty, and trim() removes the pattern's trailing space, giving e.g.
     * "05.03.21 14:20".
     */
    fun unixDateTime2Text(unixTime: Int, offset: Int, withOffset: Boolean): String {
        val tzStr: String = if (withOffset) getZoneOffsetStr(serverTimeOffset, serverTimeZone, offset) else ""
        val serverDate = unixTime2Date(unixTime + if (withOffset) offset * 3600 else 0)
        val pattern: String = "dd.MM.yy HH:mm $tzStr"
        return DateFormat.format(pattern, serverDate).toString().trim()
    }

    /**
     * Same shift and zone suffix as unixDateTime2Text, but the pattern holds the time only.
     */
    fun unixTime2Text(unixTime: Int, offset: Int, withOffset: Boolean): String {
        val tzStr: String = if (withOffset) getZoneOffsetStr(serverTimeOffset, serverTimeZone, offset) else ""
        val serverDate = unixTime2Date(unixTime + if (withOffset) offset * 3600 else 0)
        val pattern: String = "HH:mm $tzStr"
        return DateFormat.format(pattern, serverDate).toString().trim()
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, then picks the string for the largest
     * non-zero unit. Example: 90061 gives 1 d 1 h 1 m 1 s and uses the day format, 3725 gives 1 h
     * 2 m 5 s, and 45 gives seconds only. Locale.US keeps the digits ASCII.
     */
    fun getTaximeterDurationStr(context: Context, taximeterDuration: Long): String {
        val days = TimeUnit.SECONDS.toDays(taximeterDuration)
        val hours = TimeUnit.SECONDS.toHours(taximeterDuration - TimeUnit.DAYS.toSeconds(days))
        val minutes = TimeUnit.SECONDS.toMinutes(taximeterDuration - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours))
        // toSeconds on a SECONDS value is the identity, so secs is just the remainder left after
        // removing days, hours and minutes.
        val secs = TimeUnit.SECONDS.toSeconds(taximeterDuration - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes))

        return when {
            days > 0 -> String.format(Locale.US, context.getString(R.string.orders_history_detail_duration_d), days, hours, minutes, secs)
            hours > 0 -> String.format(Locale.US, context.getString(R.string.orders_history_detail_duration_h), hours, minutes, secs)
            minutes > 0 -> String.format(Locale.US, context.getString(R.string.orders_history_detail_duration_m), minutes, secs)
            else -> String.format(Locale.US, context.getString(R.string.orders_history_detail_duration_s), secs)
        }
    }

    /**
     * The number is not converted. Only the unit resource changes with isUseMilesAndFeet, and
     * Locale.ENGLISH fixes '.' as the decimal separator.
     */
    fun distanceToString(context: Context, taximeterDistance: Float): String {
        return if (interactor.isUseMilesAndFeet) {
            String.format(Locale.ENGLISH, context.getString(R.string.s_mile), taximeterDistance)
        } else {
            String.format(Locale.ENGLISH, context.getString(R.string.s_km), taximeterDistance)
        }
    }

    /**
     * Date(0) carries the device's local fields for epoch 0. Setting seconds to time plus
     * timezoneOffset*60 cancels the device offset, so the local fields show the UTC wall clock of
     * time. Example: on a UTC+3 device, timezoneOffset is -180 and time 0 becomes -10800, which
     * prints as 00:00.
     */
    fun unixTime2Date(time: Int): Date = Date(0).apply {
        seconds = time + timezoneOffset * 60
    }

    val account: Account
        get() = interactor.account

    /**
     * Used with serverTimeZone and the order offset to build the zone suffix in the time
     * formatters.
     */
    private val serverTimeOffset: Int
        get() = interactor.serverTimeOffset

    private val serverTimeZone: Int
        get() = interactor.serverTimeZone

    /**
     * Always two decimals with a '.' separator, and the currency is trimmed. Example: 12.5f with "
     * USD " gives "12.50 USD".
     */
    fun formatCurrency(amount: Float, currency: String): String {
        return String.format(Locale.ENGLISH, "%.2f %s", amount, currency.trim())
    }

    /**
     * While this is null, loadHistoryItems does nothing and prepareDetailContent returns an empty
     * list.
     */
    val currentHistoryItem: OrderHistoryItem?
        get() = interactor.currentHistoryItem

    /**
     * Builds the same seven items, in the same order, as onHistoryItemsSuccess, but from the
     * cached item and without waiting for the stream. Both lists must be changed together.
     */
    fun prepareDetailContent(): List<BaseListItem> =
        currentHistoryItem?.let {
            listOf(
                prepareCooperativeContent(it),
                prepareOrdersHistoryCancelBanner(it),
                prepareOrdersHistoryBundle(it),
                preparePaymentContent(it),
                prepareRouteContent(it),
                prepareTariffContent(it),
                prepareCommonContent(it)
            )
        }.orEmpty()

    /**
     * "###.##" keeps at most two fraction digits and drops trailing zeros. Example: 4.567 becomes
     * "4.57", or "4,57" in a locale with a comma separator, and 4.0 becomes "4".
     */
    fun getRatingFormatter(context: Context) =
        DecimalFormat("###.##").apply {
            val locale = getCurrentLocale(context)

            decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale)
        }

    /**
     * Stored in the interactor, and prepareCooperativeContent reads the same value back when the
     * items are rebuilt.
     */
    var selectedCompanion: Int
        get() = interactor.selectedCompanion
        set(selectedCompanion) {
            interactor.selectedCompanion = selectedCompanion
        }

    /**
     * Like selectedCompanion, this is kept in the interactor and copied into each rebuilt
     * combined-order item.
     */
    var scrollX: Int
        get() = interactor.scrollX
        set(scrollX) {
            interactor.scrollX = scrollX
        }

    val currentTimeInMillis: Long
        get() = interactor.currentTimeInMillis

    fun getClientConnectType(): OrderClientConnectTypeResponse = interactor.clientConnectType

    fun phoneConnectClientAndDriver(orderId: Int) = interactor.phoneConnectClientAndDriver(orderId)

    fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean) = interactor.canShowClientRating(state, incoming, clientAbsent)

    /**
     * This holds a lambda, not the settings. prepareCommonContent calls it as
     * orderSettings() to read the current value at that moment.
     */
    val orderSettings = { interactor.orderSettings }

    /**
     * True only when the item allows a client agreement and its URI is non-empty. It is false when
     * there is no history item.
     */
    fun isAgreementLoadedSuccess(): Boolean {
        return interactor.state.historyItem?.useClientAgreement == true
                && !interactor.state.historyItem?.clientAgreementUri.isNullOrEmpty()
    }

    /**
     * Returns null for a missing or empty URI, and also when parsing throws, in which case the
     * error is logged.
     */
    fun getAgreementUrl(): Uri? {
        return interactor.state.historyItem?.clientAgreementUri
                ?.takeIf { it.isNotEmpty() }
                ?.run {
                    try {
                        Uri.parse(this)
                    } catch (e: Throwable) {
                        LogUtils.error(e)
                        null
                    }
                }
    }

    /**
     * doOnSubscribe sends the request only once the subscription is in place. Each call adds
     * another subscription that lives until the presenter is destroyed.
     */
    fun downloadLeaseContract(item: OrdersHistoryDetailCommon) {
        interactor.observeLeaseContract()
            .doOnSubscribe { interactor.sendGetLeaseContract(item.id) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = this::onDownloadContractFailure,
                onNext = this::onDownloadContractSuccess
            )
            .let { disposeOnDestroy(it) }
    }

    val isCanRateOrder
        get() = interactor.isCanRateOrder

    fun isCorporate(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.use_coorp)
    }

    /**
     * Returns 0 when no history item is loaded.
     */
    fun getOrderId(): Int {
        return interactor.state.historyItem?.id?.toInt() ?: 0
    }

    fun getFiscalOperationGuid(): String? {
        return interactor.state.fiscalOperationGuid
    }

    /**
     * Only the bank card and cash parts are added; cashless and bonus sums are left out. Example:
     * 100 + 50 gives 150, and 0 when there is no item.
     */
    fun getFiscalBillSum(): Float {
        return interactor.state.historyItem?.let {
            it.bankCardSum + it.cashSum
        } ?: 0.0f
    }

    fun getPrintInfo(): PrintInfo? {
        return interactor.state.fiscalPrintInfo
    }

    /**
     * The contract text is not used here; the view is only told to refresh the agreement state.
     */
    private fun onDownloadContractSuccess(contract: String) {
        viewState.onAgreementLoadStateChanged()
    }

    private fun onDownloadContractFailure(throwable: Throwable) {
        LogUtils.error(throwable)
    }

    /**
     * typeId 5. The item is always rebuilt collapsed. The companion count and the list fall back
     * to 0 and empty when the part ids are null.
     */
    private fun prepareCooperativeContent(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryCombinedCommon(
            id = item.id,
            typeId = 5,
            systemState = item.systemState,
            companionCount = item.combinedOrderPartsIds?.size ?: 0,
            selectedCompanion = interactor.selectedCompanion,
            scrollX = interactor.scrollX,
            isExpanded = false,
            companionOrderPartsIds = item.combinedOrderPartsIds ?: emptyList(),
            isCombined = item.isCombined,
            isCombinedPart = item.isCombinedPart,
            isUsual = item.isUsual
        )
    }

    /**
     * typeId 1. Copies the payment fields as they are; the currency name comes from item.currency.
     */
    private fun preparePaymentContent(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryDetailPayment(
            id = item.id,
            typeId = 1,
            systemState = item.systemState,
            amount = item.amount,
            balanceChangeSum = item.balanceChangeSum,
            cashSum = item.cashSum,
            cashlessSum = item.cashlessSum,
            bonusSum = item.bonusSum,
            bankCardSum = item.bankCardSum,
            customer = item.customer,
            currencyName = item.currency,
            additionalOperSum = item.additionalOperSum,
            paymentPaySystem = item.paymentPaySystem,
            isLegacyMode = item.isLegacyMode,
            isCombined = item.isCombined,
            isCombinedPart = item.isCombinedPart,
            isUsual = item.isUsual,
            combinedOrdersCalcType = item.combinedOrdersCalcType
        )
    }

    /**
     * typeId 2. Unlike the other items, systemState is fixed at 0 here, and the address list may
     * be null.
     */
    private fun prepareRouteContent(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryDetailRoute(
            id = item.id,
            typeId = 2,
            systemState = 0.toByte(),
            addresses = getAddresses(item),
            routeAfterClientInside = item.routeAfterClientInside,
            isLegacyMode = item.isLegacyMode,
            isCombined = item.isCombined,
            isCombinedPart = item.isCombinedPart,
            isUsual = item.isUsual
        )
    }

    /**
     * typeId 3. Times and the taximeter values are passed raw, for the formatting helpers above.
     */
    private fun prepareTariffContent(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryDetailTariff(
            id = item.id,
            typeId = 3,
            systemState = item.systemState,
            sourceTime = item.sourceTime,
            movingToSourceAddressTime = item.movingToSourceAddressTime,
            atPlaceTime = item.atPlaceTime,
            clientInsideTime = item.clientInsideTime,
            finishTime = item.finishTime,
            taximeterDuration = item.taximeterDuration,
            taximeterDistance = item.taximeterDistance,
            counterTariff = item.counterTariff,
            tariffID = item.tariffID,
            clientTariff = item.clientTariff,
            timeOffset = item.timeOffset,
            crewAcceptTime = item.crewAcceptTime,
            isLegacyMode = item.isLegacyMode,
            isCombined = item.isCombined,
            isCombinedPart = item.isCombinedPart,
            isUsual = item.isUsual,
            isSpecialTransportOrder = item.isSpecialTransportOrder,
            hasFiscalOperation = item.hasFiscalOperation
        )
    }

    /**
     * Without addrsAndCoords, the list is built from the source and destination strings, and each
     * zone is looked up by its enum ordinal. Example: source "A" with an empty destination gives
     * one DEPARTURE entry, and both empty give null. With addrsAndCoords but no zone names, the
     * list is returned unchanged.
     */
    private fun getAddresses(item: OrderHistoryItem): ArrayList<OrderHistoryAddress>? {
        if (item.addrsAndCoords.isNullOrEmpty()) {
            val addresses = ArrayList<OrderHistoryAddress>()

            if (!item.sourceAddress.isNullOrEmpty()) {
                addresses.add(
                    OrderHistoryAddress(
                        name = item.sourceAddress.orEmpty(),
                        type = OrderHistoryAddress.AddressType.DEPARTURE,
                        zoneName = getZone(
                            OrderHistoryAddress.AddressType.DEPARTURE.ordinal,
                            item.zoneNames
                        )
                    )
                )
            }

            if (!item.destAddress.isNullOrEmpty()) {
                addresses.add(
                    OrderHistoryAddress(
                        name = item.destAddress.orEmpty(),
                        type = OrderHistoryAddress.AddressType.ARRIVAL,
                        zoneName = getZone(
                            OrderHistoryAddress.AddressType.ARRIVAL.ordinal,
                            item.zoneNames
                        )
                    )
                )
            }

            if (addresses.isNotEmpty()) {
                return addresses
            }

            return null
        }

        if (item.zoneNames.isNullOrEmpty()) {
            return item.addrsAndCoords
        }

        val addresses = ArrayList<OrderHistoryAddress>()
        // Null entries are skipped but i still advances, so zones stay matched to the original
        // positions.
        for (i in 0 until (item.addrsAndCoords?.size ?: 0)) {
            item.addrsAndCoords?.get(i)?.let {
                addresses.add(
                    OrderHistoryAddress(
                        name = it.name,
                        type = it.type,
                        coordinates = it.coordinates,
                        zoneName = getZone(i, item.zoneNames)
                    )
                )
            }
        }

        return addresses
    }

    /**
     * Returns zoneNames[index] when index is within bounds, else null. Example: ["Z1", "Z2"] with
     * index 2 gives null.
     */
    private fun getZone(
        index: Int,
        zoneNames: ArrayList<String>?
    ): String? {
        if (zoneNames.isNullOrEmpty()) {
            return null
        }

        for (i in 0 until zoneNames.size) {
            if (i == index) {
                return zoneNames[i]
            }
        }

        return null
    }

    /**
     * typeId 4. operatorServicePhone is read from the order settings at build time, and is empty
     * when no settings are loaded.
     */
    private fun prepareCommonContent(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryDetailCommon(
            id = item.id,
            typeId = 4,
            systemState = item.systemState,
            creatorTaxiName = item.creatorTaxiName,
            clientType = item.clientType,
            driverFeedbackRating = item.driverFeedbackRating,
            clientRating = item.clientRating,
            comments = item.comments,
            customer = item.customer,
            counterName = item.counterName,
            marketTaxiName = item.marketTaxiName,
            isIntercity = item.isIntercity,
            isCountry = item.isCountry,
            isHourly = item.isHourly,
            isMarket = item.isMarket,
            isPrizeOrder = item.isPrizeOrder,
            isAuction = item.isAuction,
            orderAttributes = item.orderAttributes,
            connectToClientTimeout = interactor.connectToClintTimeout,
            finishTime = item.finishTime,
            clientPhone = item.clientPhone,
            operatorServicePhone = orderSettings()?.operatorServicePhone.orEmpty(),
            hasChatMessages = item.hasChatMessages,
            isLegacyMode = item.isLegacyMode,
            useClientAgreement = item.useClientAgreement,
            clientAgreementUri = item.clientAgreementUri,
            isCombined = item.isCombined,
            isCombinedPart = item.isCombinedPart,
            isUsual = item.isUsual,
            isSpecialTransportOrder = item.isSpecialTransportOrder,
            orderBundleTypeName = item.orderBundleTypeName,
            orderBundleId = item.orderBundleId
        )
    }

    /**
     * typeId 6. Carries only the id and the special-transport flag.
     */
    private fun prepareOrdersHistoryBundle(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryBundle(
            id = item.id,
            typeId = 6,
            isSpecialTransportOrder = item.isSpecialTransportOrder
        )
    }

    /**
     * typeId 7. Every order that is not completed counts as cancelled.
     */
    private fun prepareOrdersHistoryCancelBanner(item: OrderHistoryItem): BaseListItem {
        return OrdersHistoryCancelBanner(
            id = item.id,
            typeId = 7,
            isOrderCanceled = !item.isCompletedOrder,
            isCombinedPart = item.isCombinedPart
        )
    }

    /**
     * From API 24 the first locale of the configuration's list is used; older versions fall back
     * to the single deprecated locale field.
     */
    private fun getCurrentLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }
}
