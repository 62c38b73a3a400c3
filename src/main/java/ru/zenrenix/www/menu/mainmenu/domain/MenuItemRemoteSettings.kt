/*
 * Eight menu feature switches, all false by default, so any switch left unset stays off.
 */
package ru.zenrenix.www.menu.mainmenu.domain

data class MenuItemRemoteSettings(
    val useShift: Boolean = false,
    val useCarReservationCalendar: Boolean = false,
    val useCarReservation: Boolean = false,
    val useCarAttribute: Boolean = false,
    val useDistribFilters: Boolean = false,
    val useOrderFilters: Boolean = false,
    val useOrderHistory: Boolean = false,
    val useOBD: Boolean = false
)
