package ru.zenrenix.www.order.core.presentation.orderinfomenu

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.map.MapNavigatorDelegate
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuState
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable
import ru.zenrenix.www.order.databinding.FragmentOrderInfoMenuBinding
import ru.zenrenix.www.order.databinding.OrderInfoMenuItemBinding
import ru.zenrenix.www.order.refusereason.presentation.RefuseReasonDialogFragment

/**
 * The order info menu under the order's details. Its order, part and menu items arrive later
 * through the fragment result "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE" of the opening screen.
 */
@AndroidEntryPoint(BaseFragment::class)
class OrderInfoMenuFragment :
    Hilt_OrderInfoMenuFragment<FragmentOrderInfoMenuBinding, OrderInfoMenuState, OrderInfoMenuParcelableState, OrderInfoMenuPresenter>(),
    OrderInfoMenuView {

    companion object {
        const val ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE = "ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE"
        const val REFUSE_REASON_REQUEST_CODE = "ORDER_INFO_MENU_REFUSE_REASON"

        fun newInstance() = OrderInfoMenuFragment()
    }

    @Inject
    lateinit var mapNavigator: MapNavigatorDelegate

    override fun inflateBinding(container: ViewGroup?) = FragmentOrderInfoMenuBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener(ORDER_INFO_MENU_FRAGMENT_REQUEST_CODE) { _, bundle ->
            val category = bundle.getParcelable<OrderInfoCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")
            val menuItems = bundle.get("ARGUMENT_MENU_ITEMS") as? List<OrderInfoTypeMenuItem>
            if (category != null && menuItems != null) {
                presenter.onMenuChanged(
                    bundle.getInt("ARGUMENT_ORDER_ID"), category.toOrderInfoCategory(), menuItems,
                    bundle.getInt("ARGUMENT_COMBINE_ORDER_PART_ID"), bundle.getBoolean("ARGUMENT_SHOW_UP_DIVIDER")
                )
            }
        }
        childFragmentManager.setFragmentResultListener(REFUSE_REASON_REQUEST_CODE, this) { _, bundle ->
            presenter.onRefuseReasonSelected(
                bundle.getInt(RefuseReasonDialogFragment.DIALOG_REASON_ID),
                bundle.getString(RefuseReasonDialogFragment.DIALOG_COMMENT).orEmpty()
            )
        }
    }

    override fun renderMenuItems(isShowUpDivider: Boolean, menuItems: List<OrderInfoMenuItem>, refuseSecondsLeft: Long) {
        binding.dividerUp.isVisible = isShowUpDivider && menuItems.isNotEmpty()
        binding.orderMenu.removeAllViews()
        menuItems.forEach { item ->
            OrderInfoMenuItemBinding.inflate(layoutInflater, binding.orderMenu, true).apply {
                when (item) {
                    is OrderInfoMenuItem.Alarm -> {
                        textView.setText(R.string.btn_alarm)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alarm_24, 0, 0, 0)
                        root.setOnClickListener { if (!item.isLongClickable) Core.alarm(it.context) }
                        root.setOnLongClickListener { Core.alarm(it.context) }
                    }
                    is OrderInfoMenuItem.CallOperator -> {
                        textView.setText(R.string.order_info_menu_call_operator)
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            if (item.isEnabled) R.drawable.ic_call_button else R.drawable.ic_call_disabled_button, 0, 0, 0
                        )
                        root.isEnabled = item.isEnabled
                        root.setOnClickListener { presenter.onCallOperatorClick() }
                    }
                    OrderInfoMenuItem.Navigator -> {
                        textView.setText(R.string.s_navigator_button)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navigation_button, 0, 0, 0)
                        root.setOnClickListener { presenter.onNavigatorClick(false) }
                        root.setOnLongClickListener { presenter.onNavigatorClick(true); true }
                    }
                    OrderInfoMenuItem.Taximeter -> {
                        textView.setText(R.string.btn_taxometr)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_taximeter_2, 0, R.drawable.ic_navigate_next, 0)
                        root.setOnClickListener { presenter.onTaximeterClick() }
                    }
                    is OrderInfoMenuItem.TariffScriptButton -> {
                        textView.text = item.name
                        if (item.isLongClickable) {
                            root.setOnLongClickListener { item.action(); true }
                        } else {
                            root.setOnClickListener { item.action() }
                        }
                    }
                    is OrderInfoMenuItem.LeaseContract -> {
                        textView.setText(
                            if (item.uri != null) R.string.orders_history_detail_lease_contract_open
                            else R.string.orders_history_detail_lease_contract_download
                        )
                        root.isEnabled = item.isClickable
                        root.setOnClickListener { presenter.onLeaseContractClick() }
                    }
                    OrderInfoMenuItem.RefuseOrder -> {
                        textView.text = if (refuseSecondsLeft > 0) getString(R.string.order_info_menu_refuse_in, refuseSecondsLeft)
                        else getString(R.string.btn_refusal)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel, 0, 0, 0)
                        root.setOnClickListener { presenter.onRefuseClick() }
                    }
                    OrderInfoMenuItem.ClientNotOut -> {
                        textView.setText(R.string.order_info_menu_client_not_out)
                        root.setOnClickListener { presenter.onClientNotOutClick() }
                    }
                }
            }
        }
    }

    override fun showNavigator(routePoints: List<RoutePointParcelable>, isRequestRouteFromTm: Boolean) =
        mapNavigator.showNavigator(routePoints, isRequestRouteFromTm)

    override fun showTaximeter() = mainActivityRouter.showTaximeter()

    override fun showRefuseQuestion() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.combine_order_refuse_question)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onRefuseConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showRefuseReasons() =
        RefuseReasonDialogFragment.newInstance(REFUSE_REASON_REQUEST_CODE).show(childFragmentManager, REFUSE_REASON_REQUEST_CODE)

    override fun showMessageConnectOperator() =
        Toast.makeText(requireContext(), R.string.order_info_menu_call_operator_wait, Toast.LENGTH_SHORT).show()

    override fun openLeaseContract(uri: Uri) = mainActivityRouter.showPdfFile(uri)
}
