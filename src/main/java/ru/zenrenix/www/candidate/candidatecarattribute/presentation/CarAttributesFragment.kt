package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributeRouter
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesState

/** The car's attribute sheet of the worksheet, edited in the car attribute screen's rows. */
@AndroidEntryPoint(AttributeSheetFragment::class)
class CarAttributesFragment :
    Hilt_CarAttributesFragment<CarAttributesState, CarAttributesParcelableState, CarAttributesPresenter>(), CarAttributesView {

    override fun onAttributeValue(id: Int, value: String) = presenter.onAttributeValue(id, value)

    override fun onNextButtonClick() {
        presenter.onNextClick()
    }

    /** The photos when the service asks for them, else back to the worksheet. */
    override fun routeToNextStep(router: CarAttributeRouter) {
        when (router) {
            CarAttributeRouter.RouteToPhoto -> findNavController().navigate(R.id.action_fragment_car_attribute_to_photo)
            CarAttributeRouter.RouteToWorksheet -> findNavController().popBackStack(R.id.fragment_candidate_worksheet, false)
            CarAttributeRouter.StartRoute -> Unit
        }
    }
}
