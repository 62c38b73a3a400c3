/*
 * Hilt binding, scoped to the fragment component, that supplies
 * OrdersHistoryFeedbackRepositoryImpl wherever the feedback repository is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryFeedbackDataModule {

    @Binds
    fun bindOrdersHistoryFeedbackRepository(repository: OrdersHistoryFeedbackRepositoryImpl): OrdersHistoryFeedbackRepository
}
