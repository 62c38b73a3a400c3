/*
 * Hilt module for each fragment's component that supplies PhotoInspectionModel wherever a
 * PhotoInspectionInteractor is injected, such as the presenter.
 */
package ru.zenrenix.www.photoinspection.screen.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface PhotoInspectionDomainModule {

    @Binds
    fun bindPhotoInspectionInteractor(model: PhotoInspectionModel): PhotoInspectionInteractor
}
