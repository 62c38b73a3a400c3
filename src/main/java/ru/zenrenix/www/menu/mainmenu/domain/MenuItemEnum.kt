package ru.zenrenix.www.menu.mainmenu.domain

/**
 * The menu's entries as named, in lower case, by the R.array.menu_items list.
 */
enum class MenuItemEnum {
    DISTRIB, FILTER, BALANCE, ORDERS_HIST, PRIORITY, SHIFTS, WAY_BILL, ATTRIBUTES, CAR_RESERVATION,
    CAR_RESERVATION_CALENDAR, PHOTO_INSPECTION, RETURN_HOME, CALL, ABOUT, SETTINGS, FEEDBACK,
    INSTRUCTION, NAVIGATION, EXIT, REFERRAL_SYSTEM, REPORTS, ON_BOARD_COMP,
}

/**
 * The entries of the menu's "more" list.
 */
enum class MenuItemMoreEnum {
    ON_BOARD_COMP, CALL, FEEDBACK, PHOTO_INSPECTION, NAVIGATION, ABOUT, REPORTS, SETTINGS,
    REFERRAL_SYSTEM, INSTRUCTION, RETURN_HOME,
}
