/*
 * A bottom sheet that fills a radio group with the server's road event types. Checking any type
 * enables the send button. Sending passes the checked type, the coordinates from the arguments and
 * the trimmed comment to the repository, then closes the sheet. The types subscription lives from
 * onCreateView until onDestroyView.
 */
package ru.zenrenix.www.map.roadevent.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.map.databinding.FragmentRoadEventBinding
import ru.zenrenix.www.map.roadevent.data.RoadEventsRepositoryImpl

/**
 * The road event report at a point of the navigator's map: the driver picks the event's type among
 * the server's ones, may add a comment, and sends it; the event then comes back in the server's list.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class RoadEventFragment : Hilt_RoadEventFragment() {

    companion object {
        const val ARGUMENT_LATITUDE = "ARGUMENT_LATITUDE"
        const val ARGUMENT_LONGITUDE = "ARGUMENT_LONGITUDE"

        /**
         * The coordinates go into the arguments Bundle, which Android restores with the fragment
         * after recreation.
         */
        fun newInstance(latitude: Double, longitude: Double) = RoadEventFragment().apply {
            arguments = bundleOf(
                ARGUMENT_LATITUDE to latitude,
                ARGUMENT_LONGITUDE to longitude
            )
        }
    }

    @Inject
    lateinit var roadEventsRepository: RoadEventsRepositoryImpl

    private var roadEventTypesDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRoadEventBinding.inflate(inflater, container, false)
        // The subscription is observed on the main thread because it changes views. Each emission
        // clears the group and rebuilds it, so a new list replaces the old buttons and does not
        // add to them.
        roadEventTypesDisposable = roadEventsRepository.observeRoadEventTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { types ->
                binding.radioGroupRoadEventTypes.removeAllViews()
                types.forEach { type ->
                    binding.radioGroupRoadEventTypes.addView(RadioButton(requireContext()).apply {
                        // The button id is the type id, so checkedRadioButtonId gives the type
                        // back on send. For example, type 7 becomes button id 7 and is sent as
                        // typeId 7L.
                        id = type.id.toInt()
                        text = type.name
                    })
                }
            }
        // Any check enables sending, and nothing here disables it again.
        binding.radioGroupRoadEventTypes.setOnCheckedChangeListener { _, _ -> binding.buttonSend.isEnabled = true }
        binding.buttonSend.setThrottleClickListener {
            // The comment is trimmed, so a comment made only of spaces is sent as an empty string.
            roadEventsRepository.createRoadEvent(
                typeId = binding.radioGroupRoadEventTypes.checkedRadioButtonId.toLong(),
                latitude = requireArguments().getDouble(ARGUMENT_LATITUDE),
                longitude = requireArguments().getDouble(ARGUMENT_LONGITUDE),
                comment = binding.editTextComment.text.toString().trim()
            )
            // The sheet closes right after the call, without waiting for any result.
            dismiss()
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The subscription is disposed before super, so no later emission touches the binding of a
        // view that is gone.
        roadEventTypesDisposable?.dispose()
        super.onDestroyView()
    }
}
