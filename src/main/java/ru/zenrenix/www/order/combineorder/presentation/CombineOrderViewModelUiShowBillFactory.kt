/*
 * Zero-argument factory object returning a newly constructed SingleLiveEvent of Int per call.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.SingleLiveEvent

internal object CombineOrderViewModelUiShowBillFactory : () -> SingleLiveEvent<Int> {
    override fun invoke(): SingleLiveEvent<Int> {
        return SingleLiveEvent()
    }
}
