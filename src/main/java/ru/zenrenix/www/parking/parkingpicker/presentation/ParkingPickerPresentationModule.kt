/*
 * Reads the previous pick from the launching intent and supplies it for injection under the
 * ParkingPickerParkingId qualifier.
 */
package ru.zenrenix.www.parking.parkingpicker.presentation

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerModule.ParkingPickerParkingId

/**
 * The hasExtra check matters: getLongExtra returns its 0L default when the extra is absent, which
 * would mark a parking with id 0 as picked.
 */
@Module
@InstallIn(ActivityComponent::class)
object ParkingPickerPresentationModule {

    /** The parking picked before, from the intent; null when none was. */
    @Provides
    @ParkingPickerParkingId
    fun provideParkingId(activity: Activity): Long? =
        activity.intent?.takeIf { it.hasExtra(ParkingPickerActivity.ARGUMENT_PARKING_ID) }
            ?.getLongExtra(ParkingPickerActivity.ARGUMENT_PARKING_ID, 0L)
}
