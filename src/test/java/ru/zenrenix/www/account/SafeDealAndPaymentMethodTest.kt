/*
 * Drives two account flows against a PayGateProcess. One binds a safe-deal card through
 * SafeDealPresenter, and the other opens a virtual account, switches to it and closes it through
 * PaymentMethodModel. Both tests share one gate, an AccountNetwork that answers only
 * getMarketCrewId, and a Screen that records view calls. Work runs on io threads, so every check
 * waits with screen.until. The card steps must stay in order: gate settings load before the
 * add-card click, and the agreement is accepted before the web confirmation.
 */
package ru.zenrenix.www.account

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.account.core.presentation.adapter.BankCardItem
import ru.zenrenix.www.account.paymentmethod.data.PaymentMethodRepositoryImpl
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethod
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodModel
import ru.zenrenix.www.account.safedeal.data.SafeDealRepositoryImpl
import ru.zenrenix.www.account.safedeal.domain.SafeDealModel
import ru.zenrenix.www.account.safedeal.presentation.SafeDealPresenter
import ru.zenrenix.www.account.safedeal.presentation.SafeDealView
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.domain.RxSchedulers

/** The safe deal's card and the virtual account, through the pay gate's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SafeDealAndPaymentMethodTest {

    private val gate = PayGateProcess()

    /**
     * Runs after every test so the gate process does not outlive it; JUnit 4 builds a fresh
     * instance, and so a fresh gate, for each test method.
     */
    @After
    fun stop() = gate.stop()

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.io()
        // Results arrive on io threads and trampoline runs main work inline there, which is why
        // nothing is asserted without waiting.
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Answers getMarketCrewId with crew8 and throws UnsupportedOperationException naming any other
     * call, so reaching an unexpected part of the server interface fails the test.
     */
    private val accountNetwork = fake<AccountNetwork> { name, _ -> if (name == "getMarketCrewId") "crew8" else throw UnsupportedOperationException(name) }
    private val screen = Screen()

    /**
     * Casts element 0 of what Screen recorded under renderList to a list and keeps only its
     * BankCardItem rows.
     */
    private fun cards() = (screen.calls["renderList"]!![0] as List<*>).filterIsInstance<BankCardItem>()

    @Test
    fun aSafeDealCardIsBoundAfterTheAgreementAndChosen() {
        val model = SafeDealModel(schedulers, SafeDealRepositoryImpl(accountNetwork, gate.api()))
        val presenter = SafeDealPresenter(model).also { it.attachView(screen.view<SafeDealView>()) }
        // The add-card click needs the gate settings, so nothing is clicked until the model's
        // state holds them.
        screen.until { model.getState().payGateSettings.isPresent }

        presenter.addBankCardClick()
        assertTrue((screen.waitFor("showAgreementDialog")[0] as String).isNotEmpty())
        presenter.onAcceptAgreementDialogResult()
        // The web confirmation address must come back from the gate carrying its /confirm/ path.
        assertTrue((screen.waitFor("showAddBankCardWebConfirmation")[0] as String).contains("/confirm/"))

        presenter.onAddBankCardWebConfirmationSuccess()
        // Confirming the web page reloads the cards; the list is polled until the bound card
        // appears.
        screen.until { cards().isNotEmpty() }
        val card = cards().single()
        // A newly bound card starts unchecked, and clicking it by id must mark it once the list
        // re-renders.
        assertEquals(false, card.isChecked)
        presenter.bankCardClick(card.cardId)
        screen.until { cards().single().isChecked }
        assertEquals(true, cards().single().isChecked)
    }

    @Test
    fun theVirtualAccountIsOpenedTakesTheOrdersMoneyAndIsClosed() {
        val model = PaymentMethodModel(schedulers, PaymentMethodRepositoryImpl(accountNetwork, gate.api()))
        // Subscribes with a TestObserver, polls until the Completable ends either way, then fails
        // unless it completed without error.
        fun run(request: Completable) = request.test().also { screen.until { it.isTerminated } }.assertComplete()
        // Reduces the state to the account's payment method, empty when there is no account.
        fun account() = model.getState().account.map { it.paymentMethod }

        run(model.getAccount())
        assertEquals(Optional.empty<PaymentMethod>(), account())
        // Adding an account with a phone makes BALANCE the method; setPaymentMethod(true) then
        // switches to ACCOUNT, and removal empties it again.
        run(model.addAccount("+79001234567"))
        assertEquals(Optional.of(PaymentMethod.BALANCE), account())
        run(model.setPaymentMethod(true))
        assertEquals(Optional.of(PaymentMethod.ACCOUNT), account())
        run(model.revomeAccount())
        assertEquals(Optional.empty<PaymentMethod>(), account())
        // Once all four requests have finished, the progress flag must be off.
        assertEquals(false, model.getState().isInProgress)
    }
}
