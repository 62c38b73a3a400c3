/*
 * Callable singleton that produces a fresh Boolean holder each time, storing nothing itself.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiToolbarFactory : () -> DistinctMutableLiveData<Boolean> {
    override fun invoke(): DistinctMutableLiveData<Boolean> {
        return DistinctMutableLiveData()
    }
}
