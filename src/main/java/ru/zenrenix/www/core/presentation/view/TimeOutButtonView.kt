/*
 * Turns the view into a button with a countdown that runs once per second on the main thread.
 * startTimeOut checks and clamps the times, then startTimer counts down from currentTime to zero.
 * Each tick shows the remaining time as mm:ss and sets the progress bar to that time as a
 * percentage of totalTime. At zero it calls the listener. The two time fields are saved in a
 * Bundle, so after a restore the countdown continues from the remaining seconds.
 */
package ru.zenrenix.www.core.presentation.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import ru.zenrenix.www.core.databinding.TimeoutButtonViewBinding
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener

class TimeOutButtonView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated and attached as a child of this FrameLayout.
     */
    private val binding: TimeoutButtonViewBinding = TimeoutButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val timeOutFormatter = DateTimeFormatter.ofPattern("mm:ss")

    private val compositeDisposable = CompositeDisposable()

    private var timeOutListener: TimeOutButtonViewListener? = null
    private var totalTime: Long = 0L
    private var currentTime: Long = 0L;

    init {
        with(binding.progressBar) {
            // The bar uses a 0–100 scale to match the percentage computed on each tick.
            max = 100
            progress = 0
        }

        // Clicks on the inner root are throttled and passed to this view's performClick, so a
        // click listener set on this view still fires.
        binding.root.setThrottleClickListener {
            performClick()
        }
    }

    fun setTitle(text: String) {
        binding.textTitle.text = text
    }

    /**
     * The call is ignored when either time is zero or negative. The current time is capped at the
     * total, so total 60 and current 90 starts at 60.
     */
    fun startTimeOut(totalTimeSec: Long, currentTimeSec: Long = totalTimeSec, timeOutListener: TimeOutButtonViewListener) {
        if (totalTimeSec <= 0L || currentTimeSec <= 0L) return

        this.totalTime = totalTimeSec
        this.currentTime = if (currentTimeSec <= totalTimeSec) currentTimeSec else totalTimeSec
        this.timeOutListener = timeOutListener

        startTimer()
    }

    fun setBackgroundProgress(@DrawableRes background: Int) {
        binding.progressBar.progressDrawable = ContextCompat.getDrawable(context, background)
    }

    fun cancelTimeOut() {
        // clear(), unlike dispose(), leaves the container usable for the next startTimer. It also
        // runs the doOnDispose reset.
        compositeDisposable.clear()
        this.currentTime = 0L
    }

    fun isTimeOutActive(): Boolean {
        // This stays true until the countdown reaches zero or cancelTimeOut sets the value to 0.
        return currentTime > 0L
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("TIME_OUT_BUTTON_VIEW_SUPER_STATE", super.onSaveInstanceState())
        bundle.putString("TIME_OUT_BUTTON_TITLE", binding.textTitle.text.toString())
        bundle.putLong("TIME_OUT_BUTTON_TOTAL_TIME", this.totalTime)
        bundle.putLong("TIME_OUT_BUTTON_CURRENT_TIME", this.currentTime)

        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? Bundle)?.let { bundle ->
            super.onRestoreInstanceState(bundle.getParcelable("TIME_OUT_BUTTON_VIEW_SUPER_STATE"))

            // Restored values only fill fields that are still empty or zero, so values set before
            // the restore win.
            if (binding.textTitle.text.isEmpty()) {
                binding.textTitle.text = bundle.getString("TIME_OUT_BUTTON_TITLE")
            }

            if (this.totalTime == 0L) {
                this.totalTime = bundle.getLong("TIME_OUT_BUTTON_TOTAL_TIME")
            }

            if (this.currentTime == 0L) {
                this.currentTime = bundle.getLong("TIME_OUT_BUTTON_CURRENT_TIME")
            }
        }

        // The listener is not saved, so after a restore onTimeOver only reaches a listener set on
        // this instance.
        if (this.currentTime > 0L) {
            this.startTimer()
        }
    }

    override fun onDetachedFromWindow() {
        // A disposed container disposes anything added later right away, so no timer can start on
        // this instance after it is detached.
        compositeDisposable.dispose()
        super.onDetachedFromWindow()
    }

    private fun startTimer() {
        // This local copy keeps the starting value fixed for map, because the field is overwritten
        // on every tick.
        val currentTime = this.currentTime

        compositeDisposable.clear()
        // intervalRange emits 0..current with no initial delay, and map turns these into remaining
        // seconds. For example, current 3 gives 3, 2, 1, 0 over three seconds.
        compositeDisposable.add(
                Observable.intervalRange(0L, currentTime + 1L, 0L, 1L, TimeUnit.SECONDS)
                        // counts the remaining seconds down to zero
                        .map { currentTime - it }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            this.currentTime = it

                            with(binding.textSubTitle) {
                                visibility = View.VISIBLE
                                // Seconds are read as a time of day. For example, 75 shows as
                                // 01:15, and an hour or more loses its hour part.
                                text = timeOutFormatter.format(LocalTime.ofSecondOfDay(it))
                            }
                            // For example, 30 seconds left of 120 gives 25.
                            binding.progressBar.progress = ((it * 100) / totalTime).toInt()

                            if (it <= 0L) {
                                binding.textSubTitle.visibility = View.GONE
                                timeOutListener?.onTimeOver()
                            }
                        }
                        .doOnDispose {
                            binding.textSubTitle.visibility = View.GONE
                            binding.progressBar.progress = 0
                        }
                        .subscribeBy(onError = LogUtils::error)
        )
    }

}
