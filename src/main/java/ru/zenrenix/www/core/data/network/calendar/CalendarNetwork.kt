/*
 * Exposes the work calendar as a property and takes it in as raw bytes.
 */
package ru.zenrenix.www.core.data.network.calendar

interface CalendarNetwork {

    val workCalendar: WorkCalendarResponse

    fun receiveWorkCalendar(inBuffer: ByteArray)
}
