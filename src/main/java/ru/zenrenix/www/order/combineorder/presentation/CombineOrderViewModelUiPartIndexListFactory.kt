/*
 * Factory object for holders of a Pair combining an Int list with a Boolean, built fresh per call.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiPartIndexListFactory :
    () -> DistinctMutableLiveData<Pair<List<Int>, Boolean>> {
    override fun invoke(): DistinctMutableLiveData<Pair<List<Int>, Boolean>> {
        return DistinctMutableLiveData()
    }
}
