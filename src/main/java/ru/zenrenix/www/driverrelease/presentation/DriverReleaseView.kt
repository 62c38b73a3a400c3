/*
 * The driver release view's commands under Moxy's view state: render calls describe what the
 * screen shows, while picker openings, messages and closing are one-off events.
 */
package ru.zenrenix.www.driverrelease.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.driverrelease.domain.DriverReleaseState

/**
 * By default each command replaces the last one of the same method and is replayed to a reattached
 * view, so only the latest render of each kind survives.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DriverReleaseView : BaseView<DriverReleaseState> {

    /**
     * Runs once and is not replayed, so a recreated view does not reopen the picker.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMapPointPicker(mapPoint: MapPointParcelable?)

    fun renderAddressReleaseDescription(description: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showParkingPicker(parkingId: Long?)

    fun renderParkingReleaseDescription(description: String?)

    fun renderParkingReleaseVisibility(isVisible: Boolean)

    fun renderReleaseTime(releaseTime: Long)

    fun renderCalculateReleaseTimeVisibility(isVisible: Boolean)

    fun renderCalculateReleaseTimeEnabled(isEnabled: Boolean)

    fun renderReleaseTimeProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageNoMyLocation()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageCalculateReleaseTimeFailed()

    fun renderDoneEnabled(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
