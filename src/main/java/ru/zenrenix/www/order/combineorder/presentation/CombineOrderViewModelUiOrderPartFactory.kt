/*
 * Zero-argument function object returning a newly built holder for a nullable
 * CombineOrderPartItem.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderPartFactory : () -> DistinctMutableLiveData<CombineOrderPartItem?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderPartItem?> {
        return DistinctMutableLiveData()
    }
}
