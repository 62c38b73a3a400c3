package ru.zenrenix.www.core.data.orderlegacy

import io.reactivex.Observable

/** The orders the legacy order code (Orders) keeps. */
interface OrderSourceLegacy {

    /** The order finished last, and whether the driver may still rate it. */
    fun observeLastOrder(): Observable<LastOrderLegacy>
}
