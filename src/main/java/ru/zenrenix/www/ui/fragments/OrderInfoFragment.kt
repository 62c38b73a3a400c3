/*
 * Shows the current order in an OrderInfoView and redraws it whenever a taximeter contract
 * callback fires. onCreateView gets a presenter, attaches this fragment to it and inflates the
 * layout. onViewCreated, updateByState and updateView all call update. update rereads the current
 * order from Orders and pushes it into the view. onDetach detaches the fragment from the presenter
 * again.
 */
package ru.zenrenix.www.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import ru.zenrenix.www.Order
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterState
import ru.zenrenix.www.service.TaximeterData
import ru.zenrenix.www.view.OrderInfoView

class OrderInfoFragment() : CommonFragment(),
    BaseTaximeterContract {
    var taximeter: TaximeterData? = null

    private var presenter: TaximeterPresenter? = null

    private var order: OrderListItem? = null

    /**
     * Lets a caller share an existing presenter; with the no-argument constructor, onCreateView
     * creates a fresh presenter instead.
     */
    constructor(presenter: TaximeterPresenter) : this() {
        this.presenter = presenter
    }

    override fun update() {
        // Callbacks can arrive while no view exists, and requireView would throw then, so update
        // returns early.
        if (this.view == null) return

        // Reread on every call, so the view reflects whatever Orders holds now, possibly null.
        order = Orders.getCurrentOrder()

        val orderInfoView = requireView().findViewById<OrderInfoView>(R.id.order_info)
        orderInfoView.setActivity(activity as AppCompatActivity?)

        // 2 for an order bundle, 0 otherwise
        val typeInfo =
            if ((order?.orderBundleId ?: 0) > 0) 2 else 0
        // A null order or a null bundle id falls back to 0 and gives type 0, while a bundle id of
        // 7 gives type 2.
        orderInfoView.setTypeInfo(typeInfo, false)
        // The cast needs the current item to be an Order or null; any other OrderListItem type
        // makes it throw.
        orderInfoView.setOrder(order as Order?, TaximeterOrderState.Inside, false, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (presenter == null) {
            presenter = TaximeterPresenter()
        }

        // Attach happens on each onCreateView and is paired with the detach in onDetach.
        presenter?.attachOrderInfo(this)
        return inflater.inflate(R.layout.taximeter_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        update()
    }

    override fun updateByState(
        state: TaximeterState,
        visibilityPausingBtn: Boolean,
        visibilityStoppingBtn: Boolean,
        stoppingMode: Boolean,
        startPausing: Boolean,
        isButtonReleaseVisible: Boolean
    ) {
        update()
    }

    override fun updateView() {
        update()
    }

    override fun onDetach() {
        super.onDetach()
        presenter?.detachOrderInfoView()
    }
}
