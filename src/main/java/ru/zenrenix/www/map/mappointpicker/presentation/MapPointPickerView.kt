/*
 * Declares the picker's screen commands for Moxy. The render methods use AddToEndSingleStrategy,
 * so the last call of each is replayed when a view attaches again.
 */
package ru.zenrenix.www.map.mappointpicker.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.map.mappointpicker.domain.MapPointPickerState
import ru.zenrenix.www.map.mappointpicker.presentation.adapter.MapPointPickerItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface MapPointPickerView : BaseView<MapPointPickerState> {

    fun renderAddress(address: String)

    fun renderAddressList(items: List<MapPointPickerItem>)

    fun renderProgress(isInProgress: Boolean)

    fun renderButtonDone(isEnabled: Boolean)

    /**
     * Map moves, the message and closing use OneExecutionStateStrategy. They run once and are not
     * replayed after recreation, so closeWithResult cannot close a recreated screen a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun moveMapTo(latitude: Double, longitude: Double)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageNoMyLocation()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(mapPoint: MapPoint)
}
