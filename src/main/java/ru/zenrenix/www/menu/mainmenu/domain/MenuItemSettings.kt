/*
 * Holds one boolean switch per menu item in a single immutable value; every switch defaults to
 * false, so an instance built with no arguments turns all of them off.
 */
package ru.zenrenix.www.menu.mainmenu.domain

/**
 * As a data class, two instances are equal only when all twenty-two flags match, and copy(useExit
 * = true) flips one flag while keeping the rest.
 */
data class MenuItemSettings(
    val useCarAttribute: Boolean = false,
    val useCarReservationCalendar: Boolean = false,
    val useCarReservation: Boolean = false,
    val useDistribFilters: Boolean = false,
    val useOrderFilters: Boolean = false,
    val useBalance: Boolean = false,
    val useOrderHistory: Boolean = false,
    val usePriority: Boolean = false,
    val useShift: Boolean = false,
    val useWayBill: Boolean = false,
    val useSettings: Boolean = false,
    val useCallCenter: Boolean = false,
    val useDispatcherPhone: Boolean = false,
    val useInstruction: Boolean = false,
    val useFeedBack: Boolean = false,
    val useNavigator: Boolean = false,
    val useOBD: Boolean = false,
    val useReturnHome: Boolean = false,
    val usePhotoInspection: Boolean = false,
    val useReferralCode: Boolean = false,
    val useDriverReports: Boolean = false,
    val useExit: Boolean = false,
)
