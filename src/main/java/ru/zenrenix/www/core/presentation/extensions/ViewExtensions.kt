/*
 * Small View helpers: a click listener that drops repeated taps within a time window, setters that
 * change one margin and then request layout, and a method that draws a view into a bitmap at its
 * natural size. They share only the default throttle window.
 */
package ru.zenrenix.www.core.presentation.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

private const val DEFAULT_TIME_OUT = 700L

fun View.setThrottleClickListener(
  delayMs: Long = DEFAULT_TIME_OUT,
  action: (() -> Unit)?,
) {
  // A null action clears the listener and marks the view not clickable; each call builds a fresh
  // listener with its own timing state.
  isClickable = if (action != null) {
    setOnClickListener(getThrottleClickListener(delayMs, action))
    true
  } else {
    setOnClickListener(null)
    false
  }
}

private fun getThrottleClickListener(
  delayMs: Long,
  action: () -> Unit,
): View.OnClickListener {
  return object : View.OnClickListener {
    /**
     * Starts at 0, so the first tap runs whenever uptime already exceeds delayMs.
     */
    private var currentTime = 0L

    override fun onClick(v: View?) {
      if (SystemClock.uptimeMillis() - currentTime > delayMs) {
        action()
        // Time is taken after action returns, so the window starts when the action ends: with 700
        // ms and an action ending at 1000, taps up to 1700 are dropped and one at 1701 runs.
        currentTime = SystemClock.uptimeMillis()
      }
    }
  }
}

/**
 * Does nothing when layoutParams is null, and the cast throws if the params are not
 * MarginLayoutParams. Reassigning layoutParams and requesting layout make the parent apply the new
 * margin; the other three setters follow the same steps.
 */
fun View.setStartMargin(margin: Int) {
  (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
    it.marginStart = margin
    layoutParams = it
    requestLayout()
  }
}

fun View.setTopMargin(margin: Int) {
  (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
    it.topMargin = margin
    layoutParams = it
    requestLayout()
  }
}

fun View.setEndMargin(margin: Int) {
  (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
    it.marginEnd = margin
    layoutParams = it
    requestLayout()
  }
}

fun View.setBottomMargin(margin: Int) {
  (layoutParams as ViewGroup.MarginLayoutParams?)?.let {
    it.bottomMargin = margin
    layoutParams = it
    requestLayout()
  }
}

/**
 * The view is laid out at (0, 0) at its measured size, which replaces any earlier position, and a
 * zero measured width or height makes createBitmap throw.
 */
fun View.toBitmap(): Bitmap {
  // Измеряем View до желаемого размера вне зависимости от размеров устройства
  measure(
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  )

  // Разметить дочений View, если таковые имеются
  layout(0, 0, measuredWidth, measuredHeight)

  // Создание битмапа
  val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)

  // Создание канваса, который будет принимать данные из нашего View
  val canvas = Canvas(bitmap)

  // Ну и конечно рисуем View. Теперь снимок сохранен в созданном битмапе.
  draw(canvas)

  return bitmap
}
