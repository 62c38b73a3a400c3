package ru.zenrenix.www.order.core.domain

import ru.zenrenix.www.core.domain.order.OrderSettings

/**
 * Minutes to the start address: the order's own value when the server gave one, else the
 * default from the order settings.
 */
fun getTimeToStartAddress(timeToStartAddress: Int, orderSettings: OrderSettings): Int =
    if (timeToStartAddress > 0) timeToStartAddress else orderSettings.defaultTimeToStartAddress
