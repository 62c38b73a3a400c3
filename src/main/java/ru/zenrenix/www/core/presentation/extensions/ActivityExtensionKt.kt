/*
 * Two Activity helpers: a deprecated custom-layout toast, and a modal that reports a banned app
 * and ends the process.
 */
@file:JvmName("ActivityExtensionKt")

package ru.zenrenix.www.core.presentation.extensions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import kotlin.system.exitProcess
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.utils.DialogMsg

@Deprecated("Use MainActivityRouter.showSnackBar()")
fun Activity.showCustomToastLong(text: String, pos: Int) {
    // Posting to the main looper lets callers use this from any thread.
    Handler(Looper.getMainLooper()).post {

        val inflater = this.layoutInflater
        // The normal or large toast layout is chosen from the font theme preference.
        val layout = inflater.inflate(if (Preferences.isNormFontTheme()) R.layout.toast else R.layout.toast_large, findViewById(R.id.toast_layout_root))

        val textView = layout.findViewById(R.id.text) as TextView
        textView.text = text

        val toast = Toast(this)
        toast.view = layout
        toast.duration = Toast.LENGTH_LONG
        // -1 puts the toast at the top, 0 in the center, and any other value at the bottom.
        toast.setGravity(when (pos) {
            -1 -> Gravity.TOP
            0 -> Gravity.CENTER
            else -> Gravity.BOTTOM
        }, 0, 0)
        toast.show()
    }
}

fun Activity.showBannedApplicationListAttention(appName: String) {
    // Pressing OK calls exitProcess(0), so the whole app process ends.
    DialogMsg(this).showMessageWithOk(
            ru.zenrenix.www.core.R.string.err_banned_app_found_title,
            "${String.format(getString(ru.zenrenix.www.core.R.string.err_banned_app_found_msg), appName)}.\n" +
                    this.getString(ru.zenrenix.www.core.R.string.err_continue_uninstall_app),
            { exitProcess(0) }
    )
}
