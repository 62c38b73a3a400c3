/*
 * Shows one past waybill row and reports its taps. The three click listeners are set once in init
 * and read the item from itemView.tag, which bind sets first, so each listener acts on the item
 * bound last and does nothing before any bind. bind fills in the status chip, the number, the
 * period times, the driver, the car line and both check blocks through render. It also sets the
 * document button, whose label changes once a uri exists and which is disabled with a spinner
 * while a download runs.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation.adapter

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.extensions.getUnixMin
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.WaybillHistoryItemBinding
import ru.zenrenix.www.waybill.databinding.WaybillInspectionStatusViewBinding

/**
 * A past waybill: its status, period, driver, car and both checks (each opens its inspection
 * history), and a button that downloads the PDF or opens the downloaded one.
 */
class WaybillHistoryViewHolder(
    itemView: View,
    private val waybillClick: (item: WaybillHistoryItem) -> Unit,
    private val inspectionClick: (id: Long, type: WaybillInspectionType) -> Unit
) : BaseViewHolder<WaybillHistoryItem>(itemView) {

    /**
     * Two-digit year with hours and minutes, used for both period times.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm")
    private val binding = WaybillHistoryItemBinding.bind(itemView)

    init {
        // The clicked item is read from the tag that bind() sets, so a recycled holder reports the
        // item it currently shows.
        binding.buttonWaybill.setOnClickListener { (itemView.tag as? WaybillHistoryItem)?.let(waybillClick) }
        binding.waybillMedicalStatus.root.setOnClickListener {
            (itemView.tag as? WaybillHistoryItem)?.let { inspectionClick(it.id, WaybillInspectionType.MEDICAL) }
        }
        binding.waybillTechStatus.root.setOnClickListener {
            (itemView.tag as? WaybillHistoryItem)?.let { inspectionClick(it.id, WaybillInspectionType.TECH) }
        }
    }

    override fun bind(listItem: WaybillHistoryItem) {
        itemView.tag = listItem
        val context = itemView.context
        binding.waybillStatus.textView.apply {
            // Any state other than OPEN shows as closed, with a gray background.
            text = context.getString(if (listItem.state == WaybillState.OPEN) R.string.opened else R.string.closed)
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, if (listItem.state == WaybillState.OPEN) R.color.accent else R.color.Gray_2)
            )
        }
        binding.textWaybillNumber.text = "№${listItem.number}"
        binding.waybillPeriod.apply {
            // Times not after the unix start count as unset and stay hidden.
            startTime.visibility = if (listItem.startTime.isAfter(LocalDateTime.MIN.getUnixMin())) View.VISIBLE else View.GONE
            // The text is set even when the time is hidden, so a recycled row never shows the
            // previous item's time.
            startTime.text = listItem.startTime.format(dateTimeFormatter)
            finishTime.visibility = if (listItem.finishTime.isAfter(LocalDateTime.MIN.getUnixMin())) View.VISIBLE else View.GONE
            finishTime.text = listItem.finishTime.format(dateTimeFormatter)
        }
        // A blank driver name hides the driver line.
        binding.textDriverName.visibility = if (listItem.driverName.isNotBlank()) View.VISIBLE else View.GONE
        binding.textDriverName.text = listItem.driverName
        // Mark, model, color in parentheses, then plate; for example, mark A, model B, color white
        // and plate X give "A B (white) X".
        binding.textWaybillCar.text = "${listItem.carMark} ${listItem.carModel} (${listItem.carColorName}) ${listItem.carGosNumber}"
        binding.waybillMedicalStatus.render(R.string.medical_examination, listItem.medicalState, listItem.medicalComment)
        binding.waybillTechStatus.render(R.string.tech_examination, listItem.techState, listItem.techComment)
        // A non-null uri switches the label to open; what the tap does is left to waybillClick.
        binding.buttonWaybill.text = context.getString(if (listItem.uri != null) R.string.waybill_history_open else R.string.waybill_history_download)
        // Disabled while in progress, so a second tap cannot start another request for the same
        // row.
        binding.buttonWaybill.isEnabled = !listItem.isInProgress
        binding.progressDownload.visibility = if (listItem.isInProgress) View.VISIBLE else View.GONE
    }

    /**
     * Fills one check block. Each state picks a label, a text color and an icon; for example,
     * FAILURE gives waybill_bad in Red_3 with ic_status_fail. The when must cover every
     * WaybillInspectionState value to compile, so a new state has to be added here.
     */
    private fun WaybillInspectionStatusViewBinding.render(name: Int, state: WaybillInspectionState, comment: String) {
        val context = itemView.context
        val (status, color, icon) = when (state) {
            WaybillInspectionState.NOT_PASSED -> Triple(R.string.not_passed, R.color.Gray_3, R.drawable.ic_status_undefined)
            WaybillInspectionState.SUCCESS -> Triple(R.string.waybill_successful, R.color.accent, R.drawable.ic_status_success)
            WaybillInspectionState.FAILURE -> Triple(R.string.waybill_bad, R.color.Red_3, R.drawable.ic_status_fail)
        }
        imageStartIcon.setImageResource(icon)
        textName.text = context.getString(name)
        textStatus.text = context.getString(status)
        textStatus.setTextColor(ContextCompat.getColor(context, color))
        // A blank comment hides the comment line.
        textComment.visibility = if (comment.isNotBlank()) View.VISIBLE else View.GONE
        textComment.text = comment
    }
}
