/*
 * Fills one inspection history row from an InspectionHistoryItem. bind runs six render steps, and
 * each step writes only its own views. Steps that can hide a view always set its visibility as
 * well, so a recycled row shows nothing left over from the previous item. The status label and its
 * tint follow isSuccess. The owner line shows the driver for a medical inspection and the car
 * description for a technical one, each with its own icon.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import java.time.format.DateTimeFormatter
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionKind
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.waybill.R
import ru.zenrenix.www.waybill.databinding.InspectionHistoryItemBinding

class InspectionHistoryViewHolder(
    itemView: View
) : BaseViewHolder<InspectionHistoryItem>(itemView) {

    /**
     * One formatter per holder, reused on every bind. It gives a two-digit day, month and year,
     * then 24-hour hours and minutes.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm")
    /**
     * Bound once when the holder is built, so bind only updates views and never looks them up
     * again.
     */
    private val binding = InspectionHistoryItemBinding.bind(itemView)

    override fun bind(listItem: InspectionHistoryItem) {
        renderStatus(listItem)
        renderNumber(listItem)
        renderDate(listItem)
        renderKind(listItem)
        renderOwner(listItem)
        renderComment(listItem)
    }

    /**
     * Success uses the accent colour and failure uses Red_3. The text and the tint are chosen from
     * the same flag, so they always match.
     */
    private fun renderStatus(listItem: InspectionHistoryItem) {
        val text = if (listItem.isSuccess) {
            itemView.context.getString(R.string.waybill_successful)
        } else {
            itemView.context.getString(R.string.waybill_bad)
        }
        val color = if (listItem.isSuccess) {
            ContextCompat.getColor(itemView.context, R.color.accent)
        } else {
            ContextCompat.getColor(itemView.context, R.color.Red_3)
        }

        with(binding.inspectionStatus.textView) {
            this.text = text
            backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    private fun renderNumber(listItem: InspectionHistoryItem) {
        // The numero sign is joined to the number with no space, so number "42" shows as "№42".
        binding.textInspectionNumber.text = "\u2116%s".format(listItem.number)
    }

    private fun renderDate(listItem: InspectionHistoryItem) {
        binding.textInspectionDate.text = dateTimeFormatter.format(listItem.date)
    }

    private fun renderKind(listItem: InspectionHistoryItem) {
        // This when is used as an expression, so adding a WaybillInspectionKind constant will not
        // compile until a branch is added here.
        val kind = when (listItem.kind) {
            WaybillInspectionKind.PRE_SHIFT -> itemView.context.getString(R.string.waybill_type_before_shift)
            WaybillInspectionKind.INTER_SHIFT -> itemView.context.getString(R.string.waybill_type_between_shifts)
            WaybillInspectionKind.POST_SHIFT -> itemView.context.getString(R.string.waybill_type_after_shift)
        }

        binding.textInspectionType.text = kind
    }

    private fun renderOwner(listItem: InspectionHistoryItem) {
        val icon = when (listItem.type) {
            WaybillInspectionType.MEDICAL -> R.drawable.ic_user
            WaybillInspectionType.TECH -> R.drawable.ic_car
        }
        val text = when (listItem.type) {
            WaybillInspectionType.MEDICAL -> listItem.driverName
            // Builds "mark model (colour) plate". For example, mark "A", model "B", colour "white"
            // and plate "X1" give "A B (white) X1".
            WaybillInspectionType.TECH -> "%s %s (%s) %s".format(
                listItem.carMark,
                listItem.carModel,
                listItem.carColorName,
                listItem.carGosNumber
            )
        }

        with(binding.textInspectionOwner) {
            // The row is hidden only when the text is blank, for example a medical inspection with
            // an empty driver name.
            visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
            this.text = text
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            // The icon is always tinted with the accent colour, whatever the inspection result.
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.accent))
            )
        }
    }

    private fun renderComment(listItem: InspectionHistoryItem) {
        // The divider and the comment text use the same blank test, so they are shown or hidden
        // together.
        binding.dividerComment.visibility = if (listItem.comment.isNotBlank()) View.VISIBLE else View.GONE

        with(binding.textComment) {
            visibility = if (listItem.comment.isNotBlank()) View.VISIBLE else View.GONE
            text = listItem.comment
        }
    }
}
