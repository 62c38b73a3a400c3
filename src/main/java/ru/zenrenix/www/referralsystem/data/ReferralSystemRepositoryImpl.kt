/*
 * Repository that passes the referral code through and turns the server's settings response into
 * the domain ReferralSystemSettings.
 */
package ru.zenrenix.www.referralsystem.data

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemNetwork
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemSettingsResponse
import ru.zenrenix.www.core.domain.repository.ReferralSystemRepository
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings

class ReferralSystemRepositoryImpl @Inject constructor(
    private val referralSystemNetwork: ReferralSystemNetwork
) : ReferralSystemRepository {

    override fun observeReferralCode(): Observable<String> = referralSystemNetwork.observeReferralCode()

    /**
     * Optional.map converts only a present response; an empty Optional, meaning no settings,
     * passes on empty.
     */
    override fun observeReferralSystemSettings(): Observable<Optional<ReferralSystemSettings>> =
        referralSystemNetwork.observeReferralSystemSettings().map { it.map(ReferralSystemSettingsResponse::toReferralSystemSettings) }
}

/**
 * Fields are passed by position, so their order must follow ReferralSystemSettings's constructor;
 * swapping two fields of the same type still compiles.
 */
fun ReferralSystemSettingsResponse.toReferralSystemSettings() = ReferralSystemSettings(
    isUsedReferralSystem, driverSum, driverPercent, driverDynamicPriority, driverDynamicPriorityTime,
    driverOrdersCount, invitedDriverSum, invitedDriverDynamicPriority, invitedDriverDynamicPriorityTime
)
