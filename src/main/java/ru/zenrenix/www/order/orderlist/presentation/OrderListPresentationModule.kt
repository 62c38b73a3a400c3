/*
 * Converts the parcelable order-list category stored in the fragment's arguments into the domain
 * OrderListCategory and provides it in Hilt's fragment component. This lets anything injected into
 * that fragment receive the category directly.
 */
package ru.zenrenix.www.order.orderlist.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.order.OrderListCategoryParcelable
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * Maps each parcelable variant onto its domain counterpart, and the parking variant carries its
 * parkingId across. Because the when is used as an expression it must stay exhaustive, so a new
 * parcelable variant needs a branch here.
 */
private fun OrderListCategoryParcelable.toOrderListCategory(): OrderListCategory {
    return when (this) {
        OrderListCategoryParcelable.CategoryFreeParcelable -> OrderListCategory.CategoryFree
        OrderListCategoryParcelable.CategoryMyPreParcelable -> OrderListCategory.CategoryMyPre
        OrderListCategoryParcelable.CategoryFreePreParcelable -> OrderListCategory.CategoryFreePre
        OrderListCategoryParcelable.CategoryMyQueueParcelable -> OrderListCategory.CategoryMyQueue
        is OrderListCategoryParcelable.CategoryParkingParcelable -> OrderListCategory.CategoryParking(parkingId)
    }
}

@Module
@InstallIn(FragmentComponent::class)
object OrderListPresentationModule {

    /**
     * The list's category comes from the fragment's arguments (OrderListFragment.newInstance).
     */
    @Provides
    fun provideOrderListCategory(fragment: Fragment): OrderListCategory =
        fragment.requireArguments()
            .getParcelable<OrderListCategoryParcelable>(OrderListFragment.ARGUMENT_ORDER_CATEGORY)
            ?.toOrderListCategory()
            ?: throw IllegalArgumentException("OrderListFragment: argument orderCategory isn't specified")
}
