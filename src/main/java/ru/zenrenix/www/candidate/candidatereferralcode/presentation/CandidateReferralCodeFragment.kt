/*
 * Shows the referral code screen. Edits and the check and skip clicks go to the presenter. The
 * presenter drives the field, check button, error text, referral driver block and navigation
 * through the view's commands. The presenter decides the next screen; the fragment only navigates.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatereferralcode.domain.CandidateReferralCodeState
import ru.zenrenix.www.candidate.databinding.FragmentCandidateReferralCodeBinding
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener

/** The referral code of the driver who invited the candidate; it may be skipped. */
@AndroidEntryPoint(BaseFragment::class)
class CandidateReferralCodeFragment :
    Hilt_CandidateReferralCodeFragment<FragmentCandidateReferralCodeBinding, CandidateReferralCodeState, CandidateReferralCodeStateParcelable, CandidateReferralCodePresenter>(),
    CandidateReferralCodeView {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateReferralCodeBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setText in renderReferralCode also fires this listener, so the loaded code is reported
        // as an edit too.
        binding.editReferralCode.doAfterTextChanged { presenter.onEditText(it.toString()) }
        // The code is read from the field at click time.
        binding.buttonCheckCode.setThrottleClickListener { presenter.onCheckClick(binding.editReferralCode.text.toString()) }
        binding.buttonSkip.setThrottleClickListener { presenter.onSkipClick() }
    }

    override fun renderReferralCode(referralCode: String) = binding.editReferralCode.setText(referralCode)

    override fun renderCheckButton(isEnabled: Boolean) {
        // The value comes from the state's isEnabledNextButton, mapped in the presenter.
        binding.buttonCheckCode.isEnabled = isEnabled
    }

    override fun renderCodeError(isIncorrect: Boolean) {
        // null removes the error from the field.
        binding.layoutReferralCode.error = if (isIncorrect) getString(R.string.s_candidate_referral_code_incorrect) else null
    }

    override fun renderReferralDriver(isVisible: Boolean) {
        binding.layoutReferralDriver.root.isVisible = isVisible
    }

    /**
     * The partners screen gets no driver id, unlike the worksheet route.
     */
    override fun routeToPartners() = findNavController().navigate(R.id.action_fragment_referral_code_to_partner)

    /** The key the worksheet's screens hand the driver's id on with. */
    override fun routeToWorksheet(driverId: Long) =
        findNavController().navigate(R.id.action_fragment_referral_code_to_worksheet, bundleOf("ARGUMENT_DRIVER_ID" to driverId))

    override fun showErrorToast() {
        // Shown as a snackbar through the activity's router.
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.server_is_not_responding))
    }
}
