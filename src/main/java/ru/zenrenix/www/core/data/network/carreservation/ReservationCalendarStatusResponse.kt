package ru.zenrenix.www.core.data.network.carreservation

/**
 * Cтатусы резервов в календаре резервирования авто
 */
enum class ReservationCalendarStatusResponse(val code: Int) {
    NEW(0),  // резерв в статусе "Новый"
    WORK(1),  // резерв в статусе "В работе"
    CLOSE(2); // резерв в статусе "Отработан"

    companion object {

        /**
         * Найти элемент перечисления ReservationCalendarStatusResponse по его коду.
         */
        fun valueOf(code: Int): ReservationCalendarStatusResponse? {
            // An unknown code returns null rather than throwing, unlike the enum's built-in
            // valueOf(String).
            for (carReservationStatusResponse in ReservationCalendarStatusResponse.values()) {
                if (carReservationStatusResponse.code == code) return carReservationStatusResponse
            }
            return null
        }
    }
}
