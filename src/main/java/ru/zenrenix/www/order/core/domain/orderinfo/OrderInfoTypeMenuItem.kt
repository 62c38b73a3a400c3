package ru.zenrenix.www.order.core.domain.orderinfo

/** The kinds of the order info menu's items (one per OrderInfoMenuItem); a menu shows the kinds it is given. */
enum class OrderInfoTypeMenuItem {
    ALARM,
    CALL_OPERATOR,
    NAVIGATOR,
    TAXIMETER,
    TARIFF_SCRIPT_BUTTONS,
    LEASE_CONTRACT,
    REFUSE_ORDER,
    CLIENT_NOT_OUT
}
