/*
 * Stateless function object that produces holders typed for a nullable
 * CombineOrderButtonRefuseItem.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiDelayedAcceptFactory : () -> DistinctMutableLiveData<CombineOrderButtonRefuseItem?> {
    /**
     * Returns a newly constructed holder on every call.
     */
    override fun invoke(): DistinctMutableLiveData<CombineOrderButtonRefuseItem?> {
        return DistinctMutableLiveData()
    }
}
