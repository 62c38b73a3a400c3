/*
 * Hilt binding that supplies CandidatePersonalDataRepositoryImpl wherever a
 * CandidatePersonalDataRepository is injected within a fragment's component.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/**
 * Internal like the repository it binds.
 */
@Module
@InstallIn(FragmentComponent::class)
internal interface CandidatePersonalDataRepositoryModule {

    @Binds
    fun bindCandidatePersonalDataRepository(repositoryImpl: CandidatePersonalDataRepositoryImpl): CandidatePersonalDataRepository
}
