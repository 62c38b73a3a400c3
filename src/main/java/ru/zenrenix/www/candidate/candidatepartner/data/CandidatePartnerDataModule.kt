/*
 * Binds CandidatePartnerRepositoryImpl to CandidatePartnerRepository in each fragment's component,
 * so code there reaches partners and the stored driver through the interface.
 */
package ru.zenrenix.www.candidate.candidatepartner.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerRepository

@Module
@InstallIn(FragmentComponent::class)
interface CandidatePartnerDataModule {

    @Binds
    fun bindCandidatePartnerRepository(repository: CandidatePartnerRepositoryImpl): CandidatePartnerRepository
}
