/*
 * Screen contract for the card form. Form, errors, button and the sum prompt use
 * AddToEndSingleStrategy, so the last call of each is replayed to a reattached view. The
 * agreement, messages, web confirmation and closing run only once.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardError
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardState
import ru.zenrenix.www.core.presentation.BaseView

interface AddBankCardView : BaseView<AddBankCardState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderForm(isCardFormVisible: Boolean, isAgreementVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderErrors(errors: Set<AddBankCardError>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderButtonAdd(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAgreement(agreementText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWebConfirmation(url: String)

    /**
     * Kept like the renders, so the sum prompt comes back after recreation, unlike the web
     * confirmation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showConfirmationBySum()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult()
}
