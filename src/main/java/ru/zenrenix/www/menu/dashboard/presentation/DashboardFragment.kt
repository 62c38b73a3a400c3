/*
 * Shows the dashboard's date-period picker. It has a tab row with day, week and month plus a
 * hidden fourth tab for a period chosen in the calendar, a calendar button, and a pager whose page
 * follows the chosen tab. Tab picks and calendar clicks go to the presenter, which calls back
 * through renderDashboard, renderCalendarSelected, selectTabItem and closeCalendar. The calendar
 * dialog is opened through mainActivityRouter, and its result comes back through a fragment-result
 * listener on the activity's fragment manager, keyed by the same request string. The tabs that the
 * other calls select by position exist only after renderDashboard has built them.
 */
package ru.zenrenix.www.menu.dashboard.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import kotlin.Pair
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.dashboard.domain.DashboardState
import ru.zenrenix.www.menu.dashboard.presentation.adapter.DatePeriodAdapter
import ru.zenrenix.www.menu.databinding.FragmentDashboardBinding

@AndroidEntryPoint(BaseFragment::class)
class DashboardFragment :
    Hilt_DashboardFragment<FragmentDashboardBinding, DashboardState, DashboardParcelableState, DashboardPresenter>(),
    DashboardView {

    companion object {
        fun newInstance(): DashboardFragment = DashboardFragment()
    }

    override fun inflateBinding(container: ViewGroup?): FragmentDashboardBinding =
        FragmentDashboardBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is on the activity's fragment manager, under the same key the calendar
        // button sends to showDatePickerDialog, so the dialog's result arrives here.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CALENDAR_REQUEST_CODE",
            this
        ) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            val result = bundle.get("DIALOG_RESULT") as? Pair<LocalDate, LocalDate>

            // A missing value or one that is not a Pair casts to null and is dropped. The cast
            // checks only for Pair, not the types of its elements.
            result?.let { presenter.onCalendarDialogResult(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.pagerDatePeriod) {
            adapter = DatePeriodAdapter(childFragmentManager, lifecycle)
        }

        // Swiping is turned off, so the page changes only through selectTabItem.
        binding.pagerDatePeriod.isUserInputEnabled = false
        // The pager does not save its own position, so the page shown comes from the presenter's
        // calls rather than from restored view state.
        binding.pagerDatePeriod.isSaveEnabled = false
    }

    override fun onDestroyView() {
        // The adapter is detached while the binding can still be reached, before the base class's
        // onDestroyView runs.
        binding.pagerDatePeriod.adapter = null

        super.onDestroyView()
    }

    override fun renderDashboard(isUsedOrderStat: Boolean) {
        LogUtils.debug("selectTabItem renderDashboard")

        with(binding) {
            buttonCalendar.isVisible = isUsedOrderStat
            tabDatePeriodPicker.isVisible = isUsedOrderStat

            tabDatePeriodPicker.run {
                // Tabs are rebuilt on every render, so the positions are always 0 for day, 1 for
                // week, 2 for month and 3 for the hidden calendar tab.
                removeAllTabs()

                addTab(tabDatePeriodPicker.newTab().setText(getString(R.string.s_day)))
                addTab(tabDatePeriodPicker.newTab().setText(getString(R.string.s_week)))
                addTab(tabDatePeriodPicker.newTab().setText(getString(R.string.s_month)))

                // Hidden tab that stands for the calendar-selected period
                addTab(
                    tabDatePeriodPicker.newTab().also {
                        it.view.isVisible = false
                    }
                )

                // The last render's listener goes before this one is added, so a tab is reported once.
                clearOnTabSelectedListeners()
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        presenter.onTabItemSelected(tab.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        // Leaving the hidden calendar tab, for example when closeCalendar selects
                        // tab 0, puts the calendar button back to its unselected look.
                        if (tab.position == 3) {
                            renderCalendarBackground(false)
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) = Unit
                })
            }

            pagerDatePeriod.isVisible = isUsedOrderStat
            // A fresh set of tabs starts with no calendar period, so the button starts unselected.
            renderCalendarBackground(false)

            buttonCalendar.setThrottleClickListener {
                // The presenter is told first, and the dialog's result then comes back through the
                // listener set up in onCreate.
                presenter.onCalendarSelected()
                mainActivityRouter.showDatePickerDialog(
                    "CALENDAR_REQUEST_CODE",
                    getString(R.string.s_select_date),
                    LocalDate.now(),
                    LocalDate.of(1970, 1, 1),
                    LocalDate.now(),
                    true
                )
            }
        }
    }

    override fun renderCalendarSelected() {
        renderCalendarBackground(true)

        with(binding) {
            tabDatePeriodPicker.run {
                // After renderDashboard, tabCount - 1 is 3, the hidden tab. None of the visible
                // tabs look selected, and the listener reports position 3 to the presenter if that
                // tab was not already selected.
                selectTab(getTabAt(tabCount - 1))
            }
        }
    }

    /**
     * The button's background and icon tint switch together between the selected and unselected
     * resources.
     */
    private fun renderCalendarBackground(selected: Boolean) {
        val background = if (selected) R.drawable.tab_item_date_period_background_selected
        else R.drawable.tab_item_date_period_background

        val tintColor = if (selected) R.color.uikit_text_invert
        else R.color.uikit_title

        binding.buttonCalendar.background = ContextCompat.getDrawable(requireContext(), background)

        AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.ic_dashboard_calendar
        )?.let { drawable ->
            DrawableCompat.setTint(
                DrawableCompat.wrap(drawable),
                ContextCompat.getColor(requireContext(), tintColor),
            )
            binding.buttonCalendar.setImageDrawable(drawable)
        }
    }

    override fun selectTabItem(position: Int, isCalendar: Boolean) {
        binding.pagerDatePeriod.setCurrentItem(position, false)
        // If this tab was not already selected, selecting it fires onTabSelected, which sends the
        // position on to the presenter.
        binding.tabDatePeriodPicker.selectTab(binding.tabDatePeriodPicker.getTabAt(position))
    }

    override fun closeCalendar() {
        // Moving to the day tab unselects the hidden calendar tab, which resets the button's
        // background through onTabUnselected.
        binding.tabDatePeriodPicker.selectTab(binding.tabDatePeriodPicker.getTabAt(0))
    }
}
