/*
 * Lists the commands the referral presenter sends to its screen. Under the class-level Moxy
 * strategy, each render command keeps only its latest call and replays it to a reattached view. A
 * recreated screen therefore shows the last code, settings and statistics.
 */
package ru.zenrenix.www.referralsystem.screen.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemStatistics
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.referralsystem.screen.domain.ReferralSystemState

@StateStrategyType(AddToEndSingleStrategy::class)
interface ReferralSystemView : BaseView<ReferralSystemState> {

    fun renderReferralCode(referralCode: String)

    fun renderButtonInvite(isEnabled: Boolean)

    fun renderReferralStatistics(referralStatistics: ReferralSystemStatistics, localeSettings: LocaleSettings)

    fun renderReferralSettings(referralSettings: ReferralSystemSettings, localeSettings: LocaleSettings)

    /**
     * Runs once and is not replayed, so the share dialog does not reopen when the screen is
     * recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showShareReferralCode(referralCode: String)
}
