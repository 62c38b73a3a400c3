/*
 * Carries a shift purchase outcome as an optional enum, empty by default, and a shift id that
 * defaults to -1.
 */
package ru.zenrenix.www.core.data.network.shift

import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum

data class BuyShiftResultResponse(
    val buyShiftResult: Optional<BuyShiftResultEnum> = Optional.empty(),
    val shiftId: Int = -1
)
