/*
 * Decodes distribution-collection and distribution-settings packets from byte buffers into RxJava
 * subjects, and sends distribution parameters and contents back through Network.
 * receiveOrderDistribs fills the collection subject and the can-turn-off flag, and
 * receiveDistribsSettings feeds the settings subject. The getters and observe methods read or
 * expose those same subjects. On the sending side, sendDistribMessages picks a parameter message
 * by collection type and sends it before the contents, and each parameter send records in
 * distribSendSubject whether distribution was switched on. All state lives in the four subjects,
 * so before the matching packet arrives the getters fall back to an empty list or false.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.orderdistribs.OrderDistribsNetwork
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderDistribsSettingsResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderDistribsEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

class OrderDistribsNetworkImpl @Inject constructor(
    private val network: Network
) : OrderDistribsNetwork {

    /**
     * Latest decoded collection list. It has no value until the first packet arrives, which is why
     * readers use value ?: emptyList() or a null check.
     */
    private val distribsSubject: BehaviorSubject<List<CollectionResponse>> =
        BehaviorSubject.create()
    /**
     * The system, user and default parameter sends set this to true, and the disabled send sets it
     * to false; getDistribSendEvent exposes it.
     */
    private val distribSendSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Derived at the end of each receiveOrderDistribs that parses without an exception; while it
     * has no value, canTurnOffDistrib reports false.
     */
    private val canTurnOffDistribSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val orderDistribsSettingsSubject =
        NetworkSubject(OrderDistribsSettingsResponse.getDefault())

    /**
     * Packet layout is a 4-byte collection count, then for each collection a 4-byte type, a 1-byte
     * use flag, a 4-byte content length and that many bytes of text in network.charsetName. One
     * trailing flag byte may follow. For example, a single entry with 12 content bytes leaves
     * index at 4 + 4 + 1 + 4 + 12 = 25.
     */
    override fun receiveOrderDistribs(inBuffer: ByteArray, size: Int) {
        // Any exception while parsing, such as a read past the buffer end, is swallowed, and
        // subjects not yet updated keep their previous values.
        try {
            var index = 0
            val collectionsSize = Utils.ByteaToInt(inBuffer, index)
            val list = mutableListOf<CollectionResponse>()

            index += 4
            for (i in 0 until collectionsSize) {
                val type: Int = Utils.ByteaToInt(inBuffer, index)
                Logger.debug("distribs type = $type")
                index += 4
                // Only the byte value 1 counts as true; any other byte reads as false.
                val displaySourceRadius = inBuffer[index] == 1.toByte()
                index += 1
                val distribsLength: Int = Utils.ByteaToInt(inBuffer, index)
                index += 4
                val content = Utils.ByteaToString(
                    inBuffer,
                    index,
                    distribsLength,
                    network.charsetName
                )
                // Content is skipped even for unknown types, so the next entry is still read from
                // the right offset.
                index += distribsLength

                // Only the two radius types and the time-limit type get values; every other type
                // keeps an empty list.
                var baseContentValues: MutableList<String> = mutableListOf()
                if (listOf(
                        OrderDistribsEnum.SOURCE_ADDRESS_RADIUS,
                        OrderDistribsEnum.SOURCE_TIME_LIMIT,
                        OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS
                    ).contains(OrderDistribsEnum.fromInt(type))
                ) {
                    // Pieces are split on ';', trimmed, and blank ones dropped, so " 500; ;1000 "
                    // yields 500 and 1000 before sortDistance runs.
                    content!!.split(";").forEach {
                        val trimmed = it.trim()
                        if (trimmed.isNotEmpty()) {
                            baseContentValues.add(trimmed)
                        }
                    }
                    baseContentValues = Utils.sortDistance(baseContentValues as ArrayList<String>)
                    LogUtils.debug("baseContentValues values== $baseContentValues")
                }

                // Unknown types are parsed but not kept, so the emitted list can be shorter than
                // collectionsSize.
                if (OrderDistribsEnum.isKnown(type)) {
                    list.add(
                        CollectionResponse(
                            type = type,
                            use = displaySourceRadius,
                            listItemType = CollectionViewTypeEnum.fromOrderDistribType(type).ordinal,
                            values = baseContentValues
                        )
                    )
                }
            }

            // An empty result still emits, replacing any earlier list, so isDistribsEnabled turns
            // false.
            if (list.isNotEmpty()) {
                distribsSubject.onNext(list)
            } else {
                distribsSubject.onNext(emptyList())
            }

            // `&&` binds tighter than `||`. A fully consumed buffer with collections allows
            // turning off. Otherwise the byte at index decides, and it is read only when the first
            // clause is false and index lies within the packet.
            val canTurnOff = index == size && list.isNotEmpty() ||
                index < size && index < inBuffer.size && inBuffer[index] == 1.toByte()
            canTurnOffDistribSubject.onNext(canTurnOff)
        } catch (ignored: Exception) {
        }
    }

    override fun receiveDistribsSettings(inBuffer: ByteArray) {
        // Fixed layout: a version int at 0, flag bytes at 4 and 5, and a collection id int at 6,
        // so the buffer needs at least 10 bytes. Unlike receiveOrderDistribs there is no catch
        // here, so a short buffer throws to the caller.
        val version = Utils.ByteaToInt(inBuffer, 0)
        val useDistribOrders = inBuffer[4] == 1.toByte()
        val useDriverDistribOrdersParams = inBuffer[5] == 1.toByte()
        val collectionId = Utils.ByteaToInt(inBuffer, 6)
        val distribsSettings = OrderDistribsSettingsResponse(
            version,
            useDistribOrders,
            useDriverDistribOrdersParams,
            collectionId
        )

        LogUtils.debug(distribsSettings.toString())

        orderDistribsSettingsSubject.onNext(distribsSettings)

        Logger.debug("RECEIVED useDistribOrdersParams useDistribOrders=$useDistribOrders useDriverDistribOrdersParams=$useDriverDistribOrdersParams collectionId=$collectionId version=$version")
    }

    override fun sendOrderDistribs(list: List<OrderFilterDistrContentItemResponse>?) {
        // A null or empty list sends nothing.
        if (!list.isNullOrEmpty()) {
            network.sendOrderDistrib(list)
        }
    }

    /**
     * Turns both flags on with the given collection id, then reports distribution as switched on.
     */
    override fun sendSystemDistribOrdersParams(version: Int, collectionId: Int) {
        sendUseDistribOrdersParams(
            useDistribOrders = true,
            useDriverDistribOrdersParams = true,
            collectionId = collectionId,
            version = version
        )
        distribSendSubject.onNext(true)
    }

    /**
     * Sends the same flag pair as the system variant.
     */
    override fun sendUserDistribOrdersParams(version: Int, collectionId: Int) {
        sendUseDistribOrdersParams(
            useDistribOrders = true,
            useDriverDistribOrdersParams = true,
            collectionId = collectionId,
            version = version
        )
        distribSendSubject.onNext(true)
    }

    /**
     * Keeps distribution on but without driver parameters, so the collection id is sent as 0.
     */
    override fun sendDefaultDistribOrdersParams(version: Int) {
        sendUseDistribOrdersParams(
            useDistribOrders = true,
            useDriverDistribOrdersParams = false,
            collectionId = 0,
            version = version
        )

        distribSendSubject.onNext(true)
    }

    /**
     * Turns both flags off; this is the only variant that emits false on distribSendSubject.
     */
    override fun sendDisabledDistribOrdersParams(version: Int) {
        sendUseDistribOrdersParams(
            useDistribOrders = false,
            useDriverDistribOrdersParams = false,
            collectionId = 0,
            version = version
        )
        distribSendSubject.onNext(false)
    }

    override fun sendDistribMessages(
        filterType: CollectionType,
        remoteId: Int?,
        contents: List<OrderFilterDistrContentItemResponse>,
        settings: DistribsSettingsEntity?
    ) {
        Logger.info("DEFAULT sendDistribsMessages filterType==$filterType, veriosn ==${settings?.version}${contents.map { it.type }}")
        // For each type the parameter message goes out before the contents. A null settings object
        // gives version 0, and a null remoteId gives collection 0.
        when (filterType) {
            CollectionType.SYSTEM -> {
                sendSystemDistribOrdersParams(settings?.version ?: 0, remoteId ?: 0)
                sendOrderDistribs(contents)
            }
            CollectionType.USER -> {
                sendUserDistribOrdersParams(settings?.version ?: 0)
                sendOrderDistribs(contents)
            }
            // Default and disabled fall back to getFilledDistribs when contents are empty. System
            // and user with empty contents send only the parameter message, because
            // sendOrderDistribs skips empty lists.
            CollectionType.DEFAULT -> {
                sendDefaultDistribOrdersParams(settings?.version ?: 0)
                sendOrderDistribs(
                    if (contents.isEmpty()) OrderFilterDistrListItem.getFilledDistribs() else contents
                )
            }
            CollectionType.DISABLED -> {
                sendDisabledDistribOrdersParams(settings?.version ?: 0)
                sendOrderDistribs(
                    if (contents.isEmpty()) OrderFilterDistrListItem.getFilledDistribs() else contents
                )
            }
            else -> {
            }
        }
    }

    override fun isDistribsEnabled(): Boolean {
        val distribs = distribsSubject.value
        // True only once a non-empty collection list has been decoded.
        return !(distribs == null || distribs.isEmpty())
    }

    override fun getDistribSendEvent(): BehaviorSubject<Boolean> = distribSendSubject

    override fun isDispatcherEditableDistribUsed(): Boolean =
        network.isDispatcherEditableDistribUsed

    override fun observeDistribsSettings(): NetworkSubject<OrderDistribsSettingsResponse> =
        orderDistribsSettingsSubject

    override fun observeOrderDistribs(): BehaviorSubject<List<CollectionResponse>> =
        distribsSubject

    override fun getOrderDistribs(): List<CollectionResponse> = distribsSubject.value ?: emptyList()

    /**
     * False until a packet has set the flag, since a missing value does not equal true.
     */
    override fun canTurnOffDistrib(): Boolean = canTurnOffDistribSubject.value == true

    override fun observeCanTurnOffDistrib(): BehaviorSubject<Boolean> = canTurnOffDistribSubject

    /**
     * Single path to Network shared by all four parameter variants.
     */
    private fun sendUseDistribOrdersParams(
        useDistribOrders: Boolean,
        useDriverDistribOrdersParams: Boolean,
        collectionId: Int,
        version: Int
    ) {
        network.sendUseDistribOrdersParams(
            useDistribOrders,
            useDriverDistribOrdersParams,
            collectionId,
            version
        )
    }
}
