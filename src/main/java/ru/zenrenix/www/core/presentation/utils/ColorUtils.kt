package ru.zenrenix.www.core.presentation.utils

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * The server sends colours as BGR (0x00BBGGRR); Android needs opaque ARGB.
 */
@ColorInt
fun Int.bgrColorToRgbColor(): Int {
    val red = this and 0xFF
    val green = (this shr 8) and 0xFF
    val blue = (this shr 16) and 0xFF
    return Color.rgb(red, green, blue)
}

/**
 * Black text on a light background, white on a dark one.
 */
@ColorInt
fun textColorOnBackgroundColor(@ColorInt backgroundColor: Int): Int {
    val luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) +
        0.114 * Color.blue(backgroundColor)) / 255
    return if (luminance > 0.5) Color.BLACK else Color.WHITE
}
