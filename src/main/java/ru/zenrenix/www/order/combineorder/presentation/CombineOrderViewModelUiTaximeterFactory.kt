/*
 * Function object creating a SingleLiveEvent of an Int, Int, String triple on every call.
 */
package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.core.domain.livedata.SingleLiveEvent

internal object CombineOrderViewModelUiTaximeterFactory : () -> SingleLiveEvent<Triple<Int, Int, String>> {
    override fun invoke(): SingleLiveEvent<Triple<Int, Int, String>> {
        return SingleLiveEvent()
    }
}
