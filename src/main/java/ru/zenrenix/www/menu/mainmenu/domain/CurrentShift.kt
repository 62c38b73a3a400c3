package ru.zenrenix.www.menu.mainmenu.domain

/**
 * The driver's current shift as the menu shows it; an empty name means no shift.
 */
data class CurrentShift(
    val name: String = "",
)
