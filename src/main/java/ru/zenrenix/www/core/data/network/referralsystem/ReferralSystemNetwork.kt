package ru.zenrenix.www.core.data.network.referralsystem

import io.reactivex.Observable
import java.util.Optional

/**
 * The driver's referral code and the referral system's settings as the server last sent them.
 */
interface ReferralSystemNetwork {

    fun observeReferralCode(): Observable<String>

    fun observeReferralSystemSettings(): Observable<Optional<ReferralSystemSettingsResponse>>

    fun receiveReferralCode(referralCode: String)

    fun receiveReferralSystemSettings(settings: ReferralSystemSettingsResponse?)
}
