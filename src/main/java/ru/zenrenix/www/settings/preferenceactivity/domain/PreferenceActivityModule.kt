/*
 * Binds the settings interactor to PreferenceActivityModel in the activity component, so the
 * presenter's injected interactor is that model.
 */
package ru.zenrenix.www.settings.preferenceactivity.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface PreferenceActivityModule {

    @Binds
    fun bindPreferenceActivityInteractor(preferenceActivityModel: PreferenceActivityModel): PreferenceActivityInteractor
}
