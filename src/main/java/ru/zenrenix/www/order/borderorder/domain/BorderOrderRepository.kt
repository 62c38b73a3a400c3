package ru.zenrenix.www.order.borderorder.domain

import io.reactivex.Observable

/** What the street trip screen reads from the server and hands to the taximeter. */
interface BorderOrderRepository {

    fun observeMyQueueOrdersCount(): Observable<Int>

    fun observeAlwaysCanStartBorder(): Observable<Boolean>

    fun isUsedTaximeter(): Boolean

    /** Starts the taximeter as a street trip of the type under a new GUID; the taximeter tells the server. */
    fun startBorder(borderType: BorderOrderType)
}
