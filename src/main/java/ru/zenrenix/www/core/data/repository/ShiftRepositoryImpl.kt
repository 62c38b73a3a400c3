/*
 * Maps shift settings from the network to shift info, adding one local preference; no other source
 * is read.
 */
package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.core.domain.usecase.shift.ShiftInfo

/** The driver's shift as the server's shift settings state it. */
class ShiftRepositoryImpl @Inject constructor(
    private val shiftNetwork: ShiftNetwork
) : ShiftRepository {

    /**
     * shiftId is always 0 here. The auto-start flag is read from Preferences on each settings
     * emission, so a changed preference shows only once the server next sends shift settings.
     */
    override fun observeShiftInfo(): Observable<ShiftInfo> =
        shiftNetwork.observeShiftSettings().map { settings ->
            ShiftInfo(
                shiftId = 0,
                isOnShift = settings.isOnShift,
                isCanStartShift = settings.canStartShift,
                useFinishShiftWithoutCoordinates = settings.useFinishShiftWithoutCoords,
                isUsedAutoStartShift = Preferences.getAutoBeginEndShift()
            )
        }
}
