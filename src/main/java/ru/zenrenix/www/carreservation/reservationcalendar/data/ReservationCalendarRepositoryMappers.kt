/*
 * Converts network response objects for the reservation calendar into domain objects. The public
 * map and settings converters are the entry points, and the private converters handle each
 * reservation, status and car in turn.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.data

import java.time.LocalDate
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarCar
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarSettings
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarStatus
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarCarResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarMapResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarSettingsResponse
import ru.zenrenix.www.core.data.network.carreservation.ReservationCalendarStatusResponse
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime

/**
 * Each response key is converted to a ReservationCalendar and its value to a
 * ReservationCalendarCar. toMap keeps the last pair when two converted keys are equal, so an empty
 * response map yields an empty result.
 */
fun ReservationCalendarMapResponse.toReservationCalendarMap(): Map<ReservationCalendar, ReservationCalendarCar> =
    map.map { it.key.toReservationCalendar() to it.value.toReservationCalendarCar() }.toMap()

/**
 * Derives the earliest date the calendar allows. If the unlimited flag is set, minDate is
 * 1970-01-01. Otherwise it counts back from today's local date, so a value of 30 gives the date 30
 * days before today.
 */
fun ReservationCalendarSettingsResponse.toReservationCalendarSettings(): ReservationCalendarSettings {
    return ReservationCalendarSettings(
        if (this.isCarReservationScheduleDaysUnlimited) LocalDate.of(1970, 1, 1)
        else LocalDate.now().minusDays(carReservationScheduleDays.toLong())
    )
}

/**
 * All four plan and fact times are treated as epoch seconds and converted with the shared
 * extension. Other fields are copied across unchanged.
 */
private fun ReservationCalendarResponse.toReservationCalendar(): ReservationCalendar =
    ReservationCalendar(
        id = id,
        typeId = typeId,
        type = type,
        status = status.toReservationCalendarStatus(),
        planStartTime = planStartTime.epochSecondToLocalDateTime(),
        planFinishTime = planFinishTime.epochSecondToLocalDateTime(),
        factStartTime = factStartTime.epochSecondToLocalDateTime(),
        factFinishTime = factFinishTime.epochSecondToLocalDateTime(),
        extraHours = extraHours,
        sum = sum
    )

/**
 * The when has no else branch, so adding a response status without a matching domain case stops
 * the file from compiling.
 */
private fun ReservationCalendarStatusResponse.toReservationCalendarStatus(): ReservationCalendarStatus {
    return when (this) {
        ReservationCalendarStatusResponse.NEW -> ReservationCalendarStatus.NEW
        ReservationCalendarStatusResponse.WORK -> ReservationCalendarStatus.WORK
        ReservationCalendarStatusResponse.CLOSE -> ReservationCalendarStatus.CLOSE
    }
}

/**
 * Copies every car field one to one into the domain type.
 */
private fun ReservationCalendarCarResponse.toReservationCalendarCar(): ReservationCalendarCar =
    ReservationCalendarCar(
        id = id,
        mark = mark,
        model = model,
        gosNumber = gosNumber,
        colorName = colorName,
        alias = alias
    )
