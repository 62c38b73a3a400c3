/*
 * Drawable helpers. One renders a drawable into an ARGB_8888 bitmap at its intrinsic size. The
 * other tints it with SRC_ATOP through the API that matches the platform version.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt

fun Drawable.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The bounds are changed to fill the bitmap, and they stay changed for any later draws of this
    // drawable.
    this.bounds = Rect(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
}

fun Drawable.applyColorFilter(@ColorInt color: Int) = apply {
    // SRC_ATOP keeps the drawable's alpha and replaces its color. The same drawable is returned
    // for chaining.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
