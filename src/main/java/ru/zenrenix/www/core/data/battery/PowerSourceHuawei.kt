/*
 * Variant of PowerSource that widens the trigger broadcasts to include charging and battery
 * events. Below API 23 it reads a system setting instead of PowerManager.isPowerSaveMode.
 */
package ru.zenrenix.www.core.data.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import io.reactivex.Observable
import javax.inject.Inject

class PowerSourceHuawei @Inject constructor(
    private val context: Context
) : PowerSource(context) {

    override fun getPowerSaveReceiverIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
            // Battery-changed is a sticky broadcast, so registering also delivers its last value
            // at once and causes an immediate re-check.
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }
    }

    override fun isPowerSaveMode(): Boolean {
        return powerManager?.let { hPowerManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                !hPowerManager.isIgnoringBatteryOptimizations(context.packageName)
            } else {
                val smartMode = Settings.System.getInt(
                    context.contentResolver,
                    "SmartModeStatus",
                    0
                )
                // Only a stored 4 counts as power save; an absent setting reads as the default 0,
                // giving false.
                smartMode == 4
            }
        } == true
    }

    override fun observeIsPowerSaveMode(): Observable<Boolean> {
        // Re-reads the state after the debounce on the main thread, so subscribers get the value
        // at delivery time rather than the one the receiver pushed.
        return super.observeIsPowerSaveMode().map { isPowerSaveMode() }
    }
}
