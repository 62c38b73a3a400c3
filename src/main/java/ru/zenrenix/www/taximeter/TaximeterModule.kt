/*
 * Hilt binding in the singleton component that supplies TaximeterRepositoryImpl wherever
 * TaximeterRepository is injected, including in the components below it.
 */
package ru.zenrenix.www.taximeter

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.zenrenix.www.core.domain.repository.TaximeterRepository
import ru.zenrenix.www.taximeter.core.data.TaximeterRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface TaximeterModule {

    @Binds
    fun bindTaximeterRepository(repository: TaximeterRepositoryImpl): TaximeterRepository
}
