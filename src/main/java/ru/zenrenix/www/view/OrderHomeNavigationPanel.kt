/*
 * Builds a navigation panel with back, queue, prior and alarm buttons that pass taps to an outside
 * OnPanelClickListener, and keeps the queue and prior badges in step with order counts streamed
 * from Orders. createItems builds the buttons and picks tap or long-press for the alarm from
 * ServerSettings. create subscribes to both count subjects and delivers on the main thread.
 * updateAlarmButton later re-applies the alarm mode and visibility, and onDispose ends both
 * subscriptions.
 */
package ru.zenrenix.www.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.zenrenix.www.Orders
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.utils.Utils

class OrderHomeNavigationPanel : CommonNavigationPanel {

    /**
     * Set this before the back, queue or prior button is tapped, because their lambdas dereference
     * it with !!. The alarm listeners skip the call when it is null.
     */
    var onClickListener: OnPanelClickListener? = null

    /**
     * Kept so onDispose can cancel the badge subscriptions started in create.
     */
    private var queuesSizeSubscribe: Disposable? = null
    private var myPriorsSizeSubscribe: Disposable? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun createItems(): ArrayList<Item> {
        val items = ArrayList<Item>()
        items.add(Item(BACK, R.string.btn_back, R.drawable.ic_arrow_back, false, OnClickListener { onClickListener!!.onClickBack() }))
        items.add(Item(QUEUE, R.string.menu_in_queue, R.drawable.ic_format_list_bulleted_black_24dp, false, OnClickListener { onClickListener!!.onClickQueue() }))
        items.add(Item(PRIOR, R.string.menu_my_prior, R.drawable.ic_access_time, false, OnClickListener { onClickListener!!.onClickPrior() }))
        // The alarm mode chosen here applies only at creation; updateAlarmButton swaps the
        // listeners on the existing button afterwards.
        if (ServerSettings.isUseLongPressAlarm()) {
            items.add(Item(ALARM, R.string.btn_alarm, R.drawable.ic_alarm_24, true, alarmLongClickListener))
        } else {
            items.add(Item(ALARM, R.string.btn_alarm, R.drawable.ic_alarm_24, true, alarmClickListener))
        }
        setSelectedItem(BACK)
        return items
    }

    override fun create() {
        super.create()
        // An error ends the stream and hides the badge by passing 0. Counts arrive on the main
        // thread so the badge views can be updated directly.
        queuesSizeSubscribe = Orders.queuesSizeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { size -> setTextToQueueBadge(size) },
                        { _ -> setTextToQueueBadge(0) }
                )
        myPriorsSizeSubscribe = Orders.myPriorsSizeSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { size -> setTextToPriorBadge(size) },
                        { _ -> setTextToPriorBadge(0) }
                )
    }

    fun updateAlarmButton(animLongClickView: AnimLongClickView?) {
        val isVisibility = ServerSettings.isAccessAlarmButton()
        val visibility = if (isVisibility) View.VISIBLE else View.GONE
        // Visibility and mode are read fresh from ServerSettings on each call, so a settings
        // change takes effect the next time this runs.
        if (ServerSettings.isUseLongPressAlarm()) {
            // при долгом тапе передаём анимацию в кнопку тревоги
            updateAnimButton(OrderHomeNavigationPanel.ALARM, animLongClickView, visibility)

            //меняем слушатель нажатий кнопки
            items?.firstOrNull { it.id == OrderHomeNavigationPanel.ALARM }?.apply {
                // With the click listener removed, a plain tap no longer raises the alarm and only
                // a long press does.
                simpleButton?.setOnClickListener(null)
                simpleButton?.setOnLongClickListener(alarmLongClickListener)
            }
        } else {
            updateAnimButton(OrderHomeNavigationPanel.ALARM, null, visibility)

            items?.firstOrNull { it.id == OrderHomeNavigationPanel.ALARM }?.apply {
                simpleButton?.setOnClickListener(alarmClickListener)
                simpleButton?.setOnLongClickListener(null)
                // Drops any animation view attached while the button was in long-press mode.
                simpleButton?.clearAnimView()
            }
        }
    }

    private val alarmClickListener = View.OnClickListener {
        onClickListener?.onClickAlarm(false)
    }

    private val alarmLongClickListener = View.OnLongClickListener {
        onClickListener?.onClickAlarm(true)
        // Returning true consumes the long press.
        return@OnLongClickListener true
    }


    private fun setTextToQueueBadge(size: Int) {
        // A badge is shown only for a positive count, for example 3 gives VISIBLE and 0 gives
        // GONE, with the text formatted by Utils.getBigCounterStr.
        val sizeText = Utils.getBigCounterStr(size.toString())
        setTextBadge(QUEUE, sizeText, if (size > 0) VISIBLE else GONE)
    }

    private fun setTextToPriorBadge(size: Int) {
        val sizeText = Utils.getBigCounterStr(size.toString())
        setTextBadge(PRIOR, sizeText, if (size > 0) VISIBLE else GONE)
    }

    /**
     * Call this when the panel is torn down, otherwise both subscriptions stay active.
     */
    fun onDispose() {
        queuesSizeSubscribe?.dispose()
        myPriorsSizeSubscribe?.dispose()
    }

    interface OnPanelClickListener {
        fun onClickBack()
        fun onClickQueue()
        fun onClickPrior()
        fun onClickAlarm(isLong: Boolean)
    }

    companion object {
        const val BACK = 1
        const val QUEUE = 2
        const val PRIOR = 3
        const val ALARM = 4
    }
}
