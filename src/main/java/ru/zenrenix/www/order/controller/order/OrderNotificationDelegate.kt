package ru.zenrenix.www.order.controller.order

import androidx.annotation.StringRes
import ru.zenrenix.www.core.data.network.order.OrderAcceptException
import ru.zenrenix.www.order.R

@StringRes
private fun OrderAcceptException.toStringRes() = when (this) {
    is OrderAcceptException.CrewIsNotFreeAcceptException -> R.string.crew_isnt_free
    is OrderAcceptException.OrderGetAnotherDriverAcceptException -> R.string.s_order_accepted_by_another_driver
    is OrderAcceptException.OrderCanceledAcceptException -> R.string.s_order_canceled
    is OrderAcceptException.UnknownAcceptException -> R.string.unknown_error
    is OrderAcceptException.DriverTemporaryBlockedAcceptException -> R.string.driver_temp_blocked
    is OrderAcceptException.DriverBlockedAcceptException -> R.string.driver_blocked
    is OrderAcceptException.DriverFiredAcceptException -> R.string.driver_fired
    is OrderAcceptException.ExceededPreOrderLimitAcceptException -> R.string.exceeded_pre_order_limit
    is OrderAcceptException.DriverAlreadyHasPreOrderAtThatTimeAcceptException -> R.string.driver_has_pre_orders_at_time
    is OrderAcceptException.CrewAttributesNotMatchOrderAcceptException -> R.string.crew_attributes_mismatch_order
    is OrderAcceptException.AssignedNewCrewAcceptException -> R.string.assign_other_crew
    is OrderAcceptException.CrewOnBreakAcceptException -> R.string.crew_at_break
}
