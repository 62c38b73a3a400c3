/*
 * Screen state: the held account, if any, and a request-running flag.
 */
package ru.zenrenix.www.account.paymentmethod.domain

import java.util.Optional

data class PaymentMethodState(
    val account: Optional<PaymentMethodAccount> = Optional.empty(),
    val isInProgress: Boolean = false
)
