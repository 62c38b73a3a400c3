/*
 * Connects ReferralSystemPresenter to a real ReferralSystemModel and ReferralSystemRepositoryImpl
 * over a ReferralSystemNetworkImpl, with a view that only records what it is asked to render. Both
 * schedulers are trampoline, so each emission reaches the view on the calling thread before the
 * next statement runs. Server data is pushed in through the network object and asserted straight
 * after. The test checks the view once at attach, with the invite button disabled and no settings,
 * and again after a code and settings arrive and invite is clicked.
 */
package ru.zenrenix.www.referralsystem

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.network.ReferralSystemNetworkImpl
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemStatistics
import ru.zenrenix.www.referralsystem.data.ReferralSystemRepositoryImpl
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemModel
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemState
import ru.zenrenix.www.referralsystem.screen.presentation.ReferralSystemPresenter
import ru.zenrenix.www.referralsystem.screen.presentation.ReferralSystemView

/**
 * The referral screen: the code and the rewards as the server sent them; inviting shares the code.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralSystemTest {

    /**
     * Trampoline runs work synchronously on the caller's thread, so no looper idling or waiting is
     * needed between pushing data and asserting.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * Stores nothing and always reports an empty list; Screen ignores the locale passed with the
     * renders anyway.
     */
    private val locale = object : LocaleSettingsDao() {
        override fun insertWithReplace(localeSettings: LocaleSettingsEntity) = Unit
        override fun queryLocaleSettings(): Observable<List<LocaleSettingsEntity>> = Observable.just(emptyList())
    }

    /**
     * Each field holds the last value rendered; null means the call never came, which the
     * assertions at attach rely on.
     */
    private class Screen : ReferralSystemView {
        var code = ""
        var inviteEnabled: Boolean? = null
        var settings: ReferralSystemSettings? = null
        var shared: String? = null
        override fun renderReferralCode(referralCode: String) { code = referralCode }
        override fun renderButtonInvite(isEnabled: Boolean) { inviteEnabled = isEnabled }
        override fun renderReferralStatistics(referralStatistics: ReferralSystemStatistics, localeSettings: LocaleSettings) = Unit
        override fun renderReferralSettings(referralSettings: ReferralSystemSettings, localeSettings: LocaleSettings) { settings = referralSettings }
        override fun showShareReferralCode(referralCode: String) { shared = referralCode }
        override fun setState(state: ReferralSystemState) = Unit
    }

    @Test
    fun theServersCodeAndRewardsAreShownAndInvitingSharesTheCode() {
        val network = ReferralSystemNetworkImpl()
        val presenter = ReferralSystemPresenter(ReferralSystemModel(schedulers, ReferralSystemRepositoryImpl(network), locale))
        val screen = Screen()
        presenter.attachView(screen)
        // Before any code arrives the invite button is rendered disabled.
        assertEquals(false, screen.inviteEnabled)
        assertEquals(null, screen.settings)

        // The code and the settings enter through the network object that the repository wraps, in
        // the same way a server reply would.
        network.receiveReferralCode("AB12")
        network.receiveReferralSystemSettings(ReferralSystemSettingsResponse(isUsedReferralSystem = true, driverSum = 100f, driverOrdersCount = 10))
        // The click comes only after the code has arrived, so the share receives "AB12" and not
        // the initial empty value.
        presenter.onInviteClick()

        assertEquals("AB12", screen.code)
        assertEquals(true, screen.inviteEnabled)
        // The response fields map one to one onto the domain settings, which are compared by
        // equality.
        assertEquals(ReferralSystemSettings(isUsedReferralSystem = true, driverSum = 100f, driverOrdersCount = 10), screen.settings)
        assertEquals("AB12", screen.shared)
    }
}
