/*
 * Turns off the start-up on-boarding by writing false to the Preferences flag.
 */
package ru.zenrenix.www.onboard.onboarding.data

import javax.inject.Inject
import ru.zenrenix.www.Preferences

class OnBoardingRepositoryImpl @Inject constructor() : OnBoardingRepository {

    override fun disableStartOnBoarding() {
        Preferences.setUseStartOnBoarding(false)
    }
}
