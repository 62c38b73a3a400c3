/*
 * Hilt module that supplies CandidateCarModel wherever a CandidateCarInteractor, such as the car
 * presenter's, is injected inside a fragment component.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface CandidateCarModule {

    @Binds
    fun bindCandidateCarInteractor(model: CandidateCarModel): CandidateCarInteractor
}
