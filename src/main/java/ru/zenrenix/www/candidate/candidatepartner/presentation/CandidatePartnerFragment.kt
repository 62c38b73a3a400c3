/*
 * Shows a spinner of partners with forward and skip buttons. Each user action goes to the
 * presenter, and the presenter's results come back through renderPartners, renderButtonForward and
 * showCandidateWorkSheet. Each spinner item carries the partner id as text. The selected id is
 * turned back into an Int for the model to match against its list. Navigation to the worksheet
 * passes the driver id as an argument.
 */
package ru.zenrenix.www.candidate.candidatepartner.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartner
import ru.zenrenix.www.candidate.candidatepartner.domain.CandidatePartnerState
import ru.zenrenix.www.candidate.databinding.FragmentCandidatePartnerBinding
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.view.SpinnerViewItem

@AndroidEntryPoint(BaseFragment::class)
class CandidatePartnerFragment :
    Hilt_CandidatePartnerFragment<
            FragmentCandidatePartnerBinding,
            CandidatePartnerState,
            CandidatePartnerStateParcelable,
            CandidatePartnerPresenter>(),
    CandidatePartnerView {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidatePartnerBinding.inflate(
        layoutInflater, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The item id is the partner's Int id as a string, as set in renderPartners, so toInt
        // restores it. A null item or id sends null, which clears the selection.
        binding.spinnerView.setItemSelectListener {
            presenter.onPartnerChanged(it?.id?.toInt())
        }

        binding.buttonForward.setThrottleClickListener {
            presenter.onForwardClick()
        }

        binding.buttonSkip.setThrottleClickListener {
            presenter.onSkipClick()
        }
    }

    override fun renderPartners(list: List<CandidatePartner>, currentPartner: CandidatePartner?) {
        val viewItems = list.map {
            SpinnerViewItem(
                it.id.toString(),
                it.name
            )
        }
        binding.spinnerView.setItems(viewItems, getString(R.string.partner))

        // indexOfFirst returns -1 when currentPartner is null or not in the list.
        val currentPartnerIndex = list.indexOfFirst { currentPartner?.id == it.id }
        // The selection is set only when it differs from the spinner's current position, so the
        // same position is not set again on each render.
        if (currentPartnerIndex != binding.spinnerView.selectPosition)
            binding.spinnerView.setSelection(currentPartnerIndex)
    }

    override fun renderButtonForward(isEnabled: Boolean) {
        binding.buttonForward.isEnabled = isEnabled
    }

    /**
     * The driver id goes under the ARGUMENT_DRIVER_ID key, so the worksheet destination must read
     * that same key.
     */
    override fun showCandidateWorkSheet(driverId: Long) {
        findNavController().navigate(
            R.id.action_partner_fragment_to_fragment_worksheet,
            bundleOf("ARGUMENT_DRIVER_ID" to driverId)
        )
    }
}
