/*
 * Shows a text label over a progress bar that confirms a long click by filling while it is held. A
 * press drives UpdateProgressTask upward by 10 every 70 ms, which fires performLongClick after
 * about 700 ms, when the bar is full. A release reverses the bar toward zero. Long click is on by
 * default. When it is turned off, a press does nothing, and a release shows the bar full, calls
 * performClick and empties the bar 150 ms later.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import ru.zenrenix.www.core.databinding.LongClickButtonViewBinding

class LongClickButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LongClickButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Reposts itself with postDelayed, so every tick runs on the view's main thread and the same
     * instance carries progress across press and release.
     */
    private inner class UpdateProgressTask : Runnable {
        var isRunning = false
        var directionUp = true
        override fun run() {
            isRunning = true
            if (binding.progressBar.progress >= 100) { // Завершили заполнение
                isRunning = false
                // Emptied before performLongClick so the next hold starts from zero instead of
                // firing again on its first tick.
                binding.progressBar.progress = 0
                performLongClick()
                return
            }
            if (directionUp) {
                binding.progressBar.progress += 10
            } else {
                if (binding.progressBar.progress <= 0) { // Завершели сбрасывать, но не дошли до полного заполнения
                    isRunning = false
                    return
                }
                binding.progressBar.progress -= 10
            }
            this@LongClickButtonView.postDelayed(this, 70)
        }
    }

    private val updateProgressTask = UpdateProgressTask()
    private var isLongClickEnabled = true

    init {
        with(binding.progressBar) {
            max = 100
            progress = 0
            setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isLongClickEnabled) {
                            updateProgressTask.directionUp = true
                            // A press during draining only flips the direction, and the running
                            // chain then climbs again from its current value.
                            if (!updateProgressTask.isRunning) {
                                updateProgressTask.run()
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        updateProgressTask.directionUp = false
                        if (event.action == MotionEvent.ACTION_UP && !isLongClickEnabled) {
                            binding.progressBar.progress = 100
                            this@LongClickButtonView.performClick() // Обрабатываем нажатие на View
                            postDelayed({ binding.progressBar.progress = 0 }, 150)
                        }
                    }
                }
                return@setOnTouchListener true
            }
        }
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    fun setLongClickEnabled(isLongClickEnabled: Boolean) {
        // Unlike ImageViewWithProgress.setLongClickEnabled, this setter leaves the bar's
        // visibility unchanged.
        this.isLongClickEnabled = isLongClickEnabled
    }
}
