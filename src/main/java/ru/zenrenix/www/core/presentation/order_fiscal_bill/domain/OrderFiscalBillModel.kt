/*
 * Fills the fiscal bill state from two repository streams. Each emission moves to the main thread
 * and is copied into the current state, changing only its own field. Each Completable ends only
 * when its source ends, and errors pass through to the subscriber.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.bill.OrderFiscalBillRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.CashBoxRepository

class OrderFiscalBillModel @Inject constructor(
    startState: OrderFiscalBillState,
    schedulers: RxSchedulers,
    private val orderFiscalBillRepository: OrderFiscalBillRepository,
    private val cashboxRepository: CashBoxRepository
) : BaseModel<OrderFiscalBillState>(startState, schedulers), OrderFiscalBillInteractor {

    /**
     * The order id and GUID are read when this is called, so they are the ones from the start
     * state.
     */
    override fun observePrintInfo(): Completable =
        orderFiscalBillRepository.observeOrderPrintInfo(state.orderId, state.operationGuid)
            .observeOn(schedulers.main())
            .doOnNext { printInfo -> updateState(state.copy(printInfo = Optional.of(printInfo))) }
            .ignoreElements()

    override fun observeUseManualCashboxControl(): Completable =
        cashboxRepository.observeUseManualCashboxControl()
            .observeOn(schedulers.main())
            .doOnNext { isManual -> updateState(state.copy(useManualCashboxControl = isManual)) }
            .ignoreElements()
}
