package ru.zenrenix.www.core.domain.order

enum class OrderClientCallStatus {
    UNKNOWN,
    IN_CALL,
    SUCCESS,
    BUSY,
    NOT_ANSWER
}

/** Whom the driver's call to the client goes through. */
enum class OrderClientConnectType {
    CLIENT,
    CALL_CENTER,
    OPERATOR,
    FORBIDDEN
}

enum class OrderClientSmsStatus {
    UNKNOWN,
    IN_WORK,
    SENT,
    DELIVERED
}

/** Whether a field shows in the order list: not at all, as text, or as an icon. */
enum class OrderFieldEnabled {
    DISABLED,
    ENABLED,
    ENABLED_ICON
}

enum class OrderListSortType {
    START_ADDRESS_DATE,
    DISTANCE
}

/** From this day of the week (1 Monday .. 7 Sunday) and minute of the day, the average speed. */
data class OrderAvgSpeedInterval(
    val dayOfWeek: Int,
    val startTimeMinuteOfDay: Int,
    val avgSpeed: Int
)
