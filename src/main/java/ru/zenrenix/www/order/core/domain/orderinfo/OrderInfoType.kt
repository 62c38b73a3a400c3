package ru.zenrenix.www.order.core.domain.orderinfo

/** The blocks of an order's info screen; a screen shows the blocks whose types it is given. */
enum class OrderInfoType {
    ID,
    CLIENT,
    CLIENT_CALL,
    START_ADDRESS_DATE,
    DISTANCE,
    TARIFF,
    PAYMENT,
    ADDRESS,
    DISTANCE_WAY,
    SERVICE_CREATOR,
    SMS_STATUS,
    CALL_STATUS,
    COMMENT,
    SPECIAL_EQUIPMENT_TYPE,
    SPECIAL_EQUIPMENT_COMMENT,
    ATTRIBUTES,
    PROPERTIES
}
