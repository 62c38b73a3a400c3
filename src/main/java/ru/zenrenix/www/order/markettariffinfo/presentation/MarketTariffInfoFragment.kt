/*
 * Shows an order's market tariff breakdown as label/value rows in layout_2, each inflated from
 * MarketTariffTextBinding. The Hilt-generated base ties together the binding, state, parcelable
 * state and presenter types, and renderMarketTariffInfo draws one MarketTariffInfo. Rows are added
 * in a fixed order: fixed sum, tariff name, described tariff params, discount or margin sum, then
 * discount or margin percent. Any of these can be absent.
 */
package ru.zenrenix.www.order.markettariffinfo.presentation

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.MarketChanel
import ru.zenrenix.www.order.core.domain.MarketTariffParamType
import ru.zenrenix.www.order.databinding.FragmentMarketTariffInfoBinding
import ru.zenrenix.www.order.databinding.MarketTariffTextBinding
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfo
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoState

@AndroidEntryPoint(BaseFragment::class)
class MarketTariffInfoFragment : Hilt_MarketTariffInfoFragment<
        FragmentMarketTariffInfoBinding,
        MarketTariffInfoState,
        MarketTariffInfoStateParcelable,
        MarketTariffInfoPresenter>(), MarketTariffInfoView {

    override fun inflateBinding(container: ViewGroup?): FragmentMarketTariffInfoBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return FragmentMarketTariffInfoBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar navigation delegates to the router's back instead of finishing anything here.
        binding.toolbar.setNavigationOnClickListener { mainActivityRouter.back() }
    }

    override fun renderMarketTariffInfo(marketTariffInfo: MarketTariffInfo) {
        // Clearing first makes a repeated render replace the rows rather than append a second
        // copy.
        binding.layout_2.removeAllViews()

        // Only a positive fixed sum gets a row; zero or a negative value shows nothing.
        if (marketTariffInfo.fixedSum > 0) {
            val fixedSumTariffBinding = MarketTariffTextBinding.inflate(layoutInflater)
            fixedSumTariffBinding.textTitle.text = "${getString(R.string.fixed_sum)}:"
            // Two decimals in the default locale, so 150.0 becomes "150.00", or "150,00" where the
            // locale uses a comma.
            fixedSumTariffBinding.textValue.text = String.format("%.2f", marketTariffInfo.fixedSum)
            binding.layout_2.addView(fixedSumTariffBinding.root)
        }

        // A null tariff skips both the name row and every param row.
        marketTariffInfo.tariff?.let { tariff ->
            if (tariff.name.isNotEmpty()) {
                val tariffNameBinding = MarketTariffTextBinding.inflate(layoutInflater)
                tariffNameBinding.textTitle.text =
                    "${getString(R.string.s_taximeter_tariff)}:"
                // The name goes in the description line and the value cell is hidden, so the row
                // shows a title over a name.
                tariffNameBinding.textValue.isGone = true
                tariffNameBinding.textDescription.isVisible = true
                tariffNameBinding.textDescription.text = tariff.name
                binding.layout_2.addView(tariffNameBinding.root)
            }

            // Params with an empty description are dropped; the rest keep their list order.
            tariff.params
                .filter { marketTariffParam ->
                    marketTariffParam.description.isNotEmpty()
                }
                .forEach { marketTariffParam ->
                    val marketTariffParamBinding = MarketTariffTextBinding.inflate(layoutInflater)
                    marketTariffParamBinding.textTitle.apply {
                        // Keeps the title's current font family but forces normal style, so param
                        // titles differ from the other row titles.
                        setTypeface(typeface, Typeface.NORMAL)
                    }.text =
                        "${marketTariffParam.description}:"
                    // The value text depends on the param type, and only BOOLEAN params are
                    // translated.
                    marketTariffParamBinding.textValue.text = when (marketTariffParam.type) {
                        MarketTariffParamType.BOOLEAN -> {
                            // Only the exact strings "true" and "false" become localized yes/no;
                            // anything else, such as "TRUE", is shown raw.
                            when (marketTariffParam.defaultValue) {
                                "true" -> getString(R.string.s_yes)
                                "false" -> getString(R.string.s_no)
                                else -> marketTariffParam.defaultValue
                            }
                        }

                        else -> {
                            marketTariffParam.defaultValue
                        }
                    }
                    binding.layout_2.addView(marketTariffParamBinding.root)
                }
        }

        // The sign picks the row. A positive sum is a discount, a negative one a margin, and zero
        // shows neither.
        if (marketTariffInfo.discountSum > 0) {
            val discountSumBinding = MarketTariffTextBinding.inflate(layoutInflater)
            discountSumBinding.textTitle.text =
                "${getString(R.string.discount)}:"
            discountSumBinding.textValue.text = String.format("%.2f", marketTariffInfo.discountSum)
            // The compensation note appears only for the _1331 channel; other channels show the
            // bare amount.
            if (marketTariffInfo.channel == MarketChanel._1331) {
                discountSumBinding.textDescription.isVisible = true
                discountSumBinding.textDescription.text =
                    getString(R.string.will_be_compensated)
            }
            binding.layout_2.addView(discountSumBinding.root)
        } else if (marketTariffInfo.discountSum < 0) {
            val marginSumBinding = MarketTariffTextBinding.inflate(layoutInflater)
            marginSumBinding.textTitle.text =
                "${getString(R.string.margin)}:"
            marginSumBinding.textValue.text =
                String.format("%.2f", abs(marketTariffInfo.discountSum))
            binding.layout_2.addView(marginSumBinding.root)
        }

        // Same sign rule as the sum. Here too the _1331 compensation note goes on the discount row.
        if (marketTariffInfo.discountPercent > 0) {
            val discountSumBinding = MarketTariffTextBinding.inflate(layoutInflater)
            discountSumBinding.textTitle.text =
                "${getString(R.string.discount_percent)}:"
            discountSumBinding.textValue.text = String.format("%.2f", marketTariffInfo.discountPercent)
            if (marketTariffInfo.channel == MarketChanel._1331) {
                discountSumBinding.textDescription.isVisible = true
                discountSumBinding.textDescription.text =
                    getString(R.string.will_be_compensated)
            }
            binding.layout_2.addView(discountSumBinding.root)
        } else if (marketTariffInfo.discountPercent < 0) {
            val marginSumBinding = MarketTariffTextBinding.inflate(layoutInflater)
            marginSumBinding.textTitle.text =
                "${getString(R.string.margin_percent)}:"
            marginSumBinding.textValue.text =
                String.format("%.2f", abs(marketTariffInfo.discountPercent))
            binding.layout_2.addView(marginSumBinding.root)
        }
    }

    companion object {
        /**
         * Bundle keys for the order category and order id; whatever writes or reads the arguments
         * must use these exact strings.
         */
        const val ARGUMENT_ORDER_CATEGORY = "ARGUMENT_ORDER_CATEGORY"
        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
    }
}
