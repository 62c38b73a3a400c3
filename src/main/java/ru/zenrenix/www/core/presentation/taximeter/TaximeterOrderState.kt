/*
 * Lists the taximeter order states, each with a private integer code, and derives Boolean
 * groupings by equality checks so callers test membership in a set of states.
 */
package ru.zenrenix.www.core.presentation.taximeter

/**
 * The code differs from the ordinal: Border is declared first (ordinal 0) but has code -2, while
 * NewOrder through Inside have codes 0 to 4.
 */
enum class TaximeterOrderState(private val number: Int) {
    Border(-2),
    None(-1),
    NewOrder(0),
    Confirmed(1),
    Accepted(2),
    AtPlace(3),
    Inside(4);

    val isBorder: Boolean get() = this == Border

    val isNone: Boolean get() = this == None

    val isNotNoneOrBorder: Boolean get() = !isNone && !isBorder

    val isInside: Boolean get() = this == Inside

    val isAtPlace: Boolean get() = this == AtPlace

    val isInsideOrAtPlace: Boolean get() = isAtPlace || isInside

    val isInsideOrAtPlaceOrAccepted: Boolean get() = isAtPlace || isInside || isAccepted

    val isInsideOrBorder: Boolean get() = isInside || isBorder

    val isAccepted: Boolean get() = this == Accepted

    val isConfirmed: Boolean get() = this == Confirmed

    val isNewOrder: Boolean get() = this == NewOrder

    val isConfirmedOrAccepted: Boolean get() = isConfirmed || isAccepted

    val isAcceptedOrAtPlace: Boolean get() = isAccepted || isAtPlace

    /**
     * Border is excluded here, although its code is the lowest.
     */
    val isBeforeAccepted: Boolean get() = isNone || isNewOrder || isConfirmed

    val isSaveOrder: Boolean get() = isBorder || isInside || isAtPlace || isAccepted || isConfirmed

    /**
     * True only for None, NewOrder and Confirmed, so Confirmed also satisfies isSaveOrder.
     */
    val isDeleteSave: Boolean get() = !isAtPlace && !isInside && !isAccepted && !isBorder

    companion object {
        fun getByOrderStateResponseOrdinal(orderStateOrdinal: Int) {
            @Suppress("UNUSED_EXPRESSION")
            when (orderStateOrdinal) {
                NewOrder.number -> NewOrder
            }
        }
    }
}
