package ru.zenrenix.www.candidate.candidatepassport.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface CandidatePassportModule {

    @Binds
    fun bindCandidatePassportInteractor(model: CandidatePassportModel): CandidatePassportInteractor

    /**
     * The candidate driver's id the passport screen edits, kept apart from other Long bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CandidatePassportDriverId
}
