package ru.zenrenix.www.core.domain.usecase.cashbox

import ru.zenrenix.www.Network.Network

/**
 * The cashbox requests and the server message each goes as.
 */
enum class CashboxConst(val messageConst: Short) {
    CASHBOX_STATUS(Network.CASHBOX_STATUS),
    CASHBOX_OPENING(Network.CASHBOX_OPENING),
    CASHBOX_CLOSING(Network.CASHBOX_CLOSING),
    CASHBOX_REPLENISH(Network.CASHBOX_REPLENISH),
    CASHBOX_WITHDRAW(Network.CASHBOX_WITHDRAW),
    CASHBOX_FISCAL_INFO(Network.CASHBOX_FISCAL_INFO)
}
