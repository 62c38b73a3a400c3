/*
 * Fills one reservation calendar card from a list item. The card shows a status chip, the sum, the
 * planned period, the car description and registration number, the reservation type, the actual
 * period and extra hours. bind runs the render steps in a fixed order. Each step reads the item
 * and writes views held by the shared view binding. Several visibilities also depend on boolean
 * resources. The last step must run after the actual-period and extra-hours steps, because it
 * hides their common container when both of those views are hidden.
 */
package ru.zenrenix.www.carreservation.reservationcalendar.presentation.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import java.time.format.DateTimeFormatter

import ru.zenrenix.www.carreservation.R
import ru.zenrenix.www.carreservation.databinding.ReservationCalendarItemBinding
import ru.zenrenix.www.carreservation.reservationcalendar.domain.ReservationCalendarStatus
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class ReservationCalendarViewHolder(
        itemView: View,
): BaseViewHolder<ReservationCalendarItem>(itemView) {

    private val binding = ReservationCalendarItemBinding.bind(itemView)

    /**
     * Planned times show hour, minute, day and month with no year, e.g. "09:30 14.03". The
     * actual-period formatter on the next line adds a two-digit year, e.g. "09:30 14.03.24".
     */
    private val platDateFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM")
    private val factDateFormatter = DateTimeFormatter.ofPattern("HH:mm dd.MM.yy")

    override fun bind(listItem: ReservationCalendarItem) {
        renderStatus(listItem)
        renderSum(listItem)
        renderPlanPeriod(listItem)
        renderCarInfo(listItem)
        renderCarGosNumber(listItem)
        renderReservationType(listItem)
        renderFactPeriod(listItem)
        renderExtraTime(listItem)
        // Keep this last: it reads the visibility that renderFactPeriod and renderExtraTime have
        // just set.
        renderFactPeriodLayout()
    }

    private fun renderStatus(listItem: ReservationCalendarItem) {
        val title = when (listItem.reservationStatus) {
            // custom build types show "planned" instead of "booked"
            ReservationCalendarStatus.NEW -> if ("release".contains("custom")) R.string.planned else R.string.booked
            ReservationCalendarStatus.WORK -> R.string.s_in_work
            ReservationCalendarStatus.CLOSE -> R.string.finished
        }

        // The same status selects the text colour, the icon tint and the chip background, so these
        // when blocks must be kept in step with each other.
        val textColor = when (listItem.reservationStatus) {
            ReservationCalendarStatus.NEW -> R.color.text_view_status_new
            ReservationCalendarStatus.WORK -> R.color.text_view_status_work
            ReservationCalendarStatus.CLOSE -> R.color.text_view_status_close
        }

        val backgroundColor = when (listItem.reservationStatus) {
            ReservationCalendarStatus.NEW -> R.color.background_status_new
            ReservationCalendarStatus.WORK -> R.color.background_status_work
            ReservationCalendarStatus.CLOSE -> R.color.background_status_close
        }

        with(binding.chipStatus) {
            text = itemView.context.getString(title)
            setTextColor(ContextCompat.getColor(itemView.context, textColor))
            // The icon tint takes the colour resource id directly, while the text colour is first
            // resolved to a colour int through ContextCompat.
            setChipIconTintResource(textColor)

            setChipBackgroundColorResource(backgroundColor)
        }
    }

    private fun renderSum(listItem: ReservationCalendarItem) = with(binding.textSum) {
        text = listItem.reservationSum.toString()

        // The sum is shown only when the resource flag is true and the sum is above zero. The text
        // is assigned even when the view ends up hidden.
        val showSum = itemView.resources.getBoolean(R.bool.car_reservation_calendar_is_show_sum)
                && listItem.reservationSum > 0

        isVisible = showSum
    }

    private fun renderPlanPeriod(listItem: ReservationCalendarItem) {
        // Repeats the status colour mapping from renderStatus, so the plan-period chip matches the
        // status chip.
        val textColor = when (listItem.reservationStatus) {
            ReservationCalendarStatus.NEW -> R.color.text_view_status_new
            ReservationCalendarStatus.WORK -> R.color.text_view_status_work
            ReservationCalendarStatus.CLOSE -> R.color.text_view_status_close
        }

        val backgroundColor = when (listItem.reservationStatus) {
            ReservationCalendarStatus.NEW -> R.color.background_status_new
            ReservationCalendarStatus.WORK -> R.color.background_status_work
            ReservationCalendarStatus.CLOSE -> R.color.background_status_close
        }

        with(binding.chipPlanPeriod) {
            // Produces text such as "09:30 14.03 - 18:00 15.03".
            text = String.format(
                    "%s - %s",
                    listItem.reservationPlanStartTime.format(platDateFormatter),
                    listItem.reservationPlanFinishTime.format(platDateFormatter)
            )

            setTextColor(ContextCompat.getColor(itemView.context, textColor))

            setChipBackgroundColorResource(backgroundColor)

        }
    }

    /**
     * The mark goes on the first line and model plus colour on the second. "Lada", "Vesta",
     * "white" gives "Lada\nVesta, white". With an empty model it gives "Lada\nwhite". With both
     * empty, only the mark remains.
     */
    private fun renderCarInfo(listItem: ReservationCalendarItem) = with(StringBuilder()) {
        append(listItem.carMark)

        if (listItem.carModel.isNotEmpty()) {
            append("\n")
            append(listItem.carModel)
        }

        if (listItem.carColorName.isNotEmpty()) {
            if (listItem.carModel.isNotEmpty()) append(", ") else append("\n")

            append(listItem.carColorName)
        }

        binding.textCarInfo.text = this.toString()
    }

    private fun renderCarGosNumber(listItem: ReservationCalendarItem) {
        binding.textCarGosNumber.text = listItem.carGosNumber
    }

    private fun renderReservationType(listItem: ReservationCalendarItem) = with(binding.textReservationType) {
        text = listItem.reservationType
        // The type is hidden whenever the use_coorp resource flag is true.
        isVisible = !itemView.resources.getBoolean(R.bool.use_coorp)
    }

    private fun renderFactPeriod(listItem: ReservationCalendarItem) {
        binding.textCarFactPeriod.apply {
            text = String.format(
                    "%s - %s",
                    listItem.reservationFactStartTime.format(factDateFormatter),
                    listItem.reservationFactFinishTime.format(factDateFormatter)
            )

            // An epoch-millisecond value of zero or less at either end counts as having no actual
            // time, which hides the text even when the flag is on.
            isVisible = itemView.resources.getBoolean(R.bool.car_reservation_calendar_is_show_fact_period)
                    && listItem.reservationFactStartTime.toEpochMilli() > 0
                    && listItem.reservationFactFinishTime.toEpochMilli() > 0
        }
    }

    private fun renderExtraTime(listItem: ReservationCalendarItem) {
        val name = itemView.context.getString(R.string.extra_work)
        val hours = listItem.reservationExtraHours
        val hrs = itemView.context.getString(R.string.s_hour)

        with(binding.textExtraHours) {
            // With 3 hours, this reads as the extra_work string, a colon, 3, then the s_hour
            // string.
            text = "$name: $hours $hrs"

            // Visible only with the flag on, more than zero extra hours and a positive sum, so a
            // zero sum also hides the extra hours.
            isVisible = itemView.resources.getBoolean(R.bool.car_reservation_calendar_is_show_extra_hours)
                    && listItem.reservationExtraHours > 0
                    && listItem.reservationSum > 0
        }
    }

    private fun renderFactPeriodLayout() = with(binding.layoutFactPeriod) {
        // The container is hidden only when both child views are hidden.
        val isVisible = binding.textCarFactPeriod.isVisible || binding.textExtraHours.isVisible
        this.isVisible = isVisible
    }
}
