/*
 * Hilt module in the fragment component that binds OperationsModel as the OperationsInteractor and
 * declares qualifiers for injecting the operations account, current day and current order id.
 */
package ru.zenrenix.www.account.operations.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Module
@InstallIn(FragmentComponent::class)
interface OperationsDomainModule {

    @Binds
    fun bindOperationInteractor(model: OperationsModel): OperationsInteractor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class OperationsAccount

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CurrentDay

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CurrentOrderId
}
