/*
 * Binds CandidateDriverLicenseRepositoryImpl to CandidateDriverLicenseRepository in each
 * fragment's component, for injection by interface.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateDriverLicenseRepositoryModule {

    @Binds
    fun bindCandidateDriverLicenseRepository(repositoryImpl: CandidateDriverLicenseRepositoryImpl): CandidateDriverLicenseRepository
}
