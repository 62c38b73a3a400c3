/*
 * Hilt binding, scoped to the fragment component, that supplies OrdersHistoryFeedbackModel
 * wherever the feedback interactor is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryFeedbackModule {

    @Binds
    fun bindOrdersHistoryFeedbackInteractor(model: OrdersHistoryFeedbackModel): OrdersHistoryFeedbackInteractor
}
