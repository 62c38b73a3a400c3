/*
 * Holds the driver's referral code and the referral-system settings handed in by other code, and
 * exposes both as Rx streams. Nothing here sends anything to the server.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemNetwork
import ru.zenrenix.www.core.data.network.referralsystem.ReferralSystemSettingsResponse

class ReferralSystemNetworkImpl @Inject constructor() : BaseNetwork(), ReferralSystemNetwork {

    private val referralCodeSubject = NetworkSubject("")
    /**
     * Has no initial value. The settings may be null; observers get them through observeOptional,
     * wrapped as Optional.
     */
    private val referralSettingsSubject = NetworkSubject<ReferralSystemSettingsResponse>()

    override fun observeReferralCode(): Observable<String> = referralCodeSubject.observeValue()

    override fun observeReferralSystemSettings(): Observable<Optional<ReferralSystemSettingsResponse>> =
        referralSettingsSubject.observeOptional()

    override fun receiveReferralCode(referralCode: String) = referralCodeSubject.onNext(referralCode)

    override fun receiveReferralSystemSettings(settings: ReferralSystemSettingsResponse?) =
        referralSettingsSubject.onNext(settings)
}
