package ru.zenrenix.www.candidate.candidatedriverattribute.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.candidate.R
import ru.zenrenix.www.candidate.candidatecarattribute.presentation.AttributeListEditor
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributeRouter
import ru.zenrenix.www.candidate.candidatedriverattribute.domain.DriverAttributesState
import ru.zenrenix.www.candidate.databinding.FragmentCandidateAttributesBinding
import ru.zenrenix.www.candidate.utils.NextButtonClickListener
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** The driver's attribute sheet of the worksheet, edited in the car attribute screen's rows. */
@AndroidEntryPoint(BaseFragment::class)
class DriverAttributesFragment :
    Hilt_DriverAttributesFragment<FragmentCandidateAttributesBinding, DriverAttributesState, DriverAttributesParcelableState, DriverAttributesPresenter>(),
    DriverAttributesView, NextButtonClickListener {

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

    /** The car sheet comes next. */
    override fun routeToNextStep(router: DriverAttributeRouter) {
        when (router) {
            DriverAttributeRouter.RouteToCar -> findNavController().navigate(R.id.action_fragment_driver_attribute_to_car)
        }
    }
}
