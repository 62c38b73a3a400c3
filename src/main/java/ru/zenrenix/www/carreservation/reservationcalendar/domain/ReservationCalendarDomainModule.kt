/*
 * Hilt binding in the activity component: ReservationCalendarInteractor requests get
 * ReservationCalendarModel, which is unscoped, so each injection builds a new one.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ReservationCalendarDomainModule {

    @Binds
    fun bindReservationCalendarInteractor(model: ReservationCalendarModel): ReservationCalendarInteractor
}
