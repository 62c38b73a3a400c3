/*
 * Declares every command a presenter can send to the main menu screen, which Moxy routes through a
 * view state. Render methods use the interface-level AddToEndSingleStrategy: the view state keeps
 * only the latest call of each one and replays them when a view attaches again, so each call must
 * carry the complete value it shows. Dialogs, messages, routes, popup requests and stat events use
 * OneExecutionStateStrategy, so each reaches a view once and is not replayed on a later attach.
 */
package ru.zenrenix.www.menu.mainmenu.presentation

import android.net.Uri
import java.util.Optional
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.menu.mainmenu.domain.MenuState
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint
import ru.zenrenix.www.menu.mainmenu.domain.WaybillInfo
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.CrewStateItem
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.DistribFilterItem

/**
 * Under this strategy a new call removes the queued earlier call of the same method, so the queue
 * holds at most one entry per render method.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MainMenuView : BaseView<MenuState> {

    /**
     * Visibility is passed apart from the values, so a hidden balance still needs a number.
     * Priority is an Optional, which keeps "no priority" distinct from every number.
     */
    fun renderAccount(priority: Optional<Int>, balance: Float, isBalanceVisible: Boolean, isPriorityVisible: Boolean)
    fun renderCarPhoto(photo: Optional<Uri>)
    fun renderCarPhotoSendButton(isVisible: Boolean)
    fun renderDriverPhoto(photo: Uri)
    fun renderProfile(driver: DriverInfo, rating: Float)
    fun renderShift(shiftName: String, isOnShift: Boolean)
    /**
     * All crew-state values come in one call, so the single replayed command always holds values
     * from the same call; activeDistribFilter is the only one that can be null.
     */
    fun renderCurrentCrewState(
        stateName: String,
        shiftName: String,
        systemSate: CrewSystemState,
        // the presenter's names in its call's order: the fragment reads these three as isOnShift, isOnOrder, hasCrewStates
        isCrewStatusesEnabled: Boolean,
        isOnShift: Boolean,
        isOnOrderState: Boolean,
        useStartShift: Boolean,
        useFinishShift: Boolean,
        activeDistribFilter: DistribFilterItem?,
        useDistribFilter: Boolean,
        isBlocked: Boolean
    )
    fun renderCurrentWaybill(waybill: WaybillInfo)
    fun renderCrewStateEnabled(isEnabled: Boolean)
    fun renderCrewStates(list: List<CrewStateItem>)
    fun renderCarPhotoStatus(isCarPhotoStatusVisible: Boolean, isCarPhotoStatusLoading: Boolean)
    fun renderCarPhotoStatusEnable(isEnabled: Boolean)
    fun renderCarId(isVisible: Boolean)
    fun renderCarPhotoEnable(isEnabled: Boolean)
    fun renderCloseApplicationButton(isVisible: Boolean)
    fun renderPerformanceIndicator(isVisible: Boolean, performance: Float)
    /**
     * Each call passes a whole list; since only the latest call is kept, a view that attaches
     * later gets that last list and no earlier one.
     */
    fun renderMenuMore(list: List<BaseListItem>)
    fun renderReferralCode(referralCode: String)
    fun renderOrderHistItem(isVisible: Boolean)
    fun renderCarAttributes(isVisible: Boolean)
    fun renderCarInfo(carInfo: String)
    fun renderCarItem(useCarReservation: Boolean, useCarReservationCalendar: Boolean, isCarInfoVisible: Boolean)
    fun renderCarChange(isChangedCarPhoto: Boolean, isEnabled: Boolean)
    fun renderOrderShiftsItem(isVisible: Boolean)
    fun renderCallEnabled(isEnabled: Boolean)
    fun renderDisabledMessage(isVisible: Boolean)
    fun renderDistribFiltersMenuVisibility(isVisible: Boolean)
    fun renderDistribSwitcher(checked: Boolean, isVisible: Boolean, isDefault: Boolean)
    fun renderDistribFiltersVisibility(isVisible: Boolean, isSwitchChecked: Boolean, isMenuDistribVisible: Boolean)
    fun renderDistribFilters(list: List<BaseListItem>)
    fun renderOrderFilters(list: List<BaseListItem>)
    fun renderOrderFiltersVisibility(isVisible: Boolean)
    fun renderPopupMenuProgress(isVisible: Boolean)
    fun renderCashboxStatus(useCashbox: Boolean, isBlocked: Boolean, isOpened: Boolean)

    /**
     * Run once, so a view that attaches later does not receive an old popup request again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPopupMenu(needPopup: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendShiftClickStat(isStart: Boolean)

    /**
     * One-shot, so a replay to a reattached view never sends the same event a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendStatEvent(eventModel: EventModel)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCashboxWithdrawDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCashboxCloseDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showExitApplicationDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCallMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotNeedPhotoInspectionMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDisconnectMessage()

    /**
     * The phone number here, like the route point and car id below, is used in that one delivery
     * and is not kept after the command runs.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToCall(phone: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToPhotoInspection()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun routeToReturnHome(routePoint: RoutePoint)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCarIdDialog(carId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWaybillsForStartShift()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSystemMessage(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageWaybillNotOpened()
}
