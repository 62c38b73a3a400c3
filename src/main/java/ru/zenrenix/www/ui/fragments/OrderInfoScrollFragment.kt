/*
 * Hosts two child fragments, an order-info view and its menu, and hands both the order data this
 * fragment was created with. newInstance packs the order id, part id, category, info types and
 * menu items into the arguments bundle. The lazy properties read those values back on first use.
 * onCreate adds the children only on first creation. It then posts two fragment results on the
 * child FragmentManager on every creation, so each child receives its data by request key.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable
import ru.zenrenix.www.order.core.presentation.orderinfomenu.OrderInfoMenuFragment

class OrderInfoScrollFragment : Fragment(R.layout.fragment_order_info_scroll) {

    /**
     * getInt returns 0 for a missing key, so this throws only when the whole arguments bundle is
     * null, not when the id was never put.
     */
    private val argumentOrderId: Int by unsafeLazy {
        arguments?.getInt(ARGUMENT_ORDER_ID) ?: throw IllegalArgumentException("OrderId is null")
    }

    /**
     * Same rule as the order id: a missing key yields 0 rather than an exception.
     */
    private val argumentOrderPartId: Int by unsafeLazy {
        arguments?.getInt(ARGUMENT_ORDER_PART_ID)
            ?: throw IllegalArgumentException("OrderPartId is null")
    }

    /**
     * Throws when the arguments bundle is null or the category key is absent.
     */
    private val argumentOrderCategory: OrderInfoCategoryParcelable by unsafeLazy {
        arguments?.getParcelable<OrderInfoCategoryParcelable>(ARGUMENT_ORDER_CATEGORY)
            ?: throw IllegalArgumentException("OrderCategory is null")
    }

    /**
     * The as? check yields null, and so an exception, when the value is missing or not a List;
     * element types are not checked.
     */
    private val argumentOrderInfoTypes: List<OrderInfoType> by unsafeLazy {
        arguments?.get(ARGUMENT_ORDER_INFO_TYPES) as? List<OrderInfoType>
            ?: throw IllegalArgumentException("InfoTypes null")
    }

    /**
     * Same rule as the info types: a missing value or a non-List value throws, and element types
     * are not checked.
     */
    private val argumentOrderInfoTypeMenu: List<OrderInfoTypeMenuItem> by unsafeLazy {
        arguments?.get(ARGUMENT_ORDER_INFO_TYPE_MENU) as? List<OrderInfoTypeMenuItem>
            ?: throw IllegalArgumentException("InfoMenuItems null")
    }

    companion object {
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
        const val ARGUMENT_ORDER_CATEGORY = "ARGUMENT_ORDER_CATEGORY"
        const val ARGUMENT_ORDER_INFO_TYPES = "ARGUMENT_ORDER_INFO_TYPES"
        const val ARGUMENT_ORDER_INFO_TYPE_MENU = "ARGUMENT_ORDER_INFO_TYPE_MENU"

        // Идентификатор части заказа.
        const val ARGUMENT_ORDER_PART_ID = "ARGUMENT_ORDER_PART_ID"

        fun newInstance(
            orderId: Int,
            orderPartId: Int,
            orderCategory: OrderInfoCategoryParcelable,
            infoTypes: List<OrderInfoType>,
            menuItems: List<OrderInfoTypeMenuItem>
        ): OrderInfoScrollFragment = OrderInfoScrollFragment().apply {
            // The keys here must match the ones the lazy getters read; bundleOf stores each value
            // by its runtime type.
            this.arguments = bundleOf(
                ARGUMENT_ORDER_ID to orderId,
                ARGUMENT_ORDER_CATEGORY to orderCategory,
                ARGUMENT_ORDER_INFO_TYPES to infoTypes,
                ARGUMENT_ORDER_INFO_TYPE_MENU to menuItems,
                ARGUMENT_ORDER_PART_ID to orderPartId
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child FragmentManager restores both children itself, so adding them
        // again would create duplicates.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                // This is the OrderInfoFragment from the order presentation package, not the
                // same-named class in this package.
                add(
                    R.id.order_info_scroll_fragment_container_view,
                    ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoFragment.newInstance()
                )
                add(R.id.order_info_scroll_fragment_container_menu, OrderInfoMenuFragment.newInstance())
                commit()
            }
        }
        // A fragment result is held until a listener for the key is registered on this
        // FragmentManager, so children added just above still receive it. The data is reposted on
        // recreation because a delivered result is consumed. The part id travels under a different
        // key name than in this fragment's own arguments.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_FRAGMENT_REQUEST_CODE",
            bundleOf(
                ARGUMENT_ORDER_ID to argumentOrderId,
                ARGUMENT_ORDER_CATEGORY to argumentOrderCategory,
                ARGUMENT_ORDER_INFO_TYPES to argumentOrderInfoTypes,
                "ARGUMENT_COMBINE_ORDER_PART_ID" to argumentOrderPartId
            )
        )
        // The menu child receives the menu items but not the info types, which go only to the info
        // fragment.
        childFragmentManager.setFragmentResult(
            "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE",
            bundleOf(
                ARGUMENT_ORDER_ID to argumentOrderId,
                "ARGUMENT_COMBINE_ORDER_PART_ID" to argumentOrderPartId,
                ARGUMENT_ORDER_CATEGORY to argumentOrderCategory,
                "ARGUMENT_MENU_ITEMS" to argumentOrderInfoTypeMenu
            )
        )
    }
}
