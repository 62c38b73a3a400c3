/*
 * Shows a reservation calendar screen with a dot calendar, a swipe-to-refresh list of reservation
 * items and a no-data label. User input flows out through listeners wired in onCreate to the
 * presenter: month change, day change and refresh. The presenter drives the screen back through
 * the ReservationCalendarView render methods. onCreate calls super first and only then reads
 * binding, which the base activity builds through inflateBinding. The main-thread handler is used
 * only for the delayed no-data update.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import ru.zenrenix.www.carreservation.R
import ru.zenrenix.www.carreservation.databinding.ActivityReservationCalendarBinding
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarState
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarStatus
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter.ReservationCalendarItem
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter.ReservationCalendarViewHolder
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter.ReservationCalendarViewHolderCreator
import ru.zenrenix.www.core.presentation.BaseActivity
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.dotcalendarview.DotCalendarViewDateChangeListener

@AndroidEntryPoint(BaseActivity::class)
class ReservationCalendarActivity : Hilt_ReservationCalendarActivity<ActivityReservationCalendarBinding,
        ReservationCalendarState,
        ReservationCalendarParcelableState,
        ReservationCalendarPresenter
        >(), ReservationCalendarView {

    companion object {

        /**
         * Starts the screen from any context with the transition animation turned off; assigning
         * flags replaces any existing flags rather than adding to them, so
         * FLAG_ACTIVITY_NO_ANIMATION ends up as the only flag set.
         */
        fun show(context: Context) {
            Intent(context, ReservationCalendarActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                context.startActivity(it)
            }
        }

    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    // Created on first access, which happens in onCreate when it is attached to the list; the
    // registered creator supplies the view holders for calendar items.
    private val adapter: MultiHolderAdapter<ReservationCalendarItem, ReservationCalendarViewHolder> by unsafeLazy {
        MultiHolderAdapter<ReservationCalendarItem, ReservationCalendarViewHolder>().apply {
            registerViewHolderCreators(ReservationCalendarViewHolderCreator())
        }
    }

    override fun inflateBinding(): ActivityReservationCalendarBinding {
        return ActivityReservationCalendarBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; where the isTablet resource is true, the orientation is
        // left to the system.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        with(binding) {
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }

            // The same month callback is attached again in renderCalendarMinDate, so a change here
            // must be made there as well.
            dotCalendarView.setOnMonthChangedListener { date ->
                presenter.onCalendarMonthChanged(date)
            }

            dotCalendarView.setOnDateChangedListener { date ->
                presenter.onCalendarDayChanged(date)
            }

            // The spinner gets one colour three times, so it does not cycle through colours while
            // refreshing.
            swipeRefreshLayout.apply {
                setProgressBackgroundColorSchemeResource(R.color.accent)
                setColorSchemeResources(
                    R.color.uikit_text_invert,
                    R.color.uikit_text_invert,
                    R.color.uikit_text_invert
                )

                setOnRefreshListener {
                    presenter.onSwipeRefresh()
                }
            }

            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun renderCalendarMinDate(minDate: LocalDate) {
        binding.dotCalendarView.apply {
            // The month listener is detached while the minimum date is set and then attached
            // again. Any month change the calendar reports during setMinDate therefore never
            // reaches the presenter.
            setOnMonthChangedListener(null as DotCalendarViewDateChangeListener?)
            setMinDate(minDate)
            setOnMonthChangedListener { date ->
                presenter.onCalendarMonthChanged(date)
            }
        }
    }

    override fun renderCalendarDots(set: Set<ReservationCalendar>) {
        with(binding.dotCalendarView) {
            // Old dots are cleared first, so each call shows exactly the given set and repeated
            // renders do not pile up dots.
            removeDots()

            // Dots are added grouped by status in the order close, new, work; reservations with
            // any other status get no dot at all.
            set
                .filter { it.status == ReservationCalendarStatus.CLOSE }
                .forEach {
                    // The time of day is dropped, so a reservation planned from 22:00 to 02:00 the
                    // next day passes two different dates to addDots.
                    val dateStart = it.planStartTime.toLocalDate()
                    val dateFinish = it.planFinishTime.toLocalDate()
                    addDots(dateStart, dateFinish, R.color.text_view_status_close)
                }

            set
                .filter { it.status == ReservationCalendarStatus.NEW }
                .forEach {
                    val dateStart = it.planStartTime.toLocalDate()
                    val dateFinish = it.planFinishTime.toLocalDate()
                    addDots(dateStart, dateFinish, R.color.text_view_status_new)
                }

            set
                .filter { it.status == ReservationCalendarStatus.WORK }
                .forEach {
                    val dateStart = it.planStartTime.toLocalDate()
                    val dateFinish = it.planFinishTime.toLocalDate()
                    addDots(dateStart, dateFinish, R.color.text_view_status_work)
                }
        }
    }

    override fun renderSwipeRefreshing(isRefreshing: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
    }

    override fun renderNoDataVisibility(isVisible: Boolean) {
        // The visibility change is applied on the main thread 100 ms after the call. Rapid calls
        // take effect in the order they were posted, so the last one wins.
        handler.postDelayed({
            with(binding) {
                textNoData.isVisible = isVisible
            }
        }, 100)
    }

    override fun renderList(list: List<ReservationCalendarItem>) {
        adapter.submitList(list)
    }

}
