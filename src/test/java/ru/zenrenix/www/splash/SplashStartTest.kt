/*
 * Drives SplashPresenter with an in-memory SplashInteractor, whose constructor flags set each
 * answer, and a SplashView that records every screen it is told to show, so each test only
 * compares lists of names. start builds a presenter, attaches a new recording view and returns
 * that view, and attaching is all it takes for the choice asserted here to happen. The interactor
 * keeps its own ordered list of side-effect calls, so a test can check both what was shown and
 * what was stored. The deep-link test calls parseConnectionSettingsDeepLink directly, with no
 * presenter involved.
 */
package ru.zenrenix.www.splash

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.presentation.dialog.MessageDialogResult
import ru.zenrenix.www.splash.domain.SplashConnectionSettings
import ru.zenrenix.www.splash.domain.SplashInteractor
import ru.zenrenix.www.splash.domain.SplashState
import ru.zenrenix.www.splash.presentation.SplashPresenter
import ru.zenrenix.www.splash.presentation.SplashView
import ru.zenrenix.www.splash.presentation.parseConnectionSettingsDeepLink

/**
 * The launcher picks the first screen: on-boarding, the driver manual, authorization or the main
 * screen, after offering an update when a newer version is out.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    /**
     * Each flag is returned unchanged by one is... query and all default to false, so Interactor()
     * stands for a launch with no pending step. The state methods do nothing and hold nothing, so
     * only the query answers can steer the presenter.
     */
    private class Interactor(
        val notifyUpdate: Boolean = false,
        val newVersion: Boolean = false,
        val onBoarding: Boolean = false,
        val manual: Boolean = false,
        val authorization: Boolean = false
    ) : SplashInteractor {
        /**
         * Side-effect calls in the order they happen; the link entry carries the parsed address so
         * a test can tell which settings arrived.
         */
        val calls = mutableListOf<String>()
        override fun getMarketApplicationVersion(): Single<String> = Single.just("9.9.9")
        override fun isNotifyUpdateApplication() = notifyUpdate
        override fun isNewVersionAvailable() = newVersion
        override fun isShowOnBoarding() = onBoarding
        override fun isShowDriverManual() = manual
        override fun isShowAuthorization() = authorization
        override fun setDontAskUpdateApplication() { calls += "dontAsk" }
        override fun onParseDeepLink(connectionSettings: SplashConnectionSettings) { calls += "link ${connectionSettings.address}" }
        override fun onShowAuthorization() { calls += "clearConnection" }
        override fun restoreState(state: SplashState) = Unit
        /**
         * Never emits and never completes, so the presenter gets no state from this stream during
         * a test.
         */
        override fun observeState(): Observable<SplashState> = Observable.never()
        override fun updateState(state: SplashState) = Unit
        override fun getState() = SplashState()
        override fun getReactiveState(): Single<SplashState> = Single.just(SplashState())
    }

    private class View : SplashView {
        /**
         * Screen names in call order; one entry per show call, so a screen shown twice would
         * appear twice.
         */
        val shown = mutableListOf<String>()
        override fun setState(state: SplashState) = Unit
        override fun showUpdateApplicationDialog() { shown += "update" }
        override fun showGooglePlay() { shown += "store" }
        override fun showOnBoarding() { shown += "onBoarding" }
        override fun showDriverManual() { shown += "manual" }
        override fun showAuthorization() { shown += "authorization" }
        override fun showMainActivity() { shown += "main" }
    }

    /**
     * A new View per call keeps the lists of separate starts within one test from mixing.
     */
    private fun start(interactor: Interactor): View {
        val view = View()
        SplashPresenter(interactor).attachView(view)
        return view
    }

    @Test
    fun theFirstScreenFollowsTheRules() {
        // The expected order: on-boarding wins over the manual and authorization, the manual wins
        // over authorization, and with every flag false the main screen follows; each start must
        // show exactly one screen.
        assertEquals(listOf("onBoarding"), start(Interactor(onBoarding = true, manual = true, authorization = true)).shown)
        assertEquals(listOf("manual"), start(Interactor(manual = true, authorization = true)).shown)
        assertEquals(listOf("main"), start(Interactor()).shown)
    }

    @Test
    fun authorizationStartsFromAClearedConnection() {
        val interactor = Interactor(authorization = true)
        assertEquals(listOf("authorization"), start(interactor).shown)
        // Showing authorization must also call onShowAuthorization exactly once, and nothing else
        // is recorded.
        assertEquals(listOf("clearConnection"), interactor.calls)
    }

    @Test
    fun aNewVersionIsOfferedAndDontAskIsRemembered() {
        // Both update flags are needed here; with them set, the update dialog is the only screen
        // until the dialog is answered.
        val interactor = Interactor(notifyUpdate = true, newVersion = true)
        val presenter = SplashPresenter(interactor)
        val view = View()
        presenter.attachView(view)
        assertEquals(listOf("update"), view.shown)

        // Cancelling is expected to store the don't-ask choice once and then go on to the main
        // screen, since every other flag is false.
        presenter.onUpdateApplicationDialogResult(MessageDialogResult.CANCEL)
        assertEquals(listOf("update", "main"), view.shown)
        assertEquals(listOf("dontAsk"), interactor.calls)
    }

    @Test
    fun aDeepLinkCarriesTheConnectionSettings() {
        // All four query parameters are present; address, port, login and hash fill
        // SplashConnectionSettings in that order, and the port stays the string "7000".
        val settings = parseConnectionSettingsDeepLink(Uri.parse("https://tm.example/connect?address=tm.example&port=7000&login=101&hash=abc"))
        assertEquals(SplashConnectionSettings("tm.example", "7000", "101", "abc"), settings)
        // Only the address is given, so with the other parameters missing the parser is expected
        // to return null.
        assertNull(parseConnectionSettingsDeepLink(Uri.parse("https://tm.example/connect?address=tm.example")))
    }
}
