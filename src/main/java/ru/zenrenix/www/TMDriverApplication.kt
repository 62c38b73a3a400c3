package ru.zenrenix.www

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import dagger.hilt.android.HiltAndroidApp
import ru.zenrenix.www.core.presentation.TMDApplication
import ru.zenrenix.www.standout.StandOutWrapper

/**
 * The application: hands itself to Core, loads the preferences, counts the started activities to
 * tell whether the app is in the background, and keeps the server time delta right when the
 * device clock is changed.
 */
@HiltAndroidApp(Application::class)
class TMDriverApplication : Hilt_TMDriverApplication(), TMDApplication {

    companion object {
        private lateinit var instance: TMDriverApplication

        @JvmStatic
        fun getInstance(): TMDriverApplication = instance
    }

    private var startedActivities = 0

    // Wall and monotonic clocks at the last check; a change between them is a clock change.
    private var lastWallTime = 0L
    private var lastElapsedTime = 0L
    private var changeTimeOrDateReceiverRegistered = false

    private val changeTimeOrDateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val jump = (System.currentTimeMillis() - lastWallTime) - (SystemClock.elapsedRealtime() - lastElapsedTime)
            rememberClocks()
            // Server time = device time + delta, so a clock moved by jump needs delta moved back.
            val delta = Core.getServerTimeDelta() - jump
            Core.setServerTimeDelta(delta)
            Preferences.setServerTimeDelta(delta)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Core.setApplication(this)
        Preferences.startUp(this)
        Core.setServerTimeDelta(Preferences.getServerTimeDelta())

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) {
                // The app has gone to the background: the floating taximeter takes over where the driver chose it.
                if (--startedActivities <= 0 && !activity.isChangingConfigurations) StandOutWrapper.showTaximeterAct()
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        registerChangeTimeOrDateReceiver()
    }

    /**
     * True while no activity of the app is started (visible).
     */
    fun isOnBackground(): Boolean = startedActivities <= 0

    private fun rememberClocks() {
        lastWallTime = System.currentTimeMillis()
        lastElapsedTime = SystemClock.elapsedRealtime()
    }

    private fun registerChangeTimeOrDateReceiver() {
        rememberClocks()
        registerReceiver(changeTimeOrDateReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        })
        changeTimeOrDateReceiverRegistered = true
    }

    fun unregisterChangeTimeOrDateReceiver() {
        if (changeTimeOrDateReceiverRegistered) {
            changeTimeOrDateReceiverRegistered = false
            unregisterReceiver(changeTimeOrDateReceiver)
        }
    }
}
