/*
 * Holds one combined order's client, address, stop and route details as an immutable value.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Every property has a default, so callers may name only the fields they know. Ids default to 0,
 * the status-like ints to -1, strings to empty, stops to an empty list and route to null.
 */
data class TaximeterCombineOrder(
    val id: Int = 0,
    val clientGroupId: Int = 0,
    val callBackToClientState: Int = -1,
    val clientSmsStatus: Int = -1,
    val sourceTime: Int = -1,
    val gprsState: GPRSOrderStateEnum = GPRSOrderStateEnum.None,
    val clientNumber: String = "",
    val clientPhone: String = "",
    val clientName: String = "",
    val customer: String = "",
    val passenger: String = "",
    val clientGroupName: String = "",
    val comments: String = "",
    val sourceAddress: String = "",
    val source: String = "",
    val destAddress: String = "",
    val stops: List<String> = emptyList(),
    val route: TaximeterRoutePoints? = null
  )
