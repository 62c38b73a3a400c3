/*
 * Shows a date-time attribute's name and formatted value, and on click walks the user through a
 * date picker and then a time picker. The combined result goes to onItemClick. RouterMediator
 * opens both dialogs on the given FragmentManager, and the time dialog opens only from the date
 * dialog's result callback.
 */
package ru.zenrenix.www.core.presentation.attributes

import android.view.View

import androidx.fragment.app.FragmentManager

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.databinding.ItemDialogAttributeBinding
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.navigation.RouterMediator

class DateTimeAttributeViewHolder(
    itemView: View,
    private val routerMediator: RouterMediator,
    private val fragmentManager: FragmentManager,
    private val onItemClick: (DateTimeAttributeItem, LocalDateTime) -> Unit
) : BaseViewHolder<DateTimeAttributeItem>(itemView) {

    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    private val dateTimeSecondFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
    private val binding = ItemDialogAttributeBinding.bind(itemView)

    override fun bind(listItem: DateTimeAttributeItem) {
        // With isShowSeconds the text uses dd.MM.yyyy HH:mm:ss; otherwise it uses dd.MM.yyyy HH:mm
        // and seconds are not displayed.
        val formatter = if (listItem.isShowSeconds) {
            dateTimeSecondFormatter
        } else {
            dateTimeFormatter
        }

        binding.apply {
            textDialogAttributeName.text = listItem.name
            textDialogAttributeValue.text = listItem.value.format(formatter)

            // Each bind installs a new listener that captures the current listItem, so a recycled
            // holder opens pickers seeded with its latest item's value.
            itemView.setThrottleClickListener {
                routerMediator.navigateToDatePickerDialog(
                    fragmentManager = fragmentManager,
                    title = itemView.context.getString(R.string.s_select_date),
                    date = listItem.value.toLocalDate()
                ) {
                    // The date picker returns epoch milliseconds; only the year, month and day of
                    // this conversion are used further on.
                    val date = it.epochMilliToLocalDateTime()

                    routerMediator.navigateToTimePickerDialog(
                        fragmentManager = fragmentManager,
                        title = itemView.context.getString(R.string.select_time),
                        time = listItem.value.toLocalTime()
                    ) {
                        // Builds the new value from the picked date plus the picked hour, minute
                        // and second, discarding the item's old time.
                        val dateTime = LocalDateTime.of(
                            date.year,
                            date.month,
                            date.dayOfMonth,
                            it.hour,
                            it.minute,
                            it.second
                        )

                        // The holder leaves its text unchanged; the new value reaches the screen
                        // only if the callback's owner rebinds with an updated item.
                        onItemClick(listItem, dateTime)
                    }
                }
            }
        }
    }
}
