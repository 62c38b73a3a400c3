package ru.zenrenix.www.map.roadeventviewer.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import dagger.hilt.android.AndroidEntryPoint

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.presentation.BaseBottomSheetDialogFragment
import ru.zenrenix.www.core.presentation.extensions.isNotEmpty
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.map.databinding.FragmentRoadEventViewerBinding
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventViewerState
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerItem
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerViewHolder
import ru.zenrenix.www.map.roadeventviewer.presentation.adapter.RoadEventViewerViewHolderCreator

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class RoadEventViewerFragment :
    Hilt_RoadEventViewerFragment<FragmentRoadEventViewerBinding, RoadEventViewerState, RoadEventViewerParcelableState, RoadEventViewerPresenter>(),
    RoadEventViewerView {

    companion object {
        const val ARGUMENT_ROAD_EVENT_ID = "ARGUMENT_ROAD_EVENT_ID"

        fun newInstance(
            roadEventId: Long
        ) = RoadEventViewerFragment().apply {
            arguments = bundleOf(
                ARGUMENT_ROAD_EVENT_ID to roadEventId
            )
        }
    }

    private val dateFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yy")

    private val roadEventViewerAdapter: MultiHolderAdapter<RoadEventViewerItem, RoadEventViewerViewHolder> by unsafeLazy {
        MultiHolderAdapter<RoadEventViewerItem, RoadEventViewerViewHolder>().apply {
            registerViewHolderCreators(RoadEventViewerViewHolderCreator())
        }
    }

    override fun inflateBinding(container: ViewGroup?) =
        FragmentRoadEventViewerBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewRoadEventAttributes.adapter = roadEventViewerAdapter
        binding.buttonClose.setThrottleClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        binding.recyclerViewRoadEventAttributes.adapter = null
        super.onDestroyView()
    }

    override fun renderRoadEventType(roadEventType: RoadEventType) {
        binding.textRoadEventType.text = roadEventType.name
    }

    override fun renderRoadEventDate(date: LocalDateTime) {
        binding.textRoadEventDate.apply {
            isVisible = date.isNotEmpty()
            text = if (date.isNotEmpty()) date.format(dateFormatter) else ""
        }
    }

    override fun renderProgressBarVisibility(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    override fun renderRoadEventAttributes(list: List<RoadEventViewerItem>) {
        roadEventViewerAdapter.submitList(list)
    }

    override fun renderRoadEventCommentVisibility(isVisible: Boolean) {
        binding.textRoadEventComment.isVisible = isVisible
    }

    override fun renderRoadEventComment(comment: String) {
        binding.textRoadEventComment.text = comment
    }
}
