package ru.zenrenix.www.onboard.driverwelcome.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.onboard.onboarding.data.OnBoardingRepository

class DriverWelcomeModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OnBoardingRepository
) : BaseModel<DriverWelcomeState>(DriverWelcomeState(), schedulers), DriverWelcomeInteractor {

    /**
     * Once the driver has seen the welcome, the next start goes on without the on-boarding.
     */
    override fun onWelcomeShown() {
        repository.disableStartOnBoarding()
        updateState(getState().copy(isStartOnBoardingDisabled = true))
    }
}
