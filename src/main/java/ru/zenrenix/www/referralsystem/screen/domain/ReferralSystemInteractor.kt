/*
 * The contract the referral presenter uses: three Completables, each keeping one part of
 * ReferralSystemState current.
 */
package ru.zenrenix.www.referralsystem.screen.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface ReferralSystemInteractor : Interactor<ReferralSystemState> {

    fun observeReferralCode(): Completable

    fun observeReferralSettings(): Completable

    fun observeLocaleSettings(): Completable
}
