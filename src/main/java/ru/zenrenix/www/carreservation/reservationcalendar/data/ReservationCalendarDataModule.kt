/*
 * Hilt binding in the activity component that supplies ReservationCalendarRepositoryImpl wherever
 * ReservationCalendarRepository is injected, as in the calendar's model.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ReservationCalendarDataModule {

    @Binds
    fun bindReservationCalendarRepository(repository: ReservationCalendarRepositoryImpl): ReservationCalendarRepository
}
