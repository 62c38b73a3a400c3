package ru.zenrenix.www.settings.preferenceactivity.domain

import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

/**
 * Starts on the screen the activity was opened for.
 */
class PreferenceActivityModel @Inject constructor(
    schedulers: RxSchedulers,
    screen: PreferenceActivityScreen
) : BaseModel<PreferenceActivityState>(PreferenceActivityState(screen), schedulers), PreferenceActivityInteractor
