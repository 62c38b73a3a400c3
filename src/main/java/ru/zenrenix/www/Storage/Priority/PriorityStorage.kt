/*
 * Keeps the driver's priority, the flag that allows the history, the dynamic priority history by
 * day and the names of sellable priorities, guarded by the object's lock. Setters store a value
 * and push it to the single registered listener. Registering a listener replays the flag and the
 * current priority to it at once. Only the priority is written to DriverPriority.dat and read back
 * by load, so after a restart the history and sell list start empty and the flag false.
 */
package ru.zenrenix.www.Storage.Priority

import android.app.Activity
import android.app.AlertDialog
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.utils.Utils

/**
 * The driver's priority and the history of its dynamic part, kept for the priority screen, which
 * listens while it is shown. The last priority is kept in a file across restarts.
 */
object PriorityStorage {

    interface UpdatePriorityViewListener {
        fun updatePrioritySettings(canShowHistDynPriority: Boolean)
        fun updateDriverPriority(driverPriority: DriverPriority?)
        fun updateHistDynPriorities(historyDynPriorities: HistoryDynPriorities?)
    }

    private const val FILE_NAME = "DriverPriority.dat"

    private var listener: UpdatePriorityViewListener? = null
    private var driverPriority: DriverPriority? = null
    private var canShowHistDynPriority = false
    private val history = mutableMapOf<Int, HistoryDynPriorities>()
    private val sellPriorities = mutableListOf<String>()

    @Synchronized
    fun load() {
        // Anything read that is not a DriverPriority leaves the priority null.
        driverPriority = Utils.loadFileBySerializable(FILE_NAME) as? DriverPriority
    }

    @Synchronized
    fun setDriverPriority(priority: DriverPriority, canShowHistory: Boolean) {
        driverPriority = priority
        canShowHistDynPriority = canShowHistory
        // Written on every update, so load finds the latest priority.
        Utils.saveFileBySerializable(FILE_NAME, priority)
        listener?.updatePrioritySettings(canShowHistory)
        listener?.updateDriverPriority(priority)
    }

    @Synchronized
    fun setHistDynPriorities(priorities: HistoryDynPriorities) {
        // Keyed by the day's unixTime, so a second answer for the same day replaces the first.
        history[priorities.unixTime] = priorities
        listener?.updateHistDynPriorities(priorities)
    }

    @Synchronized
    fun setSellPriorities(names: List<String>) {
        sellPriorities.clear()
        sellPriorities.addAll(names)
    }

    @Synchronized
    fun setUpdatePriorityViewListener(listener: UpdatePriorityViewListener?) {
        // Null detaches the screen. A new listener gets the flag and priority at once but no
        // history, which it asks for through sendReqHistDynPriorities.
        this.listener = listener
        listener?.updatePrioritySettings(canShowHistDynPriority)
        listener?.updateDriverPriority(driverPriority)
    }

    @Synchronized
    fun isExistSellPriorities(): Boolean = sellPriorities.isNotEmpty()

    /**
     * The lock is held only while the names are copied, so the dialog shows a snapshot; with no
     * item listener, tapping a name starts no action.
     */
    fun showSellPrioritiesDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.priority_sell_title)
            .setItems(synchronized(this) { sellPriorities.toTypedArray() }, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Shows the history kept for the day of unixTime, or asks the server for it (it arrives in setHistDynPriorities). */
    @Synchronized
    fun sendReqHistDynPriorities(unixTime: Int) {
        // A kept day with no listener set still sends the request: the let block yields null, so
        // the elvis branch runs.
        history[unixTime]?.let { listener?.updateHistDynPriorities(it) } ?: Network.getInstance().sendHistDynPrioritiesReq(unixTime)
    }
}
