/*
 * The welcome page's view contract; it adds no commands to BaseView.
 */
package ru.zenrenix.www.onboard.driverwelcome.presentation

import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.onboard.driverwelcome.domain.DriverWelcomeState

interface DriverWelcomeView : BaseView<DriverWelcomeState>
