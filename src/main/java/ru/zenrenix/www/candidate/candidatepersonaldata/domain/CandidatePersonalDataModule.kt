package ru.zenrenix.www.candidate.candidatepersonaldata.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

/**
 * Internal like the interactor it binds.
 */
@Module
@InstallIn(FragmentComponent::class)
internal interface CandidatePersonalDataModule {

    @Binds
    fun bindCandidatePersonalDataInteractor(model: CandidatePersonalDataModel): CandidatePersonalDataInteractor

    /**
     * The candidate driver's id the personal data screen edits, kept apart from other Long bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CandidatePersonalDataDriverId
}
