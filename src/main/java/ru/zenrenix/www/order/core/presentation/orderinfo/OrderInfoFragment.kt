/*
 * Shows the details of one order as a screen of separate rows and blocks, each drawn by a render
 * callback that the presenter calls through OrderInfoView. The fragment holds no order data of its
 * own: the presenter decides what is shown, and every render method maps its arguments onto one
 * bound view. Other screens choose which order to show by posting a fragment result under a fixed
 * request key, which is read in onCreate and passed on to the presenter. User taps (call, chat,
 * tariff, meeting attribute) go back to the presenter or straight to the router, and the presenter
 * answers through the show and open methods at the end.
 */
package ru.zenrenix.www.order.core.presentation.orderinfo

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import dagger.hilt.android.AndroidEntryPoint
import ru.zenrenix.www.core.presentation.BaseFragment
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.core.presentation.utils.getAddressWithoutCity
import ru.zenrenix.www.core.presentation.utils.getZoneWithCityFromAddress
import ru.zenrenix.www.core.presentation.view.AddressViewItem
import ru.zenrenix.www.order.R
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoState
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.presentation.orderlist.render.updateStartAddressDistanceTariffPaymentConstraints
import ru.zenrenix.www.order.core.presentation.render.OrderClientItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceWayItem
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderPropertiesItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyBackgroundTextItem
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyTextItem
import ru.zenrenix.www.order.core.presentation.render.renderOrderAttributes
import ru.zenrenix.www.order.core.presentation.render.renderOrderClient
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistance
import ru.zenrenix.www.order.core.presentation.render.renderOrderDistanceWay
import ru.zenrenix.www.order.core.presentation.render.renderOrderId
import ru.zenrenix.www.order.core.presentation.render.renderOrderPayment
import ru.zenrenix.www.order.core.presentation.render.renderOrderProperties
import ru.zenrenix.www.order.core.presentation.render.renderOrderStartAddressDate
import ru.zenrenix.www.order.core.presentation.render.renderOrderTariff
import ru.zenrenix.www.order.core.presentation.render.renderOrderTitleBodyBackgroundText
import ru.zenrenix.www.order.core.presentation.render.renderOrderTitleBodyText
import ru.zenrenix.www.order.databinding.FragmentOrderInfoBinding

/**
 * Because BaseFragment is named in the annotation, Hilt's base class extends BaseFragment. The
 * four type arguments are therefore BaseFragment's: the view binding, the domain state, its
 * parcelable form and the presenter.
 */
@AndroidEntryPoint(BaseFragment::class)
class OrderInfoFragment : Hilt_OrderInfoFragment<FragmentOrderInfoBinding, OrderInfoState, OrderInfoParcelableState, OrderInfoPresenter>(),
    OrderInfoView {

    companion object {

        /**
         * Request key that other screens pass to setFragmentResult to change what this screen
         * shows. The bundle they send uses the ARGUMENT_ keys below, which are read back in
         * onCreate.
         */
        const val ORDER_INFO_FRAGMENT_REQUEST_CODE = "ORDER_INFO_FRAGMENT_REQUEST_CODE"

        const val ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID"
        const val ARGUMENT_ORDER_CATEGORY = "ARGUMENT_ORDER_CATEGORY"
        const val ARGUMENT_ORDER_INFO_TYPES = "ARGUMENT_ORDER_INFO_TYPES"
        const val ARGUMENT_COMBINE_ORDER_PART_ID = "ARGUMENT_COMBINE_ORDER_PART_ID"

        /**
         * Takes no arguments, because the order to show arrives later as a fragment result rather
         * than as fragment arguments.
         */
        fun newInstance() = OrderInfoFragment()
    }

    /**
     * attachToParent is false because the fragment manager adds the returned root view to the
     * container itself.
     */
    override fun inflateBinding(container: ViewGroup?) = FragmentOrderInfoBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener follows the fragment's lifecycle. A result sent
        // while the fragment is not yet started is held and delivered once it starts.
        setFragmentResultListener(ORDER_INFO_FRAGMENT_REQUEST_CODE) { _, bundle ->
            val orderId = bundle.getInt(ARGUMENT_ORDER_ID)
            val category = bundle.getParcelable<OrderInfoCategoryParcelable>(ARGUMENT_ORDER_CATEGORY)
            val orderInfoTypes = bundle.get(ARGUMENT_ORDER_INFO_TYPES) as? List<OrderInfoType>
            val combineOrderPartId = bundle.getInt(ARGUMENT_COMBINE_ORDER_PART_ID)
            // The presenter is called only when both the category and the type list are present. A
            // bundle missing either one is ignored without any message.
            if (category != null && orderInfoTypes != null) {
                presenter.onOrderInfoTypesChanged(orderId, category.toOrderInfoCategory(), orderInfoTypes, combineOrderPartId)
            }
        }
    }


    override fun renderOrderId(isEnabled: Boolean, orderIdItem: OrderIdItem) {
        binding.orderInfoId.renderOrderId(orderIdItem)
    }

    override fun renderOrderClient(clientItem: OrderClientItem) {
        // A phone tap does two things: the presenter handles the call flow, and a "on_client_call"
        // analytics event is sent. A chat tap goes straight to the presenter.
        binding.orderInfoClient.renderOrderClient(clientItem,
            onPhoneClick = {
                presenter.onPhoneClick()
                sendStatEvent(EventModel("on_client_call"))
            }, presenter::onChatClick)
    }

    override fun renderStartAddressDateDistanceTariffPayment(
        orderId: Int, orderCategory: OrderInfoCategory?, startAddressItem: OrderStartAddressDateItem, distanceItem: OrderDistanceItem,
        tariffItem: OrderTariffItem, paymentItem: OrderPaymentItem
    ) {
        // The start address, distance, tariff and payment views sit in one shared container, so
        // the constraints must be rebuilt after all four items are rendered.
        binding.orderStartAddressDateDistanceTariffPayment.orderStartAddressDate.renderOrderStartAddressDate(startAddressItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderDistance.renderOrderDistance(distanceItem)
        binding.orderStartAddressDateDistanceTariffPayment.orderTariff
            .renderOrderTariff(tariffItem) { mainActivityRouter.showTariffInfo(orderId, orderCategory) }
        binding.orderStartAddressDateDistanceTariffPayment.orderPayment.renderOrderPayment(paymentItem)
        // The layout is recomputed from the four visibility flags so that hidden parts do not
        // leave gaps; the fifth flag is always false here.
        binding.orderStartAddressDateDistanceTariffPayment.updateStartAddressDistanceTariffPaymentConstraints(
            startAddressItem.isVisible, distanceItem.isVisible, tariffItem.isVisible, paymentItem.isVisible, false
        )
    }


    override fun renderOrderAddress(
        isEnabled: Boolean, startAddress: String, startAddressZone: String, stopAddress: List<String>,
        stopAddressZones: List<String>, finishAddress: String, finishAddressZone: String
    ) {
        // The address block is shown only when it is enabled and a start address exists, so stops
        // or a finish without a start are never shown.
        binding.addressView.isVisible = isEnabled && startAddress.isNotEmpty()

        // An empty start address becomes null rather than an item with empty text.
        val startAddressItem = if (startAddress.isNotEmpty()) {
            AddressViewItem(
                address = getAddressWithoutCity(startAddress),
                addressCity = getZoneWithCityFromAddress(startAddressZone, startAddress)
            )
        } else {
            null
        }

        // Zones are matched to stops by index. With three stops and two zones, the third stop gets
        // an empty zone instead of an out-of-range error.
        val stopAddressList = stopAddress.mapIndexed { index, addressName ->
            val addressZone = stopAddressZones.getOrNull(index).orEmpty()
            AddressViewItem(
                address = getAddressWithoutCity(addressName),
                addressCity = getZoneWithCityFromAddress(addressZone, addressName)
            )
        }

        // An empty finish address is likewise passed as null.
        val finishAddressItem = if (finishAddress.isNotEmpty()) {
            AddressViewItem(
                address = getAddressWithoutCity(finishAddress),
                addressCity = getZoneWithCityFromAddress(finishAddressZone, finishAddress)
            )
        } else {
            null
        }

        binding.addressView.updateAddress(
            startAddress = startAddressItem,
            stopAddress = stopAddressList,
            finishAddress = finishAddressItem
        )
    }

    override fun renderOrderDistanceWay(distanceWayItem: OrderDistanceWayItem) {
        binding.orderDistanceWay.renderOrderDistanceWay(distanceWayItem)
    }

    override fun renderMarketServiceName(marketServiceName: String) {
        // Here visibility comes from the text, not from a flag: an empty or whitespace-only name
        // hides the row.
        binding.orderInfoServiceCreator.renderOrderTitleBodyText(
            OrderTitleBodyTextItem(
                isEnabled = marketServiceName.isNotBlank(),
                title = getString(R.string.service_creator),
                body = marketServiceName
            )
        )
    }

    override fun renderSmsStatus(isEnabled: Boolean, smsStatus: OrderClientSmsStatus) {
        // This when is an expression over the enum, so it must cover every value; a new status
        // will not compile until it has a branch here. UNKNOWN gives an empty body, but the row is
        // still shown or hidden by isEnabled alone.
        val body = when (smsStatus) {
            OrderClientSmsStatus.IN_WORK -> getString(R.string.order_str_sms_status_work)
            OrderClientSmsStatus.SENT -> getString(R.string.order_str_sms_status_send)
            OrderClientSmsStatus.DELIVERED -> getString(R.string.order_str_sms_status_success)
            OrderClientSmsStatus.UNKNOWN -> ""
        }
        binding.orderInfoSmsStatus.renderOrderTitleBodyText(
            OrderTitleBodyTextItem(
                isEnabled = isEnabled,
                title = getString(R.string.sms_status_info),
                body = body
            )
        )
    }

    /**
     * Maps each call-back state to its label in the same way as the SMS status; UNKNOWN gives an
     * empty body and visibility still depends only on isEnabled.
     */
    override fun renderCallStatus(isEnabled: Boolean, callStatus: OrderClientCallStatus) {
        val body = when (callStatus) {
            OrderClientCallStatus.IN_CALL -> getString(R.string.order_str_call_back_state_outgoing)
            OrderClientCallStatus.SUCCESS -> getString(R.string.order_str_call_back_state_success)
            OrderClientCallStatus.BUSY -> getString(R.string.order_str_call_back_state_busy)
            OrderClientCallStatus.NOT_ANSWER -> getString(R.string.order_str_call_back_state_no_answer)
            OrderClientCallStatus.UNKNOWN -> ""
        }

        binding.orderInfoCallStatus.renderOrderTitleBodyText(
            OrderTitleBodyTextItem(
                isEnabled = isEnabled,
                title = getString(R.string.call_to_client_status),
                body = body
            )
        )
    }

    override fun renderOrderComment(isEnabled: Boolean, comment: String) {
        // In the background-text items isEnabled becomes isVisible. This row shares its title
        // resource with the special equipment comment row.
        binding.orderInfoComment.renderOrderTitleBodyBackgroundText(
            OrderTitleBodyBackgroundTextItem(
                isVisible = isEnabled,
                titleText = getString(R.string.comment),
                body = comment
            )
        )
    }

    override fun renderSpecialEquipmentType(isEnabled: Boolean, specialEquipmentType: String) {
        binding.orderInfoSpecialEquipmentType.renderOrderTitleBodyBackgroundText(
            OrderTitleBodyBackgroundTextItem(
                isVisible = isEnabled,
                titleText = getString(R.string.application_type_title),
                body = specialEquipmentType
            )
        )
    }

    override fun renderSpecialEquipmentComment(isEnabled: Boolean, specialEquipmentComment: String) {
        binding.orderInfoSpecialEquipmentComment.renderOrderTitleBodyBackgroundText(
            OrderTitleBodyBackgroundTextItem(
                isVisible = isEnabled,
                titleText = getString(R.string.comment),
                body = specialEquipmentComment
            )
        )
    }

    /**
     * Only the meeting attribute is clickable, and a tap opens the meeting logo screen for this
     * order.
     */
    override fun renderOrderAttributes(orderId: Int, attributes: List<Attribute>, meetingAttributeId: Int, isMeetingAttributeEnabled: Boolean) {
        binding.layoutAttributes.renderOrderAttributes(
            attributes, meetingAttributeId, isMeetingAttributeEnabled
        ) { mainActivityRouter.showMeetingLogo(orderId) }
    }

    override fun renderOrderProperties(propertiesItem: OrderPropertiesItem) {
        binding.chipGroupProperties.renderOrderProperties(propertiesItem)
    }

    override fun renderCustomerPhone(isEnabled: Boolean, phone: String) {
        binding.orderCustomerPhone.renderOrderTitleBodyText(
            OrderTitleBodyTextItem(
                isEnabled = isEnabled,
                title = getString(R.string.order_str_phone),
                body = phone
            )
        )
    }

    override fun renderFlightNumber(isEnabled: Boolean, flightNumber: String) {
        binding.orderFlightNumber.renderOrderTitleBodyText(
            OrderTitleBodyTextItem(
                isEnabled = isEnabled,
                title = getString(R.string.flightNumber),
                body = flightNumber
            )
        )
    }


    override fun showCallPhone(phone: String) {
        LogUtils.debug("showCallPhone $phone")
        // requireContext throws IllegalStateException if the presenter calls this after the
        // fragment has been detached.
        router.callPhone(requireContext(), phone)
    }

    override fun showClientChat(clientId: Long, clientName: String, orderId: Int) {
        // The chat opponent stores the order ID as a Long, so the Int ID is widened here.
        mainActivityRouter.showChat(ParcelableChatOpponent.Client(clientId, clientName, orderId.toLong()))
    }

    override fun openLeaseContract(uri: Uri) {
        mainActivityRouter.showPdfFile(uri)
    }

    override fun showMessageConnectClientAndDriver() {
        // The snackbar is anchored to this fragment's root view, so it appears only while this
        // screen's view exists.
        mainActivityRouter.showSnackBar(binding.root, text = getString(R.string.send_query_connect_with_client))
    }
}
