/*
 * Models the stops of a combined order as a sealed hierarchy of start, intermediate and finish
 * addresses. Each carries its text, zone, optional part number and part, optional id and optional
 * passed flag. Each variant adds one boolean and a secondary constructor that feeds its last
 * argument into that boolean.
 */
package ru.zenrenix.www.order.combineorder.domain

/**
 * Because the class is sealed, a when over it can cover all three variants without an else branch.
 */
sealed class CombineOrderAddress {
    abstract val address: String
    abstract val addressZone: String
    abstract val orderPartNumber: Int?
    abstract val orderPart: CombineOrderPart?
    abstract val addressId: Int?
    abstract val isPassed: Boolean?

    data class StartAddress(
            override val address: String,
            override val addressZone: String,
            override val orderPartNumber: Int?,
            override val orderPart: CombineOrderPart?,
            override val addressId: Int?,
            override val isPassed: Boolean?,
            val isFinishOfPart: Boolean = false
    ) : CombineOrderAddress() {
        // This constructor requires a non-null addressId and arrived flag, which widen into the
        // nullable properties; innerStop defaults to false and becomes isFinishOfPart.
        constructor(address: String, zone: String, index: Int?, part: CombineOrderPart?, addressId: Int, arrived: Boolean, innerStop: Boolean = false) :
            this(address, zone, index, part, addressId, arrived, isFinishOfPart = innerStop)
    }

    data class StopAddress(
            override val address: String,
            override val addressZone: String,
            override val orderPartNumber: Int?,
            override val orderPart: CombineOrderPart?,
            override val addressId: Int?,
            override val isPassed: Boolean?,
            val isFinishOfPart: Boolean = false
    ) : CombineOrderAddress() {
        constructor(address: String, zone: String, index: Int?, part: CombineOrderPart?, addressId: Int, arrived: Boolean, innerStop: Boolean = false) :
            this(address, zone, index, part, addressId, arrived, isFinishOfPart = innerStop)
    }

    data class FinishAddress(
            override val address: String,
            override val addressZone: String,
            override val orderPartNumber: Int?,
            override val orderPart: CombineOrderPart?,
            override val addressId: Int?,
            override val isPassed: Boolean?,
            val isFinishAndStartBoth: Boolean = false
    ) : CombineOrderAddress() {
        /**
         * Here innerStop sets isFinishAndStartBoth rather than isFinishOfPart.
         */
        constructor(address: String, zone: String, index: Int?, part: CombineOrderPart?, addressId: Int, arrived: Boolean, innerStop: Boolean = false) :
            this(address, zone, index, part, addressId, arrived, isFinishAndStartBoth = innerStop)
    }
}
