/*
 * Supplies the market-terms screen's order id and order category from its fragment's arguments.
 * Each is bound under a qualifier from `MarketTariffInfoDomainModule`, so they do not clash with
 * other Int or category bindings in the fragment component.
 */
package ru.zenrenix.www.order.markettariffinfo.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.presentation.toOrderCategory
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoDomainModule.MarketTariffInfoOrderCategory
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoDomainModule.MarketTariffInfoOrderId

@Module
@InstallIn(FragmentComponent::class)
object MarketTariffInfoPresentationModule {

    /**
     * Gives 0 when the fragment has no arguments, and `Bundle.getInt` also returns 0 when the key
     * is absent.
     */
    @Provides
    @MarketTariffInfoOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt(MarketTariffInfoFragment.ARGUMENT_ORDER_ID) ?: 0

    /**
     * Missing arguments or a missing category parcelable throw `IllegalArgumentException` with
     * "Order category is null" while the fragment's graph is being built. The parcelable is
     * converted to the domain category.
     */
    @Provides
    @MarketTariffInfoOrderCategory
    fun provideOrderCategory(fragment: Fragment): OrderCategory =
        requireNotNull(fragment.arguments?.getParcelable<OrderCategoryParcelable>(MarketTariffInfoFragment.ARGUMENT_ORDER_CATEGORY)) {
            "Order category is null"
        }.toOrderCategory()
}
