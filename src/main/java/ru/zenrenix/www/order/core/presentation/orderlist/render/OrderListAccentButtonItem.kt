/*
 * Bundles into one immutable value the visibility and order state flags plus the click and
 * long-click callbacks for an order list accent button item, with no logic of its own.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.render

import android.view.View
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * As a data class, equals and copy cover every field, listeners included; lambda listeners compare
 * by identity, so two items built with fresh lambdas are unequal even when their flags match.
 * Default click listeners do nothing, and default long-click listeners return true, which marks
 * the long press as handled so Android fires no ordinary click after it.
 */
data class OrderListAccentButtonItem(
    val isVisible: Boolean,
    val orderCategory: OrderListCategory?,
    val isPreOrder: Boolean,
    val isConfirmed: Boolean,
    val isCurrentOrderExist: Boolean,
    val crewState: CrewState,
    val timeToStartAddress: Int,
    val isUsedDelayedAccept: Boolean,
    val requestAcceptedSeconds: Long,
    val isInProgress: Boolean,
    val isFastAcceptOrderEnabled: Boolean,
    val isFastGetOrderEnabled: Boolean,
    val isFastInQueueOrderEnabled: Boolean,
    val isFastConfirmMyPreEnabled: Boolean,
    val acceptClickListener: View.OnClickListener = View.OnClickListener {  },
    val acceptLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
    val acceptByTimeClickListener: View.OnClickListener = View.OnClickListener {  },
    val acceptByTimeLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
    val getOrderClickListener: View.OnClickListener = View.OnClickListener {  },
    val getOrderLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
    val getOrderConfirmClickListener: View.OnClickListener = View.OnClickListener {  },
    val getOrderConfirmLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
    val inQueueClickListener: View.OnClickListener = View.OnClickListener {  },
    val inQueueLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
    val inQueueConfirmClickListener: View.OnClickListener = View.OnClickListener {  },
    val inQueueConfirmLongClickListener: View.OnLongClickListener = View.OnLongClickListener { true },
)
