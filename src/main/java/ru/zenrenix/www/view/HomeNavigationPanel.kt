/*
 * Builds a navigation panel of up to four buttons (park, free, prior, alarm) on top of
 * CommonNavigationPanel and forwards their taps to onClickListener. createItems picks the buttons
 * and their click modes from Preferences and ServerSettings. create subscribes to the Orders count
 * subjects to keep the free and prior badges current, and onDispose ends those subscriptions.
 * updateAlarmButton and updateParkButton reconfigure existing buttons at runtime.
 */
package ru.zenrenix.www.view

import android.content.Context
import android.util.AttributeSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.zenrenix.www.Orders
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R.drawable
import ru.zenrenix.www.R.string
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.utils.Utils

class HomeNavigationPanel : CommonNavigationPanel {
    var onClickListener: OnPanelClickListener? = null

    private var freeSizeSubscribe: Disposable? = null
    private var priorSizeSubscribe: Disposable? = null

    interface OnPanelClickListener {
        fun onClickPark()
        fun onClickFree()
        fun onClickPrior()
        fun onClickAlarm(isLong: Boolean)
    }

    /**
     * Both alarm listeners are kept as fields so updateAlarmButton can reattach the same instances
     * when the press mode changes.
     */
    private val alarmClickListener = OnClickListener { onClickListener?.onClickAlarm(false) }
    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private val alarmLongClickListener = OnLongClickListener {
        onClickListener?.onClickAlarm(true)
        true
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun createItems(): ArrayList<Item> {
        val items = ArrayList<Item>()

        // The park button is shown when the navigator is in use, even if the server hides parks.
        if (Preferences.isUseNavigator() || !ServerSettings.isDontShowParks()) {
            // These lambdas dereference onClickListener with !!, so it must be set before any of
            // these buttons is tapped.
            items.add(Item(PARK, string.btn_parks, drawable.ic_local_parking, false, OnClickListener { onClickListener!!.onClickPark() }))
        }
        items.add(Item(FREE, string.free, drawable.ic_format_list_bulleted_black_24dp, false, OnClickListener { onClickListener!!.onClickFree() }))
        items.add(Item(PRIOR, string.prior, drawable.ic_access_time, false, OnClickListener { onClickListener!!.onClickPrior() }))

        if (ServerSettings.isUseLongPressAlarm()) {
            items.add(Item(ALARM, string.btn_alarm, drawable.ic_alarm_24, true, alarmLongClickListener))
        } else {
            items.add(Item(ALARM, string.btn_alarm, drawable.ic_alarm_24, true, alarmClickListener))
        }
        selectedItem = PARK

        return items
    }

    override fun create() {
        super.create()

        // Counts arrive on the main thread because they touch badge views; on error the badge is
        // set to 0, which hides it, and that subscription stops.
        freeSizeSubscribe = Orders.freeSizeSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setTextToFreeBadge(it) }, { setTextToFreeBadge(0) })

        priorSizeSubscribe = Orders.priorsSizeSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setTextToPriorBadge(it) }, { setTextToPriorBadge(0) })
    }

    fun updateSelectedItem() {
        updateSelectedItem(selectedItem)
    }

    private fun setTextToFreeBadge(count: Int) {
        // A count of 0 or less hides the badge; a count of 5 shows it with the text from
        // Utils.getBigCounterStr("5").
        setTextBadge(FREE, Utils.getBigCounterStr(count.toString()), if (count > 0) VISIBLE else GONE)
    }

    private fun setTextToPriorBadge(count: Int) {
        setTextBadge(PRIOR, Utils.getBigCounterStr(count.toString()), if (count > 0) VISIBLE else GONE)
    }

    fun updateAlarmButton(animation: AnimLongClickView?) {
        val show = ServerSettings.isAccessAlarmButton()
        val visibility = if (show) VISIBLE else GONE

        // In long-press mode the plain click is removed so only a long press fires
        // onClickAlarm(true); otherwise the animation view is cleared and a tap fires
        // onClickAlarm(false).
        if (ServerSettings.isUseLongPressAlarm()) {
            updateAnimButton(ALARM, animation, visibility)
            items?.firstOrNull { it.id == ALARM }?.let {
                it.simpleButton?.setOnClickListener(null)
                it.simpleButton?.setOnLongClickListener(alarmLongClickListener)
            }
        } else {
            updateAnimButton(ALARM, null, visibility)
            items?.firstOrNull { it.id == ALARM }?.let {
                it.simpleButton?.setOnClickListener(alarmClickListener)
                it.simpleButton?.setOnLongClickListener(null)
                it.simpleButton?.clearAnimView()
            }
        }
    }

    /**
     * In navigation mode the park button gets the navigation label and icon; otherwise the parks
     * label and icon are restored.
     */
    fun updateParkButton(isNavigation: Boolean) {
        updateButton(PARK, if (isNavigation) string.menu_navigation else string.btn_parks,
                if (isNavigation) drawable.ic_location2 else drawable.ic_local_parking)
    }

    /**
     * Call when the panel is discarded so the Orders subjects stop delivering to this view.
     */
    fun onDispose() {
        freeSizeSubscribe?.dispose()
        priorSizeSubscribe?.dispose()
    }

    /**
     * Returns false if there is no park button or it currently shows the navigation label.
     */
    fun isParkButton() =
        items?.firstOrNull { it.id == PARK }?.text == string.btn_parks

    /**
     * These ids are the keys matched against Item.id throughout the panel.
     */
    companion object {
        const val PARK = 1
        const val FREE = 2
        const val PRIOR = 3
        const val ALARM = 4
    }
}
