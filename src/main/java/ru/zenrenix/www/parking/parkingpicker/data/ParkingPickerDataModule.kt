/*
 * Makes Hilt supply ParkingPickerRepositoryImpl wherever an activity component asks for a
 * ParkingPickerRepository.
 */
package ru.zenrenix.www.parking.parkingpicker.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ParkingPickerDataModule {

    @Binds
    fun bindParkingPickerRepository(repository: ParkingPickerRepositoryImpl): ParkingPickerRepository
}
