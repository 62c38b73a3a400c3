/*
 * Holds the reply to a shift start request, with value-based equality: equals and hashCode cover
 * the same five properties, so instances can be compared or used as map keys. The defaults let it
 * be built with no arguments.
 */
package ru.zenrenix.www.core.data.network.shift

import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult

data class StartShiftResultResponse(
    val result: Optional<StartShiftResult> = Optional.empty(),
    val unixTime: Int = 0,
    val type: Int = -1,
    val comment: String = "",
    val useNewStartShiftResult: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (this === other) return true
        if (this::class.java != other::class.java) return false

        other as StartShiftResultResponse

        // Optional compares the values it contains, so two empty results are equal.
        if (this.result != other.result) return false
        if (this.unixTime != other.unixTime) return false
        if (this.type != other.type) return false
        if (this.comment != other.comment) return false
        if (this.useNewStartShiftResult != other.useNewStartShiftResult) return false

        return true
    }

    override fun hashCode(): Int {
        // Named result1 because result is already the property; each step multiplies by 31 and
        // adds the next field, wrapping silently on Int overflow.
        var result1 = result.hashCode()
        result1 = 31 * result1 + unixTime
        result1 = 31 * result1 + type
        result1 = 31 * result1 + comment.hashCode()
        result1 = 31 * result1 + useNewStartShiftResult.hashCode()

        return result1
    }
}
