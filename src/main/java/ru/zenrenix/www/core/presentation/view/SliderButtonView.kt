/*
 * A FrameLayout that turns a rightward drag into a confirmed click. It stacks a horizontal
 * progress bar under a centred title and an optional subtitle, with a label at the right edge.
 * onTouchEvent records where the finger went down and maps the distance dragged right onto the
 * bar's 0 to 100 scale against the view's width. On release it calls performClick only if the bar
 * stood at CONFIRM_PROGRESS or more; the bar returns to zero on down, up and cancel. title and
 * subTitle write straight through to their text views, and setting subTitle also shows or hides
 * it.
 */
package ru.zenrenix.www.core.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

/**
 * Button that confirms an action by a swipe: the bar fills as the finger moves right, and the
 * click fires only when it is released near the end. A tap alone does nothing.
 */
class SliderButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The 0 to 100 scale makes progress read as the percent of the view's width dragged, the same
     * scale CONFIRM_PROGRESS uses.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        progress = 0
    }
    private val textTitle = TextView(context).apply { gravity = Gravity.CENTER }
    private val textSubTitle = TextView(context).apply { gravity = Gravity.CENTER; isVisible = false }
    private val textEnd = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
    /**
     * X of the last ACTION_DOWN; each move is measured from it, so a drag may start anywhere in
     * the view, not only at the left edge.
     */
    private var downX = 0f

    var title: CharSequence?
        get() = textTitle.text
        set(value) {
            textTitle.text = value
        }

    var subTitle: CharSequence?
        get() = textSubTitle.text
        set(value) {
            textSubTitle.text = value
            // Null or empty hides the subtitle, so the title stays alone in the centre of the
            // vertical column.
            textSubTitle.isVisible = !value.isNullOrEmpty()
        }

    init {
        // Added first so it is drawn beneath the texts, because a FrameLayout draws its children
        // in the order they were added.
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(textTitle)
            addView(textSubTitle)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Gravity.END in these params pins the label to the right edge over the full height, on
        // top of the bar and the centred texts.
        addView(textEnd, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setEndText(text: String, @DrawableRes icon: Int) {
        textEnd.text = text
        textEnd.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With zero width the move step would divide by zero. Returning false also leaves a
        // disabled view's touches unhandled.
        if (!isEnabled || width == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                progressBar.progress = 0
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: width 400, down at x 50, finger now at 290 gives 240 * 100 / 400 = 60.
                // Dragging left gives a negative value and dragging past the edge gives more than
                // 100, and both are clamped.
                progressBar.progress = ((event.x - downX) * 100 / width).toInt().coerceIn(0, 100)
            }
            MotionEvent.ACTION_UP -> {
                // Read before the reset on the next line clears it. A release at 90 or more
                // confirms; a plain tap leaves progress at 0 and so never clicks.
                val isConfirmed = progressBar.progress >= CONFIRM_PROGRESS
                progressBar.progress = 0
                if (isConfirmed) performClick()
            }
            MotionEvent.ACTION_CANCEL -> progressBar.progress = 0
        }
        // Every event is claimed, including the down, so the view keeps receiving the move and up
        // events of the gesture.
        return true
    }

    private companion object {
        const val CONFIRM_PROGRESS = 90
    }
}
