/*
 * Domain contract of a stats page, holding OrderStatState. OrderStatPresenter subscribes its
 * streams and calls its commands on attach, resume, pause, chip clicks and width changes.
 */
package ru.zenrenix.www.menu.orderstat.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.locale.LocaleSettings

interface OrderStatInteractor : Interactor<OrderStatState> {

    fun getOrderStatDefaultPeriod()

    /**
     * The presenter passes the chip id as a Long, the chip's new checked flag and false here.
     */
    fun getOrderStat(id: Long, checked: Boolean, ignoreEqualsDate: Boolean)

    fun observeCalendarPeriodSelected(): Observable<PeriodItem>

    fun observeLocaleSettings(): Observable<LocaleSettings>

    fun observeOrderStat(): Observable<OrderStat>

    fun changePeriodType(isResumed: Boolean)

    fun observeUseOrderProfit(): Observable<Boolean>

    fun observeUseOrdersSum(): Observable<Boolean>

    fun checkSelectedItem()

    fun onRenderOrderStat(width: Int)

    fun onCloseCalendarPeriod()
}
