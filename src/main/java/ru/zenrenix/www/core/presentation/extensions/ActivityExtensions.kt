/*
 * Shows a long toast with a custom layout, posted to the main looper so that it may be called from
 * any thread.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import ru.zenrenix.www.core.R

@Deprecated("Use MainActivityRouter.showSnackBar()")
fun Activity.showCustomToast(text: String, pos: Int = Gravity.CENTER) {
    Handler(Looper.getMainLooper()).post {

        val inflater = this.layoutInflater
        val layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root))

        val textView = layout.findViewById(R.id.text) as TextView
        textView.text = text

        val toast = Toast(this)
        toast.view = layout
        toast.duration = Toast.LENGTH_LONG
        // pos -1 gives the top and 0 or Gravity.CENTER gives the center; any other value, e.g. 80,
        // gives the bottom.
        toast.setGravity(when (pos) {
            -1 -> Gravity.TOP
            0, Gravity.CENTER -> Gravity.CENTER
            else -> Gravity.BOTTOM
        }, 0, 0)
        toast.show()
    }
}
