package ru.zenrenix.www.carreservation.reservationcalendar.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The calendar asks the server again after recreation, so nothing is kept.
 */
@Parcelize
class ReservationCalendarParcelableState : Parcelable
