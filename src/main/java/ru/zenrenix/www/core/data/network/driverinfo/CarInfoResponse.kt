/*
 * Holds car fields that default to empty; when all are empty they join and trim to "(),", three
 * characters, so getCarInfo returns empty.
 */
package ru.zenrenix.www.core.data.network.driverinfo

data class CarInfoResponse(
    val mark: String = "",
    val model: String = "",
    val color: String = "",
    val number: String = ""
) {
    // Too short a result means every part was empty
    fun getCarInfo(): String =
        "${mark.trim()} ${model.trim()} (${color.trim()}), ${number.trim()}"
            .trim()
            .takeIf { it.length > 3 }
            .orEmpty()
}
