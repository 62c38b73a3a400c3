package ru.zenrenix.www.account.replenish.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface ReplenishDomainModule {

    @Binds
    fun bindReplenishInteractor(model: ReplenishModel): ReplenishInteractor

    /**
     * Tells the screen's account apart from the other screens' Account bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ReplenishAccount
}
