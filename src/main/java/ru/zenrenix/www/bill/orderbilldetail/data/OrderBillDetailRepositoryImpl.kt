package ru.zenrenix.www.bill.orderbilldetail.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailRepository
import ru.zenrenix.www.core.domain.bill.OrderBillDetail
import ru.zenrenix.www.core.domain.bill.OrderBillDetailRow
import ru.zenrenix.www.core.presentation.taximeter.TaximeterDataSource

class OrderBillDetailRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val taximeter: TaximeterDataSource
) : OrderBillDetailRepository {

    /**
     * The taximeter's bill as it stands, then again each time the taximeter recounts the bill of
     * the order (or of the part, by the part's id).
     */
    override fun observeOrderBillDetail(orderId: Int, isCombineOrderPart: Boolean): Observable<OrderBillDetail> =
        taximeter.observeBillItems(orderId)
            .map { Unit }
            .startWith(Unit)
            .map {
                OrderBillDetail(
                    number = taximeter.getBillNumber(context).filter { it.isDigit() }.toIntOrNull() ?: orderId,
                    date = LocalDateTime.now(),
                    rows = taximeter.bill.map { OrderBillDetailRow(it.text, "", it.value, it.sum) }
                )
            }
}
