/*
 * Lets the user start a border order. A button tap goes to the presenter, which answers through
 * the view callbacks: show a tariff picker, open the taximeter or hand-sum screen, or show a
 * snackbar. The picker's choice comes back as a fragment result under the same request key and
 * reaches the presenter as a position.
 */
package ru.zenrenix.www.order.borderorder.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.borderorder.domain.BorderOrderState
import ru.zenrenix.www.order.borderorder.domain.BorderOrderType
import ru.zenrenix.www.order.databinding.FragmentBorderOrderBinding

@AndroidEntryPoint(BaseFragment::class)
class BorderOrderFragment :
    Hilt_BorderOrderFragment<FragmentBorderOrderBinding, BorderOrderState, BorderOrderParcelableState, BorderOrderPresenter>(),
    BorderOrderView {

    override fun inflateBinding(container: ViewGroup?) =
        FragmentBorderOrderBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener is in place before a result is delivered. The key
        // must match the requestCode passed in showBorderTypeDialog.
        setFragmentResultListener("DIALOG_BORDER_TYPE_REQUEST_CODE") { _, bundle: Bundle ->
            val selectedPosition = bundle.getInt("DIALOG_RESULT")
            // Only non-negative positions reach the presenter. A position follows the order of the
            // borderTypes list given to the picker, so 1 means its second entry.
            if (selectedPosition >= 0) presenter.onBorderTypeDialogResult(selectedPosition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonBorder.setThrottleClickListener { presenter.onCreateBorderClick() }
    }

    override fun showBorderTypeDialog(borderTypes: List<BorderOrderType>) {
        mainActivityRouter.showItemPickerDialog(
            requestCode = "DIALOG_BORDER_TYPE_REQUEST_CODE",
            title = getString(R.string.order_str_tariff),
            items = borderTypes.map { type ->
                when (type) {
                    BorderOrderType.HOURLY -> getString(R.string.s_hourly)
                    BorderOrderType.CITY -> getString(R.string.s_city)
                    BorderOrderType.COUNTY -> getString(R.string.s_country)
                    BorderOrderType.CITY_COUNTRY -> getString(R.string.s_city_country)
                }
            },
            index = 0
        )
    }

    override fun showTaximeter() {
        mainActivityRouter.showRegularOrderTaximeter()
    }

    override fun showHandSum() {
        mainActivityRouter.showHandSum()
    }

    override fun showMessageNoShift() {
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.no_shift))
    }

    override fun showMessageThereAreOrders() {
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.there_are_another_orders))
    }

    override fun showMessageNoConnection() {
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.must_connect))
    }
}
