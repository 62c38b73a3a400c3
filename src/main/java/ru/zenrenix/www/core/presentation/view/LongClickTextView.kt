/*
 * Shows a text row whose progress bar also works as a press-and-hold control. When long click is
 * enabled, a press starts UpdateProgressTask. The task fills the bar step by step on this view's
 * message queue and calls performLongClick once the bar is full. Lifting or cancelling the press
 * makes the same task drain the bar back to zero. With long click disabled, lifting the press
 * calls performClick instead and shows the bar full for 150 ms.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import ru.zenrenix.www.core.databinding.ItemMenuWithProgressBinding

class LongClickTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ItemMenuWithProgressBinding
    private val updateProgressTask: UpdateProgressTask

    /**
     * The touch listener reads this on every event, so a change takes effect from the next press.
     */
    private var isLongClickEnabled = false

    init {
        binding = ItemMenuWithProgressBinding.inflate(LayoutInflater.from(context), this, true)
        updateProgressTask = UpdateProgressTask()

        binding.progressBar.apply {
            max = 100
            progress = 0
            setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isLongClickEnabled) {
                            updateProgressTask.directionUp = true
                            // run() is called directly here, so the first step of 10 happens at
                            // once and later steps are posted every 70 ms. From 0 it takes ten
                            // steps to reach 100, then one more run, about 700 ms after the press,
                            // fires the long click. If the task is still draining from an earlier
                            // release, only directionUp is flipped, so the one running chain turns
                            // back up instead of a second chain starting.
                            if (!updateProgressTask.isRunning) updateProgressTask.run()
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL 
                    -> {
                        updateProgressTask.directionUp = false

                        
                        if (motionEvent.action == MotionEvent.ACTION_UP && !isLongClickEnabled) {
                            binding.progressBar.progress = 100
                            this@LongClickTextView.performClick()
                            postDelayed({ binding.progressBar.progress = 0 }, 150)
                        }
                    }
                }
                // Returning true consumes every event, so the progress bar's own touch handling
                // never runs.
                true
            }
        }
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    fun setLongClickEnabled(isLong: Boolean) {
        this.isLongClickEnabled = isLong

        if (!isLong) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

            binding.textView.setBackgroundResource(outValue.resourceId)
            binding.progressBar.visibility = View.GONE
        }
    }

    fun setCompoundDrawable(
        iconStart: Int,
        iconTop: Int,
        iconEnd: Int,
        iconBottom: Int,
    ) {
        binding.textView.setCompoundDrawablesWithIntrinsicBounds(iconStart, iconTop, iconEnd, iconBottom)
    }

    private inner class UpdateProgressTask : Runnable {
        var isRunning = false
        var directionUp = true

        override fun run() {
            isRunning = true

            // A full bar resets to 0 and ends the chain, so holding the press longer does not fire
            // a second long click.
            if (binding.progressBar.progress >= 100) {
                isRunning = false
                binding.progressBar.progress = 0
                performLongClick()
                return
            }

            if (directionUp) {
                binding.progressBar.progress += 10
            } else {
                if (binding.progressBar.progress <= 0) {
                    isRunning = false
                    return
                }

                binding.progressBar.progress -= 10
            }

            postDelayed(this, 70)
        }
    }
}
