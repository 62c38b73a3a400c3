/*
 * Callable singleton creating a SingleLiveEvent carrying an Int and Long pair on each invocation.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.SingleLiveEvent

internal object CombineOrderViewModelUiShowSetRatingFactory : () -> SingleLiveEvent<Pair<Int, Long>> {
    override fun invoke(): SingleLiveEvent<Pair<Int, Long>> {
        return SingleLiveEvent()
    }
}
