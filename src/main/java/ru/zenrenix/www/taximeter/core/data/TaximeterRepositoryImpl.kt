/*
 * Reads the taximeter state from the injected AppTaximeter and translates it for the domain layer.
 * getCurrentTaximeterState snapshots several taximeter fields into one CurrentTaximeterState.
 * getOrderStateFromTaximeter maps a TaximeterOrderState ordinal to an OrderStatus.
 */
package ru.zenrenix.www.taximeter.core.data

import javax.inject.Inject

import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.TaximeterRepository
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState

class TaximeterRepositoryImpl @Inject constructor(
    private val appTaximeter: AppTaximeter
) : TaximeterRepository {

    /**
     * The orderId argument is only used to look up the state ordinal. The orderId placed in the
     * result comes from appTaximeter itself, so the two can differ.
     */
    override fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState {
        return CurrentTaximeterState(
            isBorder = appTaximeter.isBorder,
            orderId = appTaximeter.orderId,
            orderState = appTaximeter.getTaximeterOrderStateOrdinal(orderId),
            isAfterTaximeterStarted = appTaximeter.isAfterTaximeterStarted,
            isCalculatedOrFinish = appTaximeter.getIsCalculatedOrFinish()
        )
    }

    override fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus {
        LogUtils.debug("taximeterOrderStateOrdinal == $taximeterOrderStateOrdinal ")

        // Matches by ordinal. Any ordinal without its own branch, such as a later taximeter state,
        // falls back to NEW, the same as None.
        return when {
            taximeterOrderStateOrdinal == TaximeterOrderState.None.ordinal -> OrderStatus.NEW
            taximeterOrderStateOrdinal == TaximeterOrderState.Confirmed.ordinal -> OrderStatus.WAIT_ACCEPT
            taximeterOrderStateOrdinal == TaximeterOrderState.Accepted.ordinal -> OrderStatus.ACCEPTED
            taximeterOrderStateOrdinal == TaximeterOrderState.AtPlace.ordinal -> OrderStatus.AT_PLACE
            taximeterOrderStateOrdinal == TaximeterOrderState.Inside.ordinal -> OrderStatus.CLIENT_INSIDE
            else -> OrderStatus.NEW
        }
    }
}
