/*
 * Reads the order id and category from the fragment's arguments and qualifies them with
 * RegularOrderId and RegularOrderCategory for injection into the regular order domain code.
 */
package ru.zenrenix.www.order.regularorder.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.presentation.toOrderCategory
import ru.zenrenix.www.order.regularorder.domain.RegularOrderDomainModule.RegularOrderCategory
import ru.zenrenix.www.order.regularorder.domain.RegularOrderDomainModule.RegularOrderId

/** The order and its category from the screen's arguments, under the keys showRegularOrder writes. */
@Module
@InstallIn(FragmentComponent::class)
internal object RegularOrderPresentationModule {

    /**
     * A missing bundle gives 0, and getInt also gives 0 for an absent key, so no error is raised
     * here.
     */
    @Provides
    @RegularOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt("ARGUMENT_ORDER_ID") ?: 0

    /**
     * Unlike the id, a missing category fails at once with IllegalArgumentException "Order
     * category is null".
     */
    @Provides
    @RegularOrderCategory
    fun provideOrderCategory(fragment: Fragment): OrderCategory =
        requireNotNull(fragment.arguments?.getParcelable<OrderCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")) {
            "Order category is null"
        }.toOrderCategory()
}
