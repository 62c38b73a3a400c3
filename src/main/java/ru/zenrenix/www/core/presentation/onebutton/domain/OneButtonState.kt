/*
 * Holds the inputs the one-button screen is built from: network and location flags, optional
 * shift, block, authorization, photo-inspection, crew-group and cashbox data, a version flag, and
 * the mode chosen from them.
 */
package ru.zenrenix.www.core.presentation.onebutton.domain

import java.util.Optional

import ru.zenrenix.www.core.domain.usecase.authorization.AuthorizationInfo
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo
import ru.zenrenix.www.core.domain.usecase.photoinspection.PhotoInspectionInfo
import ru.zenrenix.www.core.domain.usecase.shift.ShiftInfo

/**
 * Every field has a default, so OneButtonState() starts with all flags false, every Optional empty
 * and currentMode NoNetworkConnection.
 */
data class OneButtonState(
    val isNetworkConnected: Boolean = false,
    val hasLocationCoordinates: Boolean = false,
    val shiftInfo: Optional<ShiftInfo> = Optional.empty(),
    val driverBlockInfo: Optional<DriverBlockInfo> = Optional.empty(),
    val authorizationInfo: Optional<AuthorizationInfo> = Optional.empty(),
    val photoInspectionInfo: Optional<PhotoInspectionInfo> = Optional.empty(),
    val crewGroupSettings: Optional<CrewGroupSettings> = Optional.empty(),
    val currentMode: OneButtonMode = OneButtonMode.NoNetworkConnection,
    val isWrongVersion: Boolean = false,
    val cashboxSettings: Optional<CashboxSettings> = Optional.empty(),
)
