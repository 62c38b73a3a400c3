/*
 * Makes Hilt supply MarketTariffInfoRepositoryImpl wherever FragmentComponent code asks for
 * MarketTariffInfoRepository.
 */
package ru.zenrenix.www.order.markettariffinfo.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoRepository

@Module
@InstallIn(FragmentComponent::class)
interface MarketTariffInfoDataModule {

    @Binds
    fun bindMarketTariffInfoRepository(repository: MarketTariffInfoRepositoryImpl): MarketTariffInfoRepository
}
