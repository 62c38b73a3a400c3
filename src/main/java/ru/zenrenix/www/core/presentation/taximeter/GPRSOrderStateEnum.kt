/*
 * Maps integer order state codes, including negative cancellation and unconfirmed codes, to
 * constants, with checks for common states.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * Codes differ from ordinals: None has code 0 but ordinal 3. value() matches on number, not on
 * ordinal.
 */
enum class GPRSOrderStateEnum(val number: Int) {
    UnConfirmed(-3), CancelledDisp(-2), CancelledDrv(-1), None(0), Confirmed(1), Accepted(2),
    AtPlace(3), Inside(4);

    val isNone: Boolean
        get() = this == None

    val isAtPlace: Boolean
        get() = this == AtPlace

    val isInside: Boolean
        get() = this == Inside

    val isAccepted: Boolean
        get() = this == Accepted

    companion object {
        /**
         * Returns the constant whose number equals type, so an unknown code such as 5 or -4 gives
         * None.
         */
        fun value(type: Int): GPRSOrderStateEnum {
            for (gprsose in values()) {
                if (gprsose.number == type) {
                    return gprsose
                }
            }
            return None
        }
    }
}
