package ru.zenrenix.www.order.clientrating.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface ClientRatingDomainModule {

    @Binds
    fun bindClientRatingInteractor(model: ClientRatingModel): ClientRatingInteractor
}
