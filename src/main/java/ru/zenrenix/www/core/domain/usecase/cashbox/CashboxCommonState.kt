package ru.zenrenix.www.core.domain.usecase.cashbox

/**
 * Sealed, so a when over a state can cover every subtype without an else branch.
 */
sealed class CashboxCommonState {

    /**
     * Each subtype defaults to its own distinct value (171 to 175, 181), but callers may pass
     * another, so code alone does not prove the subtype.
     */
    abstract val code: Short
    abstract val isSuccess: Boolean
    abstract val guid: String
    abstract val messageResult: String

    data class CashboxOpeningShift(
        override val code: Short = 172,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String
    ) : CashboxCommonState()

    data class CashboxClosingShift(
        override val code: Short = 173,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String
    ) : CashboxCommonState()

    data class CashboxStatus(
        override val code: Short = 171,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float,
        val isOpened: Boolean,
        val isBlocked: Boolean
    ) : CashboxCommonState()

    /**
     * The only state whose result fields all have defaults, so it can be built from the status
     * flags alone.
     */
    data class CashboxCurrentStatus(
        override val code: Short = 181,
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
        override val code: Short = 174,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float
    ) : CashboxCommonState()

    data class CashboxWithdraw(
        override val code: Short = 175,
        override val isSuccess: Boolean,
        override val guid: String,
        override val messageResult: String,
        val balance: Float
    ) : CashboxCommonState()
}
