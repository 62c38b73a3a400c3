/*
 * Lets fragment-scoped code inject CandidatePartnerModel through the CandidatePartnerInteractor
 * interface.
 */
package ru.zenrenix.www.candidate.candidatepartner.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidatePartnerDomainModule {

    @Binds
    fun bindCandidatePartnerInteractor(model: CandidatePartnerModel): CandidatePartnerInteractor
}
