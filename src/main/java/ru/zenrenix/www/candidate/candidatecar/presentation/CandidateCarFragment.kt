/*
 * Shows the car sheet's five fields and passes what the user does to CandidateCarPresenter, which
 * answers through the CandidateCarView calls below. Typing a mark asks the presenter for that
 * mark's models, and Next hands all five texts over for checking. In return the presenter fills
 * the fields, shows or hides each one, supplies the dropdown lists, marks one field with an error
 * and picks the next screen through routeToNextStep.
 */
package ru.zenrenix.www.candidate.candidatecar.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecar.domain.CandidateCarState
import ru.zenrenix.www.candidate.candidatecar.domain.FieldError
import ru.zenrenix.www.candidate.candidatecar.domain.FieldVisibility
import ru.zenrenix.www.candidate.candidatecar.domain.Router
import ru.zenrenix.www.candidate.databinding.FragmentCandidateCarBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment

/** The car sheet of the worksheet: mark, model, colour, number and year, as the service asks for them. */
@AndroidEntryPoint(BaseFragment::class)
class CandidateCarFragment :
    Hilt_CandidateCarFragment<FragmentCandidateCarBinding, CandidateCarState, CandidateCarParcelableState, CandidateCarPresenter>(),
    CandidateCarView, NextButtonClickListener {

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateCarBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener fires after every change to the mark, both typing and the setText in
        // renderCar, so each new mark text, the stored one included, asks the presenter to load
        // that mark's models.
        binding.editMark.doAfterTextChanged { presenter.onMarkChanged(it.toString()) }
    }

    override fun onNextButtonClick() = with(binding) {
        // The texts are read as they stand at the click; nothing is trimmed or checked here, the
        // presenter passes them to the interactor's check.
        presenter.onNextClick(editMark.text.toString(), editModel.text.toString(), editColor.text.toString(),
            editNumber.text.toString(), editYear.text.toString())
    }

    /**
     * Overwrites all five fields, including any text the user typed; the presenter issues it when
     * the stored car has loaded.
     */
    override fun renderCar(mark: String, model: String, color: String, number: String, year: String) = with(binding) {
        editMark.setText(mark)
        editModel.setText(model)
        editColor.setText(color)
        editNumber.setText(number)
        editYear.setText(year)
    }

    override fun renderVisibility(visibility: FieldVisibility) = with(binding) {
        layoutMark.isVisible = visibility.markIsVisible
        layoutModel.isVisible = visibility.modelIsVisible
        layoutColor.isVisible = visibility.colorIsVisible
        layoutNumber.isVisible = visibility.numberIsVisible
        layoutYear.isVisible = visibility.yearIsVisible
    }

    /**
     * Each call replaces all three adapters with new ones over the given lists, so the dropdowns
     * offer the latest lists, for example the models of a newly chosen mark.
     */
    override fun renderLists(marks: List<String>, models: List<String>, colors: List<String>) = with(binding) {
        editMark.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, marks))
        editModel.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, models))
        editColor.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, colors))
    }

    override fun showFieldError(error: FieldError) = with(binding) {
        // All five errors are cleared first, so only the field named by error carries one;
        // FieldError.None returns after the clearing and leaves every field without an error.
        listOf(layoutMark, layoutModel, layoutColor, layoutNumber, layoutYear).forEach { it.error = null }
        val layout = when (error) {
            FieldError.Mark -> layoutMark
            FieldError.Model -> layoutModel
            FieldError.Color -> layoutColor
            FieldError.Number -> layoutNumber
            FieldError.Year -> layoutYear
            FieldError.None -> return@with
        }
        layout.error = getString(R.string.s_candidate_field_error)
    }

    /** The car's attributes or the photos when the service asks for them, else back to the worksheet. */
    override fun routeToNextStep(router: Router) {
        // RouteToAttribute hands the car id under ARGUMENT_CAR_ID, the key
        // CarAttributesPresentationModule reads; popBackStack with inclusive false returns to the
        // worksheet and keeps it. The else branch also catches StartRoute, which the presenter
        // filters out before calling.
        when (router) {
            Router.RouteToPhoto -> findNavController().navigate(R.id.action_fragment_car_to_photo)
            is Router.RouteToAttribute -> findNavController().navigate(
                R.id.action_fragment_car_to_car_attribute, bundleOf("ARGUMENT_CAR_ID" to router.id)
            )
            else -> findNavController().popBackStack(R.id.fragment_candidate_worksheet, false)
        }
    }
}
