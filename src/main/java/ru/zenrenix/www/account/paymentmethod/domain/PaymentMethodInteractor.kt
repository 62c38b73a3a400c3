/*
 * Contract the presenter drives: each action is a Completable, and its outcome appears in the
 * PaymentMethodState this interactor holds.
 */
package ru.zenrenix.www.account.paymentmethod.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface PaymentMethodInteractor : Interactor<PaymentMethodState> {
    fun getAccount(): Completable
    fun addAccount(phone: String): Completable
    fun revomeAccount(): Completable
    fun setPaymentMethod(isPaymentToAccount: Boolean): Completable
}
