/*
 * The interactor of the settings activity, whose state holds only the opening screen.
 */
package ru.zenrenix.www.settings.preferenceactivity.domain

import ru.zenrenix.www.core.domain.Interactor

interface PreferenceActivityInteractor : Interactor<PreferenceActivityState>
