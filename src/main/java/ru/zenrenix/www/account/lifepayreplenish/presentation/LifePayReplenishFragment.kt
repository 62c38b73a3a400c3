/*
 * Shows the replenish screen: it renders the account and button state the presenter pushes, passes
 * sum edits and button taps to the presenter, and opens settings screens through the router. When
 * payment is requested, it builds a query from the driver details and the sum, then starts an
 * external app through a custom URI. If no app can take that URI, it shows a snack bar.
 */
package ru.zenrenix.www.account.lifepayreplenish.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment

import ru.zenrenix.www.account.R
import ru.zenrenix.www.account.databinding.FragmentLifePayReplenishBinding
import ru.zenrenix.www.account.lifepayreplenish.domain.DriverInfo
import ru.zenrenix.www.account.lifepayreplenish.domain.LifePayReplenishState
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.utils.TextChangedListener

@AndroidEntryPoint(BaseFragment::class)
class LifePayReplenishFragment :
    Hilt_LifePayReplenishFragment<FragmentLifePayReplenishBinding, LifePayReplenishState, LifePayReplenishParcelableState, LifePayReplenishPresenter>(),
    LifePayReplenishView {

    /**
     * Commas become dots, so "12,5" parses as 12.5, while empty or unparseable text such as "-" or
     * "abc" is sent as 0f.
     */
    private val sumTextChangedListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onReplenishSumChanged(
                s.toString().replace(',', '.').toFloatOrNull() ?: 0f
            )
        }
    }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentLifePayReplenishBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }

        binding.editTextSum.addTextChangedListener(sumTextChangedListener)

        binding.textCardReaderSettings.setThrottleClickListener {
            router.navigateToPreferencesFunctional(requireContext())
        }

        binding.textCardReaderBluetooth.setThrottleClickListener {
            router.navigateToBluetoothSettings(requireContext())
        }

        binding.buttonReplenish.setThrottleClickListener {
            presenter.onButtonReplenishClick()
        }
    }

    override fun onDestroyView() {
        // The same listener object added in onViewCreated is removed before super.onDestroyView,
        // so edits stop reaching the presenter once the view is torn down.
        binding.editTextSum.removeTextChangedListener(sumTextChangedListener)
        super.onDestroyView()
    }

    override fun renderAccount(account: Account) {
        with(binding.layoutAccount) {
            accountName.text = if (account.isMain) {
                getString(R.string.s_main_account)
            } else {
                account.name
            }
            // Formats with two decimals in the default locale, so 1234.5 shows as "1234.50"
            // followed by a space and the currency.
            accountSum.text = "%.2f".format(account.sum) + " " + account.currency
        }
    }

    override fun renderButtonReplenish(isEnabled: Boolean) {
        binding.buttonReplenish.isEnabled = isEnabled
    }

    override fun showLifePayApplication(
        driverInfo: DriverInfo,
        replenishSum: Float
    ) {
        var description = ""

        if (driverInfo.driverCrewCode.isNotEmpty()) {
            description += "${getString(R.string.s_description_balance_crew)} ${driverInfo.driverCrewCode}, "
        }

        if (driverInfo.driverName.isNotEmpty()) {
            description += "${getString(R.string.s_description_balance_driver)} ${driverInfo.driverName}"
        }

        // A crew code "7" with an empty name gives "<crew label> 7, ", and trim plus removeSuffix
        // leave "<crew label> 7". If both parts are empty, the description stays empty.
        description = description
            .trim()
            .removeSuffix(",")

        // The sum is written with Float.toString, so 150.5f becomes amount=150.5, and the other
        // parameters are fixed.
        val lifePayUriString = "description=$description" +
                "&amount=$replenishSum" +
                "&currency=643" +
                "&app_id=APP_ID_PLACEHOLDER" +
                "&additional_data=balance" +
                "&customer_phone="

        val lifePayIntent = Intent()
        lifePayIntent.data = Uri.parse("lifepay://?$lifePayUriString")

        // startActivity throws ActivityNotFoundException when no installed app handles the URI,
        // and that case is reported with a snack bar rather than a crash.
        try {
            startActivity(lifePayIntent)
        } catch (e: ActivityNotFoundException) {
            mainActivityRouter.showSnackBar(
                view = binding.root,
                text = getString(
                    R.string.err_app_not_found,
                    ""
                )
            )
        }
    }

}
