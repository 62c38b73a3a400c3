/*
 * Holds one immutable snapshot of cashbox control data: settings, balance, open and blocked flags,
 * a result message, the selected operation, the entered sum text and the currency name.
 */
package ru.zenrenix.www.cashbox.cashboxcontrol.domain

import java.util.Optional
import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings

/**
 * Every field has a default, so the no-argument constructor gives the empty starting state and
 * changes come through copy(); an empty Optional means the value is not known yet, which differs
 * from false or zero.
 */
data class CashboxControlState(
    val cashboxSettings: Optional<CashboxSettings> = Optional.empty(),
    val balance: Optional<Float> = Optional.empty(),
    val isOpened: Optional<Boolean> = Optional.empty(),
    val isBlocked: Optional<Boolean> = Optional.empty(),
    val messageResult: Optional<String> = Optional.empty(),
    val isButtonEnabled: Optional<Boolean> = Optional.empty(),
    val cashboxMap: Map<String, Short> = mapOf(),
    val operationType: OperationType = OperationType.NONE,
    val isProcessing: Boolean = false,
    val sumText: String = "",
    val currencyName: String = ""
)
