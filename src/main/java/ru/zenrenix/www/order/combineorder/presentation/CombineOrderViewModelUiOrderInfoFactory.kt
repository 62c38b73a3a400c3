/*
 * Factory object whose invocation builds a fresh holder for a nullable CombineOrderInfoItem.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderInfoFactory : () -> DistinctMutableLiveData<CombineOrderInfoItem?> {
    /**
     * Nothing is cached here.
     */
    override fun invoke(): DistinctMutableLiveData<CombineOrderInfoItem?> {
        return DistinctMutableLiveData()
    }
}
