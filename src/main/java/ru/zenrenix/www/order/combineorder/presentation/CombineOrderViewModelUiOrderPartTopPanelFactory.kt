/*
 * Builds a holder for CombineOrderPartTopPanelItem on each call; the type argument here is
 * non-nullable.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderPartTopPanelFactory : () -> DistinctMutableLiveData<CombineOrderPartTopPanelItem> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderPartTopPanelItem> {
        return DistinctMutableLiveData()
    }
}
