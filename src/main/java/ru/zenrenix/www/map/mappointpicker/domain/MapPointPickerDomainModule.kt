/*
 * Hilt module for the activity component. It hands out MapPointPickerModel wherever
 * MapPointPickerInteractor is requested.
 */
package ru.zenrenix.www.map.mappointpicker.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface MapPointPickerDomainModule {

    @Binds
    fun bindMapPointPickerInteractor(model: MapPointPickerModel): MapPointPickerInteractor
}
