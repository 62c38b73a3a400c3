package ru.zenrenix.www.onboard.onboarding.data

interface OnBoardingRepository {

    /**
     * The on-boarding is shown at start until this is called.
     */
    fun disableStartOnBoarding()
}
