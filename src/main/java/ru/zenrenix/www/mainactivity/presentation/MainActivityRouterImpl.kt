/*
 * Turns navigation requests from the main screen into Navigation-component calls on the activity's
 * NavHostFragment, and also launches system intents, shows snackbars and runs child-fragment
 * transactions. Most show methods build an argument Bundle, choose a back-stack policy through
 * NavOptions and pass both to the private navigate helper, which logs and swallows any failure.
 * Two mutable ids carry state between calls. homeFragmentId is rewritten whenever a bottom-level
 * screen such as a free order list, heat map or parking is shown. myOrderFragmentId is rewritten
 * whenever a current-order stage is shown, and later calls pop back to these ids.
 */
package ru.zenrenix.www.mainactivity.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.bill.orderbilldetail.presentation.OrderBillDetailFragment
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.account.BankCardOperationType
import ru.zenrenix.www.core.presentation.bill.OrderBillDetailCategoryParcelable
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouterListener
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderListCategoryParcelable
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable
import ru.zenrenix.www.utils.Logger

/**
 * Every navigation, intent launch, resource lookup and window change goes through the injected
 * activity, so one instance serves exactly one activity.
 */
class MainActivityRouterImpl @Inject constructor(
    private val activity: Activity
) : MainActivityRouter {

    /**
     * Read only by showHome, which lets the listener handle the request first. While it is null,
     * showHome always trims the back stack itself.
     */
    override var listener: MainActivityRouterListener? = null

    /**
     * The same object as activity, exposed through the interface so callers can read resources and
     * convert units.
     */
    override val context: Context = activity

    /**
     * The destination showStart opens. It must be one of the four ids in showStart's when (free
     * order list, free pre-order list, heat map, parking), or showStart throws
     * IllegalStateException.
     */
    override var startFragmentId: Int = R.id.freeOrderListFragment
    /**
     * Takes startFragmentId's value once, at construction, and does not follow later writes to it
     * until showStart runs. It is the popUpTo target for current-order stages, menu, messages and
     * alarms, so those screens open directly above the current home screen.
     */
    override var homeFragmentId: Int = startFragmentId
    /**
     * The last current-order stage that was opened: a current regular or combined order, border
     * order, taximeter, hand sum or bill. The my-queue and my-pre-order lists pop back to it and
     * open on top of that stage. Before any stage is opened, its value is the current regular
     * order screen.
     */
    private var myOrderFragmentId: Int = R.id.currentRegularOrderFragment

    /**
     * Resolved on first use rather than at construction, because the NavHostFragment only exists
     * after the activity has inflated its layout. It throws IllegalStateException when the
     * activity is not an AppCompatActivity or the container holds no NavHostFragment. Inside
     * navigate that exception is caught and logged, but showHome, back and hideProgressDialog let
     * it propagate to the caller.
     */
    private val navController by unsafeLazy {
        (activity as? AppCompatActivity)
            ?.supportFragmentManager
            ?.findFragmentById(R.id.main_activity_fragment_container_view).let { it as? NavHostFragment }
            ?.navController
            ?: throw IllegalStateException("Get navController exception")
    }

    // MARK: - Navigate commands

    override fun showStart() {
        // Written before navigating, so popUpTo calls keyed on homeFragmentId that come after this
        // target the screen about to open.
        homeFragmentId = startFragmentId
        // Each start destination gets its own arguments. For example, startFragmentId =
        // R.id.heatMapFragment gets the heat-map flag bundle, and parking gets an empty bundle. An
        // unsupported id throws here, outside navigate's try, so the caller sees the exception.
        val args: Bundle = when (startFragmentId) {
            R.id.freeOrderListFragment -> getFreeOrderListArgs()
            R.id.freePreOrderListFragment -> getFreePreOrderListArgs()
            R.id.heatMapFragment -> getHeatMapArgs()
            R.id.parkFragment -> getParkingArgs()
            else -> throw IllegalStateException("Unsupported start fragment")
        }
        // Pops every entry above the graph root, keeps the root and saves no state. The start
        // screen then becomes the only destination above the graph.
        val options = NavOptions.Builder().setPopUpTo(
            R.id.main_graph,
            inclusive = false,
            saveState = false
        ).build()
        // Passes a destination id rather than an action id, so it resolves from whatever screen is
        // current.
        navigate(startFragmentId, args, options)
    }

    override fun showHome() {
        // A local copy lets the compiler smart-cast the mutable property and makes both checks see
        // one value.
        val listener = listener
        // A listener that returns true has handled the request itself, and nothing is popped.
        // Otherwise, the back stack is trimmed to the bottom screen.
        if (listener == null || !listener.onNavigateToHome()) {
            // the back stack holds an entry for the graph itself plus one per destination, so stopping
            // at size 2 leaves the graph root and one bottom screen. The loop also ends when
            // popBackStack reports that nothing was popped, so it cannot spin. Its body is empty
            // on purpose.
            while (navController.currentBackStack.value.size > 2 && navController.popBackStack()) {
            }
        }
        // Logs on both paths, including when the listener handled the request.
        printStackTrace()
    }

    override fun back() {
        // The Boolean result is ignored, so a pop that does nothing passes silently. Unlike
        // navigate, this call has no try, so a failing controller lookup propagates.
        navController.popBackStack()
        printStackTrace()
    }

    // MARK: - General hall & parking

    override fun showOneButtonFragment() {
        // Set before navigating, as with the other bottom-level screens. Later
        // popUpTo(homeFragmentId) calls then stop at this screen.
        homeFragmentId = R.id.oneButtonFragment
        navigate(
            R.id.action_global_oneButtonFragment,
            options = NavOptions.Builder().setPopUpTo(
                R.id.main_graph,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showParking() {
        // Marks parking as the home screen, then clears everything above the graph root before
        // opening it.
        homeFragmentId = R.id.parkFragment
        navigate(
            R.id.action_global_parkFragment,
            getParkingArgs(),
            options = NavOptions.Builder().setPopUpTo(
                R.id.main_graph,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * Shared by showParking and showStart, so both open parking with the same, empty, arguments.
     */
    private fun getParkingArgs(): Bundle {
        return bundleOf()
    }

    override fun showParkingOrders(parkingId: Int) {
        // This action id is named after the parking screen. Navigation looks actions up from the
        // current destination, so if the id cannot be resolved there, navigate only logs the
        // failure.
        navigate(
            R.id.action_ParkFragment_to_ParkOrdersFragment,
            bundleOf("ARGUMENT_PARKING_ID" to parkingId)
        )
    }

    override fun showPhotoInspection(isShowWaitPlan: Boolean) {
        // The flag goes unchanged into the photo inspection arguments. No back-stack option is
        // given, so the screen is pushed on the present stack.
        navigate(
            R.id.action_global_photoInspectionFragment,
            bundleOf("ARGUMENT_IS_SHOW_WAIT_PLAN" to isShowWaitPlan)
        )
    }

    override fun showFreeOrderList() {
        Logger.warning("существует freee showHome")
        // Marks the free order list as the home screen before the graph-root pop that follows.
        homeFragmentId = R.id.freeOrderListFragment
        navigate(
            R.id.action_global_freeOrderListFragment,
            getFreeOrderListArgs(),
            options = NavOptions.Builder().setPopUpTo(
                R.id.main_graph,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * Shared with showStart, so both entry points open the free list with the same category
     * object.
     */
    private fun getFreeOrderListArgs(): Bundle {
        return bundleOf(
            "ARGUMENT_ORDER_CATEGORY" to OrderListCategoryParcelable.CategoryFreeParcelable
        )
    }

    override fun showFreePreOrderList() {
        // Marks the free pre-order list as home. It then opens with the same graph-root pop as the
        // free list.
        homeFragmentId = R.id.freePreOrderListFragment
        navigate(
            R.id.action_global_freePreOrderListFragment,
            getFreePreOrderListArgs(),
            options = NavOptions.Builder().setPopUpTo(
                R.id.main_graph,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * Shared with showStart, as with getFreeOrderListArgs; only the category object differs.
     */
    private fun getFreePreOrderListArgs(): Bundle {
        return bundleOf(
            "ARGUMENT_ORDER_CATEGORY" to OrderListCategoryParcelable.CategoryFreePreParcelable
        )
    }

    /**
     * Pops back to the last opened current-order stage and keeps it. For example, after showBill
     * the queue list opens directly above the bill screen; before any stage, it opens above
     * currentRegularOrderFragment.
     */
    override fun showMyQueueOrderList() {
        navigate(
            R.id.action_global_myQueueOrderListFragment,
            bundleOf(
                "ARGUMENT_ORDER_CATEGORY" to OrderListCategoryParcelable.CategoryMyQueueParcelable
            ),
            options = NavOptions.Builder().setPopUpTo(
                myOrderFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * Same back-stack rule as showMyQueueOrderList; only the destination and the category object
     * differ.
     */
    override fun showMyPreOrderList() {
        navigate(
            R.id.action_global_myPreOrderListFragment,
            bundleOf(
                "ARGUMENT_ORDER_CATEGORY" to OrderListCategoryParcelable.CategoryMyPreParcelable
            ),
            options = NavOptions.Builder().setPopUpTo(
                myOrderFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * A Set cannot go into a Bundle, so the ids are passed as an IntArray in the set's iteration
     * order. Single-top reuses the screen if it is already on top instead of stacking a second
     * copy.
     */
    override fun showNewFreeOrders(orderIds: Set<Int>) {
        navigate(
            R.id.action_global_newFreeOrdersFragment,
            bundleOf("ARGUMENT_PARKING_ORDER_IDS" to orderIds.toIntArray()),
            options = NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    /**
     * Single-top stops repeated calls from stacking several auction screens on top of each other.
     */
    override fun showAuctionOrder(orderId: Int, orderCategory: AuctionOrderCategoryParcelable) {
        navigate(
            R.id.action_global_auctionOrderFragment,
            bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_ORDER_CATEGORY" to orderCategory
            ),
            options = NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    override fun showRegularOrder(orderId: Int, orderCategory: OrderCategoryParcelable) {
        // bundleOf stores nullable values as null entries and throws IllegalArgumentException for
        // a value type a Bundle cannot hold. Because the bundle is built before navigate is
        // called, that exception is outside navigate's try; the same applies to every bundleOf
        // call here.
        val bundle = bundleOf(
            "ARGUMENT_ORDER_ID" to orderId,
            "ARGUMENT_ORDER_CATEGORY" to orderCategory

        )
        // Only the current category becomes a stage: it records itself in myOrderFragmentId and
        // clears everything above home, so the order sits directly on the home screen. Any other
        // category is pushed onto the present stack and leaves myOrderFragmentId unchanged.
        if (orderCategory == OrderCategoryParcelable.CategoryCurrentParcelable) {
            myOrderFragmentId = R.id.currentRegularOrderFragment
            navigate(
                R.id.action_global_currentRegularOrderFragment,
                bundle,
                options = NavOptions.Builder().setPopUpTo(
                    homeFragmentId,
                    inclusive = false,
                    saveState = false
                ).build()
            )
        } else {
            navigate(
                R.id.action_global_regularOrderFragment,
                bundle
            )
        }
    }

    override fun showCombineOrder(
        orderId: Int,
        orderCategory: OrderCategoryParcelable
    ) {
        val bundle = bundleOf(
            "ARGUMENT_ORDER_ID" to orderId,
            "ARGUMENT_ORDER_CATEGORY" to orderCategory
        )
        Logger.warning("showCombineOrder $orderId")

        // Mirrors showRegularOrder for combined orders. A current order records
        // currentCombineOrderFragment as the stage and pops to home; other categories are just
        // pushed.
        if (orderCategory == OrderCategoryParcelable.CategoryCurrentParcelable) {
            myOrderFragmentId = R.id.currentCombineOrderFragment
            navigate(
                R.id.action_global_currentCombineOrderFragment,
                bundle,
                options = NavOptions.Builder().setPopUpTo(
                    homeFragmentId,
                    inclusive = false,
                    saveState = false
                ).build()
            )
        } else {
            navigate(
                R.id.action_global_combineOrderFragment,
                bundle
            )
        }
    }

    override fun showBorderOrder() {
        // Records the border order screen as the current stage and clears everything above home
        // before showing it. No arguments are passed.
        myOrderFragmentId = R.id.borderOrderFragment
        navigate(
            R.id.action_global_borderOrderFragment,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showDistribs() {
        // showDistribs and showOrderFilters open the same destination and differ only in
        // WORK_MODE: 1 here and 0 there.
        val args = Bundle()
        args.putInt("WORK_MODE", 1)
        navigate(
            R.id.filtersFragment,
            args
        )
    }

    override fun showDistrib(filterItem: OrderFilterDistrListItem) {
        // The filter item is serialized to a JSON string by a new Gson instance rather than stored
        // as an object. The receiving screen therefore has to parse JSON with matching field
        // names.
        val str = Gson().toJson(filterItem).toString()
        val args = Bundle()
        args.putString("ORDER_FILTER", str)
        args.putInt("WORK_MODE", 1)
        // Opens the edit destination instead of the list, still with WORK_MODE 1.
        navigate(
            R.id.filtersFragmentEdit,
            args
        )
    }

    override fun showOrderFilters() {
        val args = Bundle()
        // WORK_MODE 0 on the destination showDistribs also uses.
        args.putInt("WORK_MODE", 0)
        navigate(
            R.id.filtersFragment,
            args
        )
    }

    // MARK: - Referral system

    override fun showReferralSystem() {
        navigate(R.id.action_global_referralSystemFragment)
    }

    // MARK: - My shift

    override fun showMyShift() {
        // Uses a destination id rather than an action, so it resolves from any screen.
        navigate(R.id.myShiftFragment)
    }

    override fun showWaybillsForStartShift() {
        navigate(R.id.action_global_waybillListFragment)
    }

    override fun showWaybillHistory() {
        navigate(R.id.action_global_waybillHistoryFragment)
    }

    override fun showWaybillInspectionHistory(waybillId: Int, inspectionType: WaybillInspectionType) {
        // Both values go into the Bundle as they are. The inspection type has to be a type a
        // Bundle can hold.
        navigate(
            R.id.action_global_WaybillInspectionHistoryFragment,
            bundleOf(
                "ARGUMENT_WAYBILL_ID" to waybillId,
                "ARGUMENT_INSPECTION_TYPE" to inspectionType
            )
        )
    }

    override fun showWaybillQrCode() {
        // Opens the QR-code dialog by destination id and passes no arguments.
        navigate(R.id.waybillQrCodeDialogFragment)
    }

    override fun showAvailableCars(shiftId: Int) {
        // Pushes the available-cars screen with the shift id and no back-stack option.
        navigate(
            R.id.action_global_availableCarsFragment,
            bundleOf("ARGUMENT_SHIFT_ID" to shiftId)
        )
    }

    // MARK: - Meeting logo

    override fun showMeetingLogo(orderId: Int) {
        // Passes only the order id to the meeting logo screen.
        navigate(
            R.id.action_global_meetingLogo,
            bundleOf("ARGUMENT_ORDER_ID" to orderId)
        )
    }

    // MARK: -  Market tariff Info

    override fun showMarketTariffInfo(
        orderId: Int,
        orderCategory: OrderCategoryParcelable
    ) {
        // Uses the same id and category keys as the order screens.
        navigate(
            R.id.action_global_marketTariffInfo, bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_ORDER_CATEGORY" to orderCategory
            )
        )
    }

    // MARK: - Tm navigator

    override fun showTmNavigator(routePoints: List<RoutePointParcelable>) {
        // Uses the same six keys as getHeatMapArgs with all five flags inverted: back, alarm and
        // route drawing are on, history and priority are off. The list becomes a typed array
        // because bundleOf takes arrays, not lists, for collections of parcelables.
        navigate(
            R.id.tmNavigatorFragment, bundleOf(
                "ARGUMENT_ROUTE_POINTS" to routePoints.toTypedArray(),
                "ARGUMENT_IS_SHOW_BACK" to true,
                "ARGUMENT_IS_SHOW_ALARM" to true,
                "ARGUMENT_IS_SHOW_ORDER_HISTORY" to false,
                "ARGUMENT_IS_SHOW_PRIORITY" to false,
                "ARGUMENT_IS_SHOW_DRAW_ROUTE" to true
            )
        )
    }

    // MARK: - Heat map

    override fun showHeatMap() {
        // Makes the heat map home, then navigates by destination id with the same graph-root pop
        // as showStart.
        homeFragmentId = R.id.heatMapFragment
        navigate(
            R.id.heatMapFragment,
            getHeatMapArgs(),
            options = NavOptions.Builder().setPopUpTo(
                R.id.main_graph,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showMapLayerPickerDialog(requestCode: String, list: List<Triple<Long, String, Boolean>>) {
        // Both the layer triples and the string items in the other pickers are converted to arrays
        // before going into the bundle.
        navigate(
            R.id.action_global_mapLayerPickerDialogFragment,
            bundleOf("ARGUMENT_REQUEST_CODE" to requestCode, "ARGUMENT_LAYER_LIST" to list.toTypedArray())
        )
    }

    override fun showSimpleMapPointPicker(requestCode: String, mapPoint: MapPointParcelable?, buttonText: String?) {
        // The map point and button text may be null. They are still written as keys, holding null.
        navigate(
            R.id.simpleMapPointPicker,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_MAP_POINT" to mapPoint,
                "ARGUMENT_BUTTON_TEXT" to buttonText
            )
        )
    }

    override fun showAlarmFromDrivers(args: Bundle) {
        // Passes the caller's bundle through unchanged after clearing everything above home.
        navigate(
            R.id.alarmFromDriversFragment,
            args,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    /**
     * Shared by showStart and showHeatMap. The empty array keeps ARGUMENT_ROUTE_POINTS present
     * while holding no points.
     */
    private fun getHeatMapArgs(): Bundle {
        return bundleOf(
            "ARGUMENT_ROUTE_POINTS" to emptyArray<RoutePointParcelable>(),
            "ARGUMENT_IS_SHOW_BACK" to false,
            "ARGUMENT_IS_SHOW_ALARM" to false,
            "ARGUMENT_IS_SHOW_ORDER_HISTORY" to true,
            "ARGUMENT_IS_SHOW_PRIORITY" to true,
            "ARGUMENT_IS_SHOW_DRAW_ROUTE" to false
        )
    }

    // MARK: - System commands

    override fun showApplicationMarket(applicationId: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            val formatSourceString = "market://details?id=%s"
            data = Uri.parse(
                String.format(Locale.ENGLISH, formatSourceString, applicationId)
            )
        }
        // Goes through the private startActivity, so when nothing handles the market scheme the
        // user sees a toast instead of an uncaught exception.
        startActivity(intent)
    }

    override fun showApplicationSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Points the system app-details screen at this application's own package.
            data = Uri.parse("package:${activity.packageName}")
        }
        startActivity(intent)
    }

    override fun showLocationSettings() {
        // The location settings screen needs no data URI.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    override fun showShare(shareText: String) {
        // A plain-text send intent carrying shareText as EXTRA_TEXT.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
        // Wrapping the intent in a chooser makes the system show its app picker, with the s_share
        // string as title.
        val shareIntent = Intent.createChooser(
            sendIntent,
            activity.getString(R.string.s_share)
        )
        startActivity(shareIntent)
    }

    override fun showPdfFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Assigning flags replaces any flags already set. The read grant lets the viewer app open
        // a content URI that belongs to this app, and no write access is given.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(uri, "application/pdf")
        startActivity(intent)
    }

    override fun showPhoneCall(phone: String) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
        // permission is needed. The number is inserted into the tel: URI unescaped.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    // MARK: - Fares

    override fun showRegularOrderTaximeter() {
        // Records the regular-order taximeter as the current stage and clears everything above
        // home before showing it.
        myOrderFragmentId = R.id.regularOrderTaximeterFragment
        navigate(
            R.id.action_global_regularOrderTaximeterFragment,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showTaximeter(orderId: Int, index: Int) {
        // orderId and index go under the taximeter keys. The screen is pushed without changing
        // myOrderFragmentId.
        val args = bundleOf(
            "ARGUMENT_TAXIMETER_ORDER_ID" to orderId,
            "ARGUMENT_TAXIMETER_ORDER_INDEX" to index
        )
        LogUtils.debug("showTaximeter orderId == $orderId index = $index")
        navigate(R.id.action_global_taximeterFragment, args)
    }

    override fun showCombineOrderTaximeter(
        orderId: Int,
        index: Int,
        clientName: String
    ) {
        // Same destination and keys as showTaximeter plus the client name. The log line below
        // still reads showTaximeter.
        val args = bundleOf(
            "ARGUMENT_TAXIMETER_ORDER_ID" to orderId,
            "ARGUMENT_TAXIMETER_ORDER_INDEX" to index,
            "ARGUMENT_TAXIMETER_ORDER_CLIENT" to clientName
        )
        LogUtils.debug("showTaximeter orderId == $orderId index = $index")
        navigate(R.id.action_global_taximeterFragment, args)
    }

    override fun showRegularOrderHandSum() {
        // Records the hand-sum screen as the current stage and pops to home, like the taximeter
        // stage.
        myOrderFragmentId = R.id.regularOrderHandSumFragment
        navigate(
            R.id.action_global_regularOrderHandSumFragment,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showHandSum(orderPartId: Int) {
        // Only the order part id is passed. The screen is pushed onto the present stack.
        navigate(
            R.id.action_global_handSumFragment,
            bundleOf("ARGUMENT_HAND_SUM_ORDER_PART_ID" to orderPartId)
        )
    }

    override fun showCurrentOrderInfo(orderId: Int) {
        // Passes every value returned by values() for OrderInfoType and OrderInfoTypeMenuItem as
        // lists. A newly added constant therefore reaches the info screen with no change here.
        navigate(
            R.id.action_global_orderInfoLegacyFragment,
            bundleOf("ARGUMENT_ORDER_ID" to orderId, "ARGUMENT_ORDER_CATEGORY" to OrderInfoCategoryParcelable.CategoryCurrentParcelable,
            "ARGUMENT_ORDER_INFO_TYPES" to OrderInfoType.values().toList(), "ARGUMENT_ORDER_INFO_TYPE_MENU" to OrderInfoTypeMenuItem.values().toList())
        )
    }

    override fun showBill(orderPartId: Int) {
        // Makes the bill the current stage. showClientRatingDialog and showBillCashbox later pop
        // back to this screen.
        myOrderFragmentId = R.id.billFragment
        navigate(
            R.id.action_global_billFragment,
            bundleOf("ARGUMENT_BILL_ORDER_PART_ID" to orderPartId),
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showOrderHistoryList() {
        navigate(R.id.action_global_orderHistoryListFragment)
    }

    override fun showOrderHistory(orderId: Long) {
        // The Long order id travels under the HISTORY_ITEM key. Single-top stops a second copy
        // when the detail is already on top.
        navigate(
            R.id.action_global_orderHistoryDetailFragment,
            bundleOf("HISTORY_ITEM" to orderId),
            options = NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    // MARK: - Dispatcher messages

    override fun showCategoryMessages() {
        // Clears everything above home, so the message categories open directly on the home
        // screen.
        navigate(
            R.id.action_global_categoryMessagesFragment,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showAddCategoryMessage() {
        // This action is named after the category messages screen, so it resolves only while that
        // screen is current.
        navigate(R.id.action_categoryMessagesFragment_to_addCategoryMessageFragment)
    }

    // MARK: - System messages

    override fun showSystemMessages() {
        // Single-top reuses the system message screen when it is already on top.
        navigate(
            R.id.action_global_systemMessageFragment,
            options = NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    // MARK: - Chat messages

    override fun showChat(opponent: ParcelableChatOpponent) {
        // An empty NavOptions sets no back-stack behaviour, so the chat graph is pushed with the
        // opponent as its argument.
        navigate(
            R.id.action_global_chatGraph,
            bundleOf("ARGUMENT_OPPONENT" to opponent),
            NavOptions.Builder().build()
        )
    }

    override fun showTemplateMessages(requestCode: String) {
        // Named after the chat screen, so it resolves only while chat is current.
        navigate(
            R.id.action_chatFragment_to_templateMessagesFragment,
            bundleOf("ARGUMENT_REQUEST_CODE" to requestCode)
        )
    }

    // MARK: - News

    override fun showNews() {
        navigate(R.id.action_global_newsFragment)
    }

    override fun showNewsDetail(newsId: Long) {
        // Only the Long news id is passed to the detail screen.
        navigate(
            R.id.action_global_newsDetailFragment,
            bundleOf("ARGUMENT_NEWS_ID" to newsId)
        )
    }

    // MARK: - Account

    // Balance
    override fun showAccountBalance() {
        // Opens the whole account graph and pops everything above the menu screen, keeping the
        // menu, so the balance sits directly on top of the menu.
        navigate(
            R.id.account_graph,
            options = NavOptions.Builder().setPopUpTo(
                R.id.menuFragment,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showAccountOperations(account: AccountParcelable, date: LocalDate, orderId: Long) {
        // The account, date and order id are passed together. LocalDate is Serializable, so
        // bundleOf accepts it.
        navigate(
            R.id.action_global_operationsFragment,
            bundleOf(
                "OPERATIONS_ARGUMENT_ACCOUNT" to account,
                "OPERATIONS_ARGUMENT_DATE" to date,
                "OPERATIONS_ARGUMENT_ORDER_ID" to orderId
            )
        )
    }

    override fun showAccountReplenish(account: AccountParcelable) {
        // A balance-screen action, so it only resolves while the balance screen is current; the
        // same holds for withdrawal and Life pay.
        navigate(
            R.id.action_balanceFragment_to_replenishFragment,
            bundleOf("REPLENISH_ARGUMENT_ACCOUNT" to account)
        )
    }

    override fun showReplenishWebConfirmation(url: String) {
        // A replenish-screen action, so it resolves only from the replenish screen.
        navigate(
            R.id.action_replenishFragment_to_replenishWebConfirmationFragment,
            bundleOf("REPLENISH_WEB_CONFIRMATION_ARGUMENT_URL" to url)
        )
    }

    override fun showAccountWithdrawal(account: AccountParcelable) {
        navigate(
            R.id.action_balanceFragment_to_withdrawalFragment,
            bundleOf("WITHDRAWAL_ARGUMENT_ACCOUNT" to account)
        )
    }

    override fun showAddBankCard(requestCode: String, bankCardOperationType: BankCardOperationType, isSbp: Boolean) {
        // These bank-card keys use their own ADD_BANK_CARD prefix, and the request code goes under
        // a key of its own.
        navigate(
            R.id.action_global_addBankCardFragment,
            bundleOf(
                "ADD_BANK_CARD_ARGUMENT_REQUEST_CODE" to requestCode,
                "ADD_BANK_CARD_ARGUMENT_BANK_CARD_OPERATION_TYPE" to bankCardOperationType,
                "ADD_BANK_CARD_ARGUMENT_IS_SBP" to isSbp
            )
        )
    }

    override fun showAddBankCardWebConfirmation(requestCode: String, url: String) {
        // The request code and URL go under keys with the web-confirmation prefix.
        navigate(
            R.id.action_global_addBankCardWebConfirmationFragment,
            bundleOf(
                "ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_REQUEST_CODE" to requestCode,
                "ADD_BANK_CARD_WEB_CONFIRMATION_ARGUMENT_URL" to url

            )
        )
    }

    override fun showAddBankCardAgreement(agreementText: String) {
        navigate(
            R.id.action_global_addBankCardAgreementFragment,
            bundleOf("ADD_BANK_CARD_AGREEMENT_ARGUMENT_AGREEMENT_TEXT" to agreementText)
        )
    }

    // Balance -> Life pay
    override fun showLifePayReplenish(account: AccountParcelable) {
        navigate(
            R.id.action_balanceFragment_to_lifePayReplenishFragment,
            bundleOf("LIFE_PAY_REPLENISH_ARGUMENT_ACCOUNT" to account)
        )
    }

    // Balance -> Safe deal
    override fun showSafeDeal() {
        // Safe deal, virtual account and terminal accounts use balance-screen actions and pass no
        // arguments.
        navigate(
            R.id.action_balanceFragment_to_safeDealFragment,
        )
    }

    // Balance -> Virtual account
    override fun showVirtualAccount() {
        navigate(
            R.id.action_balanceFragment_to_paymentMethodFragment,
        )
    }

    // Balance -> Terminal accounts
    override fun showTerminalAccounts() {
        navigate(
            R.id.action_balanceFragment_to_terminalAccountFragment,
        )
    }

    // MARK: - Menu

    override fun showMenu() {
        // Pops to home, so opening the menu from a deep screen drops everything between home and
        // the menu.
        navigate(
            R.id.action_global_menuFragment,
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    // MARK: - Statistics

    override fun showShiftList() {
        navigate(R.id.action_global_shiftListFragment)
    }

    override fun showDriverReports() {
        navigate(R.id.driverReportsFragment)
    }

    override fun showDriverDetailReport(reportId: Int, reportName: String) {
        // The report id and name are the only arguments, and the id is used as a destination id.
        navigate(
            R.id.driverDetailReportFragment,
            bundleOf(
                "ARGUMENT_REPORT_ID" to reportId,
                "ARGUMENT_REPORT_NAME" to reportName
            )
        )
    }

    // MARK: - Utils

    override fun showSnackBar(
        view: View,
        anchorView: View?,
        gravity: Int,
        text: String,
        duration: Int,
        buttonText: String?,
        buttonAction: (() -> Unit)?
    ) {
        // Any value of zero or less becomes indefinite. Because Snackbar.LENGTH_SHORT is -1 and
        // LENGTH_LONG is 0, both also land here; only positive millisecond values are kept as they
        // are.
        val snackBarDuration = if (duration <= 0) {
            Snackbar.LENGTH_INDEFINITE
        } else {
            duration
        }

        view.run {
            // These fitsSystemWindows writes change the given view, the activity's decor view and
            // the anchor. They stay in effect after the snackbar is dismissed.
            fitsSystemWindows = true
        }
        activity.window.decorView.fitsSystemWindows = true
        anchorView?.fitsSystemWindows = true

        // Snackbar.make looks up a suitable parent starting from view. That parent decides which
        // LayoutParams type the cast further down receives.
        val snackbar = Snackbar.make(view, text, snackBarDuration).apply {

            //region Text

            this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.run {
                // Allows one more line than the text contains. For example, "a\nb" splits into 2
                // parts, so maxLines is 3.
                maxLines = text.split("\n").size + 1
                // Keeps the current typeface family and only adds bold.
                setTypeface(typeface, Typeface.BOLD)
            }

            //endregion

            //region Position

            setAnchorView(anchorView)

            // The cast below requires the parent to have given FrameLayout.LayoutParams; any other
            // type makes it throw ClassCastException.
            val defLayoutParams = this.view.layoutParams

            (defLayoutParams as FrameLayout.LayoutParams).run {
                this.gravity = gravity

                // Already in pixels, unlike topPadding, which is a dp count converted inside
                // setMargins. It lifts the bar 8dp off the anchor only when an anchor is set.
                val bottomPadding = if (anchorView == null) {
                    0
                } else {
                    context.dpToPixel(8)
                }

                // From API 35 (VANILLA_ICE_CREAM) the bar gets a 48dp top margin, and below that
                // none. For example, on API 35 with an anchor, the margins are 16dp, 48dp, 16dp
                // and 8dp.
                val topPadding = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    48
                } else {
                    0
                }

                setMargins(
                    context.dpToPixel(16),
                    context.dpToPixel(topPadding),
                    context.dpToPixel(16),
                    bottomPadding
                )
            }

            // Assigning the mutated params back makes the view apply the new gravity and margins.
            this.view.layoutParams = defLayoutParams

            //endregion

            //region Background

            this.view.setBackgroundResource(
                R.drawable.snackbar_background
            )

            //endregion

            //region Dismiss

            this.view.setOnClickListener {
                // Tapping anywhere on the bar dismisses it, whether or not a button is present.
                dismiss()
            }

            // endregion

            //region Button

            if (buttonText != null && buttonAction != null) {
                // A custom button needs both text and action. If either is missing, the custom
                // button is skipped.
                setAction(buttonText) {
                    buttonAction()
                }
            } else if (snackBarDuration == Snackbar.LENGTH_INDEFINITE) {
                setAction(context.getString(R.string.close)) {
                    dismiss()
                }
            }

            //endregion
        }
        Logger.info("snackBarDuration")
        // Shown only after all styling, so the bar appears already positioned and styled.
        snackbar.show()
    }

    override fun showMessageDialog(
        requestCode: String,
        title: String?,
        text: String?,
        isTextHyperLink: Boolean,
        positiveButtonText: String?,
        negativeButtonText: String?,
        neutralButtonText: String?,
        isClosable: Boolean,
        data: String?,
        theme: Int
    ) {
        // Title, texts and data may be null and are passed as null entries. theme is stored as a
        // plain Int.
        navigate(
            R.id.action_global_messageDialogFragment,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_TEXT" to text,
                "ARGUMENT_IS_TEXT_HYPERLINK" to isTextHyperLink,
                "ARGUMENT_POSITIVE_BUTTON_TEXT" to positiveButtonText,
                "ARGUMENT_NEGATIVE_BUTTON_TEXT" to negativeButtonText,
                "ARGUMENT_NEUTRAL_BUTTON_TEXT" to neutralButtonText,
                "ARGUMENT_IS_CLOSABLE" to isClosable,
                "ARGUMENT_DATA" to data,
                "ARGUMENT_THEME" to theme
            )
        )
    }

    override fun showEditTextDialog(
        requestCode: String,
        title: String,
        text: String?,
        value: String?,
        hint: String?,
        mask: String?,
        maxLength: Int?,
        onlyNumbers: Boolean,
        data: String?
    ) {
        // A null maxLength is stored as a null entry rather than being left out.
        navigate(
            R.id.action_global_editTextDialogFragment,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_TEXT" to text,
                "ARGUMENT_VALUE" to value,
                "ARGUMENT_HINT" to hint,
                "ARGUMENT_MASK" to mask,
                "ARGUMENT_MAX_LENGTH" to maxLength,
                "ARGUMENT_ONLY_NUMBERS" to onlyNumbers,
                "ARGUMENT_DATA" to data
            )
        )
    }

    override fun showItemPickerDialog(requestCode: String, title: String, items: List<String>, index: Int, data: String?) {
        // Items go in as a String array. index and data pass through unchanged.
        navigate(
            R.id.action_global_itemPickerDialogFragment,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_LIST" to items.toTypedArray(),
                "ARGUMENT_INDEX" to index,
                "ARGUMENT_DATA" to data
            )
        )
    }

    override fun showMultiPickerDialog(requestCode: String, title: String, list: List<Triple<Long, String, Boolean>>, data: String?) {
        // Same conversion of triples to an array as the map layer picker, with title and data
        // added.
        navigate(
            R.id.action_global_multiPickerDialogFragment,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_LIST" to list.toTypedArray(),
                "ARGUMENT_DATA" to data
            )
        )
    }

    override fun showClientRatingDialog(
        requestCode: String,
        orderId: Int,
        isCancelable: Boolean,
        data: String?
    ) {
        // Unlike the other dialogs, the request code is stored under the key
        // "ClientRatingDialogFragment", and the dialog has to read it from there. Opening it pops
        // back to the bill screen and keeps it.
        navigate(
            R.id.action_global_clientRatingDialogFragment,
            bundleOf(
                "ClientRatingDialogFragment" to requestCode,
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_IS_CANCELABLE" to isCancelable,
                "ARGUMENT_DATA" to data
            ),
            options = NavOptions.Builder().setPopUpTo(
                R.id.billFragment,
                inclusive = false,
                saveState = false
            ).build()
        )
    }

    override fun showDatePickerDialog(
        requestCode: String,
        title: String?,
        date: LocalDate?,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        isRangeMode: Boolean
    ) {
        // isRangeMode is stored under ARGUMENT_SELECTION_MODE as a Boolean. Any of the dates may
        // be null.
        navigate(
            R.id.action_global_datePickerDialogFragment,
            bundleOf(
                "ARGUMENT_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_DATE" to date,
                "ARGUMENT_MIN_DATE" to minDate,
                "ARGUMENT_MAX_DATE" to maxDate,
                "ARGUMENT_SELECTION_MODE" to isRangeMode
            )
        )
    }

    override fun showAddCostDialog(
        requestCode: String,
        title: String?,
        minCost: Float?,
        maxCost: Float?,
        currentValue: Float?,
        incrementValue: Float?,
        fractionLength: Int?,
        isCancelable: Boolean
    ) {
        // The request code uses ARGUMENT_ADD_COST_REQUEST_CODE and cancelability uses
        // ARGUMENT_CAN_CLOSE, both unlike the other dialogs. Min and max are written in the
        // reverse order of the parameters, which does not matter in a Bundle.
        navigate(
            R.id.action_global_addCostDialogFragment,
            bundleOf(
                "ARGUMENT_ADD_COST_REQUEST_CODE" to requestCode,
                "ARGUMENT_TITLE" to title,
                "ARGUMENT_MAX_COST" to maxCost,
                "ARGUMENT_MIN_COST" to minCost,
                "ARGUMENT_VALUE" to currentValue,
                "ARGUMENT_INCREMENT_VALUE" to incrementValue,
                "ARGUMENT_FRACTION_LENGTH" to fractionLength,
                "ARGUMENT_CAN_CLOSE" to isCancelable
            )
        )
    }

    override fun showProgressDialog(text: String?, timeOut: Int?, isCancelable: Boolean) {
        // A null time-out is stored as a null entry.
        navigate(
            R.id.action_global_progressDialogFragment,
            bundleOf(
                "ARGUMENT_TEXT" to text,
                "ARGUMENT_TIME_OUT" to timeOut,
                "ARGUMENT_IS_CANCELABLE" to isCancelable
            )
        )
    }

    override fun hideProgressDialog() {
        // Pops only while the progress dialog is the current destination, so a call made after the
        // dialog has closed does not pop some other screen. Calling it twice therefore pops at
        // most once.
        if (navController.currentDestination?.id == R.id.progressDialogFragment) {
            navController.popBackStack()
        }
    }

    override fun addOrderBillDetailFragment(
        childFragmentManager: FragmentManager,
        orderCategory: OrderBillDetailCategoryParcelable
    ) {
        // The order history category goes into the history container, and every other category
        // into the fiscal container.
        val containerId = when (orderCategory) {
            OrderBillDetailCategoryParcelable.OrderHistoryParcelable -> R.id.order_history_bill_fragment_container_view

            else -> R.id.order_fiscal_bill_fragment_container_view
        }

        // Works on the caller's child FragmentManager instead of the nav graph. add does not
        // replace, so repeated calls stack fragments in the same container, and commit runs
        // asynchronously.
        childFragmentManager.beginTransaction().apply {
            add(containerId, OrderBillDetailFragment.newInstance(orderCategory))
            commit()
        }
    }

    override fun addOrderFiscalBillDetailFragment(orderCategory: OrderBillDetailCategoryParcelable) {
        // Only the two fiscal categories carry an order id, and every other category sends 0. For
        // example, a current fiscal bill with orderId 5 sends id 5, current true, an empty guid
        // and a sum of 0F.
        val orderId = when (orderCategory) {
            is OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable -> orderCategory.orderId
            is OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable -> orderCategory.orderId
            else -> 0
        }

        // The guid and the sum come only from the history fiscal category. Every other category
        // sends the empty string and 0F.
        val operationGuid = (orderCategory as? OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable)?.operationGuid ?: ""

        val fiscalBillSum = (orderCategory as? OrderBillDetailCategoryParcelable.OrderHistoryFiscalBillParcelable)?.fiscalBillSum ?: 0F

        navigate(
            R.id.action_global_fiscalBillDialogFragment,
            bundleOf(
                "ARGUMENT_ORDER_ID" to orderId,
                "ARGUMENT_IS_CURRENT_ORDER" to (orderCategory is OrderBillDetailCategoryParcelable.CurrentOrderFiscalBillParcelable),
                "ARGUMENT_OPERATION_GUID" to operationGuid,
                "ARGUMENT_FISCAL_BILL_SUM" to fiscalBillSum
            )
        )
    }

    // MARK: - Cashbox

    override fun showMyCashbox() {
        // Pops everything above the menu and keeps it. No saveState is given, so the builder's
        // default applies.
        navigate(
            R.id.action_global_mainCashboxFragment,
            options = NavOptions.Builder().setPopUpTo(
                R.id.menuFragment,
                inclusive = false
            ).build()
        )
    }

    override fun showCashboxReport(isOpened: Boolean) {
        // The report and control screens both pop back to the main cashbox, so each opens directly
        // above it.
        navigate(
            R.id.action_global_cashboxReportFragment,
            bundleOf("ARGUMENT_CASHBOX_IS_OPENED" to isOpened),
            options = NavOptions.Builder().setPopUpTo(
                R.id.mainCashboxFragment,
                inclusive = false
            ).build()
        )
    }

    override fun showCashboxControl(isReplenish: Boolean, needWithdrawAll: Boolean) {
        navigate(
            R.id.action_global_controlCashboxFragment,
            bundleOf(
                "ARGUMENT_IS_REPLENISH" to isReplenish,
                "ARGUMENT_NEED_WITHDRAW_ALL" to needWithdrawAll
            ),
            options = NavOptions.Builder().setPopUpTo(
                R.id.mainCashboxFragment,
                inclusive = false
            ).build()
        )
    }

    override fun showBillCashbox() {
        // Same destination as showMyCashbox, but it pops back to the bill screen instead of the
        // menu.
        navigate(
            R.id.action_global_mainCashboxFragment,
            options = NavOptions.Builder().setPopUpTo(
                R.id.billFragment,
                inclusive = false
            ).build()
        )
    }

    override fun showSingleCashboxWithdraw(needWithdrawAll: Boolean) {
        // A withdrawal with replenish forced to false that first clears everything above home.
        // showCashboxWithdraw below pushes the same screen onto the present stack instead.
        navigate(
            R.id.action_global_controlCashboxFragment,
            bundleOf(
                "ARGUMENT_IS_REPLENISH" to false,
                "ARGUMENT_NEED_WITHDRAW_ALL" to needWithdrawAll
            ),
            options = NavOptions.Builder().setPopUpTo(
                homeFragmentId,
                inclusive = false
            ).build()
        )
    }

    override fun showCashboxWithdraw(
        needWithdrawAll: Boolean
    ) {
        navigate(
            R.id.action_global_controlCashboxFragment, bundleOf(
                "ARGUMENT_IS_REPLENISH" to false,
                "ARGUMENT_NEED_WITHDRAW_ALL" to needWithdrawAll
            )
        )
    }

    override fun showCashboxChange(
        orderPartId: Int,
        orderSum: Float
    ) {
        // The order sum and the order part id go to the change screen, which is pushed without a
        // back-stack option.
        navigate(
            R.id.action_global_changeCashboxFragment, bundleOf(
                "ARGUMENT_ORDER_SUM" to orderSum,
                "ARGUMENT_CASHBOX_ORDER_PART_ID" to orderPartId
            )
        )
    }

    // MARK: - Navigate implementation

    private fun startActivity(intent: Intent) {
        try {
            // Any Throwable is caught, for example ActivityNotFoundException when no app handles
            // the intent. The user sees a short toast, and the stack is logged only after a
            // successful launch.
            activity.startActivity(intent)
            printStackTrace()
        } catch (ignore: Throwable) {
            Toast.makeText(activity, "Start activity exception", Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigate(id: Int, args: Bundle? = null, options: NavOptions? = null) {
        try {
            // Failures such as an action that cannot be resolved from the current destination, or
            // the controller lookup failing, are logged and never reach the caller. The stack is
            // logged only after a successful navigation.
            navController.navigate(id, args, options)
            printStackTrace()
        } catch (e: Throwable) {
            LogUtils.error(e)
        }
    }

    private fun printStackTrace() {
        // Logs a window of four stack frames, indices 3 to 6, of the current thread as "class:
        // method()", to show which calls led to this navigation. The index window is fixed, so the
        // frames it captures depend on how deep the call to this method is.
        LogUtils.debug("Back stack trace: ${Thread.currentThread().stackTrace.filterIndexed { index, _ -> (index in 3..6) }.map{ "${it.className}: ${it.methodName}()" } }")
    }
}
