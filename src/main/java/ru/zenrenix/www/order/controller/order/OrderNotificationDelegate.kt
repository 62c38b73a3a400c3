/*
 * Turns order-related network and database streams into on-screen notices and sounds for the
 * driver. Each public method returns a cold Completable that does nothing until subscribed; its
 * only output is side effects (showNotification or MediaWrapper calls) made from doOnNext or scan,
 * and ignoreElements drops the values. Many streams use scan to keep the previous emission and
 * react only to newly appeared IDs or changed fields. auctionOrderIds is shared state:
 * playSoundAuctionOrder fills it and the free-order sound streams subtract it, so an auction offer
 * does not also ring as a free order. MediaWrapper calls run on the main thread, through
 * observeOn(mainThread) or through posts to mainThreadHandler from operators that run elsewhere.
 */
package ru.zenrenix.www.order.controller.order

import androidx.annotation.StringRes
import ru.zenrenix.www.core.data.network.order.OrderAcceptException
import ru.zenrenix.www.order.R
import android.content.Context
import android.os.Handler
import android.os.Looper
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionOrderInfoResponse
import ru.zenrenix.www.core.data.network.order.FreeOrderInfoResponse
import ru.zenrenix.www.core.data.network.order.OrderAcceptResult
import ru.zenrenix.www.core.data.network.order.OrderFinishedResult
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderNotificationNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Quad
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.order.isOrderAccessGranted
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.media.MediaWrapper
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.core.presentation.notification.OrderInfoNotification

/**
 * The when has no else branch and is used as a value, so it must cover every OrderAcceptException
 * subtype; adding a subtype requires a new branch here before this compiles.
 */
@StringRes
private fun OrderAcceptException.toStringRes() = when (this) {
    is OrderAcceptException.CrewIsNotFreeAcceptException -> R.string.crew_isnt_free
    is OrderAcceptException.OrderGetAnotherDriverAcceptException -> R.string.s_order_accepted_by_another_driver
    is OrderAcceptException.OrderCanceledAcceptException -> R.string.s_order_canceled
    is OrderAcceptException.UnknownAcceptException -> R.string.unknown_error
    is OrderAcceptException.DriverTemporaryBlockedAcceptException -> R.string.driver_temp_blocked
    is OrderAcceptException.DriverBlockedAcceptException -> R.string.driver_blocked
    is OrderAcceptException.DriverFiredAcceptException -> R.string.driver_fired
    is OrderAcceptException.ExceededPreOrderLimitAcceptException -> R.string.exceeded_pre_order_limit
    is OrderAcceptException.DriverAlreadyHasPreOrderAtThatTimeAcceptException -> R.string.driver_has_pre_orders_at_time
    is OrderAcceptException.CrewAttributesNotMatchOrderAcceptException -> R.string.crew_attributes_mismatch_order
    is OrderAcceptException.AssignedNewCrewAcceptException -> R.string.assign_other_crew
    is OrderAcceptException.CrewOnBreakAcceptException -> R.string.crew_at_break
}

/** The orders the driver can take, as (orderId, parkId) pairs for the new-orders notice. */
private fun List<FreeOrderInfoResponse>.toFreeOrderPairs() = filter { it.canGetOrder }.map { it.orderId to it.parkId }

class OrderNotificationDelegate @Inject constructor(
        userSource: UserSource,
        @ApplicationContext private val context: Context,
        private val orderNetwork: OrderNetwork,
        private val auctionNetwork: AuctionNetwork,
        private val currentOrderDao: CurrentOrderDao,
        private val currentCombineOrderPartDao: CurrentCombineOrderPartDao,
        private val orderSettingsDao: OrderSettingsDao,
        private val orderSettingsRepository: OrderSettingsRepository,
        private val orderNotificationNetwork: OrderNotificationNetwork,
        private val mediaWrapper: MediaWrapper,
        private val appPreference: AppPreference,
        private val notificationDelegate: NotificationDelegate
) {
    /**
     * Read once at construction, and every DAO query in this class uses it, so a later change of
     * user is not seen by this instance.
     */
    private val userId = userSource.user.id
    /**
     * Written by playSoundAuctionOrder and read inside the free-order map operators, which may run
     * on different threads, hence the synchronized wrapper. Nothing in this class ever removes an
     * entry, so an ID stays excluded from free-order sounds for the life of the instance.
     */
    private val auctionOrderIds = Collections.synchronizedSet(mutableSetOf<Int>())
    /**
     * Lets operators that are not observed on the main thread (the io-scheduled scan in
     * notifyCurrentOrderChanged, playSoundMyPreOrder, playSoundAuctionOrder) run MediaWrapper
     * calls there.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Announces takeable free orders not present in the previous non-empty batch. A negative
     * freeOrderMessageDuration turns the notice off; while a current order exists the notice is
     * shown only if orderNewQueue is set. Example: batches [(1,5),(2,5)] then [(2,5),(3,7)] give a
     * notice for 2 orders, then one listing only (3,7).
     */
    fun notifyFreeOrder(): Completable {
        // withLatestFrom drops free-order lists that arrive before both the current-order stream
        // and the settings stream have emitted at least once; changes to those two streams alone
        // never trigger a notice.
        return orderNetwork.observeFreeAndFreePreOrdersInfo()
                .filter { freeOrders ->
                    appPreference.freeOrderMessageDuration >= 0 && freeOrders.any { it.canGetOrder }
                }
                .map { freeOrderList -> freeOrderList.toFreeOrderPairs() }
                .withLatestFrom(
                        currentOrderDao.observeCurrentOrder(userId).map { it.isPresent },
                        orderNotificationNetwork.observeNotificationSettings(),
                        { orders, isCurrentOrderPresent, notificationSettings ->
                            if (!isCurrentOrderPresent || notificationSettings.orderNewQueue) orders else emptyList()
                        })
                .filter { orders -> orders.isNotEmpty() }
                .scan(emptyList<Pair<Int, Int>>(), { prevOrderIds, orderIds ->
                    val newOrderIds = orderIds.minus(prevOrderIds.toSet())
                    // Because empty lists are filtered out before scan, the baseline survives an
                    // empty gap: an order that vanishes and returns after an empty batch is not
                    // announced again.
                    if (newOrderIds.isNotEmpty()) {
                        // Text is the new-order label, a colon, the count of new orders and a unit
                        // word, e.g. "<new_order>: 2 <s_thing>".
                        val text = "${context.getString(R.string.new_order)}: " +
                                "${newOrderIds.size} ${context.getString(R.string.s_thing)}"
                        // The preference value is multiplied by 1000 for the notice duration, and
                        // each new (orderId, parkId) pair becomes one OrderInfoNotification entry.
                        notificationDelegate.showNotification(Notification.NewOrdersNotification(
                                text,
                                appPreference.freeOrderMessageDuration * 1000,
                                newOrderIds.map { OrderInfoNotification(it.first, it.second) }
                        ))
                    }
                    // The current list becomes the baseline for the next batch; scan also emits
                    // its empty seed first, which ignoreElements discards.
                    orderIds
                })
                .ignoreElements()
    }

    /**
     * Only failed free-order accept attempts produce a notice; successes pass silently. The cast
     * only ever sees failures because of the filter before it, and the notice text comes from
     * toStringRes.
     */
    fun notifyAcceptFreeOrder(): Completable {
        return orderNetwork.observeAcceptFreeOrderResult()
                .filter { result -> result is OrderAcceptResult.OrderAcceptFailure }
                .map { failureResult -> failureResult as OrderAcceptResult.OrderAcceptFailure }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { failureResult ->
                    notificationDelegate.showNotification(
                            Notification.StandardNotification(
                                    context.getString(failureResult.error.toStringRes())
                            )
                    )
                }
                .ignoreElements()
    }

    /**
     * Every free pre-order take result shows a notice: a fixed text on success, or the mapped
     * error text on failure. The when has no else, so OrderAcceptResult has just these two cases.
     */
    fun notifyGetFreePreOrder(): Completable {
        return orderNetwork.observeGetFreePreOrderResult()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    val textResId = when (result) {
                        OrderAcceptResult.OrderAcceptSuccess -> R.string.order_pre_get
                        is OrderAcceptResult.OrderAcceptFailure -> result.error.toStringRes()
                    }
                    notificationDelegate.showNotification(
                            Notification.StandardNotification(
                                    context.getString(textResId)
                            )
                    )
                }
                .ignoreElements()
    }

    /**
     * Every emitted cancel result shows the same pre-order-cancelled notice; the value itself is
     * not inspected.
     */
    fun notifyCancelMyPreOrder(): Completable {
        return orderNetwork.observeCancelPreOrderResult()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    notificationDelegate.showNotification(
                            Notification.StandardNotification(
                                    context.getString(R.string.order_pre_cancel)
                            )
                    )
                }
                .ignoreElements()
    }

    /**
     * Compares each set of queued order IDs with the previous one. Example: {} to {4} shows the
     * "created" text and restarts the incoming sound; {4} to {4,9} shows "changed" and restarts
     * it; {4,9} to {9} stops the sound and shows "changed"; {9} to {9} only stops the sound.
     */
    fun notifyMyQueueOrder(): Completable {
        return orderNetwork.observeMyQueueOrders()
                .map { mutableList -> mutableList.map { it.orderId }.toSet() }
                .observeOn(AndroidSchedulers.mainThread())
                .scan(emptySet<Int>(), { prevOrderIds, orderIds ->
                    when {
                        // Any added ID wins this branch even if other IDs were removed at the same
                        // time, so a swap such as {4} to {9} counts as an addition.
                        orderIds.minus(prevOrderIds).isNotEmpty() -> {
                            // An empty previous set means the queue list just appeared, including
                            // the very first real emission after the empty seed.
                            val textNotification = if (prevOrderIds.isEmpty()) {
                                context.getString(R.string.s_create_in_queue_order_list)
                            } else {
                                context.getString(R.string.s_change_in_queue_order_list)
                            }
                            notificationDelegate.showNotification(
                                    Notification.StandardNotification(textNotification)
                            )
                            // Current playback is stopped before starting a new sound; every sound
                            // started in this class follows this stop-then-play pair except the
                            // prize-order sound.
                            mediaWrapper.stop()
                            mediaWrapper.playSoundEvent(SoundEvent.INCOMING_ORDER)
                        }
                        else -> {
                            // Reached when no ID was added, so a ringing incoming-order sound from
                            // an earlier addition is stopped on the next unchanged or shrunk list.
                            mediaWrapper.stopSoundEvent(SoundEvent.INCOMING_ORDER)
                            if (prevOrderIds.minus(orderIds).isNotEmpty()) {
                                notificationDelegate.showNotification(
                                        Notification.StandardNotification(
                                                context.getString(R.string.s_change_in_queue_order_list)
                                        )
                                )
                            }
                        }
                    }

                    orderIds
                })
                .ignoreElements()
    }

    /**
     * For successive updates of the same current order, collects labels of the fields that changed
     * and shows them in one notice with the system-message sound. A field counts only when the
     * order settings grant access to it for the new order's status, except that stops, destination
     * and sum are also checked for auction orders. switchMap lets a newer network order replace
     * one still waiting for the database.
     */
    fun notifyCurrentOrderChanged(): Completable {
        // Responses with a null value are dropped, so the !! below only sees non-null values.
        val orderResponses: Observable<OrderResponse> = orderNetwork.observeCurrentOrder()
                .filter { orderResponse -> orderResponse.value != null }
                .map { it.value!! }

        return orderResponses
                .switchMap { order ->
                    // waits until the current order is stored in the database
                    val orderFromDb = currentOrderDao.observeCurrentOrder(userId)
                            .filter { it.isPresent }
                            .take(1)
                            .map { order }
                    // take(1) lets each network order through exactly once, even if the database
                    // keeps emitting afterwards.
                    orderFromDb
                }
                .observeOn(Schedulers.io())
                .scan { previousOrder, order ->
                    val orderSettings = orderSettingsRepository.getOrderSettings()
                    // The unseeded scan uses the first order only as a baseline. Settings are read
                    // synchronously on the io scheduler; when they are null or the order ID
                    // differs, nothing is shown and the new order simply becomes the baseline.
                    if (previousOrder.orderId == order.orderId && orderSettings != null) {
                        // Access for every field below is judged against the new order's status,
                        // not the previous one's.
                        val orderAccessStatus = order.status.toOrderAccessStatus()
                        // These four locals record whether the payment label or the sum label was
                        // appended into empty text, and the trimmed text length right after that
                        // append; they feed skipNotification below.
                        var empty = false
                        var indexEmpty = 0
                        var emptySum = false
                        var indexEmptySum = 0
                        // Each changed field appends its label and a newline, in a fixed order:
                        // time, start address, stops, destination, phone, payment, sum, tariff,
                        // category, parameters, comment.
                        val textChanges = buildString {
                            //время подачи
                            if (order.startAddressDate != previousOrder.startAddressDate) {
                                append(context.getString(R.string.order_str_source_time)).append("\n")
                            }
                            //адрес
                            if (order.startAddressShort != previousOrder.startAddressShort ||
                                    order.startAddressFull != previousOrder.startAddressFull) {
                                append(context.getString(R.string.address_start_route)).append("\n")
                            }
                            //остановки и конечный адрес
                            if (order.isAuctionOrder || orderSettings.stopAndFinishAddressAccess.isOrderAccessGranted(orderAccessStatus)) {
                                if (order.stopAddress != previousOrder.stopAddress) {
                                    append(context.getString(R.string.order_str_stops)).append("\n")
                                }
                                if (order.finishAddress != previousOrder.finishAddress) {
                                    append(context.getString(R.string.destination_address)).append("\n")
                                }
                            }
                            //телефон
                            if (orderSettings.customerPhoneAccess.isOrderAccessGranted(orderAccessStatus) &&
                                    order.customerPhone != previousOrder.customerPhone &&
                                    (!order.isMarketOrder || orderSettings.marketOrderAccess.isOrderAccessGranted(orderAccessStatus))
                            ) {
                                append(context.getString(R.string.client_phone)).append("\n")
                            }
                            //тип оплаты
                            if (order.isUsedCashPay != previousOrder.isUsedCashPay ||
                                    orderSettings.accountPayAccess.isOrderAccessGranted(orderAccessStatus) &&
                                    order.isUsedAccountPay != previousOrder.isUsedAccountPay ||
                                    orderSettings.bonusPayAccess.isOrderAccessGranted(orderAccessStatus) &&
                                    order.isUsedBonusPay != previousOrder.isUsedBonusPay ||
                                    order.isUsedQrCodePay != previousOrder.isUsedQrCodePay ||
                                    orderSettings.bankCardPayAccess.isOrderAccessGranted(orderAccessStatus) &&
                                    order.isUsedBankCardPay != previousOrder.isUsedBankCardPay ||
                                    order.bankCardSum != previousOrder.bankCardSum
                            ) {
                                // Checked before appending: true only when payment is the first
                                // label, and then indexEmpty is that label's length without the
                                // newline, e.g. 7 for a seven-character label.
                                empty = isBlank()
                                append(context.getString(R.string.order_str_payment_type)).append("\n")
                                if (empty) indexEmpty = trimEnd().length
                            }
                            //сумма
                            if (order.isAuctionOrder ||
                                    orderSettings.sumAccess.isOrderAccessGranted(orderAccessStatus)
                            ) {
                                LogUtils.debug("textChanges sum == ${order.sum}, previousOrderSUM == ${previousOrder.sum}")
                                if (order.sum != previousOrder.sum ||
                                        order.costForDriver != previousOrder.costForDriver
                                ) {
                                    // Same first-label check as for payment; indexEmptySum is the
                                    // sum label's length when it was appended into empty text.
                                    emptySum = isBlank()
                                    append(context.getString(R.string.order_str_sum)).append("\n")
                                    if (emptySum) indexEmptySum = trimEnd().length
                                }
                            }
                            //тариф
                            if (orderSettings.tariffAccess.isOrderAccessGranted(orderAccessStatus) && order.tariffId != previousOrder.tariffId ||
                                    orderSettings.marketOrderAccess.isOrderAccessGranted(orderAccessStatus) && order.marketTariffId != previousOrder.marketTariffId
                            ) {
                                // A tariff change counts with tariffAccess, a market tariff change
                                // with marketOrderAccess.
                                append(context.getString(R.string.order_str_tariff)).append("\n")
                            }
                            //категория заказа
                            if (orderSettings.prizeOrderAccess.isOrderAccessGranted(orderAccessStatus) && order.isPrizeOrder != previousOrder.isPrizeOrder ||
                                    orderSettings.routeTypeAccess.isOrderAccessGranted(orderAccessStatus) && order.isBetweenCityOrder != previousOrder.isBetweenCityOrder ||
                                    orderSettings.routeTypeAccess.isOrderAccessGranted(orderAccessStatus) && order.isCountryOrder != previousOrder.isCountryOrder ||
                                    orderSettings.routeTypeAccess.isOrderAccessGranted(orderAccessStatus) && order.isHourlyOrder != previousOrder.isHourlyOrder ||
                                    orderSettings.mobileAppOrderAccess.isOrderAccessGranted(orderAccessStatus) && order.isMobileAppOrder != previousOrder.isMobileAppOrder
                            ) {
                                // Any category flag change counts when its access is granted; the
                                // between-city, country and hourly flags all share
                                // routeTypeAccess.
                                append(context.getString(R.string.order_type)).append("\n")
                            }
                            //доп параметры
                            if (order.attributes.filter { it.isEnabled } != previousOrder.attributes.filter { it.isEnabled }) {
                                append(context.getString(R.string.order_str_parameters)).append("\n")
                            }
                            //комментарий
                            if (orderSettings.commentAccess.isOrderAccessGranted(orderAccessStatus) && order.comment != previousOrder.comment) {
                                append(context.getString(R.string.order_str_comment)).append("\n")
                            }
                        }

                        // Removes the trailing newline so the label list ends cleanly and its
                        // length can be compared with the recorded indexes.
                        val trimText = textChanges.trimEnd()
                        // a combined order with a separate account skips notifications that only change payment or sum
                        val skipNotification =
                                (emptySum && indexEmptySum == trimText.length && order.isCombineOrder && order.useSeparateAccount) ||
                                        (empty && indexEmpty == trimText.length && order.isCombineOrder && order.useSeparateAccount)

                        // Skipping happens only when payment or sum was the first and also the
                        // last label. Example: only payment changed, text "Payment\n" trims to
                        // length 7 equal to indexEmpty 7, so a combined separate-account order
                        // gets no notice; if the sum also changed, the trimmed text is longer and
                        // the notice shows.
                        if (trimText.isNotBlank() && !skipNotification) {
                            LogUtils.debug("textChanges == $trimText  skipNotification = $skipNotification")
                            notificationDelegate.showNotification(
                                    Notification.StandardNotification(
                                            "${context.getString(R.string.current_order_info_update)}:\n$trimText"
                                    )
                            )
                            // The notice above is shown from the io thread; the sound calls are
                            // posted to the main thread.
                            mainThreadHandler.post {
                                mediaWrapper.stop()
                                mediaWrapper.playSoundEvent(SoundEvent.SYSTEM_MESSAGE)
                            }

                        }
                    }
                    // The new order always becomes the next baseline, whether or not a notice was
                    // shown.
                    order
                }
                .ignoreElements()
    }

    /**
     * Maps each finish reason to an optional notice text, an optional duration and an optional
     * sound.
     */
    fun notifyCurrentOrderRemoved(): Completable {
        return orderNetwork.observeOrderFinishedResult()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    val (textResId, textDuration, sound) = when (result) {
                        // Resource id 0 marks "no text": these reasons show nothing and play no
                        // new sound, and only stop the incoming-order sound.
                        null,
                        OrderFinishedResult.ORDER_CANCELED_BY_DRIVER,
                        OrderFinishedResult.ORDER_TERMINATED,
                        OrderFinishedResult.NO_ORDER_AFTER_AUTH -> Triple(0, null, null)
                        OrderFinishedResult.DRIVER_REMOVED_FROM_ORDER -> Triple(R.string.order_canceled, 0, SoundEvent.REFUSE_ORDER)
                        OrderFinishedResult.ORDER_CANCELED_BY_OPERATOR -> Triple(R.string.order_has_been_completed, 0, SoundEvent.REFUSE_ORDER)
                        // A null duration selects the one-argument StandardNotification below, so
                        // this notice uses that constructor's default duration.
                        OrderFinishedResult.ORDER_FINISHED_BY_OPERATOR -> Triple(R.string.order_has_been_completed_successfully, null, SoundEvent.ORDER_SUCCESS_FINISHED)
                    }
                    if (textResId != 0) {
                        notificationDelegate.showNotification(
                                if (textDuration != null) {
                                    Notification.StandardNotification(
                                        context.getString(textResId),
                                        textDuration
                                    )
                                } else {
                                    Notification.StandardNotification(
                                        context.getString(textResId)
                                    )
                                }
                        )
                    }
                    // Runs for every result, silent ones included, so any finished order ends a
                    // ringing incoming-order sound.
                    mediaWrapper.stopSoundEvent(SoundEvent.INCOMING_ORDER)
                    if (sound != null) {
                        mediaWrapper.stop()
                        mediaWrapper.playSoundEvent(sound)
                    }
                }
                .ignoreElements()
    }

    /**
     * Plays the free-order sound when a free-orders list holds an ID absent from the previous
     * list, with auction IDs removed first. The sound setting is orderNew without a current order
     * and orderNewQueue with one. A settings change alone re-emits the same IDs and plays nothing,
     * because no ID is new; current-order presence is only sampled, so its change alone triggers
     * no check.
     */
    fun playSoundFreeOrder(): Completable {
        return Observable.combineLatest(
                orderNetwork.observeFreeOrdersInfo()
                        .map { mutableList -> mutableList.map { it.orderId }.minus(auctionOrderIds) },
                orderNotificationNetwork.observeNotificationSettings()
                        .map { Triple(it.orderNew, it.orderNewQueue, it.orderNewOutOfQueue) }
                        .distinctUntilChanged(),
                { freeOrderIds, soundSettings ->
                    freeOrderIds to soundSettings
                })
                .withLatestFrom(
                        currentOrderDao.observeCurrentOrder(userId).map { it.isPresent },
                        { (freeOrderIds, soundSettings), isCurrentOrderPresent ->
                            Triple(freeOrderIds, soundSettings, isCurrentOrderPresent)
                        })
                .map { (freeOrderIds, soundSettings, isCurrentOrderPresent) ->
                    val (orderNew, orderNewQueue, _) = soundSettings
                    // orderNewOutOfQueue is unpacked but not used in this decision.
                    Pair(freeOrderIds, if (!isCurrentOrderPresent) orderNew else orderNewQueue)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .scan(emptyList<Int>(), { prevOrderIds, (orderIds, isEnabledSound) ->
                    if (orderIds.minus(prevOrderIds.toSet()).isNotEmpty() && isEnabledSound) {
                        // Example: previous [1,2] and new [2,3] with sound enabled plays the
                        // sound; new [2] plays nothing.
                        mediaWrapper.stop()
                        mediaWrapper.playSoundEvent(SoundEvent.FREE_ORDER)
                    }
                    // The baseline moves even when the sound is disabled, so orders that arrived
                    // while muted do not ring once sound is turned on.
                    orderIds
                })
                .ignoreElements()
    }

    /**
     * Repeats the free-order sound every orderNewSoundDuration seconds while a non-auction free
     * order exists and orderNew and orderNewQueue are both on. Any change in presence or settings
     * goes through switchMap, which cancels the old timer and starts a new one or stops repeating.
     */
    fun playSoundFreeOrderByTimer(): Completable {
        // distinctUntilChanged keeps each new free-orders list from restarting the timer unless
        // presence actually flips.
        val freeOrdersHandler = orderNetwork.observeFreeOrdersInfo()
            .map { freeOrders -> freeOrders.map { it.orderId }.minus(auctionOrderIds).isNotEmpty() }
            .distinctUntilChanged()

        val settingsSoundEnabledHandler =
            orderNotificationNetwork.observeNotificationSettings()
                .map {
                    Quad(
                        it.orderNew,
                        it.orderNewQueue,
                        it.orderNewOutOfQueue,
                        it.orderNewSoundDuration
                    )
                }
                .distinctUntilChanged()

        return Observable.combineLatest(freeOrdersHandler, settingsSoundEnabledHandler,
            { freeOrdersPresent, settingsSound ->
                freeOrdersPresent to settingsSound
            })
            .switchMap { (freeOrdersPresent, settings) ->
                val (orderNew, orderNewQueue, orderNewOutOfQueue, soundRepeat) = settings

                // All four conditions must hold; a duration of 0 or less turns repeating off.
                val soundRepeatingEnabled =
                        freeOrdersPresent &&
                        orderNew &&
                        orderNewQueue &&
                        soundRepeat > 0

                if (!soundRepeatingEnabled) {
                    Observable.empty<Pair<Long, Boolean>>()
                } else {
                    // interval waits one full period before the first tick, e.g. a duration of 20
                    // first rings 20 s after repeating starts, then every 20 s.
                    Observable.interval(soundRepeat.toLong(), TimeUnit.SECONDS)
                        .withLatestFrom(
                            if (!orderNewOutOfQueue) {
                                // With orderNewOutOfQueue off, a tick rings only while the current
                                // order is accepted, isAtPlace, or CLIENT_INSIDE; no current order
                                // means silence.
                                currentOrderDao.observeCurrentOrder(userId)
                                    .map { order ->
                                        if (order.isPresent) {
                                            order.get().run {
                                                status.isAccepted || status.isAtPlace || status == DBOrderStatus.CLIENT_INSIDE
                                            }
                                        } else {
                                            false
                                        }
                                    }
                            } else {
                                // fromCallable emits true once and completes; withLatestFrom keeps
                                // that last value, so every tick rings.
                                Observable.fromCallable { true }
                            }
                        ) { emittedItemNumber, isOrderPresent ->
                            emittedItemNumber to isOrderPresent
                        }
                        .filter { (_, isAppropriateOrderPresent) ->
                            isAppropriateOrderPresent
                        }
                }
            }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            mediaWrapper.stop()
            mediaWrapper.playSoundEvent(SoundEvent.FREE_ORDER)
        }
        .ignoreElements()
    }

    /**
     * Same new-ID logic as playSoundFreeOrder, applied to free pre-orders with preOrder in place
     * of orderNew and without removing auction IDs.
     */
    fun playSoundFreePreOrder(): Completable {
        return Observable.combineLatest(
                orderNetwork.observeFreePreOrdersInfo()
                        .map { freePreOrderList -> freePreOrderList.map { it.orderId } },
                orderNotificationNetwork.observeNotificationSettings()
                        .map { Triple(it.preOrder, it.orderNewQueue, it.orderNewOutOfQueue) }
                        .distinctUntilChanged(),
                { freePreOrderList, soundSettings -> freePreOrderList to soundSettings })
                .withLatestFrom(
                        currentOrderDao.observeCurrentOrder(userId).map { it.isPresent },
                        { (freePreOrderIds, soundSettings), isCurrentOrderPresent ->
                            Triple(freePreOrderIds, soundSettings, isCurrentOrderPresent)
                        })
                .map { (freePreOrderIds, preOrderSoundSettings, isCurrentOrderPresent) ->
                    val (preOrder, orderNewQueue, _) = preOrderSoundSettings
                    // Without a current order the preOrder setting decides, otherwise
                    // orderNewQueue; orderNewOutOfQueue is unused here.
                    Pair(freePreOrderIds, if (!isCurrentOrderPresent) preOrder else orderNewQueue)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .scan(emptyList<Int>(), { prevOrderIds, (orderIds, isEnabledSound) ->
                    if (orderIds.minus(prevOrderIds.toSet()).isNotEmpty() && isEnabledSound) {
                        mediaWrapper.stop()
                        mediaWrapper.playSoundEvent(SoundEvent.FREE_ORDER)
                    }
                    orderIds
                })
                .ignoreElements()
    }

    /**
     * Timer repeat as in playSoundFreeOrderByTimer, but gated on any free pre-order being present
     * and on preOrder and orderNewQueue; it plays the same FREE_ORDER sound.
     */
    fun playSoundFreePreOrderByTimer(): Completable {
        val freePreOrdersHandler = orderNetwork.observeFreePreOrdersInfo()
            .map { it.isNotEmpty() }
            .distinctUntilChanged()

        val settingsSoundEnabledHandler =
            orderNotificationNetwork.observeNotificationSettings()
                .map {
                    Quad(
                        it.preOrder,
                        it.orderNewQueue,
                        it.orderNewOutOfQueue,
                        it.orderNewSoundDuration
                    )
                }
                .distinctUntilChanged()

        return Observable.combineLatest(freePreOrdersHandler, settingsSoundEnabledHandler,
            { freePreOrdersPresent, settingsSound ->
                freePreOrdersPresent to settingsSound
            })
            .switchMap { (freePreOrdersPresent, settings) ->
                val (preOrder, orderNewQueue, orderNewOutOfQueue, soundRepeat) = settings

                val soundRepeatingEnabled =
                        freePreOrdersPresent &&
                        preOrder &&
                        orderNewQueue &&
                        soundRepeat > 0

                if (!soundRepeatingEnabled) {
                    Observable.empty<Pair<Long, Boolean>>()
                } else {
                    // The first tick comes one full period after repeating starts, as in the
                    // free-order timer.
                    Observable.interval(soundRepeat.toLong(), TimeUnit.SECONDS)
                        .withLatestFrom(
                            if (!orderNewOutOfQueue) {
                                currentOrderDao.observeCurrentOrder(userId)
                                    .map { order ->
                                        if (order.isPresent) {
                                            order.get().run {
                                                status.isAccepted || status.isAtPlace || status == DBOrderStatus.CLIENT_INSIDE
                                            }
                                        } else {
                                            false
                                        }
                                    }
                            } else {
                                Observable.fromCallable { true }
                            }
                        ) { emittedItemNumber, isOrderPresent ->
                            emittedItemNumber to isOrderPresent
                        }
                        .filter { (_, isAppropriateOrderPresent) ->
                            isAppropriateOrderPresent
                        }
                }
            }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
            mediaWrapper.stop()
            mediaWrapper.playSoundEvent(SoundEvent.FREE_ORDER)
        }
        .ignoreElements()
    }

    /**
     * Compares only set sizes, with the first set as the unseeded baseline. A larger set plays the
     * pre-order sound; a smaller one plays the refuse sound unless every removed ID is among the
     * driver's own order IDs. Equal sizes play nothing even if IDs were swapped.
     */
    fun playSoundMyPreOrder(): Completable {
        return orderNetwork.observeMyPreOrders()
                .map { myPreOrdersList -> myPreOrdersList.map { it.orderId }.toSet() }
                .scan { prevOrderIds, orderIds ->
                    when {
                        orderIds.size > prevOrderIds.size -> {
                            // scan runs on the emitting thread, so the sound is posted to the main
                            // thread.
                            mainThreadHandler.post {
                                mediaWrapper.stop()
                                mediaWrapper.playSoundEvent(SoundEvent.PRE_ORDER)
                            }
                        }
                        orderIds.size < prevOrderIds.size -> {
                            val removedPreOrderIds = prevOrderIds.minus(orderIds)
                            // Example: {1,2} to {2} removes 1; if getDriverOrderIds() contains 1
                            // nothing plays, otherwise the refuse sound does. The lookup runs
                            // synchronously inside scan.
                            if (!orderNetwork.getDriverOrderIds().containsAll(removedPreOrderIds)) {
                                mainThreadHandler.post {
                                    mediaWrapper.stop()
                                    mediaWrapper.playSoundEvent(SoundEvent.REFUSE_PRE_ORDER)
                                }
                            }
                        }
                    }

                    orderIds
                }
                .ignoreElements()
    }

    /**
     * Plays the prize-order sound once per remote order ID while the current order is a prize
     * order in ACCEPTED or CLIENT_INSIDE status. The settings stream only acts as a trigger and
     * must emit before anything passes combineLatest; its value is not read.
     */
    fun playSoundPrizeOrder(): Completable {
        return Observable.combineLatest(
                currentOrderDao.observeCurrentOrder(userId),
                orderSettingsDao.observeOrderSettings(userId),
                { order, settings -> order to settings })
                .filter { (order, settings) ->
                    if (!order.isPresent) {
                        false
                    } else {
                        val status = order.get().status
                        when {
                            // Any other status, or no current order, blocks emission; blocked
                            // emissions never reach distinctUntilChanged, so the same order
                            // passing again later does not replay.
                            status != DBOrderStatus.ACCEPTED && status != DBOrderStatus.CLIENT_INSIDE -> false
                            !order.get().isPrizeOrder -> false
                            else -> true
                        }
                    }
                }
                .map { (order, _) -> order.get().remoteId }
                .distinctUntilChanged()
                .ioToMain()
                .doOnNext {
                    // Unlike the other sounds, current playback is not stopped first;
                    // stopSoundsCurrentOrder stops this sound once the status is past
                    // CLIENT_INSIDE.
                    mediaWrapper.playSoundEvent(SoundEvent.PRIZE_ORDER, true)
                }
                .ignoreElements()
    }

    /**
     * For each open auction offer the driver has not answered, records its ID in auctionOrderIds
     * and stops the incoming sound, then watches that order. Once the order is present, the
     * incoming-order sound plays once for each new orderId; switchMap drops the watch of an older
     * offer when a newer one arrives.
     */
    fun playSoundAuctionOrder(): Completable {
        return auctionNetwork.observeAuctionOrderInfo()
                .filter { auctionOrderInfo ->
                    // an offer the driver has not answered yet, in an auction still open
                    auctionOrderInfo.orderId != 0 && !auctionOrderInfo.currentDriverAccepted && !auctionOrderInfo.lastOrderStatus.isClosed
                }
                .doOnNext { auctionOrderInfo ->
                    auctionOrderIds.add(auctionOrderInfo.orderId)
                    // This doOnNext runs on the emitting thread, so the stop is posted to the main
                    // thread.
                    mainThreadHandler.post {
                        mediaWrapper.stopSoundEvent(SoundEvent.INCOMING_ORDER)
                    }
                }
                .switchMap { auctionOrderInfo ->
                    orderNetwork.observeAuctionOrder(auctionOrderInfo.orderId)
                }
                .filter { it.isPresent }
                .map { auctionOrder -> auctionOrder.get() }
                .distinctUntilChanged { auctionOrder ->
                    auctionOrder.orderId
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mediaWrapper.stop()
                    mediaWrapper.playSoundEvent(SoundEvent.INCOMING_ORDER)
                }
                .ignoreElements()
    }

    /**
     * Unseeded scan over current-order snapshots; the first snapshot is only a baseline, so an
     * order already present at subscription plays nothing. Border orders never play. Example: none
     * to NEW plays incoming, none to ACCEPTED plays accept, NEW to ACCEPTED on a non-combined
     * order plays accept.
     */
    fun playSoundNewCurrentOrder(): Completable {
        return currentOrderDao.observeCurrentOrder(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .scan { previousOrder, order ->
                    if (order.isPresent && !order.get().isBorderOrder) {
                        val sound: SoundEvent? = when {
                            !previousOrder.isPresent -> when {
                                order.get().status == DBOrderStatus.NEW -> SoundEvent.INCOMING_ORDER
                                order.get().status == DBOrderStatus.ACCEPTED -> SoundEvent.ACCEPT_ORDER
                                else -> null
                            }
                            // Any status change on a non-combined order is checked here, but only
                            // a move into ACCEPTED yields a sound.
                            previousOrder.get().status != order.get().status &&
                            !order.get().isCombineOrder
                            -> when {
                                order.get().status == DBOrderStatus.ACCEPTED -> SoundEvent.ACCEPT_ORDER
                                else -> null
                            }
                            else -> null
                        }

                        if (sound != null) {
                            mediaWrapper.stop()
                            mediaWrapper.playSoundEvent(sound)
                        }
                    }
                    order
                }
                .ignoreElements()
    }

    /**
     * Each time the current order's id or status changes, waits for its first non-empty parts list
     * and plays the incoming sound once. Because status is part of the key, a status change on the
     * same order with parts present plays again; switchMap drops a pending wait when the pair
     * changes again.
     */
    fun playSoundNewCurrentCombinedOrder() : Completable {
        return currentOrderDao.observeCurrentOrder(userId)
                .filter { it.isPresent }
                .map { it.get().id to it.get().status }
                .distinctUntilChanged()
                .switchMap { (orderId, status) ->
                    currentCombineOrderPartDao.observeOrderParts(orderId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter { it.isNotEmpty() }
                            .take(1)
                            .doOnNext {
                                mediaWrapper.stop()
                                mediaWrapper.playSoundEvent(SoundEvent.INCOMING_ORDER)
                            }
                }
                .ignoreElements()
    }

    /**
     * On each status change of the current order, always stops the free-order, system-message and
     * success sounds, plus the sounds of stages already passed.
     */
    fun stopSoundsCurrentOrder(): Completable {
        return currentOrderDao.observeCurrentOrder(userId)
                .filter { it.isPresent }
                .map { it.get().status }
                .distinctUntilChanged()
                .ioToMain()
                .doOnNext { status ->
                    val soundsToStop = mutableSetOf<SoundEvent>()
                    // The comparisons rely on DBOrderStatus's compareTo ordering; e.g. a status
                    // ordered after ACCEPTED but not after CLIENT_INSIDE stops the incoming and
                    // accept sounds while the prize sound keeps playing.
                    if (status > DBOrderStatus.NEW) soundsToStop.add(SoundEvent.INCOMING_ORDER)
                    if (status > DBOrderStatus.ACCEPTED) soundsToStop.add(SoundEvent.ACCEPT_ORDER)
                    if (status > DBOrderStatus.CLIENT_INSIDE) soundsToStop.add(SoundEvent.PRIZE_ORDER)
                    mediaWrapper.stopSoundEvent(
                            SoundEvent.FREE_ORDER,
                            SoundEvent.SYSTEM_MESSAGE,
                            SoundEvent.ORDER_SUCCESS_FINISHED,
                            *soundsToStop.toTypedArray()
                    )
                }
                .ignoreElements()
    }

}
