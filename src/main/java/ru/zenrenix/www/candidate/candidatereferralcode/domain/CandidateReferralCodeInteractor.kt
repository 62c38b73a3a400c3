/*
 * Referral code screen's logic contract: checking and loading the code, observing the referral
 * settings, tracking edits, and the driver id and partner flag that choose the next screen.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

/**
 * Работа с реферальным кодом кандидата
 */
interface CandidateReferralCodeInteractor : Interactor<CandidateReferralCodeState> {
    fun checkReferralCode(referralCode: String): Single<Pair<Long, Boolean>>
    fun observeReferralSystemSettings(): Completable
    fun clearState()
    fun getReferralCode(): Single<Pair<Long, String>>
    fun getIsLoaded(): Boolean
    fun onEditText(text: String)
    fun getDriverId(): Long
    fun isPartnersEnabled(): Boolean
}
