package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.order.OrderSettings

interface OrderSettingsRepository {

    fun observeOrderSettings(): Observable<OrderSettings>

    /** Null until the server has sent the settings. */
    fun getOrderSettings(): OrderSettings?
}
