/*
 * Drives the parking picker. On first attach it subscribes to the interactor's parking stream for
 * the presenter's whole lifetime, and it renders the list and the no-data text from the state. A
 * row click closes the screen with that row.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerInteractor
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerState
import ru.zenrenix.www.parking.parkingpicker.presentation.adapter.ParkingPickerItem

@InjectViewState
class ParkingPickerPresenter @Inject constructor(
    interactor: ParkingPickerInteractor
) : BasePresenter<ParkingPickerState, ParkingPickerView, ParkingPickerInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Errors are only logged, which leaves the last list on screen.
        disposeOnDestroy(interactor.observeParkingList().subscribeBy(onError = LogUtils::error))

        // The parking picked before is marked.
        mapStateToRender({ state -> state.parkings to state.parkingId }) { (parkings, parkingId) ->
            viewState.renderParkingList(parkings.map { ParkingPickerItem(it.id, it.name, it.id == parkingId) })
            // An empty list, for example when the settings name no parking, shows the no-data
            // text.
            viewState.renderNoDataVisibility(parkings.isEmpty())
        }
    }

    fun onParkingClick(item: ParkingPickerItem) {
        viewState.closeWithResult(item.id, item.name)
    }
}
