package ru.zenrenix.www.menu.mainmenu.data

import android.content.Context
import java.util.Optional
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.crewstate.CrewStateEntity
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoResponse
import ru.zenrenix.www.core.data.network.shift.CurrentShiftResponse
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.mainmenu.domain.CrewState
import ru.zenrenix.www.menu.mainmenu.domain.CurrentShift
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint

private const val CAMERA_ANGLE_CAR = "PROFILE_CAR"
private const val ORDER_FILTER_OFF_ID = -1L

// The home point is not resolved from the attribute; always empty.
private fun AttributeTypeEntity.toHomePoint(): Optional<RoutePoint> {
    return Optional.empty()
}

private fun CurrentShiftResponse.toCurrentShift() =
    CurrentShift(name)

private fun DriverInfoResponse.toDriverInfo() = this.run {
    DriverInfo(driverName = driverName, crewCode = crewCode, performanceIndicator = performanceIndicator)
}

/**
 * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
 */
private const val RATING_FINISH_TIME = 10 * 60 * 1000L

/**
 * Maps by ordinal, so both enums must declare their constants in the same order. An ordinal past
 * the end of CrewSystemState throws an IndexOutOfBoundsException.
 */
private fun CrewStateEntity.toCrewState() =
    CrewState(remoteId, name, CrewSystemState.values()[systemState.ordinal])

/**
 * The sign is dropped by abs. For example, 3725 s gives 1 hour; the remaining 125 s gives 3 min
 * with roundUp and 2 min without.
 */
private fun sec2HhMm(context: Context, seconds: Int, roundUp: Boolean): String {
    val builder = StringBuilder()
    try {
        val hours = abs(seconds) / 3600
        val min: Int = if (roundUp) {
            ceil((abs(seconds) % 3600).toDouble() / 60).toInt()
        } else {
            (abs(seconds) % 3600) / 60
        }
        // Hours are left out when they are zero. Minutes are always printed, padded to two digits.
        if (hours != 0) {
            builder.append(String.format(Locale.ENGLISH, "%d %s", hours, context.getString(R.string.s_hour)))
        }
        builder.append(String.format(Locale.ENGLISH, "%02d %s", min, context.getString(R.string.s_min)))
    } catch (e: NullPointerException) {
        LogUtils.debug("")
    }
    return builder.toString()
}
