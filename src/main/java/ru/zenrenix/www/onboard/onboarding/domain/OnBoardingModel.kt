/*
 * Decides once, when the model is constructed, which permission pages the on-boarding uses: a page
 * is used when its permission is missing. useOverlay takes needShowOverlayPermission as it is,
 * because that call already answers whether the page is needed.
 */
package ru.zenrenix.www.onboard.onboarding.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class OnBoardingModel @Inject constructor(
    schedulers: RxSchedulers,
    permissionSource: PermissionSource
) : BaseModel<OnBoardingState>(
    OnBoardingState(
        useWrite = !permissionSource.isWritePermissionGranted(),
        useNotification = !permissionSource.isNotificationPermissionGranted(),
        useOverlay = permissionSource.needShowOverlayPermission(),
        useLocation = !permissionSource.isLocationPermissionGranted(),
    ),
    schedulers
), OnBoardingInteractor
