/*
 * Builds a vertical stack of order-trait badges from an order's common info, gated by the order
 * settings. The caller sets commonInfo, optionally sets orderSettings, and then calls updateSelf,
 * which rebuilds every badge from scratch. The badges always appear in a fixed order: intercity,
 * country, hourly, market, prize, auction.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon

class AdditionalInfoView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must be assigned before updateSelf, otherwise reading it throws.
     */
    lateinit var commonInfo: OrdersHistoryDetailCommon

    /**
     * While this is null, every access check fails, so only the auction badge can appear.
     */
    var orderSettings: (() -> OrderSettings?)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Vertical orientation is set when the view is attached, together with a 16 top margin
        // that separates the block from the content above it.
        orientation = VERTICAL
        val params = layoutParams as ViewGroup.MarginLayoutParams?
        if (params != null) {
            params.topMargin = context.resources.getDimension(R.dimen.uikit_padding_16).toInt()
            layoutParams = params
            requestLayout()
        }
    }

    fun updateSelf() {
        // Clearing first means repeated calls replace the badges instead of appending duplicates.
        removeAllViews()
        // The intercity, country and hourly flags are nullable, so a null flag counts as false.
        // All three share the route-type access setting.
        if (commonInfo.isIntercity == true && isRouteTypeAccessGranted()) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.INTERCITY
            singleView.updateSelf()
            addView(singleView)
        }
        if (commonInfo.isCountry == true && isRouteTypeAccessGranted()) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.COUNTRY
            singleView.updateSelf()
            addView(singleView)
        }
        if (commonInfo.isHourly == true && isRouteTypeAccessGranted()) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.HOURLY
            singleView.updateSelf()
            addView(singleView)
        }
        if (commonInfo.isMarket == true && isMarketOrderAccessGranted()) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.MARKET
            singleView.updateSelf()
            addView(singleView)
        }
        // The prize flag is a plain Boolean, and the badge is gated by its own access setting.
        if (commonInfo.isPrizeOrder && isPrizeOrderAccessGranted()) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.PRIZE
            singleView.updateSelf()
            addView(singleView)
        }
        // The auction badge depends only on the flag and is shown even when no settings are
        // provided.
        if (commonInfo.isAuction) {
            val singleView = AdditionalInfoSingleView(context)
            singleView.type = AdditionalInfoSingleView.Type.AUCTION
            singleView.updateSelf()
            addView(singleView)
        }
    }

    /**
     * Each check calls the provider again, so one updateSelf call may read the settings several
     * times.
     */
    private fun isPrizeOrderAccessGranted(): Boolean {
        val settings = orderSettings?.invoke()
        return settings != null && settings.prizeOrderAccess != OrderAccessType.DISABLED
    }

    private fun isMarketOrderAccessGranted(): Boolean {
        val settings = orderSettings?.invoke()
        return settings != null && settings.marketOrderAccess != OrderAccessType.DISABLED
    }

    private fun isRouteTypeAccessGranted(): Boolean {
        val settings = orderSettings?.invoke()
        return settings != null && settings.routeTypeAccess != OrderAccessType.DISABLED
    }
}
