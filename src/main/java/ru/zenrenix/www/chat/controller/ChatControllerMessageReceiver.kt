package ru.zenrenix.www.chat.controller

/**
 * Описание получателей исходящего сообщения.
 *
 * @property code Кодовое значение получателя.
 * @property senderName Имя (обращение) получателя.
 * @property oldSenderName Прежнее имя (обращение) получателя:
 *                         '0' для диспетчеров, '*' для всех водителей.
 */
enum class ChatControllerMessageReceiver(
    val code: Int,
    val senderName: String,
    val oldSenderName: String
) {

    /**
     * Все диспетчеры (операторы).
     */
    Operators(
        code = 1,
        senderName = "",
        oldSenderName = "0"
    ),

    /**
     * Все водители.
     */
    Drivers(
        code = 5,
        senderName = "",
        oldSenderName = "*"
    ),

    /**
     * Определенный водитель.
     */
    Driver(
        code = 3,
        senderName = "",
        oldSenderName = ""
    ),

    /**
     * Определенный пассажир.
     */
    Client(
        code = 4,
        senderName = "",
        oldSenderName = ""
    );

    companion object {

        /**
         * Codes are not in declaration order (1, 5, 3, 4). An unknown code, e.g. 2, throws
         * IllegalArgumentException.
         */
        fun getByCode(code: Int): ChatControllerMessageReceiver {
            return requireNotNull(values().firstOrNull { it.code == code })
        }
    }
}
