/*
 * Stateless function object yielding a new holder for a nullable CombineOrderButtonRefuseItem each
 * time it is invoked.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiRefuseButtonFactory : () -> DistinctMutableLiveData<CombineOrderButtonRefuseItem?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderButtonRefuseItem?> {
        return DistinctMutableLiveData()
    }
}
