/*
 * Binds an OperationsDateItem to a row view, showing its date in the long localized style and its
 * total sum with two decimals.
 */
package ru.zenrenix.www.account.operations.presentation.adapter

import android.view.View
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import ru.zenrenix.www.account.databinding.ItemOperationDateBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class OperationDateViewHolder(itemView: View) : BaseViewHolder<OperationsDateItem>(itemView) {

    private val binding = ItemOperationDateBinding.bind(itemView)
    private val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)

    override fun bind(listItem: OperationsDateItem) {
        renderDate(listItem)
        renderSum(listItem)
    }

    private fun renderDate(listItem: OperationsDateItem) = with(binding) {
        textDate.text = listItem.date.format(dateTimeFormatter)
    }

    private fun renderSum(listItem: OperationsDateItem) = with(binding) {
        // String.format uses the default locale, so 12.5 shows as 12.50 or as 12,50 depending on
        // the device locale.
        textTotalSum.text = String.format("%.2f", listItem.totalSum)
    }
}
