/*
 * Produces a nullable-Int holder per invocation; the object itself stores nothing.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderPartIndexFactory : () -> DistinctMutableLiveData<Int?> {
    override fun invoke(): DistinctMutableLiveData<Int?> {
        return DistinctMutableLiveData()
    }
}
