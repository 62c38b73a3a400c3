/*
 * Holds the flag and id list parsed by receiveCrewGroupSettings.
 */
package ru.zenrenix.www.core.data.network.carattribute

import java.util.ArrayList

data class CrewGroupAttributesResponse(
    val needShowAttributeAfterOnline: Boolean,
    val AttributesArray: ArrayList<Int>,
)
