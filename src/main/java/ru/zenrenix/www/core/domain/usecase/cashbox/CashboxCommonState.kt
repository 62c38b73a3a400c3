/*
 * Models the outcome of cashbox operations as a closed set of immutable data classes, each tagged
 * by a default code taken from the Network constants. Every variant carries a success flag, a guid
 * and a result message. The status, replenish and withdraw variants also carry a balance or state
 * flags. Because the class is sealed, a `when` over it can be exhaustive.
 */
package ru.zenrenix.www.core.domain.usecase.cashbox

import ru.zenrenix.www.Network.Network

sealed class CashboxCommonState {

    /**
     * Each variant supplies a default, but a caller may pass any other value, so code need not
     * match the subclass.
     */
    abstract val code: Short
    abstract val isSuccess: Boolean
    abstract val guid: String
    abstract val messageResult: String

    data class CashboxOpeningShift(
        override val code: Short = Network.CASHBOX_OPENING,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String
    ) : CashboxCommonState()

    data class CashboxClosingShift(
        override val code: Short = Network.CASHBOX_CLOSING,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String
    ) : CashboxCommonState()

    data class CashboxStatus(
        override val code: Short = Network.CASHBOX_STATUS,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float,
        val isOpened: Boolean,
        val isBlocked: Boolean
    ) : CashboxCommonState()

    /**
     * Only this variant has defaults for success, guid and message, so it can be built from its
     * six flags alone. Nothing enforces that just one flag is true.
     */
    data class CashboxCurrentStatus(
        override val code: Short = Network.CASHBOX_CURRENT_STATE,
        override val isSuccess: Boolean = true,
        override val guid: String = "",
        override val messageResult: String = "",
        val isUnknown: Boolean,
        val isChecked: Boolean,
        val isOpened: Boolean,
        val isError: Boolean,
        val isBlocked: Boolean,
        val isClosed: Boolean
    ) : CashboxCommonState()

    data class CashboxReplenish(
        override val code: Short = Network.CASHBOX_REPLENISH,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float
    ) : CashboxCommonState()

    /**
     * Same fields as CashboxReplenish; the default code and the class itself tell them apart.
     */
    data class CashboxWithdraw(
        override val code: Short = Network.CASHBOX_WITHDRAW,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float
    ) : CashboxCommonState()
}
