/*
 * Shows the orders of one parking by hosting an order list filtered by the parking ID from the
 * arguments, plus a button that opens the crews list.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.order.OrderListCategoryParcelable
import ru.zenrenix.www.order.orderlist.presentation.OrderListFragment
import ru.zenrenix.www.ui.CrewsListFragment

/**
 * One parking's orders; a button opens the list of the crews standing at it.
 */
@AndroidEntryPoint(CommonFragment::class)
class ParkOrdersFragment : Hilt_ParkOrdersFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_park_orders, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_park_crews).setOnClickListener(this)
        // After recreation the fragment manager has restored the list already.
        if (savedInstanceState == null) {
            // A missing bundle or argument falls back to parking 0.
            val parkingId = arguments?.getInt("ARGUMENT_PARKING_ID") ?: 0
            childFragmentManager.beginTransaction()
                .replace(R.id.park_orders_container, OrderListFragment.newInstance(OrderListCategoryParcelable.CategoryParkingParcelable(parkingId)))
                .commit()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_park_crews) {
            CrewsListFragment.show(requireContext())
        }
    }

    /**
     * The fragment holds no data of its own to refresh.
     */
    override fun update() {}
}
