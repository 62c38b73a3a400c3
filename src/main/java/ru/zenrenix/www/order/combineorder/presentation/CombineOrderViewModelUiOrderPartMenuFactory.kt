/*
 * Stateless factory object whose each call yields a new holder for a nullable
 * CombineOrderPartMenu.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderPartMenuFactory : () -> DistinctMutableLiveData<CombineOrderPartMenu?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderPartMenu?> {
        return DistinctMutableLiveData()
    }
}
