/*
 * Commands the parking picker presenter sends to its screen. Under AddToEndSingle, a view that
 * attaches again gets the latest list and no-data visibility. Closing runs once and is not
 * repeated on a recreated screen.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerState
import ru.zenrenix.www.parking.parkingpicker.presentation.adapter.ParkingPickerItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface ParkingPickerView : BaseView<ParkingPickerState> {

    fun renderParkingList(list: List<ParkingPickerItem>)

    fun renderNoDataVisibility(isVisible: Boolean)

    /** Hands the picked parking back to the screen that opened the picker. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(parkingId: Long, parkingName: String)
}
