/*
 * Holds the about-application screen values; every field except deviceType has a default, which is
 * false, empty or ungranted.
 */
package ru.zenrenix.www.aboutapplication.domain

import ru.zenrenix.www.core.presentation.permissions.DeviceTypeEnum

data class AboutApplicationState(
        val copySettings: Boolean = false,
        val payDriverId: String = "",
        val permissionsState: PermissionsState = PermissionsState(),
        val deviceType: DeviceTypeEnum,
        val isMIUI: Boolean = false
)
