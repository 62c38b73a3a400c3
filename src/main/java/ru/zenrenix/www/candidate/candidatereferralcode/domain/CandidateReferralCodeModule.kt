/*
 * Hilt supplies CandidateReferralCodeModel wherever a CandidateReferralCodeInteractor is injected
 * in the fragment component.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateReferralCodeModule {

    @Binds
    fun bindCandidateReferralCodeInteractor(model: CandidateReferralCodeModel): CandidateReferralCodeInteractor
}
