/*
 * Hilt supplies CandidateReferralCodeRepositoryImpl wherever a CandidateReferralCodeRepository is
 * injected in the fragment component.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateReferralCodeRepositoryModule {

    @Binds
    fun bindCandidateReferralCodeRepository(repository: CandidateReferralCodeRepositoryImpl): CandidateReferralCodeRepository
}
