/*
 * Streams for whether an order is under way, whether the network is connected, and the currency
 * name.
 */
package ru.zenrenix.www.cashbox.maincashbox.data

import io.reactivex.Observable

interface MainCashboxRepository {

    fun observeHasCurrentOrder(): Observable<Boolean>

    fun observeIsConnected(): Observable<Boolean>

    fun observeCurrency(): Observable<String>
}
