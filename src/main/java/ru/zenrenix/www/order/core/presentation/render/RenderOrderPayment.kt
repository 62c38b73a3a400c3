/*
 * Fills an order's payment row with the sum, one payment-type icon and a bonus badge. Exactly one
 * payment type is chosen from the item's flags, and that choice also decides whether its icon
 * shows. renderOrderCommonSumText separately shows a fixed label on a different binding.
 */
package ru.zenrenix.www.order.core.presentation.render

import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.databinding.OrderCommonSumBinding
import ru.zenrenix.www.order.databinding.OrderPaymentBinding

private const val SUM_FORMAT = "%.2f %s"

fun renderOrderPayment(
    binding: OrderPaymentBinding,
    paymentItem: OrderPaymentItem
) {
    // The first Triple value, the label, is discarded, so only the icon and its enabled flag are
    // used. Flags are tested in order QR, bank card, account, with cash as the fallback, so if
    // several are true the earliest wins.
    val (_, imageResId, isImageEnabled) = with(paymentItem) {
        when {
            isQrCodePay -> Triple(
                if (isQrCodePayEnabled) binding.root.context.getString(R.string.s_qr) else "",
                R.drawable.ic_qr_code,
                isQrCodePayEnabled
            )

            isBankCardPay -> Triple(
                if (isBankCardPayEnabled) binding.root.context.getString(R.string.short_bank_card) else "",
                R.drawable.ic_bank_card_2,
                isBankCardPayEnabled
            )

            isAccountPay -> Triple(
                if (isAccountPayEnabled) binding.root.context.getString(R.string.s_cashless) else "",
                R.drawable.ic_case,
                isAccountPayEnabled
            )

            else -> Triple(
                if (isCashPayEnabled) binding.root.context.getString(R.string.s_cash) else "",
                R.drawable.ic_cash,
                isCashPayEnabled
            )
        }
    }

    with(binding) {
        root.isVisible = paymentItem.isVisible
        // The sum gets two decimals and the currency follows it, e.g. 150.5 with "RUB" gives
        // "150.50 RUB".
        textSum.text = String.format(SUM_FORMAT, paymentItem.sum, paymentItem.currency)
        // The text is set before this check, but it is shown only for a positive sum with a
        // non-blank currency. A zero sum is hidden.
        textSum.isVisible = paymentItem.sum > 0 && paymentItem.currency.isNotBlank()

        imagePayType.setImageResource(imageResId)
        imagePayType.isVisible = isImageEnabled

        // The bonus badge shows only when bonus pay is both enabled and chosen.
        imageBonus.isGone = !paymentItem.isBonusPayEnabled || !paymentItem.isBonusPay
    }
}

fun renderOrderCommonSumText(binding: OrderCommonSumBinding) {
    with(binding) {
        textView.isVisible = true
        textView.text = binding.root.context.getString(R.string.order_common_sum)
    }
}
