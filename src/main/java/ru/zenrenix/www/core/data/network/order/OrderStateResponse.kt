package ru.zenrenix.www.core.data.network.order

/**
 * Возможные статусы заказа сервера.
 */
enum class OrderStateResponse {
    NEW, /* Новый. */
    WAIT_ACCEPT, /* Ожидает принятия. */
    ACCEPTED, /* Принят. */
    MOVE_TO_ADDRESS, /* На маршруте. */
    AT_PLACE, /* На адресе. */
    CLIENT_NOT_OUT, /* Клиент не вышел. */
    CLIENT_INSIDE, /* Клиент в салоне. */
    CALCULATED, /* Расчитан. */
    CANCELED, /* Отменён. */
    FINISHED, /* Выполнен. */
    WAIT_REMOVING; /* Ожидает удаления. */

    /**
     * Only ACCEPTED returns true. WAIT_ACCEPT and later states such as MOVE_TO_ADDRESS return
     * false.
     */
    val isAccepted: Boolean
        get() = this == ACCEPTED

}
