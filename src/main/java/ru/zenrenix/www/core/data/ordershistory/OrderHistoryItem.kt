/*
 * Models one order-history entry as an immutable record. Nearly every field has a default, so an
 * item can be built from as little as an id. Equality and hashing use only the id, so two
 * snapshots of the same order count as one item. The computed properties turn raw fields into the
 * order's state, whether it is a bundle order, whether it is in legacy mode, and how it relates to
 * combined orders. The nested enums map stored integers to kinds through their ordinals.
 */
package ru.zenrenix.www.core.data.ordershistory

import ru.zenrenix.www.core.domain.location.LatLng

/**
 * Although this is a data class, equals, hashCode and toString are overridden below, so only the
 * generated copy and componentN functions behave as usual. A copy keeps its id and therefore stays
 * equal to the original even when other fields change.
 */
data class OrderHistoryItem(
    val id: Long,
    val systemState: Byte = 0,
    val amount: Float = 0f,
    val sourceAddress: String? = "",
    val destAddress: String? = "",
    val sourceTime: Int = 0,
    val finishTime: Int = 0,
    val customer: String? = "",
    val counterName: String? = null,
    val clientPhone: String? = "",
    val counterTariff: String? = null,
    val tariffID: Int = -1,
    val clientTariff: Boolean = false,
    val orderParamName: String? = "",
    val isBorderOrder: Boolean = false,
    val isPrizeOrder: Boolean = false,
    val isPrior: Boolean = false,
    val isPersonalOrder: Boolean = false,
    val comments: String? = null,
    val useBalanceChange: Boolean = false,
    val balanceChangeSum: Float = 0f,
    val cashSum: Float = 0f,
    val cashlessSum: Float = 0f,
    val bonusSum: Float = 0f,
    val bankCardSum: Float = 0f,
    val timeOffset: Int = 0,
    val orderBundleId: Int = 0,
    val orderBundleTypeId: Int = 0,
    val orderBundleComment: String? = null,
    val hasChatMessages: Boolean = false,
    val hasFiscalOperation: Boolean = false,
    val movingToSourceAddressTime: Int = 0,
    val atPlaceTime: Int = 0,
    val clientInsideTime: Int = 0,
    val clientType: Byte = 0,
    val cashless: Boolean = true,
    val currency: String = "",
    val isAuction: Boolean = false,
    val driverCanConnectToClient: Boolean = false,
    val useClientAgreement: Boolean = false,
    val crewAcceptTime: Int? = null,
    val isIntercity: Boolean? = null,
    val isCountry: Boolean? = null,
    val isHourly: Boolean? = null,
    val isMarket: Boolean? = null,
    val marketTaxiName: String? = null,

    val creatorTaxiName: String? = null,
    val flightNumber: String? = null,
    val paymentPaySystem: Int? = null,
    val taximeterDuration: Int? = null,
    val taximeterDistance: Float? = null,
    val clientRating: Float? = null,
    val additionalOperSum: Float? = null,
    val driverFeedbackText: String? = null,
    val driverFeedbackRating: Int? = null,

    val addrsAndCoords: ArrayList<OrderHistoryAddress>? = null,
    val orderAttributes: ArrayList<OrderHistoryAttribute>? = null,
    val routeBeforeClientInside: ArrayList<LatLng>? = null,
    val routeAfterClientInside: ArrayList<LatLng>? = null,
    val clientAgreementUri: String? = null,

    val combinedKind: CombinedKind? = null,
    val combinedOrderId: Int? = null,
    val combinedOrderPartsIds: ArrayList<Int>? = null,
    val zoneIds: ArrayList<Int>? = null,
    val zoneNames: ArrayList<String>? = null,
    val combinedOrdersCalcType: CombinedOrdersCalcType = CombinedOrdersCalcType.SEPARATE, // 0 - separate, 1 - combined
    val orderBundleTypeName: String? = null,
    val currentTime: Int = 0,
    val taximeterBill: String = "",

    // Read from the order history messages (OrderHistoryNetworkImpl)
    val resSumm: Float = 0f,
    val resBonus: Float = 0f,
    val resComission: Float = 0f,
    val resParking: Float = 0f,
    val resTips: Float = 0f,
    val rateRep1: Int = 0,
    val rateRep2: Int = 0,
    val usedSpectrade: Boolean = false,
    val isStandbyStart: Int = 0,
    val isSlip: Int = 0,
    val alreadySeated: Int = 0,
    val fromCallcenter: Boolean = false,
    val isMarked: Boolean = false,
    val predvRate: Int = 0,
    val safeCredit: Boolean = false,
    val isPreorderTravel: Boolean = false,
    val canPrintTicket: Boolean = false,
    val hasTrailer: Boolean = false,
    val customerId: String = "",
    val customerSource: String = "",
    val customerPaymentId: String = "",
    val mainOrderId: Int = 0,
    val childOrderId: Int = 0,
    val hasPredArriveTime: Float = 0f,
    val predArriveTime: Float = 0f,
    val documentNumber: String = "",
    val priority: Int = 0,
    val waitingOrders: ArrayList<Int>? = null,
    val extNum: String = "",
    val isCreatedByDriver: Boolean = false
) {
    // The fromInt lookup below depends on declaration order, so 0 is USUAL, 1 is COMBINED and 2 is
    // COMBINED_PART. Inserting or reordering constants silently changes how stored integers are
    // read.
    enum class CombinedKind {
        USUAL,
        COMBINED,
        COMBINED_PART;

        companion object {
            /**
             * Indexes values() directly with no range check. Any negative value, or any value of 3
             * or more, throws ArrayIndexOutOfBoundsException instead of returning a default.
             */
            fun fromInt(intValue: Int): CombinedKind {
                return values()[intValue]
            }
        }
    }

    // The ordinal mapping matches the note on combinedOrdersCalcType, with 0 as SEPARATE and 1 as
    // COMBINED. As with CombinedKind, the order of the constants is part of the format.
    enum class CombinedOrdersCalcType {
        SEPARATE, COMBINED;

        companion object {
            /**
             * Only 0 and 1 are valid. Any other input throws ArrayIndexOutOfBoundsException from
             * the array access.
             */
            fun fromInt(intValue: Int): CombinedOrdersCalcType {
                return values()[intValue]
            }
        }
    }

    // Each constant carries an explicit integer code in hue, and those codes are not contiguous.
    // SBER_PAY has code 8 but ordinal 5, so a code must be matched against hue rather than used as
    // an index into values().
    enum class PaySystem(val hue: Int) {
        NONE(0),
        BANK_CARD(1),
        GOOGLE_PAY(2),
        APPLE_PAY(3),
        QR(4),
        SBER_PAY(8)
    }

    // Only the id is compared. An item with id 7 and amount 100 equals an item with id 7 and
    // amount 0, so a HashSet keeps whichever was added first. The javaClass check means an object
    // of any other runtime class is never equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        return id == (other as OrderHistoryItem).id
    }

    // Hashes the same single field that equals compares, which keeps the two consistent for
    // hash-based collections.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Lists the fields in declaration order from id through taximeterBill. Fields declared after
    // taximeterBill, from resSumm through isCreatedByDriver, do not appear in the output.
    override fun toString(): String {
        return "OrderHistoryItem(" +
            "id=$id, " +
            "systemState=$systemState, " +
            "amount=$amount, " +
            "sourceAddress=$sourceAddress, " +
            "destAddress=$destAddress, " +
            "sourceTime=$sourceTime, " +
            "finishTime=$finishTime, " +
            "customer=$customer, " +
            "counterName=$counterName, " +
            "clientPhone=$clientPhone, " +
            "counterTariff=$counterTariff, " +
            "tariffID=$tariffID, " +
            "clientTariff=$clientTariff, " +
            "orderParamName=$orderParamName, " +
            "isBorderOrder=$isBorderOrder, " +
            "isPrizeOrder=$isPrizeOrder, " +
            "isPrior=$isPrior, " +
            "isPersonalOrder=$isPersonalOrder, " +
            "comments=$comments, " +
            "useBalanceChange=$useBalanceChange, " +
            "balanceChangeSum=$balanceChangeSum, " +
            "cashSum=$cashSum, " +
            "cashlessSum=$cashlessSum, " +
            "bonusSum=$bonusSum, " +
            "bankCardSum=$bankCardSum, " +
            "timeOffset=$timeOffset, " +
            "orderBundleId=$orderBundleId, " +
            "orderBundleTypeId=$orderBundleTypeId, " +
            "orderBundleComment=$orderBundleComment, " +
            "hasChatMessages=$hasChatMessages, " +
            "hasFiscalOperation=$hasFiscalOperation, " +
            "movingToSourceAddressTime=$movingToSourceAddressTime, " +
            "atPlaceTime=$atPlaceTime, " +
            "clientInsideTime=$clientInsideTime, " +
            "clientType=$clientType, " +
            "cashless=$cashless, " +
            "currency=$currency, " +
            "isAuction=$isAuction, " +
            "driverCanConnectToClient=$driverCanConnectToClient, " +
            "useClientAgreement=$useClientAgreement, " +
            "crewAcceptTime=$crewAcceptTime, " +
            "isIntercity=$isIntercity, " +
            "isCountry=$isCountry, " +
            "isHourly=$isHourly, " +
            "isMarket=$isMarket, " +
            "marketTaxiName=$marketTaxiName, " +
            "creatorTaxiName=$creatorTaxiName, " +
            "flightNumber=$flightNumber, " +
            "paymentPaySystem=$paymentPaySystem, " +
            "taximeterDuration=$taximeterDuration, " +
            "taximeterDistance=$taximeterDistance, " +
            "clientRating=$clientRating, " +
            "additionalOperSum=$additionalOperSum, " +
            "driverFeedbackText=$driverFeedbackText, " +
            "driverFeedbackRating=$driverFeedbackRating, " +
            "addrsAndCoords=$addrsAndCoords, " +
            "orderAttributes=$orderAttributes, " +
            "routeBeforeClientInside=$routeBeforeClientInside, " +
            "routeAfterClientInside=$routeAfterClientInside, " +
            "clientAgreementUri=$clientAgreementUri, " +
            "combinedKind=$combinedKind, " +
            "combinedOrderId=$combinedOrderId, " +
            "combinedOrderPartsIds=$combinedOrderPartsIds, " +
            "zoneIds=$zoneIds, " +
            "zoneNames=$zoneNames, " +
            "combinedOrdersCalcType=$combinedOrdersCalcType, " +
            "orderBundleTypeName=$orderBundleTypeName, " +
            "currentTime=$currentTime, " +
            "taximeterBill=$taximeterBill" +
            ")"
    }

    // An order counts as completed only when systemState holds exactly 2. The literal is converted
    // to Byte so that the comparison is between two values of the same type.
    val isCompletedOrder: Boolean
        get() {
            return this.systemState == 2.toByte()
        }

    // Any positive orderBundleId qualifies. The default of 0, and any negative value, give false.
    val isSpecialTransportOrder: Boolean
        get() {
            return orderBundleId > 0
        }

    // True when none of the extended order fields were filled in
    val isLegacyMode: Boolean
        get() {
            // Every listed field defaults to null, so an item built without them is legacy.
            // Setting any single one, for example clientRating = 4.5f, makes this false. Fields
            // such as orderAttributes, clientAgreementUri and the combined-order fields are not
            // checked, so filling only those leaves the item in legacy mode.
            return crewAcceptTime == null
                && isIntercity == null
                && isCountry == null
                && isHourly == null
                && isMarket == null
                && marketTaxiName == null
                && creatorTaxiName == null
                && flightNumber == null
                && paymentPaySystem == null
                && taximeterDuration == null
                && taximeterDistance == null
                && clientRating == null
                && additionalOperSum == null
                && driverFeedbackText == null
                && driverFeedbackRating == null
                && addrsAndCoords == null
                && routeBeforeClientInside == null
                && routeAfterClientInside == null
        }

    val isCombined: Boolean
        get() {
            // A COMBINED kind alone is not enough, because the parts list must also be non-null
            // and non-empty. A COMBINED item with no parts is therefore reported as neither
            // combined, combined part nor usual.
            return combinedKind == CombinedKind.COMBINED
                && !combinedOrderPartsIds.isNullOrEmpty()
        }

    val isCombinedPart: Boolean
        get() {
            // Only the kind is checked here. Neither combinedOrderId nor combinedOrderPartsIds
            // needs to be set for this to be true.
            return combinedKind == CombinedKind.COMBINED_PART
        }

    val isUsual: Boolean
        get() {
            // Because combinedKind defaults to null, an item built without it returns false from
            // all three of isUsual, isCombined and isCombinedPart.
            return combinedKind == CombinedKind.USUAL
        }
}
