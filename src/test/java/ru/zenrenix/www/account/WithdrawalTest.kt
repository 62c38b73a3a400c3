/*
 * Tests WithdrawalModel's sum checks and withdrawal request. The pay gate is a python3 script
 * started on a free port, and a proxy AccountNetwork allows sums from 100 to 5000 and records each
 * request. A card is first created on the gate through AddBankCardRepositoryImpl. The model must
 * then load its withdrawal settings before its bank cards, and only after that is a sum judged.
 * The schedulers are trampoline, yet loading cards still needs the main looper pumped.
 */
package ru.zenrenix.www.account

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.account.addbankcard.data.AddBankCardRepositoryImpl
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.withdrawal.data.WithdrawalRepositoryImpl
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalModel
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountWithdrawalSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.BankCardOperationType

/** Withdrawal to a bound card: the sum must keep to the server's minimum and limit, a card must be chosen. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {

    /**
     * Asks the OS for a free port and closes the socket at once so the script can bind it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * readLine blocks until the script prints its first line, so no test call is made before that
     * output appears.
     */
    private val gate = ProcessBuilder("python3", File("stubs/paygate/paygate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    /**
     * Each pair is a card id and the sum passed to requestWithdrawalSum, in call order.
     */
    private val requested = mutableListOf<Pair<String, Float>>()

    /** The taxi server's side: withdrawal from 100 up to 5000, requests recorded. */
    private val accountNetwork = Proxy.newProxyInstance(
        AccountNetwork::class.java.classLoader, arrayOf(AccountNetwork::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getMarketCrewId" -> "crew9"
            "observeWithdrawalSettings" -> Observable.just(AccountWithdrawalSettingsResponse(true, 100f, 5000f, ""))
            "requestWithdrawalSum" -> requested.add(args[0] as String to args[1] as Float).let { Unit }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AccountNetwork

    /**
     * Gate calls from both repositories go through this Retrofit interface at the script's port
     * under /api/.
     */
    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:$port/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(AccountNetworkApi::class.java)

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * The limits under test come from the proxy's settings, not from this Account.
     */
    private val model = WithdrawalModel(schedulers, Account(0, "", 0f, true, "RUB"), WithdrawalRepositoryImpl(accountNetwork, api))

    @After
    fun stop() {
        gate.destroy()
    }

    private fun loadCards(): String {
        val cardId = AddBankCardRepositoryImpl(BankCardOperationType.WITHDRAWAL, api, accountNetwork)
            .createBankCard("9001234567", "", "5555555555554444", "IVAN IVANOV", "12/30", "123").blockingGet().id
        model.getWithdrawalSettings().blockingGet()
        // Cards arrive through the main looper, so the loop idles it every 10 ms until the
        // observer holds a value or an error.
        val loading = model.getBankCards(false).test()
        while (loading.valueCount() == 0 && loading.errorCount() == 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return cardId
    }

    @Test
    fun aSumWithinTheRulesIsWithdrawnToTheChosenCard() {
        val cardId = loadCards()
        // The only bound card becomes the current one without any click.
        assertEquals(cardId, model.getState().currentBankCard.get().id)

        // A comma decimal is accepted: 150,5 is read as 150.5, within 100..5000, and sent with the
        // card id.
        model.setWithdrawalSum("150,5")
        assertTrue(model.getState().isWithdrawalEnabled)
        model.withdrawalSum()
        assertEquals(listOf(cardId to 150.5f), requested)
    }

    @Test
    fun aSumBelowTheMinimumAboveTheLimitUnreadableOrWithoutACardIsRefused() {
        model.getWithdrawalSettings().blockingGet()
        // Settings are loaded but no cards are, so with no current card even 150 is refused.
        model.setWithdrawalSum("150")
        assertFalse(model.getState().isWithdrawalEnabled)

        loadCards()
        // 99 is below the minimum, 5000.01 above the limit, 0 below both, and a word cannot be
        // read; 5000 afterwards shows that the limit itself is allowed.
        for (sum in listOf("99", "5000.01", "0", "сто")) {
            model.setWithdrawalSum(sum)
            assertFalse(sum, model.getState().isWithdrawalEnabled)
        }
        model.setWithdrawalSum("5000")
        assertTrue(model.getState().isWithdrawalEnabled)
    }
}
