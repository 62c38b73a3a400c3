/*
 * Binds RefuseReasonModel as the RefuseReasonInteractor that RefuseReasonPresenter is injected
 * with, in each fragment component.
 */
package ru.zenrenix.www.order.refusereason.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface RefuseReasonDomainModule {

    @Binds
    fun bindRefuseReasonInteractor(model: RefuseReasonModel): RefuseReasonInteractor
}
