/*
 * Callable as CombineOrderViewModelUiOrderMainMenuFactory() to get a new holder for a nullable
 * CombineOrderMainMenu.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderMainMenuFactory : () -> DistinctMutableLiveData<CombineOrderMainMenu?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderMainMenu?> {
        return DistinctMutableLiveData()
    }
}
