/*
 * Shows the driver's licence fields and hands their typed text to CandidateDriverLicensePresenter
 * when the activity's next button is pressed. The model's state then either flags one field in
 * error or sets a route, after which the presenter saves and calls routeToNextStep. The render
 * calls fill the fields from storage, show only the fields the service requires and give the
 * category field its choices.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.presentation

import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.CandidateDriverLicenseState
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.FieldError
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatedriverlicense.domain.Router
import ru.zenrenix.www.candidate.databinding.FragmentCandidateDriverLicenseBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment

/** The driver's licence sheet of the worksheet: number, expiry date and categories, as the service asks for them. */
@AndroidEntryPoint(BaseFragment::class)
class CandidateDriverLicenseFragment :
    Hilt_CandidateDriverLicenseFragment<FragmentCandidateDriverLicenseBinding, CandidateDriverLicenseState, CandidateDriverLicenseParcelableState, CandidateDriverLicensePresenter>(),
    CandidateDriverLicenseView, NextButtonClickListener {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateDriverLicenseBinding.inflate(layoutInflater, container, false)

    /**
     * Sends each field's current text as typed, hidden fields included. The checks happen in the
     * interactor.
     */
    override fun onNextButtonClick() = with(binding) {
        presenter.onNextClick(editLicenseNumber.text.toString(), editLicenseExpireDate.text.toString(), editCategory.text.toString())
    }

    /**
     * Fills the fields with the stored licence the presenter loads on first attach.
     */
    override fun renderDriverLicense(licenseNumber: String, licenseExpireDate: String, category: String) = with(binding) {
        editLicenseNumber.setText(licenseNumber)
        editLicenseExpireDate.setText(licenseExpireDate)
        editCategory.setText(category)
    }

    /**
     * Hides each field's whole layout, error included, when the service doesn't require that
     * field.
     */
    override fun renderVisibility(visibility: FieldVisibility) = with(binding) {
        layoutLicenseNumber.isVisible = visibility.numberIsVisible
        layoutLicenseExpireDate.isVisible = visibility.expireDateIsVisible
        layoutCategory.isVisible = visibility.categoryIsVisible
    }

    override fun renderCategories(categories: List<String>) {
        // Offers the categories in a standard one-line dropdown list.
        binding.editCategory.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, categories))
    }

    override fun showFieldError(error: FieldError) = with(binding) {
        // All three errors are cleared first, so only the field named by the latest error shows
        // one. None returns from the with block before any error is set, leaving all three
        // cleared.
        listOf(layoutLicenseNumber, layoutLicenseExpireDate, layoutCategory).forEach { it.error = null }
        val layout = when (error) {
            FieldError.Number -> layoutLicenseNumber
            FieldError.ExpireDate -> layoutLicenseExpireDate
            FieldError.Category -> layoutCategory
            FieldError.None -> return@with
        }
        // Every field uses the same error text.
        layout.error = getString(R.string.s_candidate_field_error)
    }

    /** The driver's attributes next when the service has any, else the car sheet. */
    override fun routeToNextStep(router: Router) {
        // RouteToAttribute passes the driver id under the key DriverAttributesPresentationModule
        // reads.
        when (router) {
            is Router.RouteToCar -> findNavController().navigate(R.id.action_fragment_driver_license_to_car)
            is Router.RouteToAttribute -> findNavController().navigate(
                R.id.action_fragment_driver_license_to_driver_attribute, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            // StartRoute is the state's initial value, not a destination, so it navigates nowhere.
            Router.StartRoute -> Unit
        }
    }
}
