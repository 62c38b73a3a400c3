/*
 * Drives ReplenishPresenter over ReplenishModel, with ReplenishRepositoryImpl talking to a
 * PayGateProcess, and drives LifePayReplenishPresenter over a fake driver-info network. presenter
 * first binds and confirms a card on the gate, then attaches the recording view and waits until
 * the list shows both the settings' description and that card. One test wraps the repository by
 * delegation to turn the gate's answer into a 3-D Secure wait. The other tests use the gate's
 * answer as is, which is always unpaid.
 */
package ru.zenrenix.www.account

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.account.addbankcard.data.AddBankCardRepositoryImpl
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.core.presentation.adapter.BankCardItem
import ru.zenrenix.www.account.replenish.presentation.adapter.ReplenishDescriptionItem
import ru.zenrenix.www.account.lifepayreplenish.data.LifePayReplenishRepositoryImpl
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishModel
import ru.zenrenix.www.account.lifepayreplenish.presentation.LifePayReplenishPresenter
import ru.zenrenix.www.account.lifepayreplenish.presentation.LifePayReplenishView
import ru.zenrenix.www.account.replenish.data.ReplenishRepository
import ru.zenrenix.www.account.replenish.data.ReplenishRepositoryImpl
import ru.zenrenix.www.account.replenish.domain.ReplenishModel
import ru.zenrenix.www.account.replenish.presentation.ReplenishPresenter
import ru.zenrenix.www.account.replenish.presentation.ReplenishView
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.data.network.account.AccountReplenishSettingsResponse
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoNetwork
import ru.zenrenix.www.core.data.network.driverinfo.DriverInfoResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.account.lifepayreplenish.domain.DriverInfo as LifePayDriverInfo

/** Top-up from a bound card through the pay gate's stand-in (every payment unpaid), with its 3-D Secure form; top-up through LifePay. */
@RunWith(RobolectricTestRunner::class)
class ReplenishTest {

    private val gate = PayGateProcess()

    @After
    fun stop() = gate.stop()

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.io()
        override fun main() = Schedulers.trampoline()
    }
    private val screen = Screen()
    private val calls = screen.calls

    /**
     * The replenish settings carry sum = 100f. The sum test shows 100 enabling the button and
     * 99,99 leaving it off.
     */
    private val accountNetwork = fake<AccountNetwork> { name, _ ->
        when (name) {
            "getMarketCrewId" -> "crew3"
            "observeReplenishSettings" -> Observable.just(AccountReplenishSettingsResponse(isEnabled = true, sum = 100f))
            else -> throw UnsupportedOperationException(name)
        }
    }
    private val api = gate.api()
    /**
     * Every method of this fake answers the same driver, crew code "7".
     */
    private val driverInfo = fake<DriverInfoRepository> { _, _ -> Observable.just(DriverInfo(driverName = "Иван", crewCode = "7")) }
    private val account = Account(1, "Основной", 300f, true, "RUB")
    private val gateRepository = ReplenishRepositoryImpl(RuntimeEnvironment.getApplication(), account, accountNetwork, api)

    /**
     * A held sum of 1.0 makes the card authorized before the screen opens, so the card appears in
     * the first lists.
     */
    private fun presenter(repository: ReplenishRepository): ReplenishPresenter {
        AddBankCardRepositoryImpl(BankCardOperationType.REPLENISH, api, accountNetwork).run {
            finishCreateBankCard(createBankCard("9001234567", "", "4111111111111111", "IVAN IVANOV", "12/30", "123").blockingGet().id, 1.0f).blockingGet()
        }
        return ReplenishPresenter(ReplenishModel(schedulers, account, repository, driverInfo)).also {
            it.attachView(screen.view<ReplenishView>())
            // The settings' description and the bound card are listed once both have come.
            screen.waitFor("renderList") { (it[0] as List<*>).count { item -> item is ReplenishDescriptionItem || item is BankCardItem } == 2 }
        }
    }

    @Test
    fun aPaymentAskingFor3DSecureOpensTheBankFormAndIsAskedAgainAfterIt() {
        val sent = mutableListOf<Optional<DriverInfo>>()
        // The stand-in never asks for 3-D Secure: the test marks its answer as waiting for the bank's form.
        val presenter = presenter(object : ReplenishRepository by gateRepository {
            override fun replenishAccount(bankCardId: String, sum: String, currency: String, driverInfo: Optional<DriverInfo>) =
                gateRepository.replenishAccount(bankCardId, sum, currency, driverInfo.also { sent += it })
                    .map { it.copy(paymentStatus = PaymentStatus.WAITING_CONFIRM, confirmationUrlPath = "https://bank.test/3ds/${it.id}") }
        })
        presenter.onSumChanged("150")
        presenter.onReplenishClick()
        screen.waitFor("showWebConfirmation")
        assertEquals(true, (calls["showWebConfirmation"]!![0] as String).startsWith("https://bank.test/3ds/"))
        // The driver info reaching the repository comes from the driverInfo fake.
        assertEquals("7" to "Иван", sent.single().get().let { it.crewCode to it.driverName })

        // After the web confirmation the presenter asks the gate for the payment again, and the
        // gate answers unpaid, so FAILED is shown.
        presenter.onWebConfirmationResult()
        screen.waitFor("showPaymentStatus")
        assertEquals(PaymentStatus.FAILED, calls["showPaymentStatus"]!![0])
    }

    @Test
    fun aSumUnderTheLeastIsRefusedAndAnUnpaidPaymentIsShownAsFailed() {
        val presenter = presenter(gateRepository)
        // Refused inputs: a value below 100 written with a comma, a word rather than a number, and
        // zero. The first argument of renderReplenishButton stays false for each of them.
        for (sum in listOf("99,99", "сто", "0")) {
            presenter.onSumChanged(sum)
            assertEquals(listOf<Any?>(false, false), calls["renderReplenishButton"])
        }
        presenter.onSumChanged("100")
        assertEquals(listOf<Any?>(true, false), calls["renderReplenishButton"])

        // The gate's answer does not ask for 3-D Secure, so the status is shown directly and
        // showWebConfirmation is never called.
        presenter.onReplenishClick()
        screen.waitFor("showPaymentStatus")
        assertEquals(PaymentStatus.FAILED, calls["showPaymentStatus"]!![0])
        assertFalse("showWebConfirmation" in calls)
    }

    @Test
    fun lifePayIsOpenedWithThePositiveSumAndTheDriversCrew() {
        val driverInfoNetwork = fake<DriverInfoNetwork> { _, _ -> Observable.just(NetworkHolder(DriverInfoResponse(driverName = "Иван", crewCode = "7"), false)) }
        val presenter = LifePayReplenishPresenter(LifePayReplenishModel(schedulers, account, LifePayReplenishRepositoryImpl(driverInfoNetwork)))
        presenter.attachView(screen.view<LifePayReplenishView>())
        // A zero sum disables the button.
        presenter.onReplenishSumChanged(0f)
        assertEquals(listOf<Any?>(false), calls["renderButtonReplenish"])

        presenter.onReplenishSumChanged(150f)
        presenter.onButtonReplenishClick()
        // The app is opened with the crew code and driver name from the driver-info network,
        // followed by the sum.
        assertEquals(listOf<Any?>(LifePayDriverInfo("7", "Иван"), 150f), calls["showLifePayApplication"])
    }
}
