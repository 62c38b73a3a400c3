/*
 * Immutable screen state for the referral system: the referral code, optional referral settings
 * and statistics, and locale settings. Every field has a default, so an empty state can be built
 * with no arguments.
 */
package ru.zenrenix.www.referralsystem.screen.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemStatistics

data class ReferralSystemState (
        val referralCode: String = "",
        val referralSettings : Optional<ReferralSystemSettings> = Optional.empty(),
        val referralStatistics: Optional<ReferralSystemStatistics> = Optional.empty(),
        val localeSettings: LocaleSettings = LocaleSettings()
)
