/*
 * Passport screen: it shows the stored passport in three text fields, hands their text to the
 * presenter when the worksheet's next button is pressed, marks one field as invalid at a time, and
 * navigates to the sheet the presenter's router names.
 */
package ru.zenrenix.www.candidate.candidatepassport.presentation

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatepassport.domain.CandidatePassportState
import ru.zenrenix.www.candidate.candidatepassport.domain.FieldError
import ru.zenrenix.www.candidate.candidatepassport.domain.Router
import ru.zenrenix.www.candidate.databinding.FragmentCandidatePassportBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment

/** The driver's passport sheet of the worksheet: number, date of issue, issued by. */
@AndroidEntryPoint(BaseFragment::class)
class CandidatePassportFragment :
    Hilt_CandidatePassportFragment<FragmentCandidatePassportBinding, CandidatePassportState, CandidatePassportParcelableState, CandidatePassportPresenter>(),
    CandidatePassportView, NextButtonClickListener {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidatePassportBinding.inflate(layoutInflater, container, false)

    override fun onNextButtonClick() = with(binding) {
        // Raw field text is passed without checks; the result comes back through showFieldError or
        // routeToNextStep.
        presenter.onNextClick(editPassNumber.text.toString(), editPassDate.text.toString(), editPassIssue.text.toString())
    }

    override fun renderPassportData(passNumber: String, passDate: String, passIssue: String) = with(binding) {
        editPassNumber.setText(passNumber)
        editPassDate.setText(passDate)
        editPassIssue.setText(passIssue)
    }

    override fun showFieldError(error: FieldError) = with(binding) {
        // All three errors are cleared first, so only the latest failing field shows one, and None
        // leaves every field clear.
        listOf(layoutPassNumber, layoutPassDate, layoutPassIssue).forEach { it.error = null }
        val layout = when (error) {
            FieldError.Number -> layoutPassNumber
            FieldError.Date -> layoutPassDate
            FieldError.Issue -> layoutPassIssue
            FieldError.None -> return@with
        }
        layout.error = getString(R.string.s_candidate_field_error)
    }

    /** The next sheet the service asks for. */
    override fun routeToNextStep(router: Router) {
        // Licence and attribute sheets receive the driver id under ARGUMENT_DRIVER_ID; the car
        // sheet gets no arguments.
        when (router) {
            is Router.RouteToLicense -> findNavController().navigate(
                R.id.action_fragment_passport_to_driver_license, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            is Router.RouteToCar -> findNavController().navigate(R.id.action_fragment_passport_to_car)
            is Router.RouteToAttribute -> findNavController().navigate(
                R.id.action_fragment_passport_to_driver_attribute, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            // StartRoute is the state before any step is chosen, and the presenter never forwards
            // it, so nothing happens.
            Router.StartRoute -> Unit
        }
    }
}
