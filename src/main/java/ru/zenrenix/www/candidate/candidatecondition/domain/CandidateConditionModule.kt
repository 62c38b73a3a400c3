/*
 * Hilt module that supplies CandidateConditionModel wherever a CandidateConditionInteractor is
 * injected inside a fragment component.
 */
package ru.zenrenix.www.candidate.candidatecondition.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateConditionModule {

    @Binds
    fun bindCandidateConditionInteractor(model: CandidateConditionModel): CandidateConditionInteractor
}
