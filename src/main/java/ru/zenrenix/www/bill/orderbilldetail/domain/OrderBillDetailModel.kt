/*
 * Loads one bill for display. The category passed in is stored in the initial state, and
 * observeOrderHistoryBill picks that category's repository stream. It moves each result to the
 * main scheduler and writes it into state. observeErrorMessage does the same for cashbox error
 * text, but only for fiscal history bills. Both return Completables that drop the emitted values,
 * so nothing loads until a caller subscribes.
 */
package ru.zenrenix.www.bill.orderbilldetail.domain

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.data.bill.OrderFiscalBillRepository
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.bill.OrderBillDetail
import ru.zenrenix.www.core.domain.repository.OrderHistoryRepository

class OrderBillDetailModel @Inject constructor(
    schedulers: RxSchedulers,
    private val orderCategory: OrderBillDetailCategory,
    private val repository: OrderBillDetailRepository,
    private val orderHistoryRepository: OrderHistoryRepository,
    private val orderFiscalBillRepository: OrderFiscalBillRepository
) : BaseModel<OrderBillDetailState>(OrderBillDetailState(orderCategory = orderCategory), schedulers),
    OrderBillDetailInteractor {

    override fun observeOrderHistoryBill(): Completable {
        LogUtils.debug("observeOrderHistoryBill ${getState().orderCategory}${getState().orderId}")

        // The when over the sealed category needs no else branch, so a new category fails to
        // compile until it gets a stream here.
        return when (val orderCategory = getState().orderCategory) {
            is OrderBillDetailCategory.Order -> {
                repository.observeOrderBillDetail(orderCategory.orderId, orderCategory.isCombineOrderPart)
            }
            OrderBillDetailCategory.OrderHistory -> {
                orderHistoryRepository.observeOrderHistoryBill()
            }
            is OrderBillDetailCategory.OrderHistoryBillFiscal -> {
                // Each new history-bill emission cancels the running fiscal lookup and starts a
                // fresh one. The history value itself is discarded; only the guid and bankCardSum
                // from the category are passed on.
                orderHistoryRepository.observeOrderHistoryBill().switchMap {
                    orderFiscalBillRepository.observeOrderHistoryFiscalBill(
                        orderCategory.guid,
                        orderCategory.bankCardSum
                    )
                }
            }
            is OrderBillDetailCategory.CurrentOrderBillFiscal -> {
                orderFiscalBillRepository.observeCurrentOrderFiscalBill(orderCategory.orderId)
            }
        }
            .observeOn(schedulers.main())
            .doOnNext {
                // Runs after the hop to the main scheduler, and copy keeps errorMessage and the
                // other fields. Each emission replaces the previous bill, so the state holds only
                // the latest one.
                updateState(
                    getState().copy(orderBillDetail = Optional.of(it))
                )
            }.ignoreElements()
    }

    override fun observeErrorMessage(): Completable {
        val orderCategory = getState().orderCategory
        return when {
            // The smart cast gives access to orderId. Every other category gets an already
            // completed Completable, so its errorMessage stays empty.
            orderCategory is OrderBillDetailCategory.OrderHistoryBillFiscal -> {
                orderFiscalBillRepository.observeCashboxErrorMessage(orderCategory.orderId)
                    .observeOn(schedulers.main())
                    .doOnNext {
                        updateState(
                            getState().copy(errorMessage = it)
                        )
                    }.ignoreElements()
            }
            else -> Completable.complete()
        }
    }
}
