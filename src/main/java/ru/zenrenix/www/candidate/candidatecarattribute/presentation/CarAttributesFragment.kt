package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributeRouter
import ru.zenrenix.www.candidate.candidatecarattribute.domain.CarAttributesState
import ru.zenrenix.www.candidate.databinding.FragmentCandidateAttributesBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** The car's attribute sheet of the worksheet, edited in the car attribute screen's rows. */
@AndroidEntryPoint(BaseFragment::class)
class CarAttributesFragment :
    Hilt_CarAttributesFragment<FragmentCandidateAttributesBinding, CarAttributesState, CarAttributesParcelableState, CarAttributesPresenter>(),
    CarAttributesView, NextButtonClickListener {

    private lateinit var editor: AttributeListEditor

    override fun inflateBinding(container: ViewGroup?) = FragmentCandidateAttributesBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editor = AttributeListEditor(this, routerProvider.get(), presenter::onAttributeValue)
        binding.recyclerAttributes.adapter = editor.adapter
        binding.recyclerAttributes.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun renderAttributes(items: List<BaseListItem>) = editor.adapter.submitList(items)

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
