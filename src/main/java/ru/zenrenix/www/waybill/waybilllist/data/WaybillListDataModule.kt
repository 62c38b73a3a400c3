/*
 * Hilt binding that supplies WaybillListRepositoryImpl wherever the waybill list code asks for
 * WaybillListRepository, in the fragment component.
 */
package ru.zenrenix.www.waybill.waybilllist.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListRepository

@Module
@InstallIn(FragmentComponent::class)
interface WaybillListDataModule {

    @Binds
    fun bindWaybillListRepository(impl: WaybillListRepositoryImpl): WaybillListRepository
}
