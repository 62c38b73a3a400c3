/*
 * The main driver screen starts and stops the background TMService, asks for runtime permissions
 * that depend on the Android version, and shows dialogs that lead to the overlay, store or
 * preferences screens. It also registers receivers for in-app broadcasts about FCM, news, chat,
 * system messages, combined orders and floating windows. Shutdown runs in a set order: floating
 * windows close, the shift may be ended, the stored driver id is cleared, and then a delayed
 * main-thread step finishes the activity and exits the process. The start screen comes from a
 * string resource, and any case that does not apply falls back to the free order list.
 */
package ru.zenrenix.www.mainactivity.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Optional
import kotlin.Pair
import kotlin.system.exitProcess
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.PaymentInfoStorage
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.navigation.RouterMediatorImpl
import ru.zenrenix.www.databinding.ActivityMainBinding
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.standout.StandOutWrapper
import ru.zenrenix.www.utils.DialogMsg

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainActivityState, MainActivityParcelableState, MainActivityPresenter>(), MainActivityView {
    companion object {

        fun show(context: Context) {
            // Assigning flags replaces any others, so the intent carries only the no-animation
            // flag.
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }

        var WAS_BLOCKING_ACTIVITY_SENT_EXIT = false
    }

    /**
     * This is read by getStartFragmentId. While it is null the pre-order list is never chosen,
     * because the check needs canSeePreOrders to be exactly true.
     */
    private var orderSettings: OrderSettingsEntity? = null

    /**
     * Each new result code is paired with the latest start-shift flag. withLatestFrom drops codes
     * that arrive before observeStartShift has emitted once. The first distinctUntilChanged skips
     * repeated codes, the second skips repeated pairs, and the filter passes only pairs whose
     * Optional holds a result.
     */
    private fun observeStartShiftResultCode(): Observable<Pair<Optional<StartShiftResult>, Boolean>> {
        return shiftNetwork.observeStartShiftResultCode()
            .distinctUntilChanged()
            .withLatestFrom(shiftNetwork.observeStartShift()) { startShiftResultCode, isStartShift ->
                Pair(startShiftResultCode, isStartShift)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .filter { it.first.isPresent }
    }

    /**
     * Launchers are registered as fields because registration must happen before the activity
     * starts. The empty callback ignores whether the permissions were granted.
     */
    private val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    private fun requestStoragePermissions() {
        // On API 33 and up only READ_MEDIA_AUDIO is requested. On API 29 to 32 only external
        // storage read is requested, and below API 29 both read and write are requested.
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        storagePermissionLauncher.launch(permissions)
    }

    private fun requestNotificationPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, and the launcher's empty
        // callback ignores the outcome.
        notificationPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    private fun showOverlayDialog() {
        // The dialog cannot be cancelled, so the user must press one of the buttons. Only a
        // positive answer opens the overlay settings, and on Xiaomi devices an extra sentence is
        // added to the message.
        DialogMsg(this)
            .setCancelableBuilder(false)
            .also { setTheme(R.style.AlertDialogTheme) }
            .showMessageWithOkAndCancel(
                R.string.attention,
                if (Build.MANUFACTURER.equals("Xiaomi"))
                    getString(R.string.screen_overlay_turned_off) + " " + getString(R.string.muiui_popup_mode_turned_off)
                else
                    getString(R.string.screen_overlay_turned_off),
                R.string.btn_setting
            ) { ok ->
                if (ok) {
                    RouterMediatorImpl.navigateToOverlaySettings(this)
                }
            }
    }

    private fun showWarningNeedUpdateGoogleService() {
        // A positive answer opens the Google Play services page through the market scheme. Any
        // other answer opens the functional preferences screen.
        DialogMsg(this).showMessageWithOkAndCancel(
            R.string.warning, R.string.warn_need_install_or_update_gms, R.string.warn_can_off_use_gs,
            R.string.s_update, R.string.btn_setting
        ) { ok ->
            if (ok) {
                val goToMarket = Intent(Intent.ACTION_VIEW)
                goToMarket.data = Uri.parse("market://details?id=com.google.android.gms")
                startActivity(goToMarket)
            } else router.navigateToPreferencesFunctional(this@MainActivity)
        }
    }

    private fun registerFcmNotificationReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Each register method
        // below pairs one action string with one receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_FCM_ACTION")
        ContextCompat.registerReceiver(this, fcmNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerNewsNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_NEWS_ACTION")
        ContextCompat.registerReceiver(this, newsNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerChatNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_CHAT_ACTION")
        ContextCompat.registerReceiver(this, chatNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerSystemMessageNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_SYSTEM_MESSAGE_ACTION")
        ContextCompat.registerReceiver(this, systemMessageNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerStandOutWindowReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_STANDOUT_WINDOW_ACTION")
        ContextCompat.registerReceiver(this, standOutWindowReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun sendBroadcastStandoutAtPlaceButtonEnabled(isEnabled: Boolean) {
        // Setting the package restricts the intent to this app's receivers. Because the broadcast
        // is ordered, receivers handle it one at a time, and the null permission places no
        // requirement on them.
        val intent = Intent("STANDOUT_ON_AT_PLACE_ACTION")
        intent.putExtra("STANDOUT_ON_AT_PLACE_ENABLED_ARGUMENT", isEnabled)
        intent.setPackage(packageName)
        sendOrderedBroadcast(intent, null)
    }

    private fun registerUserNotificationReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_USER_COMBINED_ORDER_ACTION")
        ContextCompat.registerReceiver(this, userNotificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun finishApplication() {
        // The stat event call runs before the process ends, because stopTmService delays the exit
        // by a main-thread message.
        stopTmService()

        sendStatEvent(EventModel("on_app_close"))
    }

    private fun startTmService() {
        val intent = Intent(this, TMService::class.java)

        // From API 26 the service must be started as a foreground service. Older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }

        Core.startOrderTimer()

        // After one second a main-thread message tries to answer the card reader app. runCatching
        // keeps a failure there from propagating, and isSuccess becomes the Handler callback's
        // handled flag.
        Handler(Looper.getMainLooper()) {
            runCatching { PaymentInfoStorage.responseCardReaderApp(TMDriverApplication.getInstance()) }.isSuccess
        }.sendEmptyMessageDelayed(0, 1000)
    }

    private fun stopTmService() {
        StandOutWrapper.closeAll()

        // The shift is ended only while the server connection is up and automatic begin and end of
        // shift is enabled in preferences.
        if (Network.getInstance().isConnectionServer() && Preferences.getAutoBeginEndShift()) {
            ShiftManager.offShift()
        }

        appPreference.setLastDriverId("")

        // Deferring by 100 ms lets the caller's remaining work, such as the close event, run
        // first. The steps then run in order, and if one throws, the catch skips the rest,
        // including exitProcess.
        Handler(Looper.getMainLooper()) {
            this@MainActivity.finish()
            try {
                network.finish()
                stopService(Intent(this@MainActivity, TMService::class.java))
                TMDriverApplication.getInstance().unregisterChangeTimeOrDateReceiver()
                exitProcess(0)
            } catch (e: Throwable) {
                true
            }
        }.sendEmptyMessageDelayed(0, 100)
    }

    private fun getStartFragmentId(): Int {
        // For example, "parking" with isShowParking false gives freeOrderListFragment. Any value
        // not listed also falls back to the free order list.
        return when (getString(R.string.default_start_screen)) {
            "freePreOrders" -> {
                if (orderSettings?.canSeePreOrders == true) R.id.freePreOrderListFragment else R.id.freeOrderListFragment
            }
            "parking" -> {
                if (parkingNetwork.getParkingSettings().isShowParking) R.id.parkFragment else R.id.freeOrderListFragment
            }
            "heatMap" -> {
                if (mapNetwork.getHeatMapSettings().isUsedHeatMap) R.id.heatMapFragment else R.id.freeOrderListFragment
            }
            else -> R.id.freeOrderListFragment
        }
    }

    override fun showCashboxSettingsDialog() {}
}
