/*
 * Carries a waybill detail reply; every field has a default, so it builds without arguments.
 */
package ru.zenrenix.www.core.data.network.waybill

data class WaybillDetailResponse(
    val id: Int = 0,
    val version: Int = 0,
    val isSuccess: Boolean = false,
    val data: String = ""
)
