/*
 * Refuse reasons with their list version; by default the version is 0 and the list is empty.
 */
package ru.zenrenix.www.core.data.network.refusereason

data class RefuseReasonsResponse(
    val version: Int = 0,
    val refuseReasons: List<RefuseReasonResponse> = emptyList()
)
