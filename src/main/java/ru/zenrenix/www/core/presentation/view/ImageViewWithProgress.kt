/*
 * Wraps an image with an overlaid progress bar that turns a press into either a hold-to-confirm
 * long click or a plain click. With long click enabled, a press starts UpdateProgressTask. The
 * task fills the bar in steps and calls performLongClick when it is full, and releasing early
 * makes the same task drain the bar. With long click disabled, a release flashes the bar full and
 * calls performClick. isLongClickEnabled starts false, so setLongClickEnabled(true) is needed for
 * the hold behaviour.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.ImageViewWithProgressBinding

class ImageViewWithProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isLongClickEnabled = false

    private val binding = ImageViewWithProgressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * One instance is reused and reschedules itself. isRunning stops a second press from starting
     * a parallel chain, and directionUp lets each press or release steer the chain that is already
     * running.
     */
    private inner class UpdateProgressTask : Runnable {
        var isRunning = false
        var directionUp = true
        override fun run() {
            isRunning = true
            // Worked timing: the first run sets 10, nine more runs 70 ms apart reach 100, and the
            // run at about 700 ms resets the bar and fires the long click.
            if (binding.progressBar.progress >= 100) { // Завершили заполнение
                isRunning = false
                binding.progressBar.progress = 0
                performLongClick()
                return
            }
            if (directionUp) {
                binding.progressBar.progress += 10
            } else {
                // Example: released at 40, the bar drains to 30, 20, 10 and 0, and the chain ends
                // here without any click.
                if (binding.progressBar.progress <= 0) { // Завершели сбрасывать, но не дошли до полного заполнения
                    isRunning = false
                    return
                }
                binding.progressBar.progress -= 10
            }
            this@ImageViewWithProgress.postDelayed(this, 70)
        }
    }

    private val updateProgressTask = UpdateProgressTask()

    init {
        with(binding.progressBar) {
            max = 100
            progress = 0
            setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isLongClickEnabled) {
                            updateProgressTask.directionUp = true
                            if (!updateProgressTask.isRunning) {
                                updateProgressTask.run()
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        updateProgressTask.directionUp = false
                        // Only a real release gives a short click. A cancelled gesture just
                        // reverses the bar.
                        if (event.action == MotionEvent.ACTION_UP && !isLongClickEnabled) {
                            binding.progressBar.progress = 100
                            this@ImageViewWithProgress.performClick() // Обрабатываем нажатие на View
                            postDelayed({ binding.progressBar.progress = 0 }, 150)
                        }
                    }
                }
                // Returning true consumes every event, so the bar also receives the later UP or
                // CANCEL of a gesture it started.
                return@setOnTouchListener true
            }
        }
    }

    fun setLongClickEnabled(isLong:Boolean) {
        isLongClickEnabled = isLong
        if (isLong.not())
            binding.progressBar.visibility = View.INVISIBLE
    }

    fun setImage(drawable: Int) {
        with(binding.imageAlarm) {
            setBackgroundResource(R.color.uikit_background)
            setImageResource(drawable)
            visibility = View.VISIBLE
        }
    }
}
