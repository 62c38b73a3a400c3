/*
 * Shows the driver's priority values and a per-day history of dynamic priority, paged by date.
 * Requests go out through PriorityStorage.sendReqHistDynPriorities and results come back through
 * the UpdatePriorityViewListener callbacks, which this activity receives only between onResume and
 * onPause. Each request clears the list and shows a progress bar, and each history response
 * rebuilds the list and replaces the shown date with the response's own time.
 */
package ru.zenrenix.www.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Priority.DriverPriority
import ru.zenrenix.www.Storage.Priority.HistDynPrioritiesAdapter
import ru.zenrenix.www.Storage.Priority.HistoryDynPriorities
import ru.zenrenix.www.Storage.Priority.HistoryDynPriority
import ru.zenrenix.www.Storage.Priority.HistoryDynPriorityView
import ru.zenrenix.www.Storage.Priority.PriorityStorage
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.utils.DialogMsg
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

@AndroidEntryPoint(CommonAct::class)
class PriorityAct: Hilt_PriorityAct(), View.OnClickListener,
                   PriorityStorage.UpdatePriorityViewListener
{

    @Inject
    lateinit var analyticsProvider: AnalyticsProvider

    // Day being shown, in the units of Utils.date2UnixTime; set to today in onCreate and then to
    // the unixTime of each history response.
    var currentUnixTime = 0
    lateinit var adapter: HistDynPrioritiesAdapter
    lateinit var list: ArrayList<HistoryDynPriorityView>
    // 86400 = 24 * 60 * 60; back and next request currentUnixTime shifted by this amount, e.g. t
    // becomes t + 86400 for next.
    private val SECOND_IN_DAY = 24 * 60 * 60

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.priority)

        // The button is shown only when PriorityStorage reports sell priorities exist.
        setViewVisibility(R.id.btn_up_priority, PriorityStorage.isExistSellPriorities())
        findViewById<View>(R.id.btn_up_priority).setOnClickListener(this)
        val drawable = AppCompatResources.getDrawable(this, R.drawable.ic_up_priority)

        findViewById<AppCompatButton>(R.id.btn_up_priority)
            .setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)

        findViewById<View>(R.id.next).setOnClickListener(this)
        findViewById<View>(R.id.dynamic_date).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewDynPriorities)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list = ArrayList()
        adapter = HistDynPrioritiesAdapter(list)
        recyclerView.adapter = adapter

        currentUnixTime =
            Utils.date2UnixTime(Calendar.getInstance().time)
        setTextInTextView(
            R.id.dynamic_date,
            Utils.unixDate2Text(
                this,
                currentUnixTime
            )
        )

        analyticsProvider.sendEvent(EventModel("on_priority_open"))
    }

    override fun onResume()
    {
        try
        {
            super.onResume()
            // Registering here and clearing in onPause limits callbacks to the foreground; any
            // exception, including from super.onResume, is only logged.
            PriorityStorage.setUpdatePriorityViewListener(this)
        }
        catch (e: Exception)
        {
            Logger.error(e)
        }
    }

    override fun onPause()
    {
        super.onPause()
        PriorityStorage.setUpdatePriorityViewListener(null)
    }

    override fun onClick(view: View)
    {
        when (view.id) {
            R.id.back -> back()
            R.id.next -> next()
            R.id.btn_up_priority -> PriorityStorage.showSellPrioritiesDialog(this)
            R.id.dynamic_date -> selectDate()
        }
    }

    override fun updatePrioritySettings(canShowHistDynPriority: Boolean)
    {
        setViewVisibility(R.id.linearLayoutDate, canShowHistDynPriority)
        setViewVisibility(R.id.tv_dynamic_priority_hint, canShowHistDynPriority)
        setViewVisibility(R.id.recyclerViewDynPriorities, canShowHistDynPriority)
        // When history is hidden no request is sent, so the list keeps whatever it last held.
        if (canShowHistDynPriority) sendReqHistDynPriorities(currentUnixTime)
    }

    override fun updateDriverPriority(driverPriority: DriverPriority?)
    {
        driverPriority?.apply {
            // Positional destructuring takes component1 to component3 as static, dynamic and
            // rating values; component4 is the common priority.
            val (statVal, dynVal, ratVal) = driverPriority
            setTextInTextView(R.id.commonPriority, "" + component4())
            setTextInTextView(R.id.staticValue, "" + statVal)
            setTextInTextView(R.id.dynamicValue, "" + dynVal)
            setTextInTextView(R.id.ratingValue, "" + ratVal)
        }
    }

    override fun updateHistDynPriorities(historyDynPriorities: HistoryDynPriorities?)
    {
        hideLoadingProgressBar(true)
        // A null response only hides the progress bar and leaves date and list unchanged.
        historyDynPriorities?.apply {
            currentUnixTime = unixTime
            setTextInTextView(R.id.dynamic_date, Utils.unixDate2Text(this@PriorityAct, currentUnixTime))
            val newList = ArrayList<HistoryDynPriorityView>()
            list.forEach { priority: HistoryDynPriority ->
                newList.add(HistoryDynPriorityView(this@PriorityAct, priority))
            }
            this@PriorityAct.list = newList
            adapter.setList(this@PriorityAct.list)
            adapter.notifyDataSetChanged()
        }
    }

    private fun next() = sendReqHistDynPriorities(currentUnixTime + SECOND_IN_DAY)

    private fun selectDate()
    {
        // Reloads only when the picker reports a changed date.
        DialogMsg(this).showDatePicker(R.string.s_select_date)
        { changed: Boolean, date: Int ->
            if (changed) sendReqHistDynPriorities(date)
        }
    }

    private fun back() = sendReqHistDynPriorities(currentUnixTime - SECOND_IN_DAY)

    private fun sendReqHistDynPriorities(unixTime: Int)
    {
        // The answer arrives later through updateHistDynPriorities; currentUnixTime is not changed
        // here, so repeated next taps before a response all request the same day.
        PriorityStorage.sendReqHistDynPriorities(unixTime)
        list.clear()
        adapter.notifyDataSetChanged()
        hideLoadingProgressBar(false)
    }

    private fun hideLoadingProgressBar(hide: Boolean)
    {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // The progress bar is visible when hide is false; a layout without it makes this do
        // nothing.
        progressBar?.apply { setViewVisibility(progressBar, !hide) }
    }

    companion object
    {
        fun show(context: Context): Boolean
        {
            return CommonAct.show(context, PriorityAct::class.java)
        }
    }
}
