/*
 * Keeps the picker state and turns input into lookups. Typed text is debounced and searched for
 * matching points, and picked coordinates are debounced and resolved to an address. Each lookup
 * writes the state on the main scheduler when it starts, succeeds and ends.
 */
package ru.zenrenix.www.map.mappointpicker.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.map.mappointpicker.data.MapPointPickerRepository

class MapPointPickerModel @Inject constructor(
    schedulers: RxSchedulers,
    mapPoint: MapPoint?,
    private val repository: MapPointPickerRepository
) : BaseModel<MapPointPickerState>(
    startState = MapPointPickerState(Optional.ofNullable(mapPoint)),
    schedulers = schedulers
),
    MapPointPickerInteractor {

    /**
     * These subjects keep no replay, so text or points sent before observeAddress or
     * observeMapPoint is subscribed are dropped.
     */
    private val addressSubject = PublishSubject.create<String>()
    private val mapPointSubject = PublishSubject.create<MapPoint>()

    override fun getMyLocation(): Single<MapPoint> {
        // A point already in the state, such as the constructor argument, is returned as is.
        // Otherwise the device location is fetched and passed through updateAddress.
        return if (state.mapPoint.isPresent)
            Single.fromCallable { state.mapPoint.get() }
        else {
            repository
                .getMyLocation()
                .flatMap { updateAddress(it.latitude, it.longitude) }
        }
    }

    override fun setAddressText(address: String) {
        addressSubject.onNext(address)
    }

    override fun observeAddress(): Observable<List<MapPoint>> {
        return addressSubject
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main())
            .switchMapSingle { address ->
                (if (address.isNotBlank()) repository.getAddressLike(address) else Single.fromCallable { listOf() })
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(state.copy(mapPoint = Optional.empty(), isInProgress = true)) }
                    .doOnSuccess { updateState(state.copy(addressList = it)) }
                    .doFinally { updateState(state.copy(isInProgress = false)) }
            }
    }

    override fun setAddress(address: String, latitude: Double, longitude: Double) {
        updateState(state.copy(mapPoint = Optional.of(MapPoint(address, latitude, longitude))))
    }

    override fun setMapPoint(latitude: Double, longitude: Double) {
        mapPointSubject.onNext(MapPoint("", latitude, longitude))
    }

    override fun observeMapPoint(): Observable<MapPoint> {
        return mapPointSubject
            .debounce(1600L, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main())
            .switchMapSingle { updateAddress(it.latitude, it.longitude) }
    }

    private fun updateAddress(latitude: Double, longitude: Double): Single<MapPoint> {
        return repository
            .getAddress(latitude, longitude)
            .observeOn(schedulers.main())
            .doOnSubscribe { updateState(state.copy(Optional.empty(), listOf(), false, true)) }
            .doOnSuccess { updateState(state.copy(mapPoint = Optional.of(it))) }
            .doFinally { updateState(state.copy(isAddressEnabled = true, isInProgress = false)) }
    }
}
