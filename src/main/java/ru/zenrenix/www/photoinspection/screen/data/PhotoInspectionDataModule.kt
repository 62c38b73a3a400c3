/*
 * Binds this package's own PhotoInspectionRepository to its implementation in each fragment
 * component. The module is visible only within its Kotlin module.
 */
package ru.zenrenix.www.photoinspection.screen.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface PhotoInspectionDataModule {

    @Binds
    fun bindPhotoInspectionRepository(impl: PhotoInspectionRepositoryImpl): PhotoInspectionRepository
}
