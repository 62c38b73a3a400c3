/*
 * Displays a message over a transparent window and closes itself in one of two ways: after DELAY
 * seconds when DELAY is positive, otherwise when Core.observeUpdateMainActivity emits; a tap on
 * the frame also closes it. Each subscription goes into one CompositeDisposable that onDestroy
 * disposes, and show packs the text and delay into the launching Intent.
 */
package ru.zenrenix.www.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import ru.zenrenix.www.Core
import ru.zenrenix.www.R

open class MessageAct : CommonAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_act)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Started without extras the activity throws; show always supplies both TEXT and DELAY.
        val extras = intent.extras ?: throw IllegalArgumentException()
        val delay = extras.getInt(DELAY, 0)
        if (delay > 0) {
            // For example, a delay of 5 closes the screen five seconds after creation, while 0 or
            // a missing DELAY waits for the update event instead.
            compositeDisposable.add(initDismissTimer(delay))
        } else {
            compositeDisposable.add(
                Core.observeUpdateMainActivity()
                    .subscribe { super@MessageAct.onBackPressed() }
            )
        }

        val text = extras.getString(TEXT)
        (findViewById<View>(R.id.tv_message) as TextView).text = text

        findViewById<View?>(R.id.message_activity_frame)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Initialized at construction, before onCreate adds to it, even though it is declared below
     * onCreate.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    protected open fun onGoClick() {
        super.onBackPressed()
    }

    private fun initDismissTimer(delay: Int): Disposable = Observable.timer(delay.toLong(), TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            super.onBackPressed()
        }

    companion object {

        const val TEXT = "MESSAGE_ACTIVITY_TEXT"
        const val DELAY = "MESSAGE_ACTIVITY_DELAY"

        @JvmStatic
        fun show(context: Context, text: String, delay: Int) {
            val intent = Intent(context, MessageAct::class.java)
            intent.putExtra(TEXT, text)
            intent.putExtra(DELAY, delay)
            context.startActivity(intent)
        }
    }
}
