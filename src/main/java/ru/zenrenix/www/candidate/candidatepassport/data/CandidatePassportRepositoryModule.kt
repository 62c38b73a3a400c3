/*
 * Hilt binding that supplies CandidatePassportRepositoryImpl wherever a
 * CandidatePassportRepository is injected in a fragment's component.
 */
package ru.zenrenix.www.candidate.candidatepassport.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidatePassportRepositoryModule {

    @Binds
    fun bindCandidatePassportRepository(repositoryImpl: CandidatePassportRepositoryImpl): CandidatePassportRepository
}
