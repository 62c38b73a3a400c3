/*
 * Holds an immutable snapshot of a combined order and the settings around it. Every field has an
 * empty or neutral default, so an instance can be built with no arguments and then changed through
 * copy. The properties in the body are computed from these fields on each read and are not stored.
 */
package ru.zenrenix.www.order.combineorder.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfo

data class CombineOrderState(
    val orderId: Optional<Int> = Optional.empty(),
    val orderCategory: Optional<OrderCategory> = Optional.empty(),
    val order: Optional<CombineOrder> = Optional.empty(),
    val currentPart: Optional<CombineOrderPart> = Optional.empty(),
    val orderAddress: List<CombineOrderAddress> = listOf(),
    val ordersToAccept: List<Pair<Int, Long>> = listOf(),
    val localeSettings: Optional<LocaleSettings> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val navigatorSettings: Optional<NavigatorSettings> = Optional.empty(),
    val orderInfo: Optional<OrderInfo> = Optional.empty(),
    val isCurrentOrderExist: Boolean = false,
    val crewState: CrewState = CrewState(),
    val ordersInQueueCount: Int = 0,
    val delayedAcceptOrder: Optional<CombineOrderDelayedAccept> = Optional.empty(),
    val orderPartAtPlaceEnabled: Set<Int> = setOf(),
    val orderPartFinishEnabled: Set<Int> = setOf(),
    val orderPartStopChecked: Set<Int> = setOf(),
    val isOrderTerminated: Boolean = false,
    val isInProgress: Boolean = false,
    val useSeparateAccount: Optional<Boolean> = Optional.empty(),
    val wayPoints: List<WayPoint> = listOf(),
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings(),
    val amountModifyEnum: AmountModifyEnum = AmountModifyEnum.ALWAYS,
    val useNewCombinedOrders: Optional<Boolean> = Optional.empty(),
    val canRateClient: Boolean = false,
    val startAddressTime: Optional<Long> = Optional.empty(),
    val waitTime: Optional<Long> = Optional.empty(),
    val isShowSafetyMessageLiveData: Boolean = false,
) {
    // the names the view model reads
    val category get() = orderCategory
    // True whenever an order is present, even one with zero parts; isOrderExistByParts is
    // stricter.
    val isOrderExist get() = order.isPresent
    // Falls back to an empty list when no order is set, so isOrderExistByParts is false both with
    // no order and with an order whose parts list is empty.
    val orderPartList: List<CombineOrderPart> get() = order.map { it.parts }.orElse(listOf())
    val isOrderExistByParts get() = orderPartList.isNotEmpty()
    val currentTaximeterCheckPartIdList get() = orderPartFinishEnabled
    val currentTaximeterPartStopPostList get() = orderPartAtPlaceEnabled
    // Matches by remoteId rather than by whole-object equality, so a currentPart with changed
    // fields still finds its slot. Gives -1 when currentPart is empty or its remoteId is in no
    // part; for parts with remoteIds 7 and 9 and a currentPart of 9, it gives 1.
    val currentPartIndex get() = orderPartList.indexOfFirst { part -> currentPart.map { it.remoteId == part.remoteId }.orElse(false) }
    // Copies startAddressTime into getTime and waitTime into waitTime on a copy of currentPart,
    // leaving the stored part unchanged; an empty currentPart yields empty.
    val selectedOrderPart: Optional<CombineOrderPart> get() = currentPart.map { it.copy(getTime = startAddressTime, waitTime = waitTime) }
    val finishOrder get() = isOrderTerminated
}
