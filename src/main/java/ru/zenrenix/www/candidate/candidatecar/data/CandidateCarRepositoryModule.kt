/*
 * Hilt module that hands out CandidateCarRepositoryImpl wherever a CandidateCarRepository is
 * injected inside a fragment component.
 */
package ru.zenrenix.www.candidate.candidatecar.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateCarRepositoryModule {

    @Binds
    fun bindCandidateCarRepository(repositoryImpl: CandidateCarRepositoryImpl): CandidateCarRepository
}
