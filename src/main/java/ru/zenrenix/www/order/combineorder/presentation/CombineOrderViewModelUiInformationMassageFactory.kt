/*
 * Singleton implementing the () -> function type, so it can be called directly or passed as a
 * factory for nullable OrderInformationMessageItem holders.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData
import ru.zenrenix.www.order.core.presentation.render.OrderInformationMessageItem

internal object CombineOrderViewModelUiInformationMassageFactory : () -> DistinctMutableLiveData<OrderInformationMessageItem?> {
    override fun invoke(): DistinctMutableLiveData<OrderInformationMessageItem?> {
        return DistinctMutableLiveData()
    }
}
