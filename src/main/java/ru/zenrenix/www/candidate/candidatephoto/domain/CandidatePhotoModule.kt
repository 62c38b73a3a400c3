/*
 * Hilt supplies CandidatePhotoModel wherever a CandidatePhotoInteractor is injected in the
 * activity component.
 */
package ru.zenrenix.www.candidate.candidatephoto.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface CandidatePhotoModule {

    @Binds
    fun bindCandidatePhotoInteractor(model: CandidatePhotoModel): CandidatePhotoInteractor
}
