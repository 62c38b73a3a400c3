/*
 * Connects the driver release view to DriverReleaseInteractor. On the first attach it starts the
 * parking-flag subscription and wires four slices of the state to render calls. User actions are
 * forwarded to the interactor, and each picker is opened with the current choice of its kind, or
 * null.
 */
package ru.zenrenix.www.driverrelease.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.driverrelease.domain.DriverReleaseInteractor
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint
import ru.zenrenix.www.driverrelease.domain.DriverReleaseState
import ru.zenrenix.www.map.core.data.LocationException

/**
 * The driver picks an address or a parking and says in how many minutes he'll be free there; for
 * an address the minutes can be calculated from the way to it. Done sends the point.
 */
@InjectViewState
class DriverReleasePresenter @Inject constructor(
    interactor: DriverReleaseInteractor
) : BasePresenter<DriverReleaseState, DriverReleaseView, DriverReleaseInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Errors are only logged, and the subscription lives until the presenter is destroyed.
        disposeOnDestroy(interactor.observeIsUsedParkingRelease().subscribeBy(onError = LogUtils::error))

        // The Optional point becomes nullable, and each safe cast yields null for the other kind,
        // so at most one description is non-null and both are null before any choice.
        mapStateToRender({ state -> state.releasePoint.orElse(null) }) { point ->
            viewState.renderAddressReleaseDescription((point as? DriverReleasePoint.AddressReleasePoint)?.address)
            viewState.renderParkingReleaseDescription((point as? DriverReleasePoint.ParkingReleasePoint)?.parkingName)
            viewState.renderCalculateReleaseTimeVisibility(point is DriverReleasePoint.AddressReleasePoint)
            // Done stays disabled until a point of either kind is chosen.
            viewState.renderDoneEnabled(point != null)
        }
        mapStateToRender({ state -> state.isUsedParkingRelease }) { viewState.renderParkingReleaseVisibility(it) }
        mapStateToRender({ state -> state.releaseTime }) { viewState.renderReleaseTime(it) }
        // While a calculation runs the calculate button is disabled, so it cannot be started again
        // from the view until it ends.
        mapStateToRender({ state -> state.isReleaseTimeInProgress }) { isInProgress ->
            viewState.renderReleaseTimeProgress(isInProgress)
            viewState.renderCalculateReleaseTimeEnabled(!isInProgress)
        }
    }

    fun onAddressReleaseClick() {
        // Only an address point is handed to the map picker; with a parking chosen or nothing
        // chosen the picker gets null.
        val point = interactor.state.releasePoint.orElse(null) as? DriverReleasePoint.AddressReleasePoint
        viewState.showMapPointPicker(point?.let { MapPointParcelable(it.address, it.latitude, it.longitude) })
    }

    fun onAddressReleaseResult(address: String, latitude: Double, longitude: Double) =
        interactor.setAddressRelease(address, latitude, longitude)

    fun onParkingReleaseClick() {
        val point = interactor.state.releasePoint.orElse(null) as? DriverReleasePoint.ParkingReleasePoint
        viewState.showParkingPicker(point?.parkingId)
    }

    fun onParkingReleaseResult(parkingId: Long, parkingName: String) = interactor.setParkingRelease(parkingId, parkingName)

    fun onReleaseTimeChanged(releaseTime: Long) = interactor.setReleaseTime(releaseTime)

    /**
     * The result is not used here and only errors are handled: LocationException, which the
     * repository raises when there is no last location, gets its own message, and any other error
     * gets the generic one.
     */
    fun onCalculateReleaseTimeClick() {
        disposeOnDestroy(
            interactor.calculateReleaseTime().subscribeBy(onError = { error ->
                LogUtils.error(error)
                if (error is LocationException) viewState.showMessageNoMyLocation()
                else viewState.showMessageCalculateReleaseTimeFailed()
            })
        )
    }

    /**
     * sendReleasePoint returns nothing, so the screen closes right after the call without waiting
     * for any outcome.
     */
    fun onDoneClick() {
        interactor.sendReleasePoint()
        viewState.close()
    }
}
