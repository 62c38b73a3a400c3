package ru.zenrenix.www.parking.parkingpicker.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import javax.inject.Qualifier

@Module
@InstallIn(ActivityComponent::class)
interface ParkingPickerModule {

    @Binds
    fun bindParkingPickerInteractor(model: ParkingPickerModel): ParkingPickerInteractor

    /** Keeps the picked parking's id (nullable) apart from other Long bindings of the activity. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ParkingPickerParkingId
}
