/*
 * A stream of ShiftInfo values that describe the driver's shift.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.shift.ShiftInfo

interface ShiftRepository {

    fun observeShiftInfo(): Observable<ShiftInfo>
}
