/*
 * Hilt binding that makes WaybillHistoryModel the WaybillHistoryInteractor, installed in the
 * fragment component.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface WaybillHistoryDomainModule {

    @Binds
    fun bindWaybillHistoryInteractor(model: WaybillHistoryModel): WaybillHistoryInteractor
}
