/*
 * Streams of the driver's referral code and of the referral system settings; the settings come as
 * an empty Optional when there are none.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.referralsystem.ReferralSystemSettings

interface ReferralSystemRepository {

    fun observeReferralCode(): Observable<String>

    fun observeReferralSystemSettings(): Observable<Optional<ReferralSystemSettings>>
}
