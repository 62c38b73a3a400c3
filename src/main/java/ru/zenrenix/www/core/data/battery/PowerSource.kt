/*
 * Decides whether the app counts as being in power-save mode and publishes changes as a debounced
 * stream on the main thread. registerPowerSaveReceiver pushes the current value and lets
 * broadcasts update the shared BehaviorSubject until unregisterPowerSaveReceiver. Subclasses
 * override the filter and isPowerSaveMode to change which broadcasts cause a re-check and how
 * state is read.
 */
package ru.zenrenix.www.core.data.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

open class PowerSource(
    @ApplicationContext private val context: Context
) {

    /**
     * Null when the service is unavailable, in which case isPowerSaveMode reports false.
     */
    protected val powerManager: PowerManager? = ContextCompat.getSystemService(context, PowerManager::class.java)

    /**
     * Starts at false and replays the latest value to each new subscriber.
     */
    private val powerSaveSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    private var isPowerSaveReceiverRegistered = false

    private val powerSaveReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent's contents are ignored. Each broadcast causes a fresh read, so any action
            // in the filter serves as a plain trigger.
            powerSaveSubject.onNext(isPowerSaveMode())
        }
    }

    open fun getPowerSaveReceiverIntentFilter(): IntentFilter =
        IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)

    // Since API 23 active battery optimization for the app counts as power save mode
    open fun isPowerSaveMode(): Boolean =
        powerManager?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                !it.isIgnoringBatteryOptimizations(context.packageName)
            } else {
                it.isPowerSaveMode
            }
        } == true

    fun registerPowerSaveReceiver() {
        if (!isPowerSaveReceiverRegistered) {
            // the platform calls that ContextCompat.registerReceiver makes (not in the androidx core used here)
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(powerSaveReceiver, getPowerSaveReceiverIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(powerSaveReceiver, getPowerSaveReceiverIntentFilter())
            }
            isPowerSaveReceiverRegistered = true
        }
        // Runs even when the receiver is already registered, so a repeated call refreshes the
        // current value.
        powerSaveSubject.onNext(isPowerSaveMode())
    }

    fun unregisterPowerSaveReceiver() {
        // Must follow a successful register, because the platform throws IllegalArgumentException
        // for a receiver that is not registered.
        context.unregisterReceiver(powerSaveReceiver)
        isPowerSaveReceiverRegistered = false
    }

    open fun observeIsPowerSaveMode(): Observable<Boolean> {
        // Only a value left unchanged for one second passes. Pushes at 0 ms and 400 ms yield a
        // single emission of the later value at 1400 ms.
        return powerSaveSubject
            .debounce(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
