/*
 * Calls the account repositories directly, without presenters, against a python3 payment gate
 * started per test instance on a free port. addReplenishCard creates a REPLENISH card and finishes
 * it with a held sum. The tests then read cards and payments through ReplenishRepositoryImpl, and
 * the safe deal's cards through SafeDealRepositoryImpl, all over the same api. Every call blocks
 * the test thread with blockingGet or blockingAwait.
 */
package ru.zenrenix.www.account

import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.account.addbankcard.data.AddBankCardRepositoryImpl
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.core.domain.PaymentSystem
import ru.zenrenix.www.account.replenish.data.ReplenishRepositoryImpl
import ru.zenrenix.www.account.safedeal.data.SafeDealRepositoryImpl
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

/**
 * Bank cards and top-ups through the pay gate's stand-in (stubs/paygate), which answers every
 * payment as unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PayGateCardsAndPaymentsTest {

    /**
     * The OS picks a free port, and the socket is closed before the gate binds it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * The constructor waits for the gate's first output line, and the process is destroyed after
     * each test.
     */
    private val gate = ProcessBuilder("python3", File("stubs/paygate/paygate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    /** The server's side of the account: only the market crew id is asked here. */
    private val accountNetwork = Proxy.newProxyInstance(
        AccountNetwork::class.java.classLoader, arrayOf(AccountNetwork::class.java)
    ) { _, method, _ -> if (method.name == "getMarketCrewId") "crew7" else throw UnsupportedOperationException(method.name) } as AccountNetwork

    /**
     * Every AccountNetworkApi path resolves under /api/ on the local gate.
     */
    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:$port/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(AccountNetworkApi::class.java)

    /**
     * Each test reads the gate's REPLENISH cards and payments through this repository.
     */
    private val replenish = ReplenishRepositoryImpl(
        RuntimeEnvironment.getApplication(), Account(0, "", 0f, true, "RUB"), accountNetwork, api
    )

    @After
    fun stop() {
        gate.destroy()
    }

    /**
     * Creates a card, checks that it needs web-form confirmation and is not yet authorized, then
     * sends the held sum. finishCreateBankCard returns the same id whatever the sum; whether the
     * card ends up authorized depends on the sum, since 1.0 authorizes it and 2.5 does not in
     * these tests.
     */
    private fun addReplenishCard(heldSum: Float): String {
        val cards = AddBankCardRepositoryImpl(BankCardOperationType.REPLENISH, api, accountNetwork)
        val created = cards.createBankCard("9001234567", "", "4111111111111111", "IVAN IVANOV", "12/30", "123").blockingGet()
        assertEquals(ConfirmationType.WEB_FORM, created.type)
        assertFalse(created.isAuthorized)
        assertEquals(created.id, cards.finishCreateBankCard(created.id, heldSum).blockingGet().id)
        return created.id
    }

    @Test
    fun aTopUpFromABoundCardIsAnsweredUnpaid() {
        val settings = replenish.getPayGateSettings().blockingGet()
        assertEquals(PaymentSystem.TINKOFF, settings.paymentSystem)
        assertEquals("RUB", settings.currency)

        val cardId = addReplenishCard(1.0f)
        val card = replenish.getBankCards(isCardAdded = true).blockingGet().single()
        assertEquals(cardId, card.id)
        // The listed number keeps only the last four digits of 4111111111111111.
        assertEquals("**** 1111", card.number)
        assertTrue(card.isAuthorized)

        // The gate never marks a payment as paid, so both the first answer and the later status
        // check come back FAILED.
        val payment = replenish.replenishAccount(cardId, "150", "RUB", Optional.of(DriverInfo(driverName = "Иван", crewCode = "7")))
            .blockingGet()
        assertEquals(PaymentStatus.FAILED, payment.paymentStatus)
        assertEquals(PaymentStatus.FAILED, replenish.getReplenishAccountResult(payment.id).blockingGet().paymentStatus)

        // Removing the payment changes its status to CANCELLED rather than making it unreadable.
        replenish.removeReplenishAccount(payment.id).blockingAwait()
        assertEquals(PaymentStatus.CANCELLED, replenish.getReplenishAccountResult(payment.id).blockingGet().paymentStatus)
    }

    @Test
    fun aCardIsConfirmedOnlyByTheHeldSum() {
        addReplenishCard(2.5f)
        // With a held sum of 2.5, the only card on the list stays unauthorized.
        assertFalse(replenish.getBankCards(isCardAdded = false).blockingGet().single().isAuthorized)
    }

    @Test
    fun theSafeDealSeesOnlyItsOwnCardsAndSelectsOne() {
        addReplenishCard(1.0f)
        val safeDeal = SafeDealRepositoryImpl(accountNetwork, api)
        // The safe deal's list is empty even though a REPLENISH card exists, so card lists are
        // kept apart by operation type.
        assertTrue(safeDeal.getBankCards(isCardAdded = false).blockingGet().isEmpty())

        // The safe deal creates its card without details, and selecting it sets
        // isUsedForDirectPayment. The replenish list still has exactly one card.
        val created = safeDeal.createBankCard().blockingGet()
        safeDeal.setCurrentBankCard(created.id).blockingAwait()
        val card = safeDeal.getBankCards(isCardAdded = true).blockingGet().single()
        assertEquals(created.id, card.id)
        assertTrue(card.isUsedForDirectPayment)
        assertEquals(1, replenish.getBankCards(isCardAdded = false).blockingGet().size)

        // Removing the safe deal's card empties its list again.
        safeDeal.removeBankCard(card.id).blockingAwait()
        assertTrue(safeDeal.getBankCards(isCardAdded = false).blockingGet().isEmpty())
    }
}
