/*
 * Sealed family of Throwable types, one per reason an order acceptance can be refused, so callers
 * can branch exhaustively with when instead of parsing codes or messages.
 */
package ru.zenrenix.www.core.data.network.order

/**
 * Extends Throwable directly with no message, cause or fields, so each subclass carries meaning
 * only through its type.
 */
sealed class OrderAcceptException : Throwable() {
    class UnknownAcceptException : OrderAcceptException()
    class DriverFiredAcceptException : OrderAcceptException()
    class DriverBlockedAcceptException : OrderAcceptException()
    class DriverTemporaryBlockedAcceptException : OrderAcceptException()
    class OrderCanceledAcceptException : OrderAcceptException()
    class CrewIsNotFreeAcceptException : OrderAcceptException()
    class CrewOnBreakAcceptException : OrderAcceptException()
    class ExceededPreOrderLimitAcceptException : OrderAcceptException()
    class CrewAttributesNotMatchOrderAcceptException : OrderAcceptException()
    class AssignedNewCrewAcceptException : OrderAcceptException()
    class DriverAlreadyHasPreOrderAtThatTimeAcceptException : OrderAcceptException()
    class OrderGetAnotherDriverAcceptException : OrderAcceptException()
}
