/*
 * Personal data screen of the worksheet. It fills the text fields and gender buttons from the
 * stored data, shows or hides fields as the visibility settings say, offers the city list as
 * autocomplete suggestions, and passes every field's raw text to the presenter when next is
 * pressed. Errors mark a single field, and routing opens the sheet named by the router, passing on
 * the driver id where that sheet needs it.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.presentation

import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.CandidatePersonalDataState
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldError
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatepersonaldata.domain.Router
import ru.zenrenix.www.candidate.databinding.FragmentCandidatePersonalDataBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment

/** The driver's card of the worksheet: name, phone and what the service asks for besides. */
@AndroidEntryPoint(BaseFragment::class)
internal class CandidatePersonalDataFragment :
    Hilt_CandidatePersonalDataFragment<FragmentCandidatePersonalDataBinding, CandidatePersonalDataState, CandidatePersonalDataStateParcelable, CandidatePersonalDataPresenter>(),
    CandidatePersonalDataView, NextButtonClickListener {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidatePersonalDataBinding.inflate(layoutInflater, container, false)

    override fun onNextButtonClick() = with(binding) {
        // The argument order here (name, address, city, birthdate, phone) differs from
        // renderPersonalData's, so each call must follow its own signature; hidden fields' text is
        // sent too, and with neither gender button checked isMale is false.
        presenter.onNextClick(
            editName.text.toString(), editAddress.text.toString(), editCity.text.toString(), editBirthdate.text.toString(),
            editPhone.text.toString(), editEmail.text.toString(), buttonMale.isChecked, editInn.text.toString(),
            editInsuranceNumber.text.toString()
        )
    }

    override fun renderPersonalData(name: String, birthdate: String, address: String, city: String, phone: String, email: String, isMale: Boolean, inn: String, insuranceNumber: String) =
        with(binding) {
            editName.setText(name)
            editBirthdate.setText(birthdate)
            editAddress.setText(address)
            editCity.setText(city)
            editPhone.setText(phone)
            editEmail.setText(email)
            (if (isMale) buttonMale else buttonFemale).isChecked = true
            editInn.setText(inn)
            editInsuranceNumber.setText(insuranceNumber)
        }

    override fun renderVisibility(visibility: FieldVisibility) = with(binding) {
        groupGender.isVisible = visibility.genderIsVisible
        layoutAddress.isVisible = visibility.addressIsVisible
        layoutBirthdate.isVisible = visibility.birthdateIsVisible
        // The row holding birthdate and gender stays while either is shown, e.g. birthdate hidden
        // and gender shown keeps it visible; only both hidden hides it.
        layoutBirthdateGender.isVisible = visibility.birthdateIsVisible || visibility.genderIsVisible
        layoutCity.isVisible = visibility.cityIsVisible
        layoutInn.isVisible = visibility.innIsVisible
        layoutInsuranceNumber.isVisible = visibility.insuranceNumberIsVisible
        layoutEmail.isVisible = visibility.emailIsVisible
    }

    override fun renderCityList(cities: List<String>) {
        // A new adapter replaces any earlier one each time the city list state changes.
        binding.editCity.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, cities))
    }

    override fun showFieldError(error: FieldError) = with(binding) {
        // Every error is cleared first, so only the field named by the latest error is marked, and
        // None clears them all.
        listOf(layoutName, layoutPhone, layoutEmail, layoutAddress, layoutBirthdate, layoutCity, layoutInn, layoutInsuranceNumber)
            .forEach { it.error = null }
        val layout = when (error) {
            FieldError.Name -> layoutName
            FieldError.Phone -> layoutPhone
            FieldError.Email -> layoutEmail
            FieldError.Address -> layoutAddress
            FieldError.Birthdate -> layoutBirthdate
            FieldError.City -> layoutCity
            FieldError.Inn -> layoutInn
            FieldError.InsuranceNumber -> layoutInsuranceNumber
            FieldError.None -> return@with
        }
        layout.error = getString(R.string.s_candidate_field_error)
    }

    /**
     * The next sheet the service asks for.
     */
    override fun routeToNextStep(router: Router) {
        // Passport, licence and attribute sheets get the driver id under ARGUMENT_DRIVER_ID, the
        // key their modules read; car gets none, and any other router pops this screen off the
        // back stack.
        when (router) {
            is Router.RouteToPassport -> findNavController().navigate(
                R.id.action_fragment_personal_data_to_passport, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            is Router.RouteToLicense -> findNavController().navigate(
                R.id.action_fragment_personal_data_to_driver_license, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            is Router.RouteToCar -> findNavController().navigate(R.id.action_fragment_personal_data_to_car)
            is Router.RouteToAttribute -> findNavController().navigate(
                R.id.action_fragment_personal_data_to_driver_attribute, bundleOf("ARGUMENT_DRIVER_ID" to router.id)
            )
            else -> findNavController().popBackStack()
        }
    }
}
