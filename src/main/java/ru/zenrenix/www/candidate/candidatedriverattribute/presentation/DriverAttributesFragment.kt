/*
 * Shows the driver's attributes in AttributeSheetFragment's rows and passes each value edit and
 * the next click on to DriverAttributesPresenter. The presenter stores the attributes and only
 * then tells this fragment to navigate.
 */
package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.AttributeSheetFragment
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributeRouter
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesState

/** The driver's attribute sheet of the worksheet, edited in the car attribute screen's rows. */
@AndroidEntryPoint(AttributeSheetFragment::class)
class DriverAttributesFragment :
    Hilt_DriverAttributesFragment<DriverAttributesState, DriverAttributesParcelableState, DriverAttributesPresenter>(), DriverAttributesView {

    /**
     * Each edit goes straight into the model's state. Nothing is stored until next is clicked.
     */
    override fun onAttributeValue(id: Int, value: String) = presenter.onAttributeValue(id, value)

    /**
     * Saving and routing follow asynchronously in the presenter; this only forwards the click.
     */
    override fun onNextButtonClick() {
        presenter.onNextClick()
    }

    /** The car sheet comes next. */
    override fun routeToNextStep(router: DriverAttributeRouter) {
        when (router) {
            DriverAttributeRouter.RouteToCar -> findNavController().navigate(R.id.action_fragment_driver_attribute_to_car)
        }
    }
}
