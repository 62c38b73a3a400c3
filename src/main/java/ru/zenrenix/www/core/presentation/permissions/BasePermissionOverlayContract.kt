package ru.zenrenix.www.core.presentation.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the screen where the driver lets the app draw over other apps (the floating windows):
 * MIUI has its own permission editor, other devices the system overlay settings.
 */
class BasePermissionOverlayContract : ActivityResultContract<DeviceTypeEnum, Boolean>() {

    private var appContext: Context? = null

    override fun createIntent(context: Context, input: DeviceTypeEnum): Intent = when (input) {
        DeviceTypeEnum.MiuiDevice -> Intent("miui.intent.action.APP_PERM_EDITOR")
            .putExtra("extra_pkgname", context.packageName)
        DeviceTypeEnum.RegularDevice -> Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + context.packageName)
        )
    }.also { appContext = context.applicationContext }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        appContext?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.M }?.let { Settings.canDrawOverlays(it) }
            ?: (resultCode == Activity.RESULT_OK)
}
