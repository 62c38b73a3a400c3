/*
 * Adapts the legacy Orders holder to OrderSourceLegacy by mapping its last-order stream into
 * LastOrderLegacy values.
 */
package ru.zenrenix.www.core.data.orderlegacy

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Orders

class OrderSourceLegacyImpl @Inject constructor() : OrderSourceLegacy {

    override fun observeLastOrder(): Observable<LastOrderLegacy> =
        Orders.lastOrderSubject.map { lastOrder ->
            if (lastOrder.isPresent) {
                // Rating permission is read from Orders at the moment each value is mapped.
                LastOrderLegacy(lastOrder.get().id, Orders.isCanSetRatingForLastOrder())
            } else {
                // An absent last order maps to id -1 with rating off.
                LastOrderLegacy(-1, false)
            }
        }
}
