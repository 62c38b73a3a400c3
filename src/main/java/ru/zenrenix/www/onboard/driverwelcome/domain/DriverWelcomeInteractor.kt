/*
 * Contract the welcome page's presenter uses to record that the welcome appeared.
 */
package ru.zenrenix.www.onboard.driverwelcome.domain

import ru.zenrenix.www.core.domain.Interactor

interface DriverWelcomeInteractor : Interactor<DriverWelcomeState> {

    fun onWelcomeShown()
}
