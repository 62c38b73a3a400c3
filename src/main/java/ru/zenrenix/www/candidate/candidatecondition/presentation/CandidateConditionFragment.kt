/*
 * Android screen that shows the condition text and an agreement line with optional links, and
 * passes the continue tap to the presenter. The visibility and enable methods take a DataState.
 * The condition text, the agreement line and the button appear or are enabled only when it is
 * Loaded; the progress bar appears only otherwise. The agreement text is built once in
 * onViewCreated from string resources. Link parts are added only for the URLs whose resource is
 * non-blank. routeToNextStep maps each Router value to a navigation action.
 */
package ru.zenrenix.www.candidate.candidatecondition.presentation

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecondition.domain.CandidateConditionState
import ru.zenrenix.www.candidate.candidatecondition.domain.DataState
import ru.zenrenix.www.candidate.candidatecondition.domain.Router
import ru.zenrenix.www.candidate.candidatemain.presentation.CandidateMainActivity
import ru.zenrenix.www.candidate.databinding.FragmentCandidateConditionBinding
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.presentation.extensions.renderLinkPart

@AndroidEntryPoint(BaseFragment::class)
class CandidateConditionFragment :
    Hilt_CandidateConditionFragment<FragmentCandidateConditionBinding, CandidateConditionState, CandidateConditionParcelableState, CandidateConditionPresenter>(),
    CandidateConditionView {

    /**
     * The single-argument inflate ignores container, so the view is not attached to it at
     * inflation.
     */
    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateConditionBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonContinue.apply {
            setOnClickListener {
                // The presenter is told first. The analytics event is sent only when the host is a
                // CandidateMainActivity; with any other host the safe cast gives null and nothing
                // is sent.
                presenter.onNextButtonClick()
                val event = EventModel("on_agreement_accepted")
                (requireActivity() as? CandidateMainActivity)?.sendStatEvent(event)
            }
            // Starts disabled; only renderNextButton called with Loaded enables it.
            isEnabled = false
        }
        renderTextAgreement()
    }

    override fun renderCondition(text: String) {
        binding.textCondition.apply {
            this.text = text
            // Remote text is left-aligned and vertically centred, unlike the fully centred local
            // default.
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }

    override fun renderLocalConditionText() {
        binding.textCondition.apply {
            text = getString(R.string.default_condition)
            gravity = Gravity.CENTER
        }
    }

    override fun renderConditionVisibility(state: DataState) {
        binding.textCondition.apply {
            isVisible = state == DataState.Loaded
        }
    }

    override fun renderNextButton(state: DataState) {
        binding.buttonContinue.apply {
            isEnabled = state == DataState.Loaded
        }
    }

    override fun renderTextAgreementVisibility(state: DataState) {
        val contractOfferUrl = getString(R.string.candidate_contract_offer)
        val privacyPolicyUrl = getString(R.string.privacy_policy)
        binding.textAgreement.apply {
            // Even in Loaded, the line stays hidden when both URL resources are blank, because
            // renderTextAgreement then adds no link part.
            isVisible = state == DataState.Loaded && (contractOfferUrl.isNotBlank() || privacyPolicyUrl.isNotBlank())
        }
    }

    private fun renderTextAgreement() {
        val contractOfferUrl = getString(R.string.candidate_contract_offer)
        val privacyPolicyUrl = getString(R.string.privacy_policy)
        // Starts from the base agreement string and appends one or two labels depending on which
        // URLs are non-blank. For example, with both set it becomes base, space, policy label,
        // space, contract-offer agreement label.
        val textSpannableBuilder = StringBuilder(getString(R.string.s_candidate_registration_agreement))

        binding.textAgreement.apply {
            if (privacyPolicyUrl.isNotBlank() && contractOfferUrl.isNotBlank()) {
                textSpannableBuilder.append(" ")
                textSpannableBuilder.append(getString(R.string.s_candidate_conf_policy))
                textSpannableBuilder.append(" ")
                textSpannableBuilder.append(getString(R.string.s_candidate_registration_agreement_contract_offer))
            } else if (privacyPolicyUrl.isNotBlank()) {
                textSpannableBuilder.append(" ")
                textSpannableBuilder.append(getString(R.string.s_candidate_conf_policy))
            } else {
                textSpannableBuilder.append(" ")
                textSpannableBuilder.append(getString(R.string.s_candidate_contract_offer))
            }
            // The plain text is set first; the link calls below follow on the same view.
            text = textSpannableBuilder

            if (contractOfferUrl.isNotBlank()) {
                val contractName = getString(R.string.s_candidate_contract_offer)
                // Each link is registered by its label string, with a click lambda that opens the
                // matching URL through router.
                renderLinkPart(contractName, { router.openLink(requireActivity(), contractOfferUrl) }, false)
            }

            if (privacyPolicyUrl.isNotBlank()) {
                val confPolicyName = getString(R.string.s_candidate_conf_policy)
                renderLinkPart(confPolicyName, { router.openLink(requireActivity(), privacyPolicyUrl) }, false)
            }
        }
    }

    override fun renderProgressBar(state: DataState) {
        binding.progressBar.apply {
            // Shown for every state except Loaded, so an absent remote value, which leaves the
            // model in Loading, keeps the progress bar visible.
            isVisible = state != DataState.Loaded
        }
    }

    override fun routeToNextStep(router: Router) {
        val navController = findNavController()
        when (router) {
            // None leaves the screen in place.
            Router.None -> Unit
            Router.RouteToReferralCode -> navController.navigate(R.id.action_fragment_condition_to_referral_code)
            Router.RouteToWorksheet -> navController.navigate(R.id.action_fragment_condition_to_candidate_worksheet)
            Router.RouteToPartners -> navController.navigate((R.id.action_fragment_condition_to_partner_fragment))
        }
    }

    override fun finishActivity() {
        // Ends the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    override fun showErrorToast() {
        // The snackbar is anchored to this screen's root view through mainActivityRouter.
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.server_is_not_responding))
    }
}
