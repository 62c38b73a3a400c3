/*
 * Supplies the bill category to the fragment's object graph. It reads the category from the
 * fragment's arguments and converts it from its parcelable form into the domain type.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailCategory
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable

/**
 * Installed in FragmentComponent, so the provider gets the fragment being injected. It throws
 * IllegalArgumentException with "Order category is null" when the arguments or the key are
 * missing.
 */
@Module
@InstallIn(FragmentComponent::class)
object OrderBillDetailPresentationModule {

    /** The bill's category, from the fragment's arguments. */
    @Provides
    fun provideOrderBillDetailCategory(fragment: Fragment): OrderBillDetailCategory =
        requireNotNull(
            fragment.arguments?.getParcelable<OrderBillDetailCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")
        ) { "Order category is null" }.toOrderBillDetailCategory()
}

/**
 * Copies each variant's fields one-to-one into the matching domain variant.
 */
internal fun OrderBillDetailCategoryParcelable.toOrderBillDetailCategory(): OrderBillDetailCategory {
    return when (this) {
        // Matched by equality rather than by type check, and it carries no data.
        OrderBillDetailCategoryParcelable.OrderHistoryParcelable -> {
            OrderBillDetailCategory.OrderHistory
        }
        is OrderBillDetailCategoryParcelable.OrderParcelable -> {
            OrderBillDetailCategory.Order(orderId, isCombineOrderPart)
        }
        is OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable -> {
            OrderBillDetailCategory.OrderHistoryBillFiscal(orderId, operationGuid, fiscalBillSum)
        }
        is OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable -> {
            OrderBillDetailCategory.CurrentOrderBillFiscal(orderId)
        }
    }
}
