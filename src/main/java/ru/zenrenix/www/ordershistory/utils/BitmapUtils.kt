/*
 * Loads a drawable resource and tints it with a color resource, returning null when the drawable
 * cannot be loaded.
 */
package ru.zenrenix.www.ordershistory.utils

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object BitmapUtils {

    fun getDrawableTintColored(context: Context, imageId: Int, colorId: Int): Drawable? {
        val img = AppCompatResources.getDrawable(context, imageId)
        if (img != null) {
            // The tint is set through DrawableCompat on the wrapped drawable, and that wrapped
            // object is what the caller gets.
            val wrapImg = DrawableCompat.wrap(img)
            DrawableCompat.setTint(wrapImg, ContextCompat.getColor(context, colorId))
            return wrapImg
        }

        return null
    }
}
