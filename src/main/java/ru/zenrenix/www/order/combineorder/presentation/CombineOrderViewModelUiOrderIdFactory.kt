/*
 * Callable singleton producing a holder for a nullable OrderIdItem; it holds no fields, so
 * separate calls share nothing.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem

internal object  CombineOrderViewModelUiOrderIdFactory : () -> DistinctMutableLiveData<OrderIdItem?> {
    override fun invoke(): DistinctMutableLiveData<OrderIdItem?> {
        return DistinctMutableLiveData()
    }
}
