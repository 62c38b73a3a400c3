/*
 * ViewPager2 adapter that gives one OrderStatFragment per DatePeriodEnum value and passes it the
 * page position, which equals that value's ordinal.
 */
package ru.zenrenix.www.menu.dashboard.presentation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum
import ru.zenrenix.www.menu.orderstat.presentation.OrderStatFragment

/** One stats page per tab: day, week, month and the calendar period. */
class DatePeriodAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The count follows the enum, so a new value adds a page.
     */
    override fun getItemCount(): Int = DatePeriodEnum.values().size

    override fun createFragment(position: Int): Fragment = OrderStatFragment.newInstance(position)
}
