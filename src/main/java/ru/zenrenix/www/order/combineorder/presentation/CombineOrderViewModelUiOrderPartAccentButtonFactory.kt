/*
 * Stateless () -> factory creating a separate holder for a nullable
 * CombineOrderPartAccentButtonItem on each call.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiOrderPartAccentButtonFactory : () -> DistinctMutableLiveData<CombineOrderPartAccentButtonItem?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderPartAccentButtonItem?> {
        return DistinctMutableLiveData()
    }
}
