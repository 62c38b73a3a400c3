/*
 * A list of zones bundled with the version of that list.
 */
package ru.zenrenix.www.core.data.network.zone

data class ZoneComboObject(
    val version: Int,
    val zones: List<ZoneResponse>
)
