/*
 * Stateless factory object for holders of a nullable CombineOrderAccentButtonItem.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object CombineOrderViewModelUiMainAccentButtonFactory : () -> DistinctMutableLiveData<CombineOrderAccentButtonItem?> {
    /**
     * Nothing is cached, so every call constructs anew.
     */
    override fun invoke(): DistinctMutableLiveData<CombineOrderAccentButtonItem?> {
        return DistinctMutableLiveData()
    }
}
