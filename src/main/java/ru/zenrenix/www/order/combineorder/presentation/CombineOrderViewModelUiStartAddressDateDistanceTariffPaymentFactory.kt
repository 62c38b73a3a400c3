/*
 * Stateless () -> factory building a new holder for a nullable
 * CombineOrderStartAddressDateDistanceTariffPaymentItem; it keeps no fields, so each call is
 * independent.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData

internal object  CombineOrderViewModelUiStartAddressDateDistanceTariffPaymentFactory :
    () -> DistinctMutableLiveData<CombineOrderStartAddressDateDistanceTariffPaymentItem?> {
    override fun invoke(): DistinctMutableLiveData<CombineOrderStartAddressDateDistanceTariffPaymentItem?> {
        return DistinctMutableLiveData()
    }
}
