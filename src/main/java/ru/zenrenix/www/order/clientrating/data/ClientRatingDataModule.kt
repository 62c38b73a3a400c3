/*
 * Binds ClientRatingRepositoryImpl as the rating repository in the fragment component.
 */
package ru.zenrenix.www.order.clientrating.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.clientrating.domain.ClientRatingRepository

@Module
@InstallIn(FragmentComponent::class)
interface ClientRatingDataModule {

    /**
     * The binding is unscoped, so each injection gets a new Impl.
     */
    @Binds
    fun bindClientRatingRepository(repository: ClientRatingRepositoryImpl): ClientRatingRepository
}
