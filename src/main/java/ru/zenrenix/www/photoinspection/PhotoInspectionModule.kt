/*
 * Supplies the app-wide PhotoInspectionRepository, which is built from the server's photo
 * inspection settings.
 */
package ru.zenrenix.www.photoinspection

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.www.core.domain.repository.PhotoInspectionRepository

@Module
@InstallIn(SingletonComponent::class)
interface PhotoInspectionModule {

    @Binds
    @Singleton
    fun bindPhotoInspectionRepository(impl: PhotoInspectionInfoRepositoryImpl): PhotoInspectionRepository
}
