/*
 * The observe methods return Completables that the presenter subscribes to for their state
 * updates. setBorderType and startBorder then act on that state.
 */
package ru.zenrenix.www.order.borderorder.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface BorderOrderInteractor : Interactor<BorderOrderState> {
    fun observeIsOnShift(): Completable
    fun observeIsConnected(): Completable
    fun observeIsCurrentOrderExist(): Completable
    fun observeMyQueueOrdersExist(): Completable
    fun observeOrderSettings(): Completable
    fun observeAlwaysCanStartBorder(): Completable
    fun observeCrewState(): Completable
    fun setBorderType(borderType: BorderOrderType)
    fun startBorder()
}
