package ru.zenrenix.www.candidate.candidatedriverlicense.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface CandidateDriverLicenseModule {

    @Binds
    fun bindCandidateDriverLicenseInteractor(model: CandidateDriverLicenseModel): CandidateDriverLicenseInteractor

    /**
     * The candidate driver's id the licence screen edits, kept apart from other Long bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CandidateDriverLicenseDriverId
}
