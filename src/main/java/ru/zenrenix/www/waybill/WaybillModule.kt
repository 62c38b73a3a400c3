/*
 * App-wide Hilt binding: every WaybillRepository injection receives the same
 * WaybillRepositoryImpl, kept for the singleton component's lifetime.
 */
package ru.zenrenix.www.waybill

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.waybill.core.data.WaybillRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
interface WaybillModule {

    @Binds
    @Singleton
    fun bindWaybillRepository(impl: WaybillRepositoryImpl): WaybillRepository
}
