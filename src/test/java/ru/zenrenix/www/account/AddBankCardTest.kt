/*
 * Runs the add-card flow against a payment gate that each test instance starts as a python3
 * process on a free local port. AddBankCardModel sits on AddBankCardRepositoryImpl, which reaches
 * the gate through a Retrofit AccountNetworkApi and an AccountNetwork proxy that only answers
 * getMarketCrewId. The first test drives the model through the gate's settings, the agreement,
 * card creation and held-sum confirmation, then reads the card back through
 * ReplenishRepositoryImpl. The second drives the presenter and a real confirmation fragment inside
 * BlockingActivity, and the third checks the form's validation errors. Network work runs on io
 * threads, so results are collected by await, which polls and idles the main looper.
 */
package ru.zenrenix.www.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.account.addbankcard.data.AddBankCardRepositoryImpl
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardError
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardModel
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardPresenter
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardView
import ru.zenrenix.www.account.addbankcard.presentation.AddBankCardWebConfirmationFragment
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.replenish.data.ReplenishRepositoryImpl
import ru.zenrenix.www.core.data.network.account.AccountNetwork
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.R
import ru.zenrenix.www.blockingactivity.BlockingActivity
import ru.zenrenix.www.blockingactivity.BlockingScreenType

/** Adding a bank card: the form's checks, the agreement, the gate's web confirmation and the held sum. */
@RunWith(RobolectricTestRunner::class)
class AddBankCardTest {

    /**
     * Binding port 0 lets the OS pick a free port, and use closes the socket before the number is
     * handed to the gate process so that the gate can bind it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * stderr is merged into stdout, and the constructor blocks until the gate prints its first
     * line, so no request is sent before that. JUnit builds a new instance for each test, so each
     * test gets its own process and its own card list.
     */
    private val gate = ProcessBuilder("python3", File("stubs/paygate/paygate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    /**
     * Dynamic proxy: getMarketCrewId returns "crew5", and every other method throws
     * UnsupportedOperationException, so any other server call made by a repository fails the test
     * at once.
     */
    private val accountNetwork = Proxy.newProxyInstance(
        AccountNetwork::class.java.classLoader, arrayOf(AccountNetwork::class.java)
    ) { _, method, _ -> if (method.name == "getMarketCrewId") "crew5" else throw UnsupportedOperationException(method.name) } as AccountNetwork

    /**
     * Every AccountNetworkApi path resolves under /api/ on the local gate; the RxJava2 adapter
     * lets the api methods return RxJava types.
     */
    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:$port/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(AccountNetworkApi::class.java)

    /**
     * io uses real background threads, while main is trampoline, so work meant for the main thread
     * runs inline on whichever io thread delivers it.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.io()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * The repository is built for REPLENISH cards, and the model keeps its form state across the
     * steps of one test.
     */
    private val model = AddBankCardModel(schedulers, false, AddBankCardRepositoryImpl(BankCardOperationType.REPLENISH, api, accountNetwork))

    @After
    fun stop() {
        // Ends this test's gate process, so no process outlives its test.
        gate.destroy()
    }

    /**
     * Subscribes with test() and polls every 10 ms until a value or an error arrives, idling the
     * main looper on each pass so that posted main-thread work runs. There is no time limit. On an
     * error, values() is empty, so single() throws NoSuchElementException instead of rethrowing
     * the error.
     */
    private fun <T> await(single: Single<T>): T {
        val observer = single.test()
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return observer.values().single()
    }

    @Test
    fun aCardIsBoundAfterTheAgreementAndConfirmedByTheHeldSum() {
        val settings = await(model.getPayGateSettings())
        assertEquals(ConfirmationType.WEB_FORM, settings.confirmationType)
        assertTrue(settings.isUseAgreement)
        assertTrue(await(model.getAgreementText()).isNotEmpty())

        // The phone alone does not enable the button, because the settings require the agreement
        // (isUseAgreement); accepting it flips isAddBankCardEnabled.
        model.setPhone("+7 900 123-45-67", isMaskFilled = true)
        assertFalse(model.getState().isAddBankCardEnabled)
        model.setAgreementAccept(true)
        assertTrue(model.getState().isAddBankCardEnabled)

        // addBankCard is a Completable; toSingleDefault(Unit) turns it into a Single so that await
        // can wait on it. The created card is then read from the state's Optional, and get()
        // throws if it is empty.
        await(model.addBankCard().toSingleDefault(Unit))
        val created = model.getState().createBankCardResult.get()
        // The gate's confirmation url ends with the new card's id.
        assertTrue(created.url.endsWith("/confirm/${created.id}"))
        // A held sum of 1.0 is the value that leaves the card authorized here, as the next check
        // confirms.
        model.setConfirmationBySum(1.0f).blockingAwait()

        val replenish = ReplenishRepositoryImpl(RuntimeEnvironment.getApplication(), Account(0, "", 0f, true, "RUB"), accountNetwork, api)
        // single with a predicate throws unless exactly one listed card has the created id.
        assertTrue(replenish.getBankCards(isCardAdded = true).blockingGet().single { it.id == created.id }.isAuthorized)
    }

    @Test
    fun theGatesWebFormOpensOnItsScreenAndTheCardStaysUnconfirmedAfterIt() {
        val screen = Screen()
        // Moxy holds its views weakly: the screen's view is kept here until the end
        val view = screen.view<AddBankCardView>()
        // Attaching the view starts loading, and renderForm is awaited before any input so that
        // the presenter's state is filled first.
        val presenter = AddBankCardPresenter(model).apply { attachView(view) }
        screen.waitFor("renderForm")
        presenter.onPhoneChanged("+7 900 123-45-67")
        presenter.onAgreementChecked(true)
        presenter.onAddClick()
        // The confirmation url is the first argument of the recorded showWebConfirmation call.
        val url = screen.waitFor("showWebConfirmation")[0] as String

        // the screen as MainActivity's router opens it, here in another Hilt screen of the app
        val activity = Robolectric.buildActivity(BlockingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BlockingActivity::class.java)
            .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(BlockingScreenType.LOCATION_PERMISSION))).setup().get()
        // The listener is registered under the request key before the fragment exists, and it
        // forwards to the presenter only when the result carries KEY_RESULT_IS_SUCCESS as true.
        activity.supportFragmentManager.setFragmentResultListener("ADD_BANK_CARD_WEB_REQUEST_CODE", activity) { _, result ->
            if (result.getBoolean(AddBankCardWebConfirmationFragment.KEY_RESULT_IS_SUCCESS)) presenter.onWebConfirmationResult()
        }
        val web = AddBankCardWebConfirmationFragment().apply {
            // The argument keys are spelled out as literals, so they must match the keys the
            // fragment reads.
            arguments = bundleOf("ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_REQUEST_CODE" to "ADD_BANK_CARD_WEB_REQUEST_CODE",
                "ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_URL" to url)
        }
        // commitNow attaches the fragment synchronously, so requireView is usable on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, web).commitNow()
        val webView = web.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // the page that the web view loads there: the gate's form
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        // Robolectric's WebView loads no page, so onPageFinished is called by hand; the fragment
        // then has to hide its progress bar.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertFalse(web.requireView().findViewById<View>(R.id.progress_bar).isShown)

        // The fragment is removed without posting a success result, so the presenter's
        // onWebConfirmationResult is never called; the test still waits for closeWithResult.
        activity.supportFragmentManager.beginTransaction().remove(web).commitNow()
        screen.waitFor("closeWithResult")
        presenter.detachView(view)
        val replenish = ReplenishRepositoryImpl(RuntimeEnvironment.getApplication(), Account(0, "", 0f, true, "RUB"), accountNetwork, api)
        // No held sum was sent in this test, so the only card on this test's gate stays
        // unauthorized.
        assertFalse(replenish.getBankCards(isCardAdded = true).blockingGet().single().isAuthorized)
    }

    @Test
    fun cardDetailsAreCheckedWhenTheGateConfirmsByTheSum() {
        val settings = await(model.getPayGateSettings())
        // The gate's settings are swapped for AMOUNT confirmation without an agreement, which
        // makes the card fields part of the form and removes the agreement from the enable rule.
        model.restoreState(model.getState().copy(payGateSettings = Optional.of(settings.copy(confirmationType = ConfirmationType.AMOUNT, isUseAgreement = false))))
        model.setPhone("+7 900 123-45-67", isMaskFilled = true)
        // Each field from here on gets a value the form must reject. The phone is the only valid
        // field, so every AddBankCardError except PHONE is expected.
        model.setEmail("ivan@", isMaskFilled = false)
        model.setCardNumber("4111 1111 1111 1112", isMaskFilled = true)
        model.setCardOwner(" ")
        model.setCardExpiryDate("13/30", isMaskFilled = true)
        model.setCardCvv("12", isMaskFilled = false)
        assertEquals(AddBankCardError.values().toSet() - AddBankCardError.PHONE, model.getState().errors)
        assertFalse(model.getState().isAddBankCardEnabled)

        // An empty email is accepted, while the partial "ivan@" above was rejected.
        model.setEmail("", isMaskFilled = false)
        model.setCardNumber("4111111111111111", isMaskFilled = true)
        model.setCardOwner("IVAN IVANOV")
        model.setCardExpiryDate("12/30", isMaskFilled = true)
        model.setCardCvv("123", isMaskFilled = true)
        assertTrue(model.getState().errors.isEmpty())
        assertTrue(model.getState().isAddBankCardEnabled)
    }
}
