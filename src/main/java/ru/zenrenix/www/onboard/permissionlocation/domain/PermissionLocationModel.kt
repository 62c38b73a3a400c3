package ru.zenrenix.www.onboard.permissionlocation.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.onboard.permissionlocation.data.PermissionLocationRepository

/**
 * The on-boarding may finish from this page once location is granted, before or during it.
 */
class PermissionLocationModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: PermissionLocationRepository
) : BaseModel<PermissionLocationState>(
    PermissionLocationState(finishOnBoarding = repository.isLocationPermissionGranted()),
    schedulers
), PermissionLocationInteractor {

    override fun onLocationPermissionResult(isGranted: Boolean) {
        updateState(getState().copy(finishOnBoarding = isGranted))
    }
}
