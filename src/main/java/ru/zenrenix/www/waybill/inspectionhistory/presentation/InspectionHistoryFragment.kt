/*
 * Shows the inspection history screen for one waybill: a toolbar title, a list of inspection rows,
 * a progress bar and an optional information message. It implements InspectionHistoryView, so the
 * title, list, progress and message arrive through the render methods rather than being read by
 * the fragment itself. The list adapter is created once per fragment instance, attached in
 * onViewCreated and detached in onDestroyView before the superclass teardown runs.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.FragmentInspectionHistoryBinding
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryState
import ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter.InspectionHistoryItem
import ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter.InspectionHistoryViewHolder
import ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter.InspectionHistoryViewHolderCreator

@AndroidEntryPoint(BaseFragment::class)
class InspectionHistoryFragment : Hilt_InspectionHistoryFragment<FragmentInspectionHistoryBinding, InspectionHistoryState,
        InspectionHistoryStateParcelable, InspectionHistoryPresenter>(), InspectionHistoryView {

    companion object {

        /**
         * Public argument keys for the waybill id and the inspection type.
         */
        const val ARGUMENT_WAYBILL_ID = "ARGUMENT_WAYBILL_ID"
        const val ARGUMENT_INSPECTION_TYPE = "ARGUMENT_INSPECTION_TYPE"
    }

    /**
     * Created on first access and kept in the fragment, so the same adapter instance is reattached
     * each time the view is recreated.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<InspectionHistoryItem, InspectionHistoryViewHolder>().apply {
            registerViewHolderCreators(InspectionHistoryViewHolderCreator())
        }
    }

    override fun inflateBinding(container: ViewGroup?): FragmentInspectionHistoryBinding {
        return FragmentInspectionHistoryBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's navigation icon leaves the screen through the router instead of handling
        // the back stack here.
        binding.toolbar.setNavigationOnClickListener {
            mainActivityRouter.back()
        }

        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // Done before super.onDestroyView, while binding is still read, so the adapter, which
        // outlives the view, drops its link to the RecyclerView being destroyed.
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    override fun renderTitle(waybillNumber: String, waybillInspectionType: WaybillInspectionType) {
        // The inspection type label comes first, then the abbreviation, a space, and the numero
        // sign joined directly to the number. For waybill "123" this reads "<type label>
        // (<abbreviation> №123)".
        binding.toolbar.title = "%s (%s %s%s)".format(
            when (waybillInspectionType) {
                WaybillInspectionType.MEDICAL -> getString(R.string.medical_examination)
                WaybillInspectionType.TECH -> getString(R.string.tech_examination)
            },
            getString(R.string.waybill_abbreviation),
            "\u2116",
            waybillNumber
        )
    }

    override fun renderList(list: List<InspectionHistoryItem>) {
        adapter.submitList(list)
    }

    override fun renderProgress(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun renderMessage(messageType: InspectionHistoryMessageType?) {
        // A null type means there is nothing to show, so the text view is hidden rather than left
        // with old text.
        val message = when (messageType) {
            InspectionHistoryMessageType.NO_CONNECTION -> getString(R.string.fragment_screen_history_load_error_msg)
            InspectionHistoryMessageType.NO_MEDICAL_INSPECTIONS -> getString(R.string.waybill_bad_medcine)
            InspectionHistoryMessageType.NO_TECH_INSPECTIONS -> getString(R.string.waybill_bad_tech)
            null -> null
        }
        with(binding.textInformation) {
            visibility = if (message == null) View.GONE else View.VISIBLE
            text = message
        }
    }
}
