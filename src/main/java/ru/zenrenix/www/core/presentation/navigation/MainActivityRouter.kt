/*
 * Declares the main screen's navigation surface: each show method opens one destination or dialog,
 * back() leaves the current one, and hideProgressDialog() is the counterpart of
 * showProgressDialog(). Callers depend only on this interface and pass what a screen needs as
 * arguments, mostly ids, strings and Parcelable types. Dialog methods share a requestCode string,
 * and most also accept an optional data string. One default reads context from the instance
 * itself, so context must be usable whenever that argument is left out. Implementations keep the
 * defaults declared here, because Kotlin overrides cannot redeclare them.
 */
package ru.zenrenix.www.core.presentation.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import java.time.LocalDate
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable

interface MainActivityRouter {

    /**
     * Used as the receiver for the default positive button text of showMessageDialog, so it is
     * read on each call that omits that argument.
     */
    val context: Context
    /**
     * This property and startFragmentId are both read-write Int properties, so implementations
     * must allow them to be reassigned at runtime.
     */
    var homeFragmentId: Int
    var startFragmentId: Int
    /**
     * Nullable and writable, so any holder can detach the listener by assigning null, and code
     * that reads it must allow for that.
     */
    var listener: MainActivityRouterListener?

    fun showMenu()

    fun showHome()

    fun showStart()

    fun showParking()

    fun showTerminalAccounts()

    fun showTmNavigator(routePoints: List<RoutePointParcelable>)

    fun showParkingOrders(parkingId: Int)

    fun showWaybillsForStartShift()

    fun showWaybillQrCode()

    fun showWaybillHistory()

    fun showReplenishWebConfirmation(url: String)

    fun showMyShift()

    fun showShiftList()

    fun showNewsDetail(newsId: Long)

    fun showNews()

    fun showOrderHistory(orderId: Long)

    fun showOrderHistoryList()

    fun showOrderFilters()

    fun showDistribs()

    fun showDistrib(filterItem: OrderFilterDistrListItem)

    fun showAddCategoryMessage()

    fun showBorderOrder()

    fun showCategoryMessages()

    fun showSystemMessages()

    fun showTemplateMessages(requestCode: String)

    fun showAvailableCars(shiftId: Int)

    fun showFreeOrderList()

    fun showFreePreOrderList()

    fun showMyQueueOrderList()

    fun showMyPreOrderList()

    fun showMyCashbox()

    fun showCashboxReport(isOpened: Boolean = false)

    fun showSingleCashboxWithdraw(needWithdrawAll: Boolean = true)

    fun showCashboxWithdraw(needWithdrawAll: Boolean = true)

    /**
     * Unlike the two withdraw methods above, needWithdrawAll defaults to false here, so a bare
     * call such as showCashboxControl(isReplenish = true) passes false for it.
     */
    fun showCashboxControl(isReplenish: Boolean, needWithdrawAll: Boolean = false)

    fun showCashboxChange(orderPartId: Int, orderSum: Float)

    fun showHeatMap()

    fun showChat(opponent: ParcelableChatOpponent)

    fun showShare(shareText: String)

    fun showReferralSystem()

    fun showBill(orderPartId: Int = 0)

    fun showBillCashbox()

    fun showHandSum(orderPartId: Int = 0)

    fun showRegularOrderHandSum()

    fun showAccountWithdrawal(account: AccountParcelable)

    fun showAccountReplenish(account: AccountParcelable)

    fun showDriverReports()

    fun showDriverDetailReport(reportId: Int, reportName: String)

    fun showMeetingLogo(orderId: Int)

    fun showLocationSettings()

    fun showApplicationSettings()

    fun showPhoneCall(phone: String)

    fun showAccountBalance()

    /**
     * Both defaults are computed at the call site: date comes from LocalDate.now() on each
     * invocation, and orderId falls back to -1L when omitted.
     */
    fun showAccountOperations(
        account: AccountParcelable,
        date: LocalDate = LocalDate.now(),
        orderId: Long = -1L
    )

    fun showAddBankCard(
        requestCode: String,
        bankCardOperationType: BankCardOperationType,
        isSbp: Boolean = false
    )

    fun showAddBankCardWebConfirmation(requestCode: String, url: String)

    fun showAddBankCardAgreement(agreementText: String)

    fun showOneButtonFragment()

    fun showLifePayReplenish(account: AccountParcelable)

    fun showVirtualAccount()

    fun showSafeDeal()

    fun showTaximeter(orderId: Int = 0, index: Int = 0)

    fun showRegularOrderTaximeter()

    /**
     * clientName follows two defaulted parameters, so a call that skips orderId and index must
     * name it, as in showCombineOrderTaximeter(clientName = name).
     */
    fun showCombineOrderTaximeter(orderId: Int = 0, index: Int = 0, clientName: String)

    fun showCurrentOrderInfo(orderId: Int)

    fun showRegularOrder(orderId: Int, orderCategory: OrderCategoryParcelable)

    fun showAuctionOrder(orderId: Int, orderCategory: AuctionOrderCategoryParcelable)

    fun showNewFreeOrders(orderIds: Set<Int>)

    fun showWaybillInspectionHistory(
        waybillId: Int,
        inspectionType: WaybillInspectionType
    )

    fun showAlarmFromDrivers(args: Bundle)

    fun showPhotoInspection(isShowWaitPlan: Boolean)

    /**
     * Only requestCode and title are required; every other input starts as null or false, so a
     * minimal call passes no preset text, value, hint, mask or length limit.
     */
    fun showEditTextDialog(
        requestCode: String,
        title: String,
        text: String? = null,
        value: String? = null,
        hint: String? = null,
        mask: String? = null,
        maxLength: Int? = null,
        onlyNumbers: Boolean = false,
        data: String? = null
    )

    /**
     * positiveButtonText defaults to the platform OK string, looked up through the receiver's
     * context, and only an explicit argument replaces it, including null. theme must be a style
     * resource and defaults to UiKitAlertDialog.
     */
    fun showMessageDialog(
        requestCode: String,
        title: String? = null,
        text: String? = null,
        isTextHyperLink: Boolean = false,
        positiveButtonText: String? = context.getString(android.R.string.ok),
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        isClosable: Boolean = true,
        data: String? = null,
        @StyleRes theme: Int = R.style.UiKitAlertDialog
    )

    fun showItemPickerDialog(
        requestCode: String,
        title: String,
        items: List<String>,
        index: Int = 0,
        data: String? = null
    )

    fun showMultiPickerDialog(
        requestCode: String,
        title: String,
        list: List<Triple<Long, String, Boolean>>,
        data: String? = null
    )

    fun showDatePickerDialog(
        requestCode: String,
        title: String? = null,
        date: LocalDate? = null,
        minDate: LocalDate? = null,
        maxDate: LocalDate? = null,
        isRangeMode: Boolean = false
    )

    fun showAddCostDialog(
        requestCode: String,
        title: String? = null,
        minCost: Float? = null,
        maxCost: Float? = null,
        currentValue: Float? = null,
        incrementValue: Float? = null,
        fractionLength: Int? = null,
        isCancelable: Boolean = true
    )

    /**
     * Every parameter has a default, so showProgressDialog() is a valid call on its own;
     * hideProgressDialog is its counterpart.
     */
    fun showProgressDialog(
        text: String? = null,
        timeOut: Int? = null,
        isCancelable: Boolean = true
    )

    fun hideProgressDialog()

    fun showClientRatingDialog(
        requestCode: String,
        orderId: Int,
        isCancelable: Boolean = true,
        data: String? = null
    )

    fun showCombineOrder(orderId: Int, orderCategory: OrderCategoryParcelable)

    fun showPdfFile(uri: Uri)

    fun showMarketTariffInfo(orderId: Int, orderCategory: OrderCategoryParcelable)

    fun showApplicationMarket(applicationId: String)

    fun showMapLayerPickerDialog(
        requestCode: String,
        list: List<Triple<Long, String, Boolean>>
    )

    /**
     * gravity defaults to Gravity.BOTTOM and duration to 4000. text comes after defaulted
     * parameters, so calls that rely on those defaults must pass it by name. buttonText and
     * buttonAction are both optional.
     */
    fun showSnackBar(
        view: View,
        anchorView: View? = null,
        gravity: Int = Gravity.BOTTOM,
        text: String,
        duration: Int = 4000,
        buttonText: String? = null,
        buttonAction: (() -> Unit)? = null
    )

    /**
     * Takes the caller's child FragmentManager, whereas addOrderFiscalBillDetailFragment takes
     * none, so only this variant needs a host fragment's manager from the caller.
     */
    fun addOrderBillDetailFragment(
        childFragmentManager: FragmentManager,
        orderCategory: OrderBillDetailCategoryParcelable
    )

    fun addOrderFiscalBillDetailFragment(orderCategory: OrderBillDetailCategoryParcelable)

    fun showSimpleMapPointPicker(
        requestCode: String,
        mapPoint: MapPointParcelable? = null,
        buttonText: String? = null
    )

    fun back()
}
