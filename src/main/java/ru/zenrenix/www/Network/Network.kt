/*
 * Keeps one socket session with the server on its own thread. runConnection connects to one of two
 * addresses, logs in when needAuth holds, then reads frames and hands each to receive, which
 * either parses the payload or passes it raw to a handler from NetworkProvider. Outgoing calls
 * from any thread build the payload with write, and trySend writes it whole under a lock on the
 * current output stream. Progress goes to connectState and the Rx subjects. Resets and stops end a
 * session by closing the socket; while running, the loop then pauses and connects again.
 */
package ru.zenrenix.www.Network

import android.content.Context
import android.os.Handler
import dagger.hilt.android.EntryPointAccessors
import ru.zenrenix.www.core.presentation.AppProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.zenrenix.www.core.data.analytics.EventModel
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Optional
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.network.NetworkResultListener
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeSend
import ru.zenrenix.www.core.data.network.order.OrderAcceptException
import ru.zenrenix.www.core.data.network.order.OrderAcceptResult
import ru.zenrenix.www.core.data.network.order.OrderFinishedResult
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.order.OrderStateResponse
import ru.zenrenix.www.core.data.network.polls.PollAnswerRequest
import ru.zenrenix.www.core.data.network.profilephoto.toProfilePhotoType
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemSettingsResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.misc.RoutePoint
import ru.zenrenix.www.misc.RoutePoints
import ru.zenrenix.www.RouteManager
import ru.zenrenix.www.utils.OrderStorage
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.misc.Enums
import ru.zenrenix.www.misc.OrderBox
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.misc.ImageObj
import ru.zenrenix.www.misc.PaymentInfo
import ru.zenrenix.www.core.domain.usecase.order.OrderStatusToSend
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.TariffShifts
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.Storage.Shift.Shift
import ru.zenrenix.www.Storage.Shift.ShiftList
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.Storage.Cars.AvailableCar
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.Storage.Priority.DriverPriority
import ru.zenrenix.www.Storage.Priority.HistoryDynPriorities
import ru.zenrenix.www.Storage.Priority.HistoryDynPriority
import ru.zenrenix.www.Storage.Priority.PriorityStorage
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventTypeIcon
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import androidx.core.os.bundleOf
import ru.zenrenix.www.Core
import ru.zenrenix.www.alarmfromdrivers.AlarmFromDriversFragment
import ru.zenrenix.www.core.data.network.crewstate.CrewStateResponse
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.network.templatemessage.TemplateMessageResponse
import ru.zenrenix.www.core.data.network.sound.SoundRuleResponse

/**
 * The app's connection to the taxi server.
 *
 * Frame, both ways, big-endian: [int payload length][short message id][payload].
 * In a payload a string is [int byte count][bytes in charsetName], a flag is one byte (1 = yes).
 * On connecting the server sends its auth settings; the app then logs in with the login, the
 * password hashes and the car id of the connection settings, and the server answers AUTH_RESULT
 * (first byte 0 = accepted). Each other incoming message goes to the handler held for its id.
 */
class Network private constructor() {

    /**
     * Used for every string sent by write and read by Reader and readShiftList.
     */
    val charsetName: String = "UTF-8"

    /**
     * Holds the raw AUTH_RESULT byte; -1 means there has been no result since the last
     * clearConnection or resetAuth.
     */
    val resultAuthSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)
    /**
     * Empty until an attempt ends. It becomes true once a socket connects, and false when an
     * attempt fails while isConnectionServer() is false.
     */
    val existSuccessConnectSubject: BehaviorSubject<Optional<Boolean>> =
        BehaviorSubject.createDefault(Optional.empty())
    /**
     * Fed by setState: it shows connected only in states whose isSuccessAuth holds.
     */
    val connectStatusSubject: BehaviorSubject<Enums.NetworkStateEnum> =
        BehaviorSubject.createDefault(Enums.NetworkStateEnum.disconnected)
    val startShiftSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val statEventsSubject: PublishSubject<EventModel> = PublishSubject.create()
    val globalAttributeSubject: BehaviorSubject<GlobalAttributesWrapper> = BehaviorSubject.create()

    /**
     * Set from the first byte of DISTRIBS_SETTINGS; an empty payload gives false.
     */
    var isDispatcherEditableDistribUsed = false
        private set

    /**
     * Volatile: written by the network thread and by callers such as resetAuth, and read from any
     * thread.
     */
    @Volatile
    var connectState: ConnectEnum = ConnectEnum.None
        private set

    /**
     * Read again by each connection attempt and by sendAuth, so new settings take effect from the
     * next attempt. setConnectParams drops the socket when the change must apply at once.
     */
    private var settings = NetworkConnectSettings()
    /**
     * When false, connecting does not log in; setNeedAuth(true) logs in at once if the socket is
     * connected.
     */
    @Volatile private var needAuth = true
    /**
     * Chooses the 30 s pause instead of the 3 s one after a session ends; a missing address is
     * always retried after 3 s.
     */
    @Volatile private var longReconnectPause = false
    /**
     * True between startNetwork and stopNetwork; together with thread it decides whether a loop
     * goes on.
     */
    @Volatile private var running = false
    @Volatile private var thread: Thread? = null
    /**
     * Closing it from another thread makes a blocked read throw an IOException, which is how
     * resets and stops end a session.
     */
    @Volatile private var socket: Socket? = null
    /**
     * Null while not connected; trySend then drops the message and returns false.
     */
    private var output: DataOutputStream? = null
    /**
     * Which of the two addresses runConnection tries next; setConnectParams sets it back to the
     * first.
     */
    private var useFirstAddress = true
    /**
     * Sent with START_SHIFT; it stays 0 until setCurrentWaybillId is called.
     */
    private var currentWaybillId = 0
    /**
     * Seeded with the current unix time in seconds and pre-incremented by sendCached. A new run
     * therefore starts above the ids of an earlier run, unless that run used more ids than the
     * seconds that have passed since.
     */
    private var cacheMessageId = (System.currentTimeMillis() / 1000).toInt()

    /**
     * Android handlers that receive notifies with sendEmptyMessage; a handler left null is
     * skipped.
     */
    private var orderGetedHandler: Handler? = null
    private var orderRefuseHandler: Handler? = null
    private var priorOrderCancelDrvHandler: Handler? = null
    private var parkingCrewsHandler: Handler? = null

    /** The handlers of the running application (one per process; under tests, the current one). */
    private val provider: NetworkProvider
        get() = EntryPointAccessors.fromApplication(TMDriverApplication.getInstance(), NetworkProvider::class.java)

    /**
     * Each accessor looks the handler up anew through provider.
     */
    fun getAuthorizationNetwork() = provider.authorizationNetwork()
    fun getShiftNetwork() = provider.shiftNetwork()
    fun getPollsNetwork() = provider.pollsNetwork()
    fun getAuctionNetwork() = provider.auctionNetwork()
    fun getAttributeNetwork() = provider.attributeNetwork()
    fun getCarAttributeNetwork() = provider.carAttributeNetwork()
    fun getBannedApplicationNetwork() = provider.bannedApplicationNetwork()
    val calendarNetwork get() = provider.calendarNetwork()

    // region connection

    fun setConnectParams(connectSettings: NetworkConnectSettings) {
        // Only a changed address, login or phone forces a reconnect; other fields, such as the
        // password hashes or car id, are used at the next attempt or login.
        val changed = settings.address1 != connectSettings.address1 ||
                settings.address2 != connectSettings.address2 ||
                settings.login != connectSettings.login || settings.phone != connectSettings.phone
        settings = connectSettings
        useFirstAddress = true
        // Closing the socket makes runConnection reconnect with the new settings after its pause;
        // when not running, the next start picks them up.
        if (changed && running) resetConnection()
    }

    fun setConnectParamsAuthByPhone(isAuthByPhone: Boolean) {
        // Changes the current settings object in place, so a later setConnectParams replaces this
        // flag along with everything else.
        settings.isAuthByPhone = isAuthByPhone
    }

    fun start(context: Context) = startNetwork()

    @Synchronized
    fun startNetwork() {
        // Synchronized with stopNetwork, so two calls cannot both create a thread.
        if (running) return
        running = true
        // The thread is stored before it starts, so its first isCurrentThread() check already
        // finds itself.
        thread = Thread(::runConnection, "Network")
        thread?.start()
    }

    fun resumeNetwork() = startNetwork()

    @Synchronized
    fun stopNetwork() {
        // Cleared first, so the old thread's isCurrentThread() fails as soon as it wakes.
        running = false
        // Ends a blocked read on the old thread; the interrupt below wakes it if it is sleeping in
        // pause.
        closeSocket()
        thread?.interrupt()
        thread = null
        // Observers see Disconnect as soon as the stop is asked for.
        setState(ConnectEnum.Disconnect)
    }

    fun finish() = stopNetwork()

    /**
     * Drops only the socket: the loop notices, pauses, connects again and, if needAuth holds, logs
     * in again.
     */
    fun resetConnection() = closeSocket()

    fun clearConnection() {
        // Both subjects go back to their starting values before the socket is dropped, so no stale
        // result is seen while the loop reconnects.
        resultAuthSubject.onNext(-1)
        existSuccessConnectSubject.onNext(Optional.empty())
        closeSocket()
    }

    fun checkConnect() {
        // While running, any state whose isSuccessAuth is false has its socket dropped, so the
        // loop reconnects and, with needAuth, logs in again.
        if (!running) startNetwork() else if (!connectState.isSuccessAuth) resetConnection()
    }

    fun setNeedAuth(needAuth: Boolean) {
        this.needAuth = needAuth
        // Sends the login only when the state is exactly SuccessConnect; otherwise it goes out
        // with the next connection.
        if (needAuth && connectState == ConnectEnum.SuccessConnect) sendAuth()
    }

    fun resetAuth() {
        resultAuthSubject.onNext(-1)
        // Keeps the socket and moves a logged-in state back to SuccessConnect; no new login is
        // sent here.
        if (connectState.isSuccessAuth) setState(ConnectEnum.SuccessConnect)
    }

    fun setLongReconnectPause(longPause: Boolean) {
        // Read only when a session ends, so it sets the next pause and does not change a pause
        // already running.
        longReconnectPause = longPause
    }

    /**
     * True from SuccessConnect on: the server is reached, logged in or not (login by code needs it).
     */
    fun isConnectionServer(): Boolean = connectState >= ConnectEnum.SuccessConnect

    /**
     * Maps the finer ConnectEnum onto the two-value state that connectStatusSubject carries.
     */
    fun getConnectionServerState(): Enums.NetworkStateEnum =
        if (connectState.isSuccessAuth) Enums.NetworkStateEnum.connected else Enums.NetworkStateEnum.disconnected

    /**
     * Because of distinctUntilChanged, state changes that stay on the same side emit nothing new.
     */
    fun observeIsConnected(): Observable<Boolean> =
        connectStatusSubject.map { it == Enums.NetworkStateEnum.connected }.distinctUntilChanged()

    private fun setState(state: ConnectEnum) {
        // The field is set before the subject emits, so a subscriber that reads connectState sees
        // the new value.
        connectState = state
        connectStatusSubject.onNext(getConnectionServerState())
    }

    /**
     * A thread left over from before stopNetwork ends instead of running beside the new one.
     */
    private fun isCurrentThread() = running && thread === Thread.currentThread()

    /**
     * Runs on the Network thread until stopNetwork or a newer start replaces it. Each pass is one
     * connection attempt and, unless the thread was replaced, ends with closeSocket, Disconnect
     * and a pause.
     */
    private fun runConnection() {
        while (isCurrentThread()) {
            setState(ConnectEnum.ThreadStarted)
            val address = settings.getAddress(useFirstAddress)
            // If there is no address, or its isNotNull is false, the loop retries after the short
            // pause without switching to the other address.
            if (address == null || !address.isNotNull) {
                pause(RECONNECT_PAUSE_MS)
                continue
            }
            try {
                setState(ConnectEnum.CreateSocket)
                // Stored before connecting, so closeSocket from another thread can reach a socket
                // that is still connecting.
                val s = Socket()
                socket = s
                setState(ConnectEnum.ConnectTCP)
                // Gives up after CONNECT_TIMEOUT_MS with a SocketTimeoutException, an IOException
                // handled like any lost session.
                s.connect(InetSocketAddress(address.address, address.port), CONNECT_TIMEOUT_MS)
                // output is set only after the connect succeeds, so trySend drops messages until
                // then.
                output = DataOutputStream(s.getOutputStream())
                setState(ConnectEnum.SuccessConnect)
                existSuccessConnectSubject.onNext(Optional.of(true))
                // Sent before any frame is read when needAuth holds; otherwise setNeedAuth(true)
                // sends it later.
                if (needAuth) sendAuth()
                val input = DataInputStream(s.getInputStream())
                while (isCurrentThread()) {
                    // readInt and readShort block; an end of stream or a closed socket ends the
                    // session through the IOException below.
                    val size = input.readInt()
                    val id = input.readShort()
                    // Example: the header bytes 00 00 00 06 00 0C give size 6 and id 12, so 6
                    // payload bytes are read in full before dispatch.
                    val buffer = ByteArray(size)
                    input.readFully(buffer)
                    // If a handler throws, or a payload is shorter than its parser expects, the
                    // error is logged and that frame is skipped; the session goes on with the next
                    // frame.
                    try {
                        receive(id, buffer, size)
                    } catch (e: Exception) {
                        LogUtils.error(e)
                    }
                }
            } catch (e: IOException) {
                LogUtils.debug("Network: ${e.message}")
                // Publishes false only when connectState is below SuccessConnect at the failure;
                // losing a session that had reached the server leaves the subject as it was.
                if (!isConnectionServer()) existSuccessConnectSubject.onNext(Optional.of(false))
            }
            // A stopped or replaced thread leaves here without closing the socket, which may
            // already belong to the new thread.
            if (!isCurrentThread()) return
            closeSocket()
            setState(ConnectEnum.Disconnect)
            // The other address is tried next only when the settings' isNeedStartTimer() is true;
            // otherwise the same address is tried again.
            if (settings.isNeedStartTimer()) useFirstAddress = !useFirstAddress
            // stopNetwork during this pause interrupts it, and the loop check then ends the
            // thread.
            if (running) pause(if (longReconnectPause) LONG_RECONNECT_PAUSE_MS else RECONNECT_PAUSE_MS)
        }
    }

    /**
     * An interrupt only ends the sleep early; the caller's loop decides whether to go on.
     */
    private fun pause(ms: Long) {
        try {
            Thread.sleep(ms)
        } catch (e: InterruptedException) {
            // stopNetwork wakes the thread up
        }
    }

    /**
     * Closing a socket that is already closed has no further effect, and both fields are cleared
     * even when close fails.
     */
    private fun closeSocket() {
        try {
            socket?.close()
        } catch (e: IOException) {
            LogUtils.debug("Network close: ${e.message}")
        }
        socket = null
        output = null
    }

    private fun sendAuth() {
        // With no login configured nothing is sent, and the state stays as it was.
        if (settings.isEmptyLogin()) return
        // Fields go in this order, each framed by its runtime type in write: login, both password
        // hashes, car id, phone, then isAuthByPhone and applyDeeplink.
        setState(ConnectEnum.StartAuth)
        send(
            AUTH, settings.login, settings.passwordHash, settings.newPasswordHash, settings.carId,
            settings.phone, settings.isAuthByPhone, settings.applyDeeplink
        )
    }

    // endregion

    // region framing

    private fun send(id: Short, vararg fields: Any?) {
        // Use trySend instead where the caller must know whether the frame was written.
        trySend(id, *fields)
    }

    /**
     * Writes one message; false when there is no connection or the write failed.
     */
    private fun trySend(id: Short, vararg fields: Any?): Boolean {
        // The payload is built in memory first, because its length must come before it on the
        // wire.
        val payload = ByteArrayOutputStream()
        // Fields are written in argument order; a field of an unsupported type throws here, before
        // anything is sent.
        DataOutputStream(payload).use { data -> fields.forEach { write(data, it) } }
        // Read once: if closeSocket runs at the same time, the write below fails on the closed
        // stream and returns false.
        val out = output ?: return false
        return try {
            // Locking this connection's stream keeps frames from different threads from
            // interleaving; each new connection brings a new stream and therefore a new lock.
            synchronized(out) {
                // Example: send(id, "ab") gives a 6-byte payload (int 2, then the two UTF-8
                // bytes), so the frame is 4 + 2 + 6 = 12 bytes.
                out.writeInt(payload.size())
                out.writeShort(id.toInt())
                payload.writeTo(out)
                out.flush()
            }
            true
        } catch (e: IOException) {
            LogUtils.debug("Network send $id: ${e.message}")
            // Dropping the socket also ends the reader's blocked read, so the loop reconnects.
            closeSocket()
            false
        }
    }

    private fun write(data: DataOutputStream, value: Any?) {
        when (value) {
            // Null is written as int 0, the same bytes as the number 0 or an empty string, array
            // or collection, so the server cannot tell these apart.
            null -> data.writeInt(0)
            is Int -> data.writeInt(value)
            is Short -> data.writeShort(value.toInt())
            is Byte -> data.writeByte(value.toInt())
            is Boolean -> data.writeByte(if (value) 1 else 0)
            is Long -> data.writeLong(value)
            is Float -> data.writeFloat(value)
            is Double -> data.writeDouble(value)
            is String -> value.toByteArray(charset(charsetName)).let { data.writeInt(it.size); data.write(it) }
            is ByteArray -> { data.writeInt(value.size); data.write(value) }
            is Collection<*> -> { data.writeInt(value.size); value.forEach { write(data, it) } }
            else -> throw IllegalArgumentException("Network: no framing for ${value.javaClass}")
        }
    }

    /**
     * A cursor over one payload: each call consumes its bytes, so fields must be read in wire
     * order. Reading past the end throws EOFException, which the frame loop logs.
     */
    private class Reader(val buffer: ByteArray, val charsetName: String) {
        val data = DataInputStream(buffer.inputStream())
        fun int() = data.readInt()
        /**
         * Any byte other than 1, for example 2 or -1, reads as false.
         */
        fun flag() = data.readByte().toInt() == 1
        fun byte() = data.readByte()
        fun float() = data.readFloat()
        fun double() = data.readDouble()
        /**
         * A negative length throws NegativeArraySizeException, which the frame loop also logs.
         */
        fun string(): String = ByteArray(data.readInt()).also { data.readFully(it) }.toString(charset(charsetName))
        fun bytes(): ByteArray = ByteArray(data.readInt()).also { data.readFully(it) }
    }

    // endregion

    // region incoming

    private fun receive(id: Short, buffer: ByteArray, size: Int) {
        // r has its own stream over the buffer, so it starts at the payload's first byte whatever
        // the handlers do with buffer.
        val r = Reader(buffer, charsetName)
        // The provider lookup runs at most once per message, and only if the branch needs it.
        val p by lazy { provider }
        // Each id matches at most one branch, and an id with no branch is logged and dropped.
        // Branches that use r must read fields in wire order, since each call moves the cursor on.
        when (id) {
            // size always equals buffer.size here, so handlers given both get the whole payload.
            AUTH_SETTINGS -> p.authorizationNetwork().recvOldAuthSettings(buffer, size)
            AUTH_RESULT -> {
                // Only the first byte decides: 0 moves to SuccessAuth, and any other value falls
                // back to SuccessConnect with the socket kept.
                val result = buffer[0].toInt()
                if (result == 0) setState(ConnectEnum.SuccessAuth) else setState(ConnectEnum.SuccessConnect)
                // The state is set before the subject emits, so observers of the result see the
                // matching connectState.
                resultAuthSubject.onNext(result)
                p.authorizationNetwork().receiveAuthorizationResultError(buffer, size)
            }
            AUTH_TOKEN -> p.authorizationNetwork().receiveAuthToken(buffer)
            START_AUTH_SMS -> p.authorizationNetwork().recvStartAuthWithSMSConfirm(buffer, size)
            FINISH_AUTH_SMS -> p.authorizationNetwork().recvFinishAuthWithSMSConfirm(buffer, size)

            CALL_SETTINGS -> p.callNetwork().receiveCallSettings(buffer)
            // The phone goes to Core as well as to the call handler.
            DISPATCHER_PHONE -> r.string().let { Core.setDispPhone(it); p.callNetwork().receiveDispatcherPhone(it) }

            MAIN_ACCOUNT_BALANCE -> p.accountNetwork().receiveMainAccountBalance(buffer)
            ACCOUNTS_BALANCE -> p.accountNetwork().receiveAccountsBalance(buffer)
            ACCOUNTS -> p.accountNetwork().receiveAccounts(buffer)
            MARKET_CREW_ID -> p.accountNetwork().receiveMarketCrewId(buffer)
            WITHDRAWAL_SETTINGS -> p.accountNetwork().receiveWithdrawalSettings(buffer, 0)
            WITHDRAWAL_SUM -> p.accountNetwork().receiveWithdrawalSum(buffer)
            REPLENISH_SETTINGS -> p.accountNetwork().receiveReplenishSettings(buffer, size)
            LIFE_PAY_SETTINGS -> p.accountNetwork().receiveLifePayReplenishSettings(r.flag())
            TERMINAL_ACCOUNTS -> p.accountNetwork().receiveTerminalAccounts(buffer)
            ACCOUNT_OPERATIONS_SETTINGS -> p.accountNetwork().receiveAccountOperationsSettings(buffer)
            ACCOUNT_OPERATIONS -> p.accountNetwork().receiveAccountOperations(buffer)
            VIRTUAL_ACCOUNT_SETTINGS -> p.accountNetwork().receiveVirtualAccountSettings(buffer)
            REPLENISH_CONFIRMATION -> p.accountNetwork().receiveReplenishBalanceConfirmation(buffer)

            // The first byte gives the photo type, and the handler gets the bytes after it.
            PHOTO_INFO -> p.profilePhotoNetwork().receivePhotoInfo(
                buffer.copyOfRange(1, size), buffer[0].toInt().toProfilePhotoType()
            )
            PHOTO_PART -> p.profilePhotoNetwork().receivePhotoPart(buffer)
            PHOTO_INSPECTION_SETTINGS -> p.photoInspectionNetwork().receivePhotoInspectionSettings(buffer)
            CAMERA_ANGLES -> p.photoInspectionNetwork().receiveCameraAngles(buffer)
            PHOTO_INSPECTIONS -> p.photoInspectionNetwork().receivePhotoInspections(buffer)
            PROFILE_PHOTO_SETTINGS -> p.photoInspectionNetwork().receiveProfilePhotoSettings(buffer)
            PHOTO_INSPECTION_PART -> p.photoInspectionNetwork().receivePhotoPartResult(buffer)
            PHOTO_INSPECTION_CONTINUE -> p.photoInspectionNetwork().receiveSendPhotoContinue(buffer)
            WAYBILLS_FOR_START_SHIFT -> p.waybillNetwork().receiveWaybillsForStartShift(buffer)
            CURRENT_WAYBILL -> p.waybillNetwork().receiveCurrentWaybill(buffer)
            CURRENT_WAYBILL_QR_CODE -> p.waybillNetwork().receiveCurrentWaybillQrCode(buffer)
            WAYBILL_INSPECTIONS -> p.waybillNetwork().receiveWaybillInspections(buffer)
            WAYBILL_HISTORY -> p.waybillNetwork().receiveWaybillHistory(buffer)
            WAYBILL_DETAIL -> p.waybillNetwork().receiveWaybillDetail(buffer)
            // An int picture id, then its bytes, stored in Orders directly on this thread.
            MEETING_LOGO -> Orders.setMeetingLogo(ImageObj(r.int(), r.bytes()))

            AUCTION_ORDER -> {
                // Both handlers get the same order: one gets the raw bytes, the other the order
                // readOrder parses from the start of the payload.
                p.auctionNetwork().recvAuctionOrder(buffer)
                p.orderNetwork().receiveAuctionOrder(readOrder(r))
            }
            AUCTION_ORDER_INFO -> p.auctionNetwork().recvAuctionOrderInfo(buffer)
            AUCTION_ORDER_CONFIRM -> p.auctionNetwork().recvAuctionOrderConfirm(buffer)

            DRIVER_REPORTS -> p.driverReportNetwork().receiveDriverReports(buffer, size)
            DRIVER_REPORT -> p.driverReportNetwork().receiveDriverReport(buffer)
            DRIVER_BLOCK_TIME -> p.driverBlockNetwork().receiveDriverBlockTime(buffer, size)
            BLOCK_BY_BALANCE -> p.driverBlockNetwork().receiveBlockByBalance(buffer)
            BLOCK_BY_NO_COORDS -> p.driverBlockNetwork().receiveBlockByNoCoords(buffer)
            DRIVER_UNBLOCK -> p.driverBlockNetwork().receiveDriverUnblock()
            SHIFT_CHANGE_BLOCK -> p.driverBlockNetwork().receiveShiftChangeBlock(buffer)
            DRIVER_RELEASE_SETTINGS -> p.driverReleaseNetwork().receiveDriverReleaseSettings(buffer)
            USE_DRIVER_RELEASE -> p.driverReleaseNetwork().receiveIsUsedDriverReleaseSetting(buffer)
            DRIVER_INFO -> p.driverInfoNetwork().receiveDriverInfo(size, buffer)
            DRIVER_RATING -> p.driverInfoNetwork().receiveDriverRating(buffer)
            CREW_INFO -> p.driverInfoNetwork().receiveCrewInfo(buffer, size)
            DRIVER_PERFORMANCE -> p.driverInfoNetwork().receiveDriverPerformanceIndicator(buffer)
            DRIVER_CAN_RATE_CLIENT -> p.driverInfoNetwork().receiveIsDriverCanSetRatingToClient(buffer, 0)
            DRIVER_PERFORMANCE_ENABLED -> p.driverInfoNetwork().receiveIsDriverPerformanceIndicatorEnabled(buffer, 0)
            ALWAYS_CAN_START_BORDER -> p.driverInfoNetwork().receiveAlwaysCanStartBorder(buffer, 0)

            CAR_ATTRIBUTES -> p.carAttributeNetwork().receiveCarAttributes(buffer, size)
            CREW_GROUP_SETTINGS -> p.carAttributeNetwork().receiveCrewGroupSettings(buffer)
            CAR_ID -> p.carAttributeNetwork().receiveCarId(r.int())
            ATTRIBUTES -> p.attributeNetwork().receiveAttributes(buffer, size)

            ZONES -> p.zoneNetwork().receiveZones(buffer)
            ZONE_PATHS -> p.zoneNetwork().receiveZonePaths(buffer)
            AGPS_SETTINGS -> p.locationNetwork().receiveAGpsSettings(buffer)

            AMOUNT_MODIFY -> p.taximeterNetwork().receiveAmountModify(r.int())
            AUTO_START_TAXIMETER -> p.taximeterNetwork().receiveAutoStartTaximeter(buffer)
            AUTO_START_TAXIMETER_EXTRA -> p.taximeterNetwork().receiveAutoStartTaximeterExtra(buffer, size)
            CALC_SUM_PARAMS -> p.taximeterNetwork().receiveCalcSumParams(buffer)
            CREATOR_TAXI_PHONE -> p.taximeterNetwork().receiveCreatorTaxiPhone(buffer)
            FISCAL_OPERATION_INFO -> p.taximeterNetwork().receiveFiscalOperationInfo(buffer, size)
            // The taximeter handler runs first, then any screen handler gets message 0.
            ORDER_CANCEL_STATE -> {
                p.taximeterNetwork().receiveOrderCancelState()
                orderRefuseHandler?.sendEmptyMessage(0)
            }
            NO_ORDER_AFTER_AUTH -> p.taximeterNetwork().receiveNoOrderAfterAuth()
            TAXIMETER_ACCEPTED -> p.taximeterNetwork().receiveTaximeterAcceptedState()
            TAXIMETER_AT_PLACE -> p.taximeterNetwork().receiveTaximeterAtPlaceState()
            TAXIMETER_INSIDE -> p.taximeterNetwork().receiveTaximeterInsideState()
            TERMINATE_ORDER -> p.taximeterNetwork().receiveTerminateOrder(buffer)
            VISIBILITY_PAUSING -> p.taximeterNetwork().receiveVisibilityPausingButton(buffer)
            VISIBILITY_STOPPING -> p.taximeterNetwork().receiveVisibilityStoppingButton(buffer)
            TAXIMETER_EXTRA_INFO -> p.taximeterNetwork().receiveTaximeterExtraInfo(buffer)
            // Two ints around a byte, read in that order.
            TAXIMETER_STATE_ON_ORDER -> p.taximeterNetwork().receiveTaximeterStateOnOrder(r.int(), r.byte(), r.int())
            CLIENT_MAIL -> p.taximeterNetwork().receiveClientMail(buffer)
            MARKET_ORDER_REQ_SENT -> p.taximeterNetwork().receiveGetMarketOrderReqSent()
            START_WAITING -> p.taximeterNetwork().receiveStartWaiting(r.int())
            TAXIMETER_STATE -> p.taximeterNetwork().receiveTaximeterState(buffer)
            REMOVE_CACHE_MESSAGE -> p.taximeterNetwork().receiveRemoveCacheMessageId(r.int())
            FISCAL_INFO -> p.taximeterNetwork().receiveFiscalInfo(r.int(), r.int())
            BORDER_ORDER_ID -> p.taximeterNetwork().receiveSetBorderOrderId(r.int(), r.string())
            AUTO_PAYMENT_INFO -> p.taximeterNetwork().receiveAutoPaymentInfo(buffer, size)
            SEND_CACHE_MESSAGES -> p.taximeterNetwork().receiveSendCacheMessages()

            ORDER_DISTRIBS -> p.orderDistribsNetwork().receiveOrderDistribs(buffer, size)
            DISTRIBS_SETTINGS -> {
                // The size check keeps an empty payload from failing on buffer[0], which then
                // reads as false.
                isDispatcherEditableDistribUsed = size > 0 && buffer[0].toInt() == 1
                p.orderDistribsNetwork().receiveDistribsSettings(buffer)
            }
            DISTRIB_AND_FILTERS -> p.orderFiltersNetwork().recvDistribAndFilters(buffer, size)
            ORDER_FILTERS -> p.orderFiltersNetwork().receiveOrderFilters(buffer)

            // Two flags in one payload, read in order.
            CASHBOX_SETTINGS -> p.cashboxNetwork().receiveCashboxSettings(r.flag(), r.flag())
            CASHBOX_CURRENT_STATE -> p.cashboxNetwork().receiveCashboxCurrentState(buffer, size)
            // These five ids share one handler, which tells them apart by the id passed with the
            // payload.
            CASHBOX_STATUS, CASHBOX_OPENING, CASHBOX_CLOSING, CASHBOX_REPLENISH, CASHBOX_WITHDRAW ->
                p.cashboxNetwork().receiveCashboxState(buffer, id, size)
            CASHBOX_COPY_OF_REPORT -> p.cashboxNetwork().receiveCashboxCopyOfReport(buffer, size)
            CASHBOX_FISCAL_INFO -> p.cashboxNetwork().receiveCashboxFiscalInfo(buffer, size)

            NEWS -> p.newsNetwork().receiveNews(buffer, size)
            NEWS_DETAIL -> p.newsNetwork().receiveNewsDetail(buffer, size)

            CURRENT_SHIFT -> {
                p.shiftNetwork().receiveCurrentShift(buffer)
                // The handler gets the raw bytes, and the Shift for ShiftManager is parsed here:
                // name, start, finish, cost.
                val shift = Shift().also { it.name = r.string(); it.startTime = r.int(); it.finishTime = r.int(); it.cost = r.float() }
                // Parsing stays on the network thread; only the ShiftManager update is posted to
                // the main thread.
                Handler(android.os.Looper.getMainLooper()).post { ShiftManager.setCurrentShift(shift) }
            }
            IS_ON_SHIFT -> r.flag().let { onShift ->
                p.shiftNetwork().receiveIsOnShift(onShift)
                Handler(android.os.Looper.getMainLooper()).post { ShiftManager.setOnShift(onShift) }
            }
            SHIFT_SETTINGS -> p.shiftNetwork().receiveShiftSettings(buffer)
            // The first byte is the use flag (1 = yes); the handler also gets the bytes after it.
            USE_SHIFT -> p.shiftNetwork().receiveUseShift(buffer.copyOfRange(1, size), buffer[0].toInt() == 1)
            FINISH_SHIFT_WITHOUT_COORDS -> {
                // One payload, the flag and then the timeout int, so these two reads must stay in
                // this order.
                p.shiftNetwork().receiveUseFinishShiftWithoutCoords(r.flag())
                p.shiftNetwork().receiveTimeoutFinishShiftWithoutCoords(r.int())
            }
            START_SHIFT_RESULT -> p.shiftNetwork().receiveStartShiftResult(buffer, size, true)
            USE_FIXED_SHIFT -> p.shiftNetwork().receiveUseFixedShift(r.flag())
            AVAILABLE_CARS -> {
                p.shiftNetwork().receiveIsAvailableCars(r.flag())
                // A count, then for each car an int, four strings, two ints and a flag; the cars
                // are stored here, on the network thread.
                AvailableCarStorage.setAvailableCars(List(r.int()) {
                    AvailableCar(r.int(), r.string(), r.string(), r.string(), r.string(), r.int(), r.int(), r.flag())
                })
                // Posted after the cars are stored, so processStartShift on the main thread
                // already sees them.
                Handler(android.os.Looper.getMainLooper()).post { Core.processStartShift() }
            }
            BUY_SHIFT_RESULT -> {
                p.shiftNetwork().receiveBuyShiftResult(buffer)
                // the result byte and the bought shift's id: ShiftManager starts it after a buy-and-start
                val result = r.byte().toInt()
                val shiftId = r.int()
                Handler(android.os.Looper.getMainLooper()).post { ShiftManager.showBuyResult(result, shiftId) }
            }
            PLAN_SHIFTS -> {
                p.shiftNetwork().receivePlanShifts(buffer)
                // The shift handler gets the raw bytes, and ShiftManager gets the list parsed by
                // readShiftList, on the main thread.
                readShiftList(r).let { Handler(android.os.Looper.getMainLooper()).post { ShiftManager.setPlanShifts(it) } }
            }
            // Same layout as PLAN_SHIFTS, but only ShiftManager gets it.
            SHIFT_HIST -> readShiftList(r).let { Handler(android.os.Looper.getMainLooper()).post { ShiftManager.setHistList(it) } }
            // One int, the sale's result, shown on the main thread.
            SELL_SHIFT -> r.int().let { Handler(android.os.Looper.getMainLooper()).post { ShiftManager.showSellResult(it) } }

            TARIFF_VERSIONS -> p.tariffNetwork().receiveTariffVersions(buffer)
            TARIFF -> p.tariffNetwork().receiveTariff(buffer)
            MARKET_TARIFFS -> p.tariffNetwork().receiveMarketTariffs(buffer)
            REFUSE_REASONS -> p.refuseReasonNetwork().receiveRefuseReasons(buffer)

            PAYMENT_QR_SETTINGS -> p.paymentQrCodeNetwork().receivePaymentQRSettings(buffer)
            PAYMENT_QR_CODE -> p.paymentQrCodeNetwork().receivePaymentQRCode(buffer)
            // Two ints, then a string.
            PAYMENT_QR_CODE_PART -> p.paymentQrCodeNetwork().receivePaymentQRCodeOrderPart(r.int(), r.int(), r.string())

            POLL_TYPES -> p.pollsNetwork().receivePollTypes(buffer)
            ACTIVE_POLLS -> p.pollsNetwork().receiveActivePolls(buffer, size)

            CAR_RESERVATION_CALENDAR -> p.carReservationNetwork().receiveCarReservationCalendar(buffer)
            CAR_RESERVATION_SETTINGS -> p.carReservationNetwork().receiveCarReservationCalendarSettings(r.flag(), r.int())

            ORDERS_HISTORY -> p.orderHistoryNetwork().recvOrdersHistory(buffer)
            ORDER_HISTORY_ENABLED -> p.orderHistoryNetwork().receiveIsOrderHistoryEnabled(buffer)
            ORDERS_HISTORY_STATES -> p.orderHistoryNetwork().recvOrdersHistory2(buffer)
            ORDER_FACT_TRACK -> p.orderHistoryNetwork().parseOrderOrderFactTrack(buffer)
            ORDER_LAST_INFO -> p.orderNetwork().receiveOrderLastInfo(buffer)
            LAST_PARKING_ID -> p.orderNetwork().receiveLastParkingId(buffer)
            ORDER_STATES_INFO -> p.orderNetwork().receiveOrderInfo20(buffer)
            PARKING_STATES -> p.orderNetwork().receiveParkingStates(buffer)
            ORDER_PARTS -> p.orderNetwork().receiveOrderInfo33(buffer, size)
            ORDER_ROUTE -> p.orderNetwork().receiveOrderInfo13(buffer)
            ORDER_ATTRIBUTES -> {
                p.orderNetwork().receiveOrderInfo40(buffer, size)
                // Orders' current order gets their ids too: by them it asks for the meeting sign's picture
                repeat(r.data.readShort().toInt()) {
                    // A short order count comes first; each order then gives its id, followed by
                    // its attributes.
                    val orderId = r.int()
                    // A short count, then a second short that is skipped. Each attribute then
                    // gives its id, followed by two bytes, a float and a string that are read
                    // past. Example: a count of 2 gives an IntArray of those two ids.
                    val ids = IntArray(r.data.readShort().toInt().also { r.data.readShort() }) { r.int().also { r.byte(); r.byte(); r.float(); r.string() } }
                    Handler(android.os.Looper.getMainLooper()).post {
                        // The current order is updated, and the meeting picture asked for again,
                        // only when the ids differ from those held. contentEquals depends on
                        // order, so the same ids in another order count as different.
                        Orders.getCurrentOrder()?.takeIf { it.id == orderId && !it.attributes.contentEquals(ids) }
                            ?.let { it.attributes = ids; Orders.requestMeetingLogo(true) }
                    }
                }
            }
            USE_LEASE_CONTRACT -> p.orderNetwork().receiveUseLeaseContract(buffer)
            ORDER_LOCKS -> p.orderNetwork().receiveOrderInfo2(buffer)

            // readOrder reads the fields in the order its arguments are written, which is the wire
            // order; the parsed order feeds both the handler and the main-thread update.
            INCOMING_ORDER -> readOrder(r).let { order ->
                p.orderNetwork().receiveIncomingOrder(order)
                // the driver's order is Orders' current one too: the taximeter and its bill read it there
                Handler(android.os.Looper.getMainLooper()).post {
                    // A different id replaces Orders' current order with a new item. The same id
                    // keeps the item, and only the payment and market fields below change.
                    if (Orders.getCurrentOrder()?.id != order.orderId) Orders.setCurrentOrder(OrderListItem().also {
                        // When the wire gives 0 or less, tariffId is null and the new item keeps
                        // its own default tariffID.
                        it.id = order.orderId; it.tariffID = order.tariffId ?: it.tariffID; it.clientName = order.clientName
                        it.sourceAddress = order.startAddressFull; it.destAddress = order.finishAddress
                    })
                    // how the client pays: the bill's cash and cashless sums follow it
                    Orders.getCurrentOrder()?.cashless = !order.isUsedCashPay
                    Orders.getCurrentOrder()?.clientUseBankCard = order.isUsedBankCardPay
                    // the client whom the bill offers to rate
                    Orders.getCurrentOrder()?.clientId = order.clientId
                    // the market the order came from and its tariff, which the taximeter charges by
                    Orders.getCurrentOrder()?.creatorTaxiMarketId = order.marketId ?: 0
                    Orders.getCurrentOrder()?.marketTariffId = order.marketTariffId ?: 0
                }
            }
            // A count, then that many orders in readOrder's layout, back to back.
            PARKING_ORDERS -> p.orderNetwork().receiveParkingOrders(List(r.int()) { readOrder(r) })
            ACCEPT_ORDER_RESULT -> {
                // The code goes to the screen handler as the message's what, and to the order
                // handler after toAcceptResult maps it.
                val code = r.byte().toInt()
                orderGetedHandler?.sendEmptyMessage(code)
                p.orderNetwork().receiveAcceptOrderResult(toAcceptResult(code))
            }
            // the answers to the queue, free pre-order and client-not-out requests come under the requests' ids
            GET_ORDER_IN_QUEUE -> p.orderNetwork().receiveInQueueOrderResult(r.flag())
            // Uses the same code table as ACCEPT_ORDER_RESULT.
            GET_PRE_ORDER -> p.orderNetwork().receiveGetPreOrderResult(toAcceptResult(r.byte().toInt()))
            CLIENT_ABSENT -> p.orderNetwork().receiveClientNotOutResult()
            // An order id, then a byte used as an index into OrderStateResponse's constants; a
            // byte past the last one throws, and the frame is logged and skipped.
            CURRENT_ORDER_STATUS -> p.orderNetwork().receiveCurrentOrderStatus(
                r.int(), OrderStateResponse.values()[r.byte().toInt()]
            )
            // The same kind of indexing, into OrderFinishedResult.
            REMOVE_CURRENT_ORDER -> p.orderNetwork().receiveRemoveCurrentOrder(
                OrderFinishedResult.values()[r.byte().toInt()]
            )
            CHAT_SETTINGS -> p.chatNetwork().receiveChatSettings(buffer)
            CHAT_MESSAGE -> p.chatNetwork().receiveMessage(buffer)
            CHAT_DELIVERED -> p.chatNetwork().receiveConfirmationOfDeliveringMessage(buffer)
            CHAT_CLIENT_READ -> p.chatNetwork().receiveConfirmationOfClientReadMessages(buffer)
            CHAT_CLIENT_HISTORY -> p.chatNetwork().receiveClientHistoryMessages(buffer)
            BANNED_APPLICATIONS -> p.bannedApplicationNetwork().receiveBannedApplications(buffer)
            APP_FORBIDDEN -> p.bannedApplicationNetwork().receiveIsAppForbidden(r.flag())
            EXTRA_PROTO_VERSION -> p.appNetwork().receiveExtraProtoVersion(r.int())
            DUPLICATE_DRIVER -> p.driverCollisionNetwork().receiveDuplicateDriver(r.flag())
            CANDIDATE_AUTHORIZATION -> p.candidateNetwork().receiveSuccessAuthorization(r.flag())
            EXIT_ACCOUNT -> p.driverControlNetwork().receiveExitAccount()
            DELETE_ACCOUNT_RESULT -> p.driverControlNetwork().receiveDeleteAccountResult(r.byte().toInt())
            SYSTEM_MESSAGES -> p.systemMessageNetwork().receiveMessages(buffer)
            REFERRAL_CODE -> p.referralSystemNetwork().receiveReferralCode(r.string())
            // Nine fields read in the constructor's order; reordering either side shifts every
            // value after the change.
            REFERRAL_SYSTEM_SETTINGS -> p.referralSystemNetwork().receiveReferralSystemSettings(ReferralSystemSettingsResponse(
                r.flag(), r.float(), r.float(), r.int(), r.int(), r.int(), r.float(), r.int(), r.int()
            ))
            SERVER_TIME -> p.serverTimeNetwork().receiveServerTime(r.int())
            CURRENT_CREW_STATE -> p.crewStateNetwork().receiveCurrentCrewStateId(r.int())
            // The state byte indexes CrewSystemState.values(), so reordering that enum changes
            // which state each byte maps to.
            CREW_STATES -> p.crewStateNetwork().receiveCrewStates(r.int(), List(r.int()) {
                CrewStateResponse(r.int(), r.string(), CrewSystemState.values()[r.byte().toInt()], r.flag())
            })
            TEMPLATE_MESSAGES -> p.chatNetwork().receiveTemplateMessages(r.int(), List(r.int()) { TemplateMessageResponse(r.string()) })
            // bundleOf takes its pairs in written order, so the three strings and then the two
            // floats are read in wire order.
            DRIVER_ALARM -> Core.showDriverAlarm(bundleOf(
                AlarmFromDriversFragment.ARGUMENT_CREW_CODE to r.string(),
                AlarmFromDriversFragment.ARGUMENT_DRIVER_NAME to r.string(),
                AlarmFromDriversFragment.ARGUMENT_DRIVER_PHONE to r.string(),
                AlarmFromDriversFragment.ARGUMENT_LATITUDE to r.float(),
                AlarmFromDriversFragment.ARGUMENT_LONGITUDE to r.float()
            ))
            USE_AVAILABLE_CAR -> p.availableCarNetwork().receiveUseAvailableCar(r.flag())
            CREW_GROUP_BLOCK_SETTINGS -> p.crewGroupSettingsNetwork().receiveCrewGroupSettings(buffer)
            HEAT_MAP_SETTINGS -> p.mapNetwork().receiveHeatMapSettings(r.flag())
            HEAT_MAP_ZONES -> p.mapNetwork().receiveHeatMapZones(buffer)
            ROAD_EVENT_SETTINGS -> p.mapNetwork().receiveRoadEventsSettings(RoadEventsSettings(r.flag(), r.flag()))
            // A count, then each type as readRoadEventType reads it.
            ROAD_EVENT_TYPES -> p.mapNetwork().receiveRoadEventTypes(List(r.int()) { readRoadEventType(r) })
            ROAD_EVENTS -> p.mapNetwork().receiveRoadEvents(List(r.int()) { readRoadEvent(r) })
            PARKING_SETTINGS -> p.parkingNetwork().receiveParkingSettings(r.flag())
            PARKINGS -> p.parkingNetwork().receiveParkings(buffer)
            SOUND_SETTINGS -> p.soundNetwork().receiveSoundSettings(buffer)
            TAXIMETER_SOUND_RULES -> p.soundNetwork().receiveTaximeterSoundRules(r.int(), r.int())
            SOUND_RULES -> p.soundNetwork().receiveSoundRules(r.int(), List(r.int()) { SoundRuleResponse(r.int(), r.string(), r.bytes()) })
            DRIVER_PRIORITY -> p.driverPriorityNetwork().receiveDriverPriority(r.int())
            // All four ints and the flag are read here; only the storage update is posted.
            DRIVER_PRIORITY_PARTS -> DriverPriority(r.int(), r.int(), r.int(), r.int()).let { priority ->
                val canShowHistory = r.flag()
                Handler(android.os.Looper.getMainLooper()).post { PriorityStorage.setDriverPriority(priority, canShowHistory) }
            }
            // The time, then a count and that many changes, each an int, an int and a string.
            HIST_DYN_PRIORITIES -> HistoryDynPriorities(r.int(), ArrayList(List(r.int()) { HistoryDynPriority(r.int(), r.int(), r.string()) })).let {
                Handler(android.os.Looper.getMainLooper()).post { PriorityStorage.setHistDynPriorities(it) }
            }
            DISTANCE_DETERMINATION -> p.distanceDeterminationNetwork().receiveDistanceDetermination(r.int())
            LEASE_CONTRACT -> p.leaseContractNetwork().receiveLeaseContract(r.string())
            LOCALE_SETTINGS -> p.localeSettingsNetwork().receiveLocaleSettings(r.flag(), r.string())
            ORDER_NOTIFICATION_SETTINGS -> p.orderNotificationNetwork().receiveNotificationSettings(buffer)
            ORDER_SETTINGS -> p.orderSettingsNetwork().receiveOrderSettings(r.string())
            ORDER_MARKETS_VERSION -> p.orderMarketNetwork().receiveOrderMarketsVersion(r.int())
            ORDER_MARKETS -> p.orderMarketNetwork().receiveOrderMarkets(buffer)
            ORDER_MARKET_CONNECT -> p.orderMarketNetwork().receiveOrderMarketConnect(buffer)
            // The version is read first and passed with the cities; both are set on the main
            // thread.
            CITY_RANGES -> r.int().let { version ->
                val cities = ArrayList(List(r.int()) { ru.zenrenix.www.misc.City().also { city ->
                    city.id = r.int(); city.name = r.string()
                    // The floats on the wire are widened to doubles for MapPoint.
                    repeat(r.int()) { city.points.add(TMDriverClasses.MapPoint().also { it.lat = r.float().toDouble(); it.lon = r.float().toDouble() }) }
                } })
                Handler(android.os.Looper.getMainLooper()).post {
                    EntryPointAccessors.fromApplication(TMDriverApplication.getInstance(), AppProvider::class.java).cityRanges().setCityRanges(cities, version)
                }
            }
            // A count of id and name pairs; when an id repeats, toMap keeps the last name.
            ORDER_BUNDLE_TYPES -> List(r.int()) { r.int() to r.string() }.toMap().let {
                Handler(android.os.Looper.getMainLooper()).post { ru.zenrenix.www.Storage.OrderBundle.OrderBundleStorage.setNames(it) }
            }
            ORDER_STAT -> p.orderStatNetwork().receiveOrderStat(buffer)
            ORDER_STAT_SETTINGS -> p.orderStatNetwork().receiveOrderStatSettings(r.flag(), r.flag())
            WORK_CALENDAR -> p.calendarNetwork().receiveWorkCalendar(buffer)
            // Settings are applied in arrival order; one that fails is logged and the rest are
            // still applied.
            SERVER_SETTINGS -> repeat(r.int()) { applyServerSetting(r.string(), List(r.int()) { r.string() }) }
            // Applied on the network thread without posting: tariff id, tariff shift id, version,
            // then the shifts with id, name and bytes.
            DRIVER_TARIFFS -> {
                TariffStorage.setMyTariffId(r.int())
                TariffStorage.setMyTariffShiftId(r.int())
                val version = r.int()
                val shifts = List(r.int()) { TMDriverClasses.TariffShift().also { it.id = r.int(); it.name = r.string(); it.exec = r.bytes() } }
                TariffShifts.setShifts(ArrayList(shifts), version)
            }
            FIND_NEAREST_ADDRESS -> {
                // The name comes before the coordinates on the wire, so it is read into a local
                // before RoutePoint's two doubles.
                val reqId = r.int()
                val success = r.flag()
                val name = r.string()
                RouteManager.getInstance().setNearestAddress(reqId, success, RoutePoint(r.double(), r.double(), name))
            }
            CALC_FULL_ROUTE -> {
                val reqId = r.int()
                val success = r.flag()
                val minutes = r.int()
                val totalDist = r.float()
                val cityDist = r.float()
                val countryDist = r.float()
                // A count, then two doubles per point; the points get an empty name.
                val route = RoutePoints(List(r.int()) { RoutePoint(r.double(), r.double(), "") })
                RouteManager.getInstance().setFullRoute(reqId, success, minutes, totalDist, cityDist, countryDist, route)
            }
            // Only a screen handler is told; nothing else is updated.
            PRE_ORDER_CANCELLED -> priorOrderCancelDrvHandler?.sendEmptyMessage(0)
            PARKING_CREWS -> {
                val parkId = r.int()
                val crews = ArrayList(List(r.int()) { TMDriverClasses.CarListItem().also { it.name = r.string(); it.carDescription = r.string() } })
                // The crews are posted before the handler is notified, so a handler on the main
                // looper gets its message after the update.
                Handler(android.os.Looper.getMainLooper()).post { Core.setParkingCrews(crews, parkId) }
                parkingCrewsHandler?.sendEmptyMessage(0)
            }
            else -> LogUtils.debug("Network: no handler for message $id")
        }
    }

    /**
     * A server setting: the name of its ServerSettings setter and the setter's arguments as text
     * (flags true/false, numbers, enum constant names).
     */
    private fun applyServerSetting(name: String, values: List<String>) {
        // getMethods includes inherited public methods, and the first one with this name and
        // parameter count is used.
        val setter = ServerSettings::class.java.methods.firstOrNull { it.name == name && it.parameterCount == values.size }
            ?: return LogUtils.debug("Network: no server setting $name")
        try {
            // Invoked with no target, so the setter must be static; otherwise the call throws and
            // is logged below.
            setter.invoke(null, *setter.parameterTypes.zip(values) { type, value ->
                when (type) {
                    // toBoolean is true only for "true" in any letter case; any other text gives
                    // false.
                    Boolean::class.javaPrimitiveType -> value.toBoolean()
                    // Text that is not a number throws NumberFormatException, which is caught
                    // below.
                    Int::class.javaPrimitiveType -> value.toInt()
                    Byte::class.javaPrimitiveType -> value.toByte()
                    Float::class.javaPrimitiveType -> value.toFloat()
                    String::class.java -> value
                    else -> type.enumConstants!!.first { (it as Enum<*>).name == value }
                }
            }.toTypedArray())
        } catch (e: Exception) {
            // Any failure leaves this setting unapplied and the caller moves on: an unknown enum
            // name, a type that is not an enum, bad number text, or a setter that throws.
            LogUtils.debug("Network: server setting $name $values not applied: $e")
        }
    }

    /**
     * An order as the server sends it: id, start and finish address, cost, client name, tariff id
     * (0 = none), the time the driver is due at the start address (unix time, 0 = none), how the client pays:
     * a cash flag, a bank card flag, the client's id (0 = none: the bill offers no rating of the client), the
     * market's id (0 = none: not a market order) and the market tariff's id.
     */
    private fun readOrder(r: Reader): OrderResponse = OrderResponse(
        orderId = r.int(),
        startAddressFull = r.string(),
        finishAddress = r.string(),
        sum = r.float(),
        clientName = r.string(),
        tariffId = r.int().takeIf { it > 0 },
        driverStartAddressDate = r.int().takeIf { it > 0 }
            ?.let { LocalDateTime.ofInstant(Instant.ofEpochSecond(it.toLong()), ZoneId.systemDefault()) } ?: LocalDateTime.MIN,
        isUsedCashPay = r.flag(),
        isUsedBankCardPay = r.flag(),
        clientId = r.int(),
        marketId = r.int().takeIf { it > 0 },
        marketTariffId = r.int().takeIf { it > 0 }
    ).let { it.copy(isMarketOrder = it.marketId != null) }

    /**
     * The plan or the history for ShiftManager's lists, laid out as ShiftNetworkImpl.receivePlanShifts reads
     * it: the day (unix time), a count byte, per shift id, a name-length byte, the name, start and finish
     * (unix time), price, a type byte.
     */
    private fun readShiftList(r: Reader) = ShiftList().also { list ->
        list.planDate = r.int()
        // The count is an unsigned byte: masking with 0xFF turns byte -56 into 200 shifts, and at
        // most 255 fit.
        repeat(r.byte().toInt() and 0xFF) {
            list.add(Shift().also {
                it.shiftID = r.int()
                // Unlike Reader.string, the name's length here is one unsigned byte, so names are
                // at most 255 bytes.
                it.name = ByteArray(r.byte().toInt() and 0xFF).also { name -> r.data.readFully(name) }.toString(charset(charsetName))
                it.startTime = r.int()
                it.finishTime = r.int()
                it.cost = r.float()
                // The trailing type byte is read past, so the next shift starts at the right
                // place.
                r.byte()
            })
        }
    }

    /** A road event type: id, name, the name of its RoadEventTypeIcon. */
    private fun readRoadEventType(r: Reader) = RoadEventType(r.int().toLong(), r.string(), RoadEventTypeIcon.valueOf(r.string()))

    /**
     * A road event: id, its type, start and finish (unix time), latitude, longitude, comment, address,
     * then its attributes (count, per attribute id, name, value as text).
     */
    private fun readRoadEvent(r: Reader) = RoadEvent(
        id = r.int().toLong(),
        type = readRoadEventType(r),
        startTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(r.int().toLong()), ZoneId.systemDefault()),
        finishTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(r.int().toLong()), ZoneId.systemDefault()),
        latitude = r.double(),
        longitude = r.double(),
        comment = r.string(),
        address = r.string(),
        attributes = List(r.int()) {
            // Only id, name and value come from the wire; shortName is empty, and the color and
            // maximum length are 0.
            Attribute.StringAttribute(remoteId = r.int(), name = r.string(), shortName = "", shortNameColor = 0, maxLength = 0, value = r.string())
        }
    )

    /**
     * 0 is success; another code names the reason the order was not given to the driver.
     */
    private fun toAcceptResult(code: Int): OrderAcceptResult = when (code) {
        // Only 0 means success; codes 1, 13 or -1, for example, give a failure with
        // UnknownAcceptException.
        0 -> OrderAcceptResult.OrderAcceptSuccess
        else -> OrderAcceptResult.OrderAcceptFailure(
            when (code) {
                2 -> OrderAcceptException.DriverFiredAcceptException()
                3 -> OrderAcceptException.DriverBlockedAcceptException()
                4 -> OrderAcceptException.DriverTemporaryBlockedAcceptException()
                5 -> OrderAcceptException.OrderCanceledAcceptException()
                6 -> OrderAcceptException.CrewIsNotFreeAcceptException()
                7 -> OrderAcceptException.CrewOnBreakAcceptException()
                8 -> OrderAcceptException.ExceededPreOrderLimitAcceptException()
                9 -> OrderAcceptException.CrewAttributesNotMatchOrderAcceptException()
                10 -> OrderAcceptException.AssignedNewCrewAcceptException()
                11 -> OrderAcceptException.DriverAlreadyHasPreOrderAtThatTimeAcceptException()
                12 -> OrderAcceptException.OrderGetAnotherDriverAcceptException()
                else -> OrderAcceptException.UnknownAcceptException()
            }
        )
    }

    /**
     * Each setter replaces the one handler of its kind; passing null stops its notices.
     */
    fun setOrderGetedHandler(handler: Handler?) { orderGetedHandler = handler }
    fun setOrderRefuseHandler(handler: Handler?) { orderRefuseHandler = handler }
    fun setPriorOrderCancelDrvHandler(handler: Handler?) { priorOrderCancelDrvHandler = handler }
    fun setParkingCrewsHandler(handler: Handler?) { parkingCrewsHandler = handler }

    // endregion

    // region outgoing

    fun sendStartAuthWithSMSConfirm(phone: String, recovery: Boolean) = send(START_AUTH_SMS, phone, recovery)
    fun sendFinishAuthWithSMSConfirm(phone: String, recovery: Boolean, code: String) =
        send(FINISH_AUTH_SMS, phone, recovery, code)
    /**
     * The same login as on connect, sent on demand; nothing is sent when no login is set.
     */
    fun sendAuthByPhoneOrId() = sendAuth()

    /**
     * The listener learns whether the frame was written; orderStatus goes as its ordinal, an int.
     */
    fun sendGPS(
        latitude: Float, longitude: Float, gpsTime: Int, speed: Float, bearing: Float, provider: Byte,
        orderStatus: OrderStatusToSend, altitude: Double, accuracy: Float, satellites: Int,
        listener: NetworkResultListener<Long?>
    ) = listener.onResult(
        trySend(GPS, latitude, longitude, gpsTime, speed, bearing, provider, orderStatus.ordinal, altitude, accuracy, satellites)
    )

    /**
     * An id with no payload: a 6-byte frame.
     */
    fun sendOffLine() = send(OFF_LINE)
    // the car chosen in the car list, as ShiftManager's buy sends it; without one, the waybill's car
    fun sendStartShift(shiftId: Int) =
        send(START_SHIFT, shiftId, AvailableCarStorage.getCurrentCar()?.id ?: settings.carId, currentWaybillId)
    /**
     * Both send START_SHIFT with shift id 0 and the same car and waybill as sendStartShift.
     */
    fun prepareBeforeStartShift() = startOrSelectShift()
    fun startOrSelectShift() = sendStartShift(0)
    fun sendBuyShift(shiftId: Int, carId: Int) = send(BUY_SHIFT, shiftId, carId)
    fun sendSellShift(shiftId: Int) = send(SELL_SHIFT, shiftId)
    fun sendCurrentCrewShiftReq() = send(CURRENT_SHIFT)
    fun sendShiftHistReq(day: Int) = send(SHIFT_HIST, day)
    fun sendShiftPlanReq(dateUnix: Int) = send(PLAN_SHIFTS, dateUnix)
    /**
     * Dates go as unix seconds truncated to an int; for example, 1500 ms becomes 1.
     */
    fun sendFixedShifts(start: java.util.Date, stop: java.util.Date) =
        send(FIXED_SHIFTS, (start.time / 1000).toInt(), (stop.time / 1000).toInt())
    fun sendGetAvailableCars() = send(AVAILABLE_CARS)
    fun sendHistDynPrioritiesReq(unixTime: Int) = send(HIST_DYN_PRIORITIES, unixTime)

    fun sendGetAccounts() = send(ACCOUNTS)
    fun sendMainAccountBalance() = send(MAIN_ACCOUNT_BALANCE)
    fun sendGetOperations(accountId: Int, operationsDate: Int, orderId: Int) =
        send(ACCOUNT_OPERATIONS, accountId, operationsDate, orderId)
    fun requestWithdrawalSum(bankCardId: String, sum: Float) = send(WITHDRAWAL_SUM, bankCardId, sum)
    /**
     * Fields go in this fixed order, each framed by its Kotlin type, so changing a field's type
     * changes the bytes sent.
     */
    fun sendPaymentInfo(type: Int, paymentInfo: PaymentInfo) = with(paymentInfo) {
        send(
            PAYMENT_INFO, type, orderId, kind, paySystemType, amount, currency, date,
            payment ?: "", approval ?: "", pan ?: "", cardType, description ?: "", phone ?: "", status ?: ""
        )
    }

    fun sendAcceptOrder(orderId: Int, minutes: Int) = send(ACCEPT_ORDER, orderId, minutes)
    fun sendConfirmIncomingOrder(orderId: Int, minutes: Int) = send(CONFIRM_INCOMING_ORDER, orderId, minutes)
    /**
     * Sends the same ACCEPT_ORDER frame as sendAcceptOrder, taking the id from the order object.
     */
    fun sendGetOrder(order: ru.zenrenix.www.Order, minutes: Int) = send(ACCEPT_ORDER, order.id, minutes)
    /**
     * The prior-order flag goes first as one byte, then the order id, reason id and comment.
     */
    fun sendCancelOrder(isPriorOrder: Boolean, orderId: Int, reasonId: Int, comment: String?) =
        send(CANCEL_ORDER, isPriorOrder, orderId, reasonId, comment ?: "")
    fun sendSetMovingToSourceAddressOrderState(orderId: Int) = send(MOVING_TO_SOURCE, orderId)
    fun sendAtPlace(orderId: Int) = send(AT_PLACE, orderId)
    /**
     * The time is a Long, so it takes eight bytes.
     */
    fun sendAtPlaceStateTime(orderId: Int, time: Long) = send(AT_PLACE_TIME, orderId, time)
    fun sendInside(orderId: Int) = send(INSIDE, orderId)
    fun sendClientInsideStateTime(orderId: Int, time: Long) = send(INSIDE_TIME, orderId, time)
    fun sendClientAbsent(orderId: Int) = send(CLIENT_ABSENT, orderId)
    fun sendConfirmOrderInQueue(orderId: Int) = send(CONFIRM_ORDER_IN_QUEUE, orderId)
    fun sendGetOrderInQueue(orderId: Int) = send(GET_ORDER_IN_QUEUE, orderId)
    fun sendGetPreOrder(orderId: Int) = send(GET_PRE_ORDER, orderId)
    fun sendGetMyPreOrder(orderId: Int) = send(GET_MY_PRE_ORDER, orderId)
    fun sendConnectClientAndDriver(orderId: Int) = send(CONNECT_CLIENT_AND_DRIVER, orderId)
    fun sendSetStateForPartCombinedOrder(orderPartId: Int, state: Int) = send(PART_COMBINED_STATE, orderPartId, state)
    fun sendCurrentWayPoint(orderId: Int, pointId: Int) = send(CURRENT_WAY_POINT, orderId, pointId)
    fun sendParkingOrdersReq(parkingId: Int) = send(PARKING_ORDERS, parkingId)
    fun sendSubscribeOrdersReq(parkingId: Int) = send(SUBSCRIBE_ORDERS, parkingId)
    fun sendUnSubscribeOrdersReq(parkingId: Int) = send(UNSUBSCRIBE_ORDERS, parkingId)
    /**
     * One frame for all the ids: a count, then each id.
     */
    fun sendRequestOrderById(orderIds: List<Int>) = send(REQUEST_ORDER_BY_ID, orderIds)
    /**
     * The rating is written as one byte.
     */
    fun sendRateOrder(orderId: Int, rating: Byte, comment: String?) = send(RATE_ORDER, orderId, rating, comment ?: "")
    fun sendParkInfoReq(parkId: Int) = send(PARKING_CREWS, parkId)
    fun sendOrdersHistoryReq(onDay: Int) = send(ORDERS_HISTORY, onDay)
    fun sendOrderReq(orderId: Int) = send(ORDER_REQ, orderId)
    fun sendOrderFactTrackReq(orderId: Int) = send(ORDER_FACT_TRACK, orderId)
    fun sendGetLostOrderReason(orderId: Int, borderGuid: String?) = send(LOST_ORDER_REASON, orderId, borderGuid ?: "")

    fun sendRefuseAuctionOrder(orderId: Int) = send(REFUSE_AUCTION_ORDER, orderId)
    fun sendConfirmAuctionOrder(orderId: Int, cost: Float) = send(AUCTION_ORDER_CONFIRM, orderId, cost)

    /**
     * Sends the state's number, not its ordinal.
     */
    fun sendTaximeterState(state: TaximeterState) = send(TAXIMETER_STATE, state.number)
    fun sendActualWaitTime(orderId: Int, waitTimeMin: Int, isFinal: Boolean) = send(ACTUAL_WAIT_TIME, orderId, waitTimeMin, isFinal)
    fun sendCurrentData(orderId: Int, sum: Float, distance: Double) = send(CURRENT_DATA, orderId, sum, distance)
    fun sendCalcCompleted(orderBox: OrderBox) = send(CALC_COMPLETED, orderBox.orderId, orderBox.sum)
    /**
     * Both go through the store first, so the box can be sent again if this write fails.
     */
    fun sendTerminateOrder(orderBox: OrderBox) = sendCached(TERMINATE_ORDER, orderBox)
    fun sendTerminateBorder(orderBox: OrderBox) = sendCached(TERMINATE_BORDER, orderBox)

    /**
     * A finished order is kept in OrderStorage under a message id until the server confirms it
     * (REMOVE_CACHE_MESSAGE), and is sent again when the server asks (SEND_CACHE_MESSAGES).
     */
    private fun sendCached(id: Short, orderBox: OrderBox) {
        // Stored before sending, so the box survives a failed write or a missing connection.
        OrderStorage.getInstance().saveOrderBox(++cacheMessageId, orderBox)
        sendOrderBox(id, orderBox)
    }

    /**
     * Order id, success flag, sum and the box's own message id.
     */
    private fun sendOrderBox(id: Short, orderBox: OrderBox) =
        send(id, orderBox.orderId, orderBox.orderSuccess, orderBox.sum, orderBox.orderMsgId)

    /**
     * Loads every stored box; files for which loadOrderBox returns null are skipped.
     */
    private fun cachedOrderBoxes(): List<OrderBox> = OrderStorage.getInstance().let { storage ->
        storage.filesNames.mapNotNull { storage.loadOrderBox(it) }
    }
    fun sendStartBorderOrder(tariffType: Int, tariffId: Int, startTime: Long, borderGuid: String?) =
        send(START_BORDER_ORDER, tariffType, tariffId, startTime, borderGuid ?: "")
    fun sendBorderGuid(borderGuid: String?) = send(BORDER_ORDER_ID, borderGuid ?: "")
    fun sendCreateFiscalOperation(orderBox: OrderBox, terminalAmount: Float, clientCash: Float) =
        send(CREATE_FISCAL_OPERATION, orderBox.orderId, terminalAmount, clientCash)
    fun sendGetFiscalOperationInfo(orderId: Int) = send(FISCAL_OPERATION_INFO, orderId)
    /**
     * Resends every stored box, choosing TERMINATE_BORDER or TERMINATE_ORDER by isBorder.
     */
    fun sendCacheMessages() = cachedOrderBoxes().forEach {
        sendOrderBox(if (it.isBorder) TERMINATE_BORDER else TERMINATE_ORDER, it)
    }
    /**
     * Removes every stored box whose message id matches, so two boxes that share the id both go.
     */
    fun removeCacheMessages(messageId: Int) = cachedOrderBoxes().filter { it.orderMsgId == messageId }.forEach {
        OrderStorage.getInstance().removeOrder(messageId, it.orderId, it.isBorder)
    }
    /**
     * Two lists, first all latitudes and then all longitudes, each with its count first; for
     * example, three points give 3, three lats, 3, three lons.
     */
    fun sendCalcFullRoute(requestId: Int, route: List<RoutePoint>) =
        send(CALC_FULL_ROUTE, requestId, route.map { it.lat }, route.map { it.lon })
    fun sendFindNearestAddress(requestId: Int, latitude: Double, longitude: Double) =
        send(FIND_NEAREST_ADDRESS, requestId, latitude, longitude)

    /**
     * The caller picks the message id, one of the CASHBOX_* codes; in receive, the answers under
     * those ids reach receiveCashboxState along with the id.
     */
    fun sendGetCashboxStatus(guid: String, messageConst: Short, sum: Float) = send(messageConst, guid, sum)
    fun sendGetCashboxFiscalInfo(orderId: Int, guid: String) = send(CASHBOX_FISCAL_INFO, orderId, guid)
    fun sendGetCashboxCopyOfReport(guid: String) = send(CASHBOX_COPY_OF_REPORT, guid)

    fun sendZonesReq() = send(ZONES)
    fun sendZonePathsReq() = send(ZONE_PATHS)
    fun sendGetTariffInfoReq(tariffId: Int) = send(TARIFF, tariffId)
    fun sendMarketTariffsReq(marketId: Int, tariffId: Int) = send(MARKET_TARIFFS, marketId, tariffId)
    fun sendRefusalReasonsReq() = send(REFUSE_REASONS)
    fun sendOrderParamsReq() = send(ATTRIBUTES)
    /**
     * Four parallel lists, each with its count: ids, bool, float and string values, matched by
     * index.
     */
    fun sendSetCarAttributes(carAttributes: List<CarAttributeSend>) = send(
        CAR_ATTRIBUTES, carAttributes.map { it.id }, carAttributes.map { it.boolValue },
        carAttributes.map { it.floatValue }, carAttributes.map { it.strValue }
    )
    fun sendNewsItemReq(remoteId: Int) = send(NEWS_DETAIL, remoteId)
    fun sendMessageState(remoteId: Int, state: Int) = send(MESSAGE_STATE, remoteId, state)
    fun sendGetPollTypes() = send(POLL_TYPES)
    fun sendPollAnswer(answer: PollAnswerRequest) = send(POLL_ANSWER, answer.pollId, answer.variantCode, answer.comment)
    fun sendGetPhotoPart(photoType: Byte, hash: String, photoNumber: Int, photoSize: Int) =
        send(PHOTO_PART, photoType, hash, photoNumber, photoSize)
    fun sendGetCameraAngles() = send(CAMERA_ANGLES)
    fun sendGetWaybillsForStartShift() = send(WAYBILLS_FOR_START_SHIFT)
    fun sendGetCurrentWaybillQrCode() = send(CURRENT_WAYBILL_QR_CODE)
    /**
     * Returns whether the frame was written.
     */
    fun sendGetWaybillInspections(waybillId: Int, inspectionType: Byte) = trySend(WAYBILL_INSPECTIONS, waybillId, inspectionType)
    fun sendGetWaybillHistory(from: Int, to: Int) = trySend(WAYBILL_HISTORY, from, to)
    fun sendGetWaybillDetail(waybillId: Int) = trySend(WAYBILL_DETAIL, waybillId)
    /** Asks for the current order's meeting sign picture; answered with MEETING_LOGO (picture id, bytes). */
    fun sendGetMeetingLogo(orderId: Int) = send(MEETING_LOGO, orderId)
    /**
     * The result tells the caller whether this part was written.
     */
    fun sendPhotoInspectionPart(
        guid: String, cameraAngle: Int, inspectionType: Byte, part: Int, totalParts: Int, photoType: Int, photo: ByteArray
    ): Boolean = trySend(PHOTO_INSPECTION_PART, guid, cameraAngle, inspectionType, part, totalParts, photoType, photo)
    fun sendGetDriverReport(reportId: Int, guid: String) = send(DRIVER_REPORT, reportId, guid)
    fun sendDriverRelease(address: String?, latitude: Double, longitude: Double, parkingId: Long, releaseTime: Long) =
        send(DRIVER_RELEASE, address ?: "", latitude, longitude, parkingId, releaseTime)
    fun sendCarReservationCalendarReq(startTime: Int, finishTime: Int) = send(CAR_RESERVATION_CALENDAR, startTime, finishTime)
    fun sendPaymentQRCodeReq(orderId: Int) = send(PAYMENT_QR_CODE, orderId)
    fun sendDistribAndFilterCollection() = send(DISTRIB_AND_FILTERS)
    /**
     * Per filter, as the server sends them: type, on/off flag, the chosen values joined by ";".
     */
    fun sendOrderFilters(list: List<OrderFilterDistrContentItemResponse>, remoteId: Int) =
        send(ORDER_FILTERS, remoteId, list.size, *filterFields(list))
    /**
     * A count, then filterFields' three fields per filter, spread flat into the frame;
     * sendOrderFilters puts remoteId before the count.
     */
    fun sendOrderDistrib(list: List<OrderFilterDistrContentItemResponse>) = send(ORDER_DISTRIBS, list.size, *filterFields(list))

    /**
     * For each filter: its type, its use flag, and the identities of its selected values joined by
     * ";". For example, selected a and c give "a;c", none gives an empty string, and a null value
     * list counts as empty.
     */
    private fun filterFields(list: List<OrderFilterDistrContentItemResponse>): Array<Any?> =
        list.flatMap { listOf(it.type, it.use, it.values.orEmpty().filter { value -> value.selected }.joinToString(";") { value -> value.identity }) }.toTypedArray()
    fun sendUseDistribOrdersParams(useDistribOrders: Boolean, useDriverParams: Boolean, collectionId: Int, version: Int) =
        send(DISTRIBS_SETTINGS, useDistribOrders, useDriverParams, collectionId, version)
    fun sendChatMessage(uuid: String, receiver: Int, senderName: String, senderNameOld: String, orderId: Int, text: String) =
        send(CHAT_SEND, uuid, receiver, senderName, senderNameOld, orderId, text)
    fun sendChatMessageDelivered(remoteId: Long) = send(CHAT_MESSAGE_DELIVERED, remoteId)
    /** Asks for the client chat of a past order; answered with CHAT_CLIENT_HISTORY. */
    fun sendChatClientHistoryReq(orderId: Int) = send(CHAT_CLIENT_HISTORY, orderId)
    /**
     * Used by the next login, and by sendStartShift when no car is chosen; it changes the settings
     * in place.
     */
    fun setCurrentCarId(carId: Int) {
        settings.carId = carId
    }
    fun sendLogException(text: String) = send(LOG_EXCEPTION, text)
    fun sendExitAccount() = send(EXIT_ACCOUNT)
    // The request goes under the same code as its result, as the exit-account request does.
    fun sendDeleteAccount() = send(DELETE_ACCOUNT_RESULT)
    /**
     * The request uses the same id as the server's current-state message.
     */
    fun sendCrewState(stateId: Int) = send(CURRENT_CREW_STATE, stateId)
    /**
     * Kept for the next START_SHIFT.
     */
    fun setCurrentWaybillId(waybillId: Int) {
        currentWaybillId = waybillId
    }
    /**
     * A single flag byte: subscribe or unsubscribe.
     */
    fun sendSubscribeHeatMap(subscribe: Boolean) = send(HEAT_MAP_ZONES, subscribe)
    /**
     * The type id is narrowed to an int for the wire, so an id beyond the Int range wraps.
     */
    fun sendCreateRoadEvent(typeId: Long, latitude: Double, longitude: Double, comment: String) =
        send(CREATE_ROAD_EVENT, typeId.toInt(), latitude, longitude, comment)
    fun sendGetLeaseContract(orderId: Int) = send(LEASE_CONTRACT, orderId)
    fun sendGetOrderMarkets() = send(ORDER_MARKETS)
    fun sendGetOrderStat(startDay: Int, finishDay: Int) = send(ORDER_STAT, startDay, finishDay)
    fun sendStartCalling() = send(START_CALLING)
    fun sendAlarm() = send(ALARM)

    // endregion

    companion object {
        // The limit for the TCP connect in runConnection, in milliseconds.
        private const val CONNECT_TIMEOUT_MS = 10_000
        // The pause after a failed or lost attempt.
        private const val RECONNECT_PAUSE_MS = 3_000L
        // Used instead after setLongReconnectPause(true).
        private const val LONG_RECONNECT_PAUSE_MS = 30_000L

        // Message ids, the same both ways; the cashbox ones are the server's cashbox codes.
        const val AUTH_SETTINGS: Short = 1
        const val AUTH: Short = 2
        const val AUTH_RESULT: Short = 3
        const val AUTH_TOKEN: Short = 4
        const val START_AUTH_SMS: Short = 5
        const val FINISH_AUTH_SMS: Short = 6
        // Sent only; receive has no branch for it.
        const val GPS: Short = 10
        const val CALL_SETTINGS: Short = 11
        const val DISPATCHER_PHONE: Short = 12
        const val START_CALLING: Short = 13
        const val ALARM: Short = 14
        const val AGPS_SETTINGS: Short = 15

        const val CURRENT_SHIFT: Short = 20
        const val IS_ON_SHIFT: Short = 21
        const val SHIFT_SETTINGS: Short = 22
        const val USE_SHIFT: Short = 23
        const val FINISH_SHIFT_WITHOUT_COORDS: Short = 24
        const val START_SHIFT: Short = 25
        const val START_SHIFT_RESULT: Short = 26
        const val USE_FIXED_SHIFT: Short = 27
        const val AVAILABLE_CARS: Short = 28
        const val BUY_SHIFT: Short = 29
        const val BUY_SHIFT_RESULT: Short = 30
        const val PLAN_SHIFTS: Short = 31
        const val OFF_LINE: Short = 32
        const val SELL_SHIFT: Short = 33
        const val SHIFT_HIST: Short = 34
        const val FIXED_SHIFTS: Short = 35

        const val MAIN_ACCOUNT_BALANCE: Short = 40
        const val ACCOUNTS_BALANCE: Short = 41
        const val ACCOUNTS: Short = 42
        const val MARKET_CREW_ID: Short = 43
        const val WITHDRAWAL_SETTINGS: Short = 44
        const val WITHDRAWAL_SUM: Short = 45
        const val REPLENISH_SETTINGS: Short = 46
        const val LIFE_PAY_SETTINGS: Short = 47
        const val TERMINAL_ACCOUNTS: Short = 48
        const val ACCOUNT_OPERATIONS_SETTINGS: Short = 49
        const val ACCOUNT_OPERATIONS: Short = 50
        const val VIRTUAL_ACCOUNT_SETTINGS: Short = 51
        const val REPLENISH_CONFIRMATION: Short = 52
        const val PAYMENT_INFO: Short = 53
        const val SHIFT_CHANGE_BLOCK: Short = 54

        const val PHOTO_INFO: Short = 55
        const val PHOTO_PART: Short = 56
        const val DRIVER_REPORTS: Short = 57
        const val DRIVER_REPORT: Short = 58
        const val DRIVER_BLOCK_TIME: Short = 59
        const val BLOCK_BY_BALANCE: Short = 60
        const val BLOCK_BY_NO_COORDS: Short = 61
        const val DRIVER_UNBLOCK: Short = 62
        const val DRIVER_RELEASE_SETTINGS: Short = 63
        const val USE_DRIVER_RELEASE: Short = 64
        const val DRIVER_RELEASE: Short = 65
        const val DRIVER_INFO: Short = 66
        const val DRIVER_RATING: Short = 67
        const val CREW_INFO: Short = 68
        const val DRIVER_PERFORMANCE: Short = 69
        const val DRIVER_CAN_RATE_CLIENT: Short = 70
        const val DRIVER_PERFORMANCE_ENABLED: Short = 71
        const val ALWAYS_CAN_START_BORDER: Short = 72
        const val CAR_ATTRIBUTES: Short = 73
        const val CREW_GROUP_SETTINGS: Short = 74
        const val CAR_ID: Short = 75
        const val ATTRIBUTES: Short = 76
        const val ZONES: Short = 77
        const val ZONE_PATHS: Short = 78

        const val AMOUNT_MODIFY: Short = 80
        const val AUTO_START_TAXIMETER: Short = 81
        const val AUTO_START_TAXIMETER_EXTRA: Short = 82
        const val CALC_SUM_PARAMS: Short = 83
        const val CREATOR_TAXI_PHONE: Short = 84
        const val FISCAL_OPERATION_INFO: Short = 85
        const val ORDER_CANCEL_STATE: Short = 86
        const val NO_ORDER_AFTER_AUTH: Short = 87
        const val TAXIMETER_ACCEPTED: Short = 88
        const val TAXIMETER_AT_PLACE: Short = 89
        const val TAXIMETER_INSIDE: Short = 90
        const val TERMINATE_ORDER: Short = 91
        const val VISIBILITY_PAUSING: Short = 92
        const val VISIBILITY_STOPPING: Short = 93
        const val TAXIMETER_EXTRA_INFO: Short = 94
        const val TAXIMETER_STATE_ON_ORDER: Short = 95
        const val CLIENT_MAIL: Short = 96
        const val MARKET_ORDER_REQ_SENT: Short = 97
        const val START_WAITING: Short = 98
        const val TAXIMETER_STATE: Short = 99
        const val REMOVE_CACHE_MESSAGE: Short = 100
        const val FISCAL_INFO: Short = 101
        const val BORDER_ORDER_ID: Short = 102
        const val AUTO_PAYMENT_INFO: Short = 103
        const val SEND_CACHE_MESSAGES: Short = 104
        const val ACTUAL_WAIT_TIME: Short = 105
        const val CURRENT_DATA: Short = 106
        const val CALC_COMPLETED: Short = 107
        const val TERMINATE_BORDER: Short = 108
        const val START_BORDER_ORDER: Short = 109
        const val CREATE_FISCAL_OPERATION: Short = 110
        const val CALC_FULL_ROUTE: Short = 111
        const val FIND_NEAREST_ADDRESS: Short = 112

        const val ORDER_DISTRIBS: Short = 115
        const val DISTRIBS_SETTINGS: Short = 116
        const val DISTRIB_AND_FILTERS: Short = 117
        const val ORDER_FILTERS: Short = 118
        const val NEWS: Short = 120
        const val NEWS_DETAIL: Short = 121
        const val MESSAGE_STATE: Short = 122
        const val TARIFF_VERSIONS: Short = 123
        const val TARIFF: Short = 124
        const val MARKET_TARIFFS: Short = 125
        const val REFUSE_REASONS: Short = 126
        const val PAYMENT_QR_SETTINGS: Short = 127
        const val PAYMENT_QR_CODE: Short = 128
        const val PAYMENT_QR_CODE_PART: Short = 129
        const val POLL_TYPES: Short = 130
        const val ACTIVE_POLLS: Short = 131
        const val POLL_ANSWER: Short = 132
        const val CAR_RESERVATION_CALENDAR: Short = 133
        const val CAR_RESERVATION_SETTINGS: Short = 134
        const val ORDERS_HISTORY: Short = 135
        const val ORDER_HISTORY_ENABLED: Short = 136
        const val ORDER_REQ: Short = 137
        const val ORDER_FACT_TRACK: Short = 138
        const val ORDERS_HISTORY_STATES: Short = 139
        // These three take 113, 114 and 119, among the route and filter ids. receive matches by
        // value, so every id must stay unique across the whole list.
        const val ORDER_LAST_INFO: Short = 113
        const val ORDER_STATES_INFO: Short = 114
        const val LAST_PARKING_ID: Short = 119
        const val AUCTION_ORDER: Short = 140
        const val AUCTION_ORDER_INFO: Short = 141
        const val AUCTION_ORDER_CONFIRM: Short = 142
        const val REFUSE_AUCTION_ORDER: Short = 143

        const val INCOMING_ORDER: Short = 145
        const val PARKING_ORDERS: Short = 146
        const val ACCEPT_ORDER: Short = 147
        const val ACCEPT_ORDER_RESULT: Short = 148
        const val CURRENT_ORDER_STATUS: Short = 149
        const val REMOVE_CURRENT_ORDER: Short = 150
        const val CONFIRM_INCOMING_ORDER: Short = 151
        const val CANCEL_ORDER: Short = 152
        const val MOVING_TO_SOURCE: Short = 153
        const val AT_PLACE: Short = 154
        const val AT_PLACE_TIME: Short = 155
        const val INSIDE: Short = 156
        const val INSIDE_TIME: Short = 157
        const val CLIENT_ABSENT: Short = 158
        const val CONFIRM_ORDER_IN_QUEUE: Short = 159
        const val GET_ORDER_IN_QUEUE: Short = 160
        const val GET_PRE_ORDER: Short = 161
        const val GET_MY_PRE_ORDER: Short = 162
        const val CONNECT_CLIENT_AND_DRIVER: Short = 163
        const val PART_COMBINED_STATE: Short = 164
        const val CURRENT_WAY_POINT: Short = 165
        const val SUBSCRIBE_ORDERS: Short = 166
        const val UNSUBSCRIBE_ORDERS: Short = 167
        const val REQUEST_ORDER_BY_ID: Short = 168
        const val RATE_ORDER: Short = 169
        const val LOST_ORDER_REASON: Short = 170

        const val CASHBOX_STATUS: Short = 171
        const val CASHBOX_OPENING: Short = 172
        const val CASHBOX_CLOSING: Short = 173
        const val CASHBOX_REPLENISH: Short = 174
        const val CASHBOX_WITHDRAW: Short = 175
        const val CASHBOX_COPY_OF_REPORT: Short = 176
        const val CASHBOX_FISCAL_INFO: Short = 177
        const val CASHBOX_SETTINGS: Short = 178
        const val CASHBOX_CURRENT_STATE: Short = 181

        const val PRE_ORDER_CANCELLED: Short = 185
        const val PARKING_CREWS: Short = 186
        const val CHAT_SETTINGS: Short = 189
        const val CHAT_MESSAGE: Short = 190
        const val CHAT_SEND: Short = 191
        const val CHAT_DELIVERED: Short = 192
        const val CHAT_MESSAGE_DELIVERED: Short = 193
        const val CHAT_CLIENT_READ: Short = 194
        const val CHAT_CLIENT_HISTORY: Short = 195
        // These take 187 and 188, between PARKING_CREWS and CHAT_SETTINGS.
        const val BANNED_APPLICATIONS: Short = 187
        const val APP_FORBIDDEN: Short = 188
        const val EXTRA_PROTO_VERSION: Short = 196
        const val LOG_EXCEPTION: Short = 197
        const val DUPLICATE_DRIVER: Short = 198
        const val CANDIDATE_AUTHORIZATION: Short = 199
        const val EXIT_ACCOUNT: Short = 200
        const val DELETE_ACCOUNT_RESULT: Short = 201
        const val SYSTEM_MESSAGES: Short = 202
        const val SERVER_TIME: Short = 203
        const val CURRENT_CREW_STATE: Short = 204
        const val USE_AVAILABLE_CAR: Short = 205
        const val CREW_GROUP_BLOCK_SETTINGS: Short = 206
        const val HEAT_MAP_SETTINGS: Short = 207
        const val HEAT_MAP_ZONES: Short = 208
        const val PARKING_SETTINGS: Short = 209
        const val PARKINGS: Short = 210
        const val SOUND_SETTINGS: Short = 211
        const val TAXIMETER_SOUND_RULES: Short = 212
        const val DRIVER_PRIORITY: Short = 213
        const val DISTANCE_DETERMINATION: Short = 214
        const val LEASE_CONTRACT: Short = 215
        const val LOCALE_SETTINGS: Short = 216
        const val ORDER_NOTIFICATION_SETTINGS: Short = 217
        const val ORDER_SETTINGS: Short = 218
        const val ORDER_MARKETS_VERSION: Short = 219
        const val ORDER_MARKETS: Short = 220
        const val ORDER_MARKET_CONNECT: Short = 221
        const val ORDER_STAT: Short = 222
        const val ORDER_STAT_SETTINGS: Short = 223
        const val WORK_CALENDAR: Short = 224
        const val SERVER_SETTINGS: Short = 225
        const val DRIVER_TARIFFS: Short = 226
        const val PHOTO_INSPECTION_SETTINGS: Short = 241
        const val CAMERA_ANGLES: Short = 242
        const val PHOTO_INSPECTIONS: Short = 243
        const val PROFILE_PHOTO_SETTINGS: Short = 244
        const val PHOTO_INSPECTION_PART: Short = 245
        const val PHOTO_INSPECTION_CONTINUE: Short = 246
        const val WAYBILLS_FOR_START_SHIFT: Short = 247
        const val CURRENT_WAYBILL: Short = 248
        const val CURRENT_WAYBILL_QR_CODE: Short = 249
        const val WAYBILL_INSPECTIONS: Short = 250
        const val WAYBILL_HISTORY: Short = 252
        const val WAYBILL_DETAIL: Short = 253
        // Declared after WAYBILL_DETAIL, but its value lies between WAYBILL_INSPECTIONS and
        // WAYBILL_HISTORY.
        const val MEETING_LOGO: Short = 251
        const val ROAD_EVENT_SETTINGS: Short = 300
        const val ROAD_EVENT_TYPES: Short = 301
        const val ROAD_EVENTS: Short = 302
        const val CREATE_ROAD_EVENT: Short = 303
        /** The free orders per parking (-1 = free, -2 = free pre-orders): id, group id, count, per order id and a can-take flag. */
        const val PARKING_STATES: Short = 260
        /** A combined order's parts, laid out as OrderNetworkImpl.receiveOrderInfo33 reads them. */
        const val ORDER_PARTS: Short = 261
        /** An order's client and route points with coordinates, laid out as OrderNetworkImpl.receiveOrderInfo13 reads them. */
        const val ORDER_ROUTE: Short = 262
        /** An order's attributes (e.g. the meeting sign's), laid out as OrderNetworkImpl.receiveOrderInfo40 reads them. */
        const val ORDER_ATTRIBUTES: Short = 263
        /** Whether an order has a lease contract (order id, flag byte), as OrderNetworkImpl.receiveUseLeaseContract reads it. */
        const val USE_LEASE_CONTRACT: Short = 264
        /** Whether listed orders are locked for this driver (short count, per order id, a spare byte, flag), as OrderNetworkImpl.receiveOrderInfo2 reads it. */
        const val ORDER_LOCKS: Short = 265
        /** The crew's states (version, count, per state id, name, CrewSystemState ordinal, can-set flag). */
        const val CREW_STATES: Short = 270
        /** The chat's template messages (version, count, per template its text). */
        const val TEMPLATE_MESSAGES: Short = 271
        /** A colleague's alarm (crew code, driver name, phone, latitude, longitude). */
        const val DRIVER_ALARM: Short = 272
        /** The driver's priority parts (static, dynamic, by rating, common) and whether its dynamic history is shown. */
        const val DRIVER_PRIORITY_PARTS: Short = 320
        /** The dynamic priority's changes on a day (asked: day unix time; answer: that time, count, per change time, value, reason). */
        const val HIST_DYN_PRIORITIES: Short = 321
        /** The city borders that split the taximeter's distance (version, count, per city id, name, point count, per point lat, lon floats). */
        const val CITY_RANGES: Short = 350
        /** The names of the order bundle types (count, per type id and name). */
        const val ORDER_BUNDLE_TYPES: Short = 351
        /** The service's sound rules (version, count, per rule id, name, script bytes), played by the taximeter's TAXIMETER_SOUND_RULES. */
        const val SOUND_RULES: Short = 370
        /** The driver's referral code (a string). */
        const val REFERRAL_CODE: Short = 380
        /** The referral system's settings: used flag, driver's sum, percent (floats), dynamic priority, its time, orders count, the invited driver's sum (float), dynamic priority and its time. */
        const val REFERRAL_SYSTEM_SETTINGS: Short = 381

        // Created eagerly with the companion; since the constructor is private, this is the only
        // instance.
        private val instance = Network()

        // @JvmStatic lets Java call Network.getInstance() directly.
        @JvmStatic
        fun getInstance(): Network = instance
    }
}
