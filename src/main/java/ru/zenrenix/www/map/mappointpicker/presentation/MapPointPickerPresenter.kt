/*
 * Keeps a picked map point and its address in step with the map and the search list. On first
 * attach it subscribes to the interactor's address and point streams, and it starts moving the map
 * to the driver's position. It then registers render steps, each of which picks one part of the
 * state and draws it. The view's callbacks feed map moves, typed text and chosen addresses back
 * into the interactor. Done reads the state's current point and hands it back through
 * closeWithResult.
 */
package ru.zenrenix.www.map.mappointpicker.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.map.core.data.LocationException
import ru.zenrenix.www.map.mappointpicker.domain.MapPointPickerInteractor
import ru.zenrenix.www.map.mappointpicker.domain.MapPointPickerState
import ru.zenrenix.www.map.mappointpicker.presentation.adapter.MapPointPickerItem

/**
 * The point is picked by moving the map under its centre or by choosing a found address; the
 * address of the point is shown, and done returns the point.
 */
@InjectViewState
class MapPointPickerPresenter @Inject constructor(
    interactor: MapPointPickerInteractor
) : BasePresenter<MapPointPickerState, MapPointPickerView, MapPointPickerInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Neither stream's values are used here, and their errors are only logged. Both
        // subscriptions are handed to disposeOnDestroy.
        disposeOnDestroy(
            interactor.observeAddress().subscribeBy(onError = LogUtils::logError),
            interactor.observeMapPoint().subscribeBy(onError = LogUtils::logError)
        )
        moveToMyLocation()

        mapStateToRender({ it.mapPoint }) { mapPoint ->
            // While an address is typed there is no point, and the typed text stays.
            mapPoint.ifPresent { viewState.renderAddress(it.address) }
            // Done is enabled only while a point is present, which matches onDoneClick doing
            // nothing without one.
            viewState.renderButtonDone(mapPoint.isPresent)
        }
        // Each found address gets its list index as its id, so the third address has id 2. The
        // coordinates travel with the item, so onAddressClick can move the map without another
        // lookup.
        mapStateToRender({ it.addressList }) { addressList ->
            viewState.renderAddressList(addressList.mapIndexed { index, mapPoint ->
                MapPointPickerItem(index.toLong(), mapPoint.address, mapPoint.latitude, mapPoint.longitude)
            })
        }
        mapStateToRender({ it.isInProgress }) { viewState.renderProgress(it) }
    }

    fun onMyLocationClick() = moveToMyLocation()

    fun onAddressTextChanged(text: String) = interactor.setAddressText(text)

    fun onMapCenterChanged(latitude: Double, longitude: Double) = interactor.setMapPoint(latitude, longitude)

    fun onAddressClick(item: MapPointPickerItem) {
        interactor.setAddress(item.address, item.latitude, item.longitude)
        // The found list is emptied so that it closes once an address is chosen. The chosen
        // address has already been set in the interactor one step earlier.
        viewState.renderAddressList(emptyList())
        viewState.moveMapTo(item.latitude, item.longitude)
    }

    fun onDoneClick() {
        // Reads the state once, at the moment of the click. With no point present the click does
        // nothing.
        interactor.getState().mapPoint.ifPresent { viewState.closeWithResult(it) }
    }

    private fun moveToMyLocation() {
        // Each call adds a new subscription. A LocationException shows the no-location message,
        // and any other error is only logged.
        disposeOnDestroy(
            interactor.getMyLocation().subscribeBy(
                onSuccess = { viewState.moveMapTo(it.latitude, it.longitude) },
                onError = { if (it is LocationException) viewState.showMessageNoMyLocation() else LogUtils.logError(it) }
            )
        )
    }
}
