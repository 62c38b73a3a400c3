/*
 * Maps integer fiscal operation status codes to constants and falls back to None for unknown
 * codes.
 */
package ru.zenrenix.www.core.presentation.taximeter

enum class FiscalOperationStatusEnum(private val number: Int) {
    None(0), New(1), InProgress(2), Completed(3), Error(4);

    val isError: Boolean
        get() = this == Error

    val isCompleted: Boolean
        get() = this == Completed

    /**
     * True for every status except None, because only None has ordinal 0.
     */
    val isReceived: Boolean
        get() = ordinal > 0

    companion object {
        /**
         * Does a linear search over all constants by code, so an unmatched code such as 9 returns
         * None.
         */
        fun value(type: Int): FiscalOperationStatusEnum {
            for (fose in values()) {
                if (fose.number == type) {
                    return fose
                }
            }
            return None
        }
    }
}
