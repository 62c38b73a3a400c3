/*
 * Function object creating a holder for a nullable Int on every call, keeping no state.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiLastPartIndexFactory : () -> DistinctMutableLiveData<Int?> {
    override fun invoke(): DistinctMutableLiveData<Int?> {
        return DistinctMutableLiveData()
    }
}
