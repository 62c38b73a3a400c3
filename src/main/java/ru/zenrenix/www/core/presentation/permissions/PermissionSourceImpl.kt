/*
 * Answers runtime permission questions against the application context, choosing which Android
 * permissions to check by the device's API level. Every check ends in isGrantedPermission, so a
 * feature counts as granted only when each permission for that level is granted. The ...ForRequest
 * methods give the arrays to ask the user for. Overlay and MIUI checks use Settings and Build
 * directly instead.
 */
package ru.zenrenix.www.core.presentation.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import ru.zenrenix.www.core.domain.LogUtils

class PermissionSourceImpl @Inject constructor(
        @ApplicationContext private val context: Context
) : PermissionSource {
    /**
     * Exact, case-sensitive match on the manufacturer string.
     */
    override fun isMIUI(): Boolean= Build.MANUFACTURER == "Xiaomi"

    override fun isLocationPermissionGranted(): Boolean {
        val isFineLocationGranted = isGrantedPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        var isBGLocationGranted = true
        var isForegroundLocationGranted = true
        // Background and foreground-service location are checked only once fine location is
        // granted on API 29+; otherwise they stay true. E.g. on API 30 with fine granted but
        // background denied, the result is false; on API 28 fine location alone decides.
        if (isFineLocationGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.debug("isLocationPermissionGranted ${Build.VERSION.SDK_INT}")
            isBGLocationGranted = isGrantedPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                isForegroundLocationGranted = isGrantedPermission(Manifest.permission.FOREGROUND_SERVICE_LOCATION)
            }
        }

        return (isFineLocationGranted && isBGLocationGranted && isForegroundLocationGranted)
    }

    /**
     * Fine and coarse are asked for together; background and foreground-service location are not
     * in this array.
     */
    override fun getLocationPermissionsForRequest(): Array<String> {
        return arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun isNotificationPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isGrantedPermission(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            true
        }
    }

    override fun isWritePermissionGranted(): Boolean {
        // Three tiers: READ_MEDIA_AUDIO on API 33+, READ_EXTERNAL_STORAGE on 29–32,
        // WRITE_EXTERNAL_STORAGE below 29.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isGrantedPermission(Manifest.permission.READ_MEDIA_AUDIO)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isGrantedPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            isGrantedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun needShowOverlayPermission(): Boolean {
        // The API check comes first and short-circuits, so Settings.canDrawOverlays, added in API
        // 23, is never called on older devices; there the answer is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)
    }

    override fun isBluetoothPermissionGranted(): Boolean {
        // Both permissions must be granted: CONNECT and SCAN on API 31+, the older BLUETOOTH and
        // BLUETOOTH_ADMIN below that.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isGrantedPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    && isGrantedPermission(Manifest.permission.BLUETOOTH_SCAN)
        } else {
            isGrantedPermission(Manifest.permission.BLUETOOTH)
                    && isGrantedPermission(Manifest.permission.BLUETOOTH_ADMIN)
        }
    }

    override fun getBluetoothPermissionsForRequest(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            )
        } else {
            // Below API 31 there is nothing to request, so callers get an empty array.
            arrayOf()
        }
    }

    /**
     * True only for PERMISSION_GRANTED; a denied or unknown permission returns false.
     */
    private fun isGrantedPermission(permission: String) = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
}
