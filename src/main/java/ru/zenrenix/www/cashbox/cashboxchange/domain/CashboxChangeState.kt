/*
 * Holds the cashbox change screen state as one immutable value. Optional fields start empty to
 * mean "not known yet", which keeps that case apart from a false, zero or blank value. The other
 * fields default to no operation result, hidden progress and bill, empty texts and order part
 * zero.
 */
package ru.zenrenix.www.cashbox.cashboxchange.domain

import java.util.Optional

import ru.zenrenix.www.cashbox.control.OperationType
import ru.zenrenix.www.core.domain.usecase.cashbox.CashboxSettings

data class CashboxChangeState(
        val cashboxSettings: Optional<CashboxSettings> = Optional.empty(),
        val balance: Optional<Float> = Optional.empty(),

        val cashboxIsOpened: Optional<Boolean> = Optional.empty(),
        val cashboxIsBlocked: Optional<Boolean> = Optional.empty(),
        val message: Optional<String> = Optional.empty(),
        val isButtonEnabled: Optional<Boolean> = Optional.empty(),
        val cashboxMap: Map<String, Short> = mapOf(),
        val operationResultType: OperationType = OperationType.NONE,

        val showProgress: Boolean = false,
        val sumText: String = "",
        val currency: String = "",

        val showBill: Boolean = false,

        val orderPartId: Int = 0,
)
