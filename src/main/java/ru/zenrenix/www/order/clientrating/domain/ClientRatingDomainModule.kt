package ru.zenrenix.www.order.clientrating.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface ClientRatingDomainModule {

    @Binds
    fun bindClientRatingInteractor(model: ClientRatingModel): ClientRatingInteractor

    /** Keeps the screen's order id apart from the other screens' Int ids in the fragment component. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ClientRatingOrderId
}
