/*
 * Shows order statistics for a chosen date period: a row of period chips, a card of totals, and a
 * shimmer placeholder while data loads. The presenter drives the screen through the OrderStatView
 * render methods. The fragment passes resume and pause, chip checks, chip closing and the measured
 * layout width back to the presenter. The period code travels in the arguments bundle, and the
 * presentation module turns it into a DatePeriodEnum. The shimmer stays up until a statistic with
 * a present remote start date is rendered.
 */
package ru.zenrenix.www.menu.orderstat.presentation

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.HorizontalScrollView

import androidx.core.os.bundleOf

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import javax.inject.Inject

import kotlin.math.max

import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.core.sumToStr
import ru.zenrenix.www.menu.databinding.FragmentOrderStatBinding
import ru.zenrenix.www.menu.orderstat.domain.OrderStat
import ru.zenrenix.www.menu.orderstat.domain.OrderStatState
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem

@AndroidEntryPoint(BaseFragment::class)
class OrderStatFragment :
    Hilt_OrderStatFragment<
            FragmentOrderStatBinding,
            OrderStatState,
            OrderStatStateParcelable,
            OrderStatPresenter,
            >(),
    OrderStatView {

    companion object {
        /**
         * Bundle key for the period code; OrderStatPresentationModule reads it back with getInt.
         */
        const val ARGUMENT_PERIOD_TYPE = "ARGUMENT_PERIOD_TYPE"

        /**
         * The period stays a raw Int in the arguments so it survives fragment recreation; the
         * module converts it to an enum.
         */
        fun newInstance(datePeriodType: Int) =
            OrderStatFragment().apply {
                arguments =
                    bundleOf(
                        ARGUMENT_PERIOD_TYPE to datePeriodType,
                    )
            }
    }

    @Inject lateinit var appPreference: AppPreference

    override fun inflateBinding(container: ViewGroup?) =
        FragmentOrderStatBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the placeholder animation at once, so something moves before the first
        // renderOrderStat arrives.
        binding.shimmerLayout.startShimmer()
    }

    override fun onResume() {
        super.onResume()

        // The presenter is resumed only after the fragment itself has resumed.
        presenter.onResume()
    }

    override fun onPause() {
        // The presenter is paused before the fragment's own pause, which mirrors the order used in
        // onResume.
        presenter.onPause()

        super.onPause()
    }

    override fun renderPeriodList(
        list: List<PeriodItem>,
        useOrderProfit: Boolean,
        width: Int,
    ) {
        with(binding) {
            // Takes the larger of the container width and the requested width. Before the first
            // layout pass the container width is 0, so the requested width wins. For example, a
            // container of 1080 and a request of 1400 gives a 1400-wide scroll area.
            val maxWidth = max(layoutOrderStat.width, width)
            chipScroll.layoutParams = ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            // The list must not be empty, because its last element is read further down.
            addChipButtons(list)

            // Перемещаем chipScroll: при учёте прибыли ставим его перед двумя последними
            // элементами, иначе в конец
            (view as ViewGroup?)?.let { parentView ->
                if (useOrderProfit) {
                    parentView.removeView(chipScroll)
                    // The index is counted after removal. With five other children, chipScroll
                    // goes to index 3 and two views follow it. The parent must keep at least two
                    // other children.
                    parentView.addView(chipScroll, parentView.childCount - 2)
                } else {
                    parentView.removeView(chipScroll)
                    parentView.addView(chipScroll, parentView.childCount)
                }
            }

            /**
             * Если выбрана последняя кнопка, прокручиваем chipScroll до конца
             */
            if (list[list.lastIndex].checked) {
                // The delay gives the new chips time to be measured before scrolling. The scroll
                // view is looked up through the activity by id rather than through the binding.
                this@with.chipScroll.postDelayed({
                    activity?.findViewById<HorizontalScrollView>(R.id.chip_scroll)?.fullScroll(View.FOCUS_RIGHT)
                }, 100)
            }
        }
    }

    override fun renderStartShimmer(useOrderProfit: Boolean) {
        with(binding) {
            shimmerLayout.startShimmer()
            // Hides the real card while the placeholder is visible; renderOrderStat reverses this
            // once data is loaded.
            orderStatCard.root.visibility = View.GONE
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()

            // The placeholder shows its profit rows only when profit is in use, so it matches the
            // shape of the card that will replace it.
            shimmerOrderStatCard.textOrderCaption1.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
            shimmerOrderStatCard.textOrderValue1.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
            shimmerOrderStatCard.textOrderCaption2.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
            shimmerOrderStatCard.textOrderValue2.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
        }
    }

    override fun renderOrderStat(
        orderStat: OrderStat,
        settings: LocaleSettings,
        useOrderProfit: Boolean,
        useOrdersSum: Boolean,
    ) {
        val currencyName = settings.currencyName
        // The unit resource is a format string, and the distance is filled into it below.
        val distanceMeasuringName =
            if (settings.isUsedMiles) {
                getString(R.string.s_mile)
            } else {
                getString(R.string.s_km)
            }

        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is, for
        // example 12.5 and never 12,5.
        val distanceMeasuringValue =
            String.format(
                Locale.ENGLISH,
                distanceMeasuringName,
                orderStat.ordersTotalDistance,
            )

        with(binding) {
            textTitleProfit.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
            textProfit.visibility = if (useOrderProfit) View.VISIBLE else View.GONE
            // Only a negative profit shows the "_.__" placeholder; zero is still formatted as a
            // sum.
            textProfit.text =
                if (orderStat.ordersProfit >= 0F) {
                    "${sumToStr(orderStat.ordersProfit)} $currencyName"
                } else {
                    "_.__"
                }
            orderStatCard.textOrderSum.visibility = if (useOrderProfit) View.VISIBLE else View.GONE

            with(orderStatCard) {
                // The partner, change and tips rows appear only for strictly positive values.
                // Their text is set even while they are hidden.
                textOrderPartnerCaption.visibility = if (useOrderProfit && orderStat.partnerOrdersTax > 0F) View.VISIBLE else View.GONE
                textOrderPartnerValue.visibility = if (useOrderProfit && orderStat.partnerOrdersTax > 0F) View.VISIBLE else View.GONE
                textOrderPartnerValue.text = "${sumToStr(orderStat.partnerOrdersTax)} $currencyName"

                textOrderChangeCaption.visibility = if (useOrderProfit && orderStat.ordersChange > 0F) View.VISIBLE else View.GONE
                textOrderChangeValue.visibility = if (useOrderProfit && orderStat.ordersChange > 0F) View.VISIBLE else View.GONE
                textOrderChangeValue.text = "${sumToStr(orderStat.ordersChange)} $currencyName"

                // Unlike the rows above, this row also appears for negative sums; only exactly
                // zero hides it.
                textOrderOtherOperationsCaption.visibility = if (useOrderProfit && orderStat.otherOperationsSum != 0f) View.VISIBLE else View.GONE
                textOrderOtherOperationsValue.visibility = if (useOrderProfit && orderStat.otherOperationsSum != 0f) View.VISIBLE else View.GONE
                textOrderOtherOperationsValue.text = "${sumToStr(orderStat.otherOperationsSum)} $currencyName"

                textOrderTipsCaption.visibility = if (useOrderProfit && orderStat.tipsSum > 0F) View.VISIBLE else View.GONE
                textOrderTipsValue.visibility = if (useOrderProfit && orderStat.tipsSum > 0F) View.VISIBLE else View.GONE
                textOrderTipsValue.text = "${sumToStr(orderStat.tipsSum)} $currencyName"

                textOrderDistance.text = distanceMeasuringValue

                textOrderSum.text = "${sumToStr(orderStat.ordersSum)} $currencyName"
                // This overrides the visibility set from useOrderProfit a few lines earlier, so in
                // the end only useOrdersSum decides it.
                textOrderSum.visibility = if (useOrdersSum) View.VISIBLE else View.GONE
                textOrderTime.text = orderStat.ordersTotalTime
                textOrderRefusals.text = orderStat.driverRefusalsCount.toString()
                textOrdersCaption.text = getString(R.string.s_orders) + ": " + orderStat.ordersCount
            }

            // The data counts as loaded only when the remote start date is present. Until then the
            // shimmer and the hidden card stay as they are.
            if (orderStat.remoteStartDate.isPresent) {
                shimmerLayout.stopShimmer()
                shimmerLayout.visibility = View.GONE
                orderStatCard.root.visibility = View.VISIBLE

                // The width is 0 before the first layout pass, so the presenter is told only once
                // a real width is known.
                if (layoutOrderStat.width > 0) {
                    presenter.onRenderOrderStat(layoutOrderStat.width)
                }
            }
        }
    }

    private fun addChipButtons(periodItems: List<PeriodItem>) {
        with(binding) {
            // Chips are rebuilt from scratch on every render, so earlier chips and their listeners
            // are discarded.
            chipGroupPeriod.removeAllViews()

            // One listener serves all chips; each chip's tag holds its index into the captured
            // periodItems list.
            val onCheckedChangeListener =
                CompoundButton.OnCheckedChangeListener { v, isChecked ->
                    presenter.onItemClick(periodItems[v.tag as Int], isChecked)
                }

            val contextThemeWrapper = ContextThemeWrapper(chipGroupPeriod.context, R.style.UiKitPeriodChip)

            periodItems.forEachIndexed { index, periodItem ->
                PeriodChip(contextThemeWrapper, null, 0)
                    .apply {
                        text = periodItem.title
                        tag = index
                        isCloseIconVisible = periodItem.isClosable

                        if (periodItem.checked) {
                            // The check is set before the listener is attached, so the initial
                            // state does not call presenter.onItemClick.
                            isChecked = true
                        }

                        setOnCheckedChangeListener(onCheckedChangeListener)
                        // The close icon is visible only on closable items, so only those chips
                        // can trigger this.
                        setOnCloseIconClickListener {
                            presenter.onCloseCalendarPeriod()
                        }
                    }.also {
                        chipGroupPeriod.addView(it)
                    }
            }
        }
    }
}
