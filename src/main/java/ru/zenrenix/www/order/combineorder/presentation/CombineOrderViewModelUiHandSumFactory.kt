/*
 * Zero-argument factory object yielding a SingleLiveEvent of Int on each invocation.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.SingleLiveEvent

internal object CombineOrderViewModelUiHandSumFactory : () -> SingleLiveEvent<Int> {
    override fun invoke(): SingleLiveEvent<Int> {
        return SingleLiveEvent()
    }
}
