/*
 * Defines what a map marker exposes: its coordinates, three text lines, an icon and anchor,
 * attached user data, balloon removal and click and long-click listeners. The companion draws a
 * numbered badge that can be passed to setIcon.
 */
package ru.zenrenix.www.core.presentation.view.mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.graphics.toColorInt

import ru.zenrenix.www.core.presentation.extensions.dpToPixel

interface MapMarker {

    val latitude: Double
    val longitude: Double

    fun setTextFirst(text: String)
    fun setTextSecond(text: String)
    fun setTextThird(text: String)
    fun setIcon(drawable: Drawable)
    fun setAnchor(anchorVertical: AnchorVertical, anchorHorizontal: AnchorHorizontal)
    fun setUserData(userData: Any)
    fun removeBalloon()
    fun setClickListener(markerClickListener: MapMarkerClickListener?)
    fun setLongClickListener(markerLongClickListener: MapMarkerLongClickListener?)

    companion object {
        // Draws a 24 dp square bitmap: a dark filled circle of radius 12 dp covering the whole
        // square, a white circle of radius 8 dp over it that leaves a 4 dp ring, and the number on
        // top.
        fun getCircleNumberIcon(context: Context, number: Number): Drawable {
            val color = "#0F4325".toColorInt()
            val iconSize = context.dpToPixel(24)
            val centerXY = context.dpToPixel(12)
            val circleRadius = context.dpToPixel(8)

            val textPaint = Paint()
            // Text size is in raw pixels, while the icon geometry is in dp.
            textPaint.textSize = 24F
            textPaint.color = color
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.textAlign = Paint.Align.CENTER

            val rect = Rect()
            textPaint.getTextBounds(number.toString(), 0, number.toString().length, rect)

            val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val circlePaint = Paint()

            circlePaint.color = color
            canvas.drawCircle(centerXY.toFloat(), centerXY.toFloat(), centerXY.toFloat(), circlePaint)
            circlePaint.color = Color.WHITE
            canvas.drawCircle(centerXY.toFloat(), centerXY.toFloat(), circleRadius.toFloat(), circlePaint)
            // Align.CENTER centers the text horizontally; the baseline sits half the measured text
            // height below the center, so the glyphs land roughly in the middle vertically.
            canvas.drawText(number.toString(), centerXY.toFloat(), (centerXY + (rect.height() / 2)).toFloat(), textPaint)

            return BitmapDrawable(context.resources, bitmap)
        }
    }
}
