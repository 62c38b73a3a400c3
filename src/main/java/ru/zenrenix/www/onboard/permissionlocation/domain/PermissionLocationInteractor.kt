/*
 * Takes a location permission answer, which the model stores as finishOnBoarding.
 */
package ru.zenrenix.www.onboard.permissionlocation.domain

import ru.zenrenix.www.core.domain.Interactor

interface PermissionLocationInteractor : Interactor<PermissionLocationState> {

    fun onLocationPermissionResult(isGranted: Boolean)
}
