package ru.zenrenix.www.account.withdrawal.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface WithdrawalDomainModule {

    @Binds
    fun bindWithdrawalInteractor(model: WithdrawalModel): WithdrawalInteractor

    /**
     * Tells the screen's account apart from the other screens' Account bindings.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class WithdrawalAccount
}
