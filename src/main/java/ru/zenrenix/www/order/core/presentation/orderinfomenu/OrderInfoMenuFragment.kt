package ru.zenrenix.www.order.core.presentation.orderinfomenu

import androidx.fragment.app.Fragment

/**
 * The order info menu under the order's details. Its order, part and menu items arrive later
 * through the fragment result "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE" of the opening screen.
 * Written by the app area with the member its callers use; the orders area extends it.
 */
class OrderInfoMenuFragment : Fragment() {

    companion object {
        fun newInstance() = OrderInfoMenuFragment()
    }
}
