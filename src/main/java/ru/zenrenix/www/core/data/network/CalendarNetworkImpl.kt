/*
 * Decodes the work calendar from fixed 12-byte day records and keeps the latest one, with an empty
 * calendar until the first arrives.
 */
package ru.zenrenix.www.core.data.network

import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.calendar.CalendarNetwork
import ru.zenrenix.www.core.data.network.calendar.WorkCalendarDayResponse
import ru.zenrenix.www.core.data.network.calendar.WorkCalendarResponse
import ru.zenrenix.www.utils.Utils

class CalendarNetworkImpl @Inject constructor() : BaseNetwork(), CalendarNetwork {

    private val workCalendarSubject = NetworkSubject(WorkCalendarResponse())

    /**
     * Never throws here, since the default and each received calendar are non-null.
     */
    override val workCalendar: WorkCalendarResponse
        get() = workCalendarSubject.notNullValue

    /**
     * A 4-byte count, then per day its id, the day (days since 1970-01-01) and its kind.
     */
    override fun receiveWorkCalendar(inBuffer: ByteArray) {
        workCalendarSubject.onNext(WorkCalendarResponse(List(Utils.ByteaToInt(inBuffer, 0)) {
            // Record i starts at 4 + i*12; for i = 2 that is 28, with the id at 28, the day at 32
            // and the kind at 36.
            val offset = 4 + it * 12
            WorkCalendarDayResponse(
                Utils.ByteaToInt(inBuffer, offset),
                LocalDate.ofEpochDay(Utils.ByteaToInt(inBuffer, offset + 4).toLong()),
                Utils.ByteaToInt(inBuffer, offset + 8)
            )
        }))
    }
}
