/*
 * Runs the driver app's foreground service, which holds the taximeter state for the current order
 * and any combined order parts, sends location fixes to the server and keeps a status notification
 * up to date. onCreate does the wiring in order: notification channel and foreground start,
 * location connect, handing the service and shared sources to Core and Orders, data loads, the
 * taximeter map, controller start-up, the location upload stream, the network start and, five
 * seconds later, a second call to each controller. updateNotification redraws the notification
 * from the connection state and the crew state. onDestroy disconnects and disposes what onCreate
 * started, and clients reach the service through ServiceBinder.
 */
package ru.zenrenix.www.service

import ru.zenrenix.www.standout.StandOutWrapper
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Orders
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Attributes.AttributesStorage
import ru.zenrenix.www.Storage.Zone.ZonesStorage
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentCombineOrderPartDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.zones.ZonePathDao
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.data.network.NetworkResultListener
import ru.zenrenix.www.core.data.network.location.LocationNetwork
import ru.zenrenix.www.core.domain.usecase.order.OrderStatusToSend
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import ru.zenrenix.www.core.data.network.sound.SoundNetwork
import ru.zenrenix.www.core.data.network.taximeter.TaximeterNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.CurrentOrderWayPointRepository
import ru.zenrenix.www.core.presentation.controller.ServiceController
import ru.zenrenix.www.core.presentation.media.MediaWrapper
import ru.zenrenix.www.core.presentation.notification.PushNotificationType
import ru.zenrenix.www.core.presentation.permissions.PermissionSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFileSource
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.splash.presentation.SplashActivity

@AndroidEntryPoint(Service::class)
internal class TMService : Hilt_TMService() {

    @Inject
    lateinit var permissionSource: PermissionSource

    @Inject
    lateinit var attributesStorage: AttributesStorage

    @Inject
    lateinit var zonesStorage: ZonesStorage

    @Inject
    lateinit var network: Network

    @Inject
    lateinit var primaryLocationSource: LocationSource

    @Inject
    lateinit var locationNetwork: LocationNetwork

    @Inject
    lateinit var mediaWrapper: MediaWrapper

    /**
     * Controllers keyed by string, each driven through onCreate, onAfterStartNetwork five seconds
     * after the network starts, and onDestroy.
     */
    @Inject
    lateinit var controllers: @JvmSuppressWildcards Map<String, ServiceController>

    @Inject
    @ApplicationContext
    lateinit var context: Context

    /**
     * Returned from every onBind, so all bound clients get the same binder and so the same service
     * instance.
     */
    private val binder = ServiceBinder()
    /**
     * Holds the location upload and the delayed controller call, which live until onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so that updateNotification can clear its own
     * subscription without touching the location stream.
     */
    private val notificationCompositeDisposable = CompositeDisposable()
    /**
     * Built on first use.
     */
    private val notificationManager by unsafeLazy {
        NotificationManagerCompat.from(this)
    }

    @Inject
    lateinit var taximeterData: TaximeterDataSource

    @Inject
    lateinit var taximeterMap: TaximeterMap

    @Inject
    lateinit var taximeterFileSource: TaximeterFileSource

    @Inject
    lateinit var taximeterNetwork: TaximeterNetwork

    @Inject
    lateinit var soundNetwork: SoundNetwork

    @Inject
    lateinit var chatNetwork: ChatNetwork

    @Inject
    lateinit var cityRanges: CityRanges

    @Inject
    lateinit var driverInfoNetwork: DriverInfoNetwork

    @Inject
    lateinit var paymentQrCodeNetwork: PaymentQrCodeNetwork

    @Inject
    lateinit var crewStateRepository: CrewStateRepository

    @Inject
    lateinit var currentOrderDao: CurrentOrderDao

    @Inject
    lateinit var currentCombineOrderPartDao: CurrentCombineOrderPartDao

    @Inject
    lateinit var crewStateDao: CrewStateDao

    @Inject
    lateinit var userSource: UserSource

    @Inject
    lateinit var zonePathDao: ZonePathDao

    @Inject
    lateinit var currentOrderWayPointDao: CurrentOrderWayPointRepository

    @Inject
    lateinit var cashboxRepository: CashBoxRepository

    /**
     * A bound client casts the IBinder from onBind to this class and reads service to call
     * getTaximeter and the other members directly.
     */
    inner class ServiceBinder : Binder() {
        val service: TMService
            get() = this@TMService
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.debug("TMService: onCreate")
        createNotificationChannel()
        // The notification is published again right after, because startForegroundService posts a
        // placeholder that shows offline with empty text.
        startForegroundService()
        updateNotification()

        // Connected before observeLocation is subscribed further down.
        primaryLocationSource.connect()

        Core.setTMService(this)
        Core.setPrimaryLocationSource(primaryLocationSource)
        Core.setMediaWrapper(mediaWrapper)
        Orders.setMediaWrapper(mediaWrapper)
        // the "at place" window shows only where the driver chose it
        if (Preferences.getStandoutAtPlace()) StandOutWrapper.startAtPlaceWatch(this)
        Core.loadData()
        cityRanges.load()
        attributesStorage.initStorage()

        // The main taximeter is created with both ids zero; its orderId is read afterwards to
        // decide whether combined parts exist.
        taximeterData.onCreate(0, 0)
        LogUtils.debug("taximeterData onCreate " + taximeterData.orderId)
        // Key 0 is the main order, and getTaximeter falls back to it for negative ids.
        taximeterMap.put(0, taximeterData)
        // Part taximeters are built only when there is a current order (id above zero) that uses
        // separate accounts. A part id that is not a decimal integer makes toInt throw, which ends
        // onCreate at that point.
        if (taximeterData.orderId > 0 && taximeterData.useSeparateAccount()) {
            val orderCombineParts = taximeterData.combinedOrderIds()
            for (combinedOrderLegacy in orderCombineParts) {
                val orderPART = combinedOrderLegacy.toInt()
                LogUtils.debug("taximeterData onCreate combinedOrderLegacy orderPART == $orderPART")
                // A new instance for each part, built from the same injected stores and network
                // clients as the main taximeter.
                val ct = TaximeterData(
                    context,
                    zonesStorage,
                    cityRanges,
                    primaryLocationSource,
                    mediaWrapper,
                    chatNetwork,
                    soundNetwork,
                    taximeterNetwork,
                    driverInfoNetwork,
                    currentOrderDao,
                    currentCombineOrderPartDao,
                    userSource,
                    zonePathDao,
                    taximeterFileSource,
                    attributesStorage,
                    paymentQrCodeNetwork,
                    currentOrderWayPointDao,
                    cashboxRepository,
                )
                // The part is set up only when put returns true. Its onCreate gets the main order
                // id and the part number, for example main order 120 with part 3 gives
                // onCreate(120, 3, false).
                if (ct.let { taximeterMap.put(orderPART, it) }) {
                    val taximeterData = taximeterMap[orderPART] as? TaximeterDataSource
                    taximeterData?.onCreate(this.taximeterData.orderId, orderPART, false)
                    LogUtils.debug("taximeterData putted  $orderPART")
                }
            }
        }

        LogUtils.debug("taximeterData put ")

        // The controllers start only after the main taximeter and any part taximeters are in
        // taximeterMap.
        controllers.forEach {
            it.value.onCreate()
        }

        // Each fix goes to the server with its satellites and the driver's stage of the order.
        primaryLocationSource.observeLocation()
            .subscribeBy(onError = LogUtils::error) { location ->
                locationNetwork.send(
                    location.latitude, location.longitude, location.time, location.speed, location.bearing,
                    location.provider, location.satellites.size, location.altitude, location.accuracy,
                    when (taximeterData.orderState) {
                        // Only the main taximeter's state is reported. Any state other than these
                        // three, including having no order, is sent as NO_ORDER.
                        TaximeterOrderState.Accepted -> OrderStatusToSend.MOVE_TO_CLIENT
                        TaximeterOrderState.AtPlace -> OrderStatusToSend.AT_PLACE
                        TaximeterOrderState.Inside -> OrderStatusToSend.CLIENT_INSIDE
                        else -> OrderStatusToSend.NO_ORDER
                    },
                    object : NetworkResultListener<Long?>() {}
                )
            }
            .addTo(compositeDisposable)

        // The service passes itself to the network layer.
        network.start(this)

        // The timer is added to compositeDisposable, so if the service is destroyed within five
        // seconds, onAfterStartNetwork is never called.
        Observable
            .timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                controllers.forEach {
                    it.value.onAfterStartNetwork()
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Runs on every start request, so the foreground call and the notification subscription are
     * redone each time. updateNotification clears the earlier subscription, so they do not pile
     * up.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.debug("TMService: onStartCommand")
        startForegroundService()
        updateNotification()
        // START_STICKY lets the system recreate the service after it is killed, and the intent can
        // then be null.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        LogUtils.debug("TMService: onDestroy")
        // Disconnecting and disposing first stops new location fixes from being sent while the
        // rest is torn down.
        primaryLocationSource.disconnect()
        compositeDisposable.dispose()
        notificationCompositeDisposable.dispose()
        controllers.forEach {
            it.value.onDestroy()
        }
        taximeterData.onDestroy()
        zonesStorage.onDestroy()
        attributesStorage.onDestroy()
        // Removes the service notification and any other notification this app has posted.
        notificationManager.cancelAll()
        super.onDestroy()
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26. The id must match the one passed to the builder in
        // createNotification, or on those versions the notification has no channel to post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Driver app notification"
            val descriptionText = "TMDriver service"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel =
                NotificationChannel("tmdriver_notify_channel", name, importance)
                    .apply {
                        description = descriptionText
                        enableVibration(false)
                        enableLights(false)
                        setSound(null, null)
                        setShowBadge(false)
                    }

            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createNotification(
        isNetworkConnected: Boolean,
        crewStateName: String,
    ): Notification {
        // icon1 shows the network as connected and icon0 shows it as not connected.
        val iconResId = if (isNetworkConnected) R.drawable.icon1 else R.drawable.icon0
        val activityIntent = Intent(this, SplashActivity::class.java)
        activityIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        // FLAG_IMMUTABLE is only available from API 23.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse the same PendingIntent
        // and update its extras.
        return NotificationCompat.Builder(this, "tmdriver_notify_channel")
            .setSmallIcon(iconResId)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(crewStateName)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    activityIntent,
                    pendingFlags
                )
            )
            .build()
    }

    /**
     * All versions use the same notification id as updateNotification, so the later notify calls
     * replace this placeholder.
     */
    private fun startForegroundService() {
        val notification = createNotification(false, "")
        // From API 29 the service is started with the location foreground type, and only when
        // location permission is granted. If permission is missing or the call throws, the service
        // stops itself, and the foreground path ends there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (permissionSource.isLocationPermissionGranted()) {
                try {
                    // the platform call of API 29; ServiceCompat's four-argument form is not in the androidx core used here
                    startForeground(
                        PushNotificationType.SERVICE.id,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    )
                } catch (t: Throwable) {
                    LogUtils.debug("TMService: ServiceCompat.startForeground exception: ${t.message}")
                    this@TMService.stopSelf()
                }
            } else {
                LogUtils.debug("TMService: location permissions aren't granted")
                this@TMService.stopSelf()
            }
            return
        } else {
            // Before API 29 no service type is passed and no permission is checked.
            startForeground(PushNotificationType.SERVICE.id, notification)
        }
    }

    private fun updateNotification() {
        // Drops the previous subscription before making a new one, so each start request leaves
        // exactly one subscription feeding the notification.
        notificationCompositeDisposable.clear()

        // combineLatest sends nothing until both the connection stream and the crew-state stream
        // have emitted, and after that it emits on each change to either one.
        Observable.combineLatest(
            network.observeIsConnected(),
            crewStateRepository
                .observeCrewState()
                .map(::crewStateToText),
            ::combineNetworkAndCrewState
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { (isConnected, crewState) ->
                if (permissionSource.isNotificationPermissionGranted()) {
                    // When notification permission is denied the redraw is skipped, and the
                    // notification posted by startForeground stays unchanged.
                    val notification = createNotification(isConnected, crewState)
                    notificationManager.notify(PushNotificationType.SERVICE.id, notification)
                }
            }
            .subscribeBy(onError = LogUtils::error)
            .addTo(notificationCompositeDisposable)
    }

    /**
     * Negative ids map to key 0, the main order: getTaximeter(-1) returns the same object as
     * getTaximeter(0), while getTaximeter(7) looks up part 7. It returns null when the key is
     * absent or the stored value is not a TaximeterDataSource.
     */
    fun getTaximeter(orderId: Int): TaximeterDataSource? {
        return taximeterMap[if (orderId >= 0) orderId else 0] as? TaximeterDataSource
    }
}
