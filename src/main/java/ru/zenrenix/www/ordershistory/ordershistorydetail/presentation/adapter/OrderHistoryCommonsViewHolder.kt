/*
 * Binds the common block of an order history detail: a header with a title and an order number,
 * then a container that is cleared and refilled on each bind with a stack of sub-views. Which
 * sub-views appear depends on the item's flags and on the order settings, which are fetched
 * through the orderHistorySettings function each time they are checked. Taps inside the sub-views
 * reach the caller through the handler lambdas passed to the constructor. A combined item hides
 * the whole block and returns before building anything.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter

import android.content.res.Configuration
import android.os.Build
import android.view.View

import java.text.DecimalFormat
import java.util.Locale

import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.presentation.extensions.setTopMargin
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.ordershistory.R
import ru.zenrenix.www.ordershistory.databinding.ItemOrderHistoryDetailCommonsBinding
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailCommon
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.AdditionalInfoView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.AttributesListView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.BundleWorkTypeView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.ClientInfoView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.ClientRateView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.CommentView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.LeaseContractDownloadView
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.adapter.views.ServiceInfoView

/**
 * currentDayGetter and orderHistorySettings are functions rather than values, so each bind reads
 * the day and settings current at that moment; canRateOrder stays fixed for the holder's lifetime.
 */
class OrderHistoryCommonsViewHolder(
    itemView: View,
    private val onCallClickHandler: (OrdersHistoryDetailCommon) -> Unit,
    private val onChatClickHandler: (OrdersHistoryDetailCommon) -> Unit,
    private val onRateClick: (OrdersHistoryDetailCommon) -> Unit,
    private val onLeaseContractClick: (OrdersHistoryDetailCommon) -> Unit,
    private val currentDayGetter: () -> Long,
    private val formatter: DecimalFormat,
    private val onNeedToShowRating: (OrdersHistoryDetailCommon) -> Boolean,
    private val orderHistorySettings: () -> OrderSettings?,
    private val canRateOrder: Boolean,
) : BaseViewHolder<OrdersHistoryDetailCommon>(itemView) {

    private val binding = ItemOrderHistoryDetailCommonsBinding.bind(itemView)
    private val context = itemView.context

    override fun bind(listItem: OrdersHistoryDetailCommon) {
        itemView.tag = listItem

        with(binding) {
            // A combined item only frames its parts: the header and body are hidden and the
            // padding zeroed. Clearing the container drops sub-views left by a previous bind of
            // this recycled holder.
            if (listItem.isCombined) {
                headerTitle.visibility = View.GONE
                historyItemIdentity.visibility = View.GONE

                orderHistoryDetailCommonsContainer.removeAllViews()
                orderHistoryDetailCommonsContainer.visibility = View.GONE

                historyItemCommonsRoot.setPadding(0, 0, 0, 0)

                return
            }

            // A part of a combined order sits flush under the previous row; a standalone item gets
            // a 16 padding gap above it.
            if (listItem.isCombinedPart) {
                root.setTopMargin(0)
            } else {
                root.setTopMargin(context.resources.getDimension(R.dimen.uikit_padding_16).toInt())
            }

            // Visibility is reset here because a recycled holder may last have been bound to a
            // combined item that hid these views.
            headerTitle.visibility = View.VISIBLE
            historyItemIdentity.visibility = View.VISIBLE
            orderHistoryDetailCommonsContainer.visibility = View.VISIBLE

            // Portrait uses the 16 padding on the left, top and bottom and the tariffs bottom
            // padding on the right; landscape uses the tariffs horizontal and top paddings
            // symmetrically.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                historyItemCommonsRoot.setPadding(
                    context.resources.getDimension(R.dimen.uikit_padding_16).toInt(),
                    context.resources.getDimension(R.dimen.uikit_padding_16).toInt(),
                    context.resources.getDimension(R.dimen.history_item_tariffs_bottom_padding).toInt(),
                    context.resources.getDimension(R.dimen.uikit_padding_16).toInt(),
                )
            } else {
                historyItemCommonsRoot.setPadding(
                    context.resources.getDimension(R.dimen.history_item_tariffs_horizontal_padding).toInt(),
                    context.resources.getDimension(R.dimen.history_item_tariffs_top_padding).toInt(),
                    context.resources.getDimension(R.dimen.history_item_tariffs_horizontal_padding).toInt(),
                    context.resources.getDimension(R.dimen.history_item_tariffs_top_padding).toInt(),
                )
            }

            // A special transport order shows the bundle title and bundle id, any other order the
            // order title and order id. For example, an id of 1234 is formatted with the device
            // locale as "№1234".
            if (listItem.isSpecialTransportOrder) {
                headerTitle.text = context.getText(R.string.bundle_history_detail_about_title)
                historyItemIdentity.text = String.format(currentLocale, "№%d", listItem.orderBundleId)
            } else {
                headerTitle.text = context.getText(R.string.orders_history_detail_about_title)
                historyItemIdentity.text = String.format(currentLocale, "№%d", listItem.id)
            }
            // The number text is always filled in but stays visible only when the settings enable
            // order ids; null settings hide it.
            historyItemIdentity.visibility = if (needToShowOrderId()) View.VISIBLE else View.GONE

            // Client info is added for every non-combined item. In this block and in each one
            // below, updateSelf is called only after every setter has run.
            val clientInfoView = ClientInfoView(context).apply {
                setCommonInfo(listItem)
                setCallClickHandler(onCallClickHandler)
                setChatClickHandler(onChatClickHandler)
                setRatingFormatter(formatter)
                setCurrentDay(currentDayGetter)
                setShowChatBtn(listItem.hasChatMessages)
                setShowRating(onNeedToShowRating(listItem))
                setOrderSettings(orderHistorySettings)
                updateSelf()
            }
            // Clearing before adding stops a recycled holder from stacking sub-views from earlier
            // binds. The order of the addView calls below sets the on-screen order.
            orderHistoryDetailCommonsContainer.removeAllViews()
            orderHistoryDetailCommonsContainer.addView(clientInfoView)

            if (canRateClient(listItem)) {
                val clientRateView = ClientRateView(context).apply {
                    commonInfo = listItem
                    onRateClickHandler = onRateClick
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(clientRateView)
            }

            // Service info needs a non-empty creator name and settings whose creator access is
            // anything other than DISABLED.
            if (!listItem.creatorTaxiName.isNullOrEmpty() && isCreatorAccessGranted()) {
                val serviceInfoView = ServiceInfoView(context).apply {
                    commonInfo = listItem
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(serviceInfoView)
            }

            // An empty or null agreement URI selects READY_TO_DOWNLOAD; any other value selects
            // READY_TO_OPEN.
            if (listItem.useClientAgreement) {
                val leaseContractOfferView = LeaseContractDownloadView(context).apply {
                    setCommonInfo(listItem)
                    setOnOfferDownloadClickHandler(onLeaseContractClick)
                    setState(
                        when (listItem.clientAgreementUri.isNullOrEmpty()) {
                            true -> LeaseContractDownloadView.State.READY_TO_DOWNLOAD
                            false -> LeaseContractDownloadView.State.READY_TO_OPEN
                        }
                    )
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(leaseContractOfferView)
            }

            // The bundle work type is shown only for special transport orders that have a
            // non-empty bundle type name.
            if (listItem.isSpecialTransportOrder) {
                if (!listItem.orderBundleTypeName.isNullOrEmpty()) {
                    val bundleWorkType = BundleWorkTypeView(context).apply {
                        commonInfo = listItem
                        updateSelf()
                    }
                    orderHistoryDetailCommonsContainer.addView(bundleWorkType)
                }
            }

            // Comments need non-empty text and comment access set to ALWAYS_ENABLED; null settings
            // hide them.
            if (!listItem.comments.isNullOrEmpty() && needToShowOrderComment()) {
                val commentView = CommentView(context).apply {
                    commonInfo = listItem
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(commentView)
            }

            if (!listItem.orderAttributes.isNullOrEmpty()) {
                val attributesListView = AttributesListView(context).apply {
                    commonInfo = listItem
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(attributesListView)
            }

            // The nullable flags are compared with true, so null counts as false; the prize and
            // auction flags are plain Booleans.
            if (listItem.isIntercity == true || listItem.isCountry == true ||
                listItem.isHourly == true || listItem.isMarket == true ||
                listItem.isPrizeOrder || listItem.isAuction
            ) {
                val additionalInfo = AdditionalInfoView(context).apply {
                    commonInfo = listItem
                    orderSettings = orderHistorySettings
                    updateSelf()
                }
                orderHistoryDetailCommonsContainer.addView(additionalInfo)
            }
        }
    }

    /**
     * On API 24 and later this is the first entry of the configuration's locale list; older
     * versions read the single deprecated locale field.
     */
    private val currentLocale: Locale
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                @Suppress("DEPRECATION")
                context.resources.configuration.locale
            }
        }

    /**
     * Rating is offered only when the holder allows rating, the item has no comments, and the
     * driver feedback rating is null or not positive. For example, a null rating counts as 0 and
     * gives true, while a rating of 4 gives false.
     */
    private fun canRateClient(listItem: OrdersHistoryDetailCommon): Boolean {
        return when {
            !canRateOrder -> false
            !listItem.comments.isNullOrEmpty() -> false
            (listItem.driverFeedbackRating ?: 0) <= 0 -> true
            else -> false
        }
    }

    /**
     * Null settings count as disabled.
     */
    private fun needToShowOrderId(): Boolean {
        return orderHistorySettings()?.isOrderIdEnabled ?: false
    }

    private fun needToShowOrderComment(): Boolean {
        val orderSettings = orderHistorySettings()
        return orderSettings?.commentAccess == OrderAccessType.ALWAYS_ENABLED
    }

    /**
     * Null settings deny access; every access type except DISABLED grants it.
     */
    private fun isCreatorAccessGranted(): Boolean {
        val orderSettings = orderHistorySettings()
        return orderSettings != null && orderSettings.serviceCreatorAccess != OrderAccessType.DISABLED
    }
}
