/*
 * Fills a waybill list row from a WaybillListItem through view binding and reports row clicks as
 * the item id. bind stores the item in the row's tag before rendering the status badge, number,
 * period, car line and the two inspection blocks. The click listener is set once in init and reads
 * that tag back, so a click always reports the item bound last. The render methods that can hide
 * fields set visibility on every call, so a reused holder does not keep a field visible from an
 * earlier item.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation.adapter

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.extensions.getUnixMin
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.WaybillListItemBinding

/**
 * itemClick receives only the id of the clicked waybill, never the whole item.
 */
class WaybillViewHolder(
    itemView: View,
    private val itemClick: (id: Long) -> Unit
) : BaseViewHolder<WaybillListItem>(itemView) {

    /**
     * Prints a two-digit day, month and year, then the time on a 24-hour clock.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm")
    private val binding: WaybillListItemBinding = WaybillListItemBinding.bind(itemView)

    /**
     * One listener per holder is enough because the current item travels in the view's tag rather
     * than being captured here.
     */
    init {
        itemView.setOnClickListener {
            // The safe cast yields null when bind has not yet run or the tag holds something else,
            // and then the click is ignored.
            val item = it.tag as? WaybillListItem
            item?.run {
                itemClick(id)
            }
        }
    }

    override fun bind(listItem: WaybillListItem) {
        with(itemView) {
            // The tag has to be set on each bind, because the init listener reads it to find the
            // id.
            tag = listItem
            renderStatus(listItem)
            renderNumber(listItem)
            renderPeriod(listItem)
            renderCar(listItem)
            renderMedicalStatus(listItem)
            renderTechStatus(listItem)
        }
    }

    private fun renderStatus(listItem: WaybillListItem) {
        val state = listItem.state
        val statusText: String
        val statusColor: Int

        // Adding a WaybillState needs a branch here, since statusText and statusColor must be
        // assigned before use.
        when (state) {
            WaybillState.OPEN -> {
                statusText = itemView.context.getString(R.string.opened)
                statusColor = ContextCompat.getColor(itemView.context, R.color.accent)
            }
            WaybillState.CLOSED -> {
                statusText = itemView.context.getString(R.string.closed)
                statusColor = ContextCompat.getColor(itemView.context, R.color.Gray_2)
            }
        }

        binding.waybillStatus.apply {
            textView.text = statusText
            // The state colours the badge background through its tint, while the badge text stays
            // the same colour.
            textView.backgroundTintList = ColorStateList.valueOf(statusColor)
        }
    }

    private fun renderNumber(listItem: WaybillListItem) {
        // A number of 15 shows as "№15".
        binding.textWaybillNumber.text = "№${listItem.number}"
    }

    private fun renderPeriod(listItem: WaybillListItem) {
        binding.waybillPeriod.apply {
            // Hiding the field first stops a time from an earlier bound item from staying visible
            // when this item's time is not shown.
            startTime.visibility = View.GONE
            // A time is shown only if it is strictly after LocalDateTime.MIN.getUnixMin(); a time
            // equal to or before that cutoff leaves the field hidden.
            if (listItem.startTime.isAfter(LocalDateTime.MIN.getUnixMin())) {
                startTime.visibility = View.VISIBLE
                startTime.text = listItem.startTime.format(dateTimeFormatter)
            }
            finishTime.visibility = View.GONE
            if (listItem.finishTime.isAfter(LocalDateTime.MIN.getUnixMin())) {
                finishTime.visibility = View.VISIBLE
                finishTime.text = listItem.finishTime.format(dateTimeFormatter)
            }
        }
    }

    private fun renderCar(listItem: WaybillListItem) {
        // Mark M, model X, colour red and number A1 give "M X (red) A1"; blank parts leave their
        // spaces and brackets in place.
        binding.textWaybillCar.text = "${listItem.carMark} ${listItem.carModel} (${listItem.carColorName}) ${listItem.carGosNumber}"
    }

    /**
     * Maps the medical state to a label, text colour and icon, then fills the shared status block
     * with them.
     */
    private fun renderMedicalStatus(listItem: WaybillListItem) {
        val medicalState = listItem.medicalState
        val statusText: String
        val statusColor: Int
        val statusIcon: Int

        when (medicalState) {
            WaybillInspectionState.NOT_PASSED -> {
                statusText = itemView.context.getString(R.string.not_passed)
                statusColor = ContextCompat.getColor(itemView.context, R.color.Gray_3)
                statusIcon = R.drawable.ic_status_undefined
            }
            WaybillInspectionState.SUCCESS -> {
                statusText = itemView.context.getString(R.string.waybill_successful)
                statusColor = ContextCompat.getColor(itemView.context, R.color.accent)
                statusIcon = R.drawable.ic_status_success
            }
            WaybillInspectionState.FAILURE -> {
                statusText = itemView.context.getString(R.string.waybill_bad)
                statusColor = ContextCompat.getColor(itemView.context, R.color.Red_3)
                statusIcon = R.drawable.ic_status_fail
            }
        }

        binding.waybillMedicalStatus.apply {
            // Removing the background and making the block non-clickable keeps it display-only
            // inside the row.
            root.background = null
            root.isClickable = false
            imageStartIcon.setImageResource(statusIcon)
            textName.text = itemView.context.getString(R.string.medical_examination)
            textStatus.text = statusText
            textStatus.setTextColor(statusColor)
            // Hiding the comment only when it is blank means a comment of spaces alone also stays
            // hidden.
            textComment.visibility = if (listItem.medicalComment.isNotBlank()) View.VISIBLE else View.GONE
            textComment.text = listItem.medicalComment
            imageEndIcon.visibility = View.GONE
        }
    }

    /**
     * Works like renderMedicalStatus with the same state mapping, but for the technical inspection
     * block, title and comment.
     */
    private fun renderTechStatus(listItem: WaybillListItem) {
        val techState = listItem.techState
        val statusText: String
        val statusColor: Int
        val statusIcon: Int

        // Every WaybillInspectionState needs a branch, because all three values must be assigned
        // before the block is filled.
        when (techState) {
            WaybillInspectionState.NOT_PASSED -> {
                statusText = itemView.context.getString(R.string.not_passed)
                statusColor = ContextCompat.getColor(itemView.context, R.color.Gray_3)
                statusIcon = R.drawable.ic_status_undefined
            }
            WaybillInspectionState.SUCCESS -> {
                statusText = itemView.context.getString(R.string.waybill_successful)
                statusColor = ContextCompat.getColor(itemView.context, R.color.accent)
                statusIcon = R.drawable.ic_status_success
            }
            WaybillInspectionState.FAILURE -> {
                statusText = itemView.context.getString(R.string.waybill_bad)
                statusColor = ContextCompat.getColor(itemView.context, R.color.Red_3)
                statusIcon = R.drawable.ic_status_fail
            }
        }

        binding.waybillTechStatus.apply {
            root.background = null
            root.isClickable = false
            imageStartIcon.setImageResource(statusIcon)
            textName.text = itemView.context.getString(R.string.tech_examination)
            textStatus.text = statusText
            textStatus.setTextColor(statusColor)
            textComment.visibility = if (listItem.techComment.isNotBlank()) View.VISIBLE else View.GONE
            textComment.text = listItem.techComment
            imageEndIcon.visibility = View.GONE
        }
    }
}
