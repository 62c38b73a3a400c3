/*
 * Stateless singleton usable as a () -> factory for CombineOrderAddressItem list holders.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiAddressFactory : () -> DistinctMutableLiveData<List<CombineOrderAddressItem>> {
    /**
     * Each call constructs a separate holder.
     */
    override fun invoke(): DistinctMutableLiveData<List<CombineOrderAddressItem>> {
        return DistinctMutableLiveData()
    }
}
