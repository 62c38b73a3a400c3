package ru.zenrenix.www.order.core.presentation.orderinfomenu

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuState

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderInfoMenuView : BaseView<OrderInfoMenuState> {

    fun renderMenuItems(isShowUpDivider: Boolean, menuItems: List<OrderInfoMenuItem>, refuseSecondsLeft: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNavigator(routePoints: List<RoutePointParcelable>, isRequestRouteFromTm: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTaximeter()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRefuseQuestion()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRefuseReasons()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageConnectOperator()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLeaseContract(uri: Uri)
}
