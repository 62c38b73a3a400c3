/*
 * Hilt module at fragment scope that supplies MarketTariffInfoModel wherever
 * MarketTariffInfoInteractor is injected, and declares qualifiers telling apart the injected order
 * id and order category.
 */
package ru.zenrenix.www.order.markettariffinfo.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface MarketTariffInfoDomainModule {

    @Binds
    fun bindMarketTariffInfoInteractor(model: MarketTariffInfoModel): MarketTariffInfoInteractor

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MarketTariffInfoOrderId

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class MarketTariffInfoOrderCategory
}
