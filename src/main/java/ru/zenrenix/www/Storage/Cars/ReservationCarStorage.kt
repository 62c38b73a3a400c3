package ru.zenrenix.www.Storage.Cars

/** Whether the server allows car reservations, which shows the reservation item of the menu. */
object ReservationCarStorage {

    @Volatile
    private var menuCarReservationVisible = false

    fun init() {
        menuCarReservationVisible = false
    }

    fun setMenuCarReservationVisible(visible: Boolean) {
        menuCarReservationVisible = visible
    }

    fun getMenuCarReservationVisible(): Boolean = menuCarReservationVisible
}
