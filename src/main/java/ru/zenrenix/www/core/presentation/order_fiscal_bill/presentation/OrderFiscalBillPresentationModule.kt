package ru.zenrenix.www.core.presentation.order_fiscal_bill.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.order_fiscal_bill.domain.OrderFiscalBillState

@Module
@InstallIn(FragmentComponent::class)
interface OrderFiscalBillPresentationModule {
    companion object {
        /**
         * The sheet's start state comes from its arguments: the order and, for a past order, the
         * fiscal operation's GUID.
         */
        @Provides
        fun provideOrderFiscalBillState(fragment: Fragment): OrderFiscalBillState = OrderFiscalBillState(
            orderId = fragment.arguments?.getInt(OrderFiscalBillBottomSheetDialogFragment.ARGUMENT_ORDER_ID) ?: 0,
            operationGuid = fragment.arguments?.getString(OrderFiscalBillBottomSheetDialogFragment.ARGUMENT_OPERATION_GUID) ?: ""
        )
    }
}
