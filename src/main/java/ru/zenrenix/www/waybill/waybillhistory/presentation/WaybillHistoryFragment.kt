/*
 * Shows the waybill history screen: a date line, a waybill list, a progress bar and a message.
 * Tapping the date opens a DatePickerDialog set to the last rendered day and passes the pick to
 * the presenter. Row taps on the document button go to the presenter, while taps on a check go
 * straight to the router's inspection history. Only the day survives recreation, saved as an epoch
 * day. openWaybill hands a PDF uri to an outside viewer.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation

import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.presentation.listadapter.MultiHolderAdapter
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.FragmentWaybillHistoryBinding
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryState
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryItem
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryViewHolder
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryViewHolderCreator

/**
 * Past waybills of a day picked with the date line; a waybill's checks open its inspection history.
 */
@AndroidEntryPoint(BaseFragment::class)
class WaybillHistoryFragment :
    Hilt_WaybillHistoryFragment<FragmentWaybillHistoryBinding, WaybillHistoryState, WaybillHistoryStateParcelable, WaybillHistoryPresenter>(),
    WaybillHistoryView {

    /**
     * Formats the day as day, month and four-digit year separated by dots.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    /**
     * This is only the starting day for the picker; renderDate replaces it with the presenter's
     * day, so the dialog opens on the day shown.
     */
    private var date: LocalDate = LocalDate.now()

    /**
     * Built on first use. The adapter lives as long as the fragment, not the view, so
     * onDestroyView detaches it from the RecyclerView to avoid holding the old view.
     */
    private val adapter by unsafeLazy {
        MultiHolderAdapter<WaybillHistoryItem, WaybillHistoryViewHolder>().apply {
            // The row id is a Long and is narrowed to Int for the router call.
            registerViewHolderCreators(WaybillHistoryViewHolderCreator(presenter::onWaybillClick) { id, type ->
                mainActivityRouter.showWaybillInspectionHistory(id.toInt(), type)
            })
        }
    }

    override fun inflateBinding(container: ViewGroup?) = FragmentWaybillHistoryBinding.inflate(layoutInflater, container, false)

    /**
     * Only the day is saved, as an epoch day, and it is restored into a fresh state that holds
     * just that day.
     */
    override fun stateToParcelableState(state: WaybillHistoryState) = WaybillHistoryStateParcelable(state.date.toEpochDay())

    override fun parcelableStateToState(parcelableState: WaybillHistoryStateParcelable) =
        WaybillHistoryState(date = LocalDate.ofEpochDay(parcelableState.epochDay))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
        binding.recyclerView.adapter = adapter
        binding.textDate.setOnClickListener {
            // DatePickerDialog counts months from 0.
            DatePickerDialog(requireContext(), { _, year, month, day ->
                presenter.onDateSelected(LocalDate.of(year, month + 1, day))
            }, date.year, date.monthValue - 1, date.dayOfMonth).show()
        }
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun renderDate(date: LocalDate) {
        this.date = date
        binding.textDate.text = getString(R.string.waybill_history_date, date.format(dateFormatter))
    }

    override fun renderList(list: List<WaybillHistoryItem>) = adapter.submitList(list)

    override fun renderProgress(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    override fun renderMessage(messageType: WaybillHistoryMessageType?) {
        // A null type hides the message view and clears its text.
        val message = when (messageType) {
            WaybillHistoryMessageType.NO_CONNECTION -> getString(R.string.fragment_screen_history_load_error_msg)
            WaybillHistoryMessageType.NO_WAYBILLS -> getString(R.string.waybill_history_empty)
            null -> null
        }
        binding.textInformation.isVisible = message != null
        binding.textInformation.text = message
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read the uri. If no installed app can
     * view PDFs, a toast is shown instead of letting ActivityNotFoundException escape.
     */
    override fun openWaybill(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.waybill_history_no_pdf_viewer, Toast.LENGTH_SHORT).show()
        }
    }
}
