/*
 * Streams order notification settings and takes raw byte buffers carrying new settings.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.Observable

interface OrderNotificationNetwork {

    fun observeNotificationSettings(): Observable<OrderNotificationSettingsResponse>

    fun receiveNotificationSettings(inBuffer: ByteArray)
}
