/*
 * Decodes two kinds of binary server packets about order filters and keeps the results in
 * BehaviorSubjects, so callers can read the latest value synchronously or subscribe and get it
 * replayed. recvDistribAndFilters walks one buffer with a running offset: a flag byte, the
 * distribution and filter collection versions, and, only when the flag is 1, the distribution
 * collections, the filter collections and two optional position lists. receiveOrderFilters reads a
 * separate list of typed filter entries. Both parsers publish only after the whole buffer has been
 * walked, so a decoding exception, which is caught and logged, leaves every subject as it was. The
 * send methods hand requests to Network, and sendOrderFilters also republishes the list it sent.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.OrderFiltersNetwork
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionViewTypeEnum
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFiltersEnum
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.utils.Utils

class OrderFiltersNetworkImpl @Inject constructor(
    private val network: Network
) : OrderFiltersNetwork {

    /**
     * Holds the latest list from receiveOrderFilters. It has no value until the first packet
     * arrives, so isFiltersEnabled and isSystemFiltersExists both return false before then.
     */
    private val filtersSubject = BehaviorSubject.create<List<CollectionResponse>>()
    /**
     * Versions are published by recvDistribAndFilters on every packet, whether or not the packet
     * carries collections; the sync getters read 0 until the first one arrives.
     */
    private val orderSystemFiltersVersionSubject = BehaviorSubject.create<Int>()
    private val orderSystemDistrsVersionSubject = BehaviorSubject.create<Int>()
    /**
     * Collections decoded by recvDistribAndFilters. They keep their previous value when a packet
     * carries only versions.
     */
    private val orderSystemFiltersSubject = BehaviorSubject.create<List<OrderFilterDistrListItem>>()
    private val orderSystemDistribSubject = BehaviorSubject.create<List<OrderFilterDistrListItem>>()
    /**
     * Replays the last non-null list passed to sendOrderFilters to each new subscriber.
     */
    private val filterSendSubject =
        BehaviorSubject.create<List<OrderFilterDistrContentItemResponse>>()


    /**
     * The cast hands out the subject itself typed as Observable, so a subscriber receives the
     * current list at once and then every later one.
     */
    override fun getOrderFilters() = filtersSubject as Observable<List<CollectionResponse>>

    /**
     * Returns the subject itself, so callers can subscribe to it or read its current value
     * directly.
     */
    override fun getSystemOrderFiltersVersion(): BehaviorSubject<Int> = orderSystemFiltersVersionSubject

    override fun getSystemOrderDistribVersion(): BehaviorSubject<Int> = orderSystemDistrsVersionSubject

    /**
     * Falls back to 0 while no packet has set a version yet.
     */
    override fun getFiltersVersionSync(): Int {
        return orderSystemFiltersVersionSubject.value ?: 0
    }

    override fun getDistribVersionSync(): Int {
        return orderSystemDistrsVersionSubject.value ?: 0
    }

    override fun getSystemOrderFilters(): BehaviorSubject<List<OrderFilterDistrListItem>> = orderSystemFiltersSubject

    override fun getSystemOrderDistribs(): BehaviorSubject<List<OrderFilterDistrListItem>> = orderSystemDistribSubject

    /**
     * True only when the latest filter list holds at least one known filter; false before the
     * first packet and after a packet whose entries were all of unknown type.
     */
    override fun isFiltersEnabled() = !filtersSubject.value.isNullOrEmpty()

    /**
     * Layout: 1 flag byte, 4-byte distribution version, 4-byte filter version, then, only if the
     * flag is 1, a 4-byte collection count with the distribution collections, the same for the
     * filter collections, and optional 4-byte positions. size counts the valid bytes and is
     * consulted only to decide whether the position lists are present, so every field before them
     * must be in the buffer.
     */
    override fun recvDistribAndFilters(inBuffer: ByteArray, size: Int) {
        try {
            var receiveOffset = 0

            // Получаем containsValues
            val containsValues = inBuffer[receiveOffset] == 1.toByte()
            receiveOffset++

            val distribOrdersParamsCollectionsVersion = Utils.ByteaToInt(inBuffer, receiveOffset)
            receiveOffset += 4

            val ordersFiltersCollectionsVersion = Utils.ByteaToInt(inBuffer, receiveOffset)
            receiveOffset += 4

            Logger.info("baseContentValueResponse distribOrdersParamsCollectionsVersion == $distribOrdersParamsCollectionsVersion, ordersFiltersCollectionsVersion =$ordersFiltersCollectionsVersion ")

            // With the flag at 0 the packet ends after the two versions, and only the version
            // subjects are updated.
            if (containsValues) {
                // Получаем коллекции распределения заказов
                val distribOrdersCount = Utils.ByteaToInt(inBuffer, receiveOffset)
                receiveOffset += 4

                val distribOrdersList = ArrayList<OrderFilterDistrListItem>()
                // Each distribution collection is a 4-byte name length, the name, 4 skipped bytes,
                // a 4-byte parameter count and that many parameter records.
                for (i in 0 until distribOrdersCount) {
                    val distribOrdersNameLength = Utils.ByteaToInt(inBuffer, receiveOffset)
                    receiveOffset += 4
                    val distribOrdersName = Utils.ByteaToString(
                        inBuffer,
                        receiveOffset,
                        distribOrdersNameLength,
                        network.charsetName
                    )
                    receiveOffset += distribOrdersNameLength

                    // Перед количеством параметров пропускаются 4 байта
                    receiveOffset += 4
                    val distribOrderContentSize = Utils.ByteaToInt(inBuffer, receiveOffset)
                    receiveOffset += 4

                    // Создаем item коллекции
                    val currentOrderItem = OrderFilterDistrListItem(
                        id = 0L,
                        listItemType = 0,
                        name = distribOrdersName,
                        enabled = false,
                        filterType = CollectionType.SYSTEM,
                        items = OrderFilterDistrListItem.getFilledSystemDistribs(),
                        selected = "",
                        userId = 0,
                        version = distribOrdersParamsCollectionsVersion
                    )

                    Logger.info("baseContentValueResponse contentCount == $distribOrderContentSize")

                    // A parameter record is a 4-byte type, 1 use byte, a 4-byte value length and
                    // the value string, so it takes 9 + length bytes. The offset advances over
                    // every record, which keeps the next record aligned.
                    for (j in 0 until distribOrderContentSize) {
                        // Получаем данные по параметру заказа для данной коллекции
                        val distribOrderContentType = Utils.ByteaToInt(inBuffer, receiveOffset)
                        receiveOffset += 4

                        val distribOrderContentUse = inBuffer[receiveOffset] == 1.toByte()
                        receiveOffset ++

                        val distribOrderContentValueSize = Utils.ByteaToInt(inBuffer, receiveOffset)
                        receiveOffset += 4

                        val distribOrderContentValue = Utils.ByteaToString(
                            inBuffer,
                            receiveOffset,
                            distribOrderContentValueSize,
                            network.charsetName
                        )
                        receiveOffset += distribOrderContentValueSize
                        Logger.info("baseContentValueResponse value == $distribOrderContentValue")
                        Logger.info("baseContentValueResponse type == $distribOrderContentType")

                        // The value string is a semicolon list; items are trimmed and blanks
                        // dropped, so " 10; 20;;30 " becomes ["10", "20", "30"].
                        val valuesList: MutableList<String> =
                            distribOrderContentValue.split(";").map { it.trim() }
                                .filter { it.isNotEmpty() }.toMutableList()

                        // Добавляем параметр заказа текущей коллекции в параметры заказа коллекции
                        val updItem = currentOrderItem.getContentItemByType(distribOrderContentType)
                        Logger.info("baseContentValueResponse item == $updItem")
                        Logger.info("baseContentValueResponse values == $valuesList")
                        updItem?.run {
                            use = distribOrderContentUse
                            val contentValues = valuesList.map {
                                BaseContentValueResponse(it, true, "")
                            }
                            Logger.info("baseContentValueResponse baseContentValueResponse == $contentValues")
                            values = contentValues
                        }
                    }
                    // Добавляем коллекцию в список коллекций
                    distribOrdersList.add(currentOrderItem)
                }

                // Получаем коллекции фильтров заказов
                val ordersFiltersCount = Utils.ByteaToInt(inBuffer, receiveOffset)
                receiveOffset += 4
                val ordersFiltersList = ArrayList<OrderFilterDistrListItem>()
                // Filter collections are laid out like distribution collections, except that no 4
                // bytes are skipped between the name and the parameter count.
                for (i in 0 until ordersFiltersCount) {
                    // Получаем данные по фильтру текущей коллекции
                    val ordersFiltersNameLength = Utils.ByteaToInt(inBuffer, receiveOffset)
                    receiveOffset += 4

                    val ordersFiltersName = Utils.ByteaToString(
                        inBuffer,
                        receiveOffset,
                        ordersFiltersNameLength,
                        network.charsetName
                    )
                    receiveOffset += ordersFiltersNameLength

                    val ordersFiltersContentSize = Utils.ByteaToInt(inBuffer, receiveOffset)
                    receiveOffset += 4

                    // Создаем item коллекции
                    val filterItem = OrderFilterDistrListItem(
                        id = 0L,
                        listItemType = 0,
                        name = ordersFiltersName,
                        enabled = false,
                        filterType = CollectionType.SYSTEM,
                        items = OrderFilterDistrListItem.getFilledFilters(),
                        selected = "",
                        userId = 0,
                        version = ordersFiltersCollectionsVersion
                    )

                    // Each filter collection starts from the full filter set with the filter
                    // collection version; records use the same 9 + length layout and only update
                    // filters whose type is found.
                    for (j in 0 until ordersFiltersContentSize) {
                        // Получаем данные по параметру заказа для данной коллекции
                        val ordersFiltersType = Utils.ByteaToInt(inBuffer, receiveOffset)
                        receiveOffset += 4

                        val ordersFiltersUse = inBuffer[receiveOffset] == 1.toByte()
                        receiveOffset ++

                        val ordersFiltersValueSize = Utils.ByteaToInt(inBuffer, receiveOffset)
                        receiveOffset += 4

                        val ordersFiltersValues = Utils.ByteaToString(
                            inBuffer,
                            receiveOffset,
                            ordersFiltersValueSize,
                            network.charsetName
                        )
                        receiveOffset += ordersFiltersValueSize
                        val valuesList: MutableList<String> =
                            ordersFiltersValues.split(";").map { it.trim() }
                                .filter { it.isNotEmpty() }.toMutableList()

                        // Добавляем параметр фильтра текущей коллекции в параметры фильтра коллекции
                        val updFilter = filterItem.getContentItemByType(ordersFiltersType)
                        updFilter?.apply {
                            use = ordersFiltersUse
                            values = valuesList.map {
                                BaseContentValueResponse(it, true, "")
                            }
                        }
                    }
                    // Добавляем коллекцию в список коллекций
                    ordersFiltersList.add(filterItem)
                }

                // Positions are read only when bytes remain after the collections: one 4-byte int
                // per distribution collection, in collection order.
                val distribPositionList: ArrayList<Int> = ArrayList()
                // Получаем позиции системных дист
                if(receiveOffset < size) {
                    for (i in distribOrdersList.indices) {
                        distribPositionList.add(Utils.ByteaToInt(inBuffer, receiveOffset))
                        receiveOffset += 4
                    }
                }

                // Получаем позиции системных фильтров
                val filterPositionList: ArrayList<Int> = ArrayList()
                // The filter positions need their own check because a buffer may end right after
                // the distribution positions; then every filter keeps a null position. Example: 3
                // distributions and 2 filters need 12 and then 8 more bytes.
                if(receiveOffset < size) {
                    for (i in ordersFiltersList.indices) {
                        filterPositionList.add(Utils.ByteaToInt(inBuffer, receiveOffset))
                        receiveOffset += 4
                    }
                }

                // Добавляем позиции в дистрибуции
                val distribListForSyst = distribOrdersList.mapIndexed { index, orderFilterDistrListItem ->
                    OrderFilterDistrListItem(
                        id = orderFilterDistrListItem.id,
                        listItemType = orderFilterDistrListItem.listItemType,
                        name = orderFilterDistrListItem.name,
                        enabled = orderFilterDistrListItem.enabled,
                        filterType = orderFilterDistrListItem.filterType,
                        items = orderFilterDistrListItem.items,
                        selected = orderFilterDistrListItem.selected,
                        userId = orderFilterDistrListItem.userId,
                        version = orderFilterDistrListItem.version,
                        position = distribPositionList.getOrNull(index)
                    )
                }
                // Items above are rebuilt with every field copied and a position added; getOrNull
                // gives null to collections without one. Lists are published before their
                // versions, so an observer reacting to a new version already finds the matching
                // list in the list subject.
                orderSystemDistribSubject.onNext(distribListForSyst)

                // Добавляем позиции в фильтры
                val filterListForSystem = ordersFiltersList.mapIndexed { index, orderFilterDistrListItem ->
                    OrderFilterDistrListItem(
                        id = orderFilterDistrListItem.id,
                        listItemType = orderFilterDistrListItem.listItemType,
                        name = orderFilterDistrListItem.name,
                        enabled = orderFilterDistrListItem.enabled,
                        filterType = orderFilterDistrListItem.filterType,
                        items = orderFilterDistrListItem.items,
                        selected = orderFilterDistrListItem.selected,
                        userId = orderFilterDistrListItem.userId,
                        version = orderFilterDistrListItem.version,
                        position = filterPositionList.getOrNull(index)
                    )
                }
                orderSystemFiltersSubject.onNext(filterListForSystem)
                orderSystemFiltersVersionSubject.onNext(ordersFiltersCollectionsVersion)
                orderSystemDistrsVersionSubject.onNext(distribOrdersParamsCollectionsVersion)
            } else {
                orderSystemDistrsVersionSubject.onNext(distribOrdersParamsCollectionsVersion)
                orderSystemFiltersVersionSubject.onNext(ordersFiltersCollectionsVersion)
            }
        } catch (e: Exception) {
            // Direct indexing past the end of the array throws, so a truncated buffer ends here
            // and is only logged; nothing from that packet has been published at that point.
            Logger.info("recvDistribAndFilters parse error: $e")
        }
    }

    override fun sendFilterDistribRequest() {
        network.sendDistribAndFilterCollection()
    }

    /**
     * A null list sends nothing and publishes nothing; a null remoteId is sent as 0. The list is
     * published only after it has been handed to Network.
     */
    override fun sendOrderFilters(
        list: List<OrderFilterDistrContentItemResponse>?,
        remoteId: Int?
    ) {
        list?.let {
            network.sendOrderFilters(
                it,
                remoteId ?: 0
            )
            filterSendSubject.onNext(it)
        }
    }

    /**
     * Gives the same answer as isFiltersEnabled: false until a non-empty list has been published.
     */
    override fun isSystemFiltersExists(): Boolean {
        return filtersSubject.value?.isNotEmpty() ?: false
    }

    override fun getFilterSendEvent(): BehaviorSubject<List<OrderFilterDistrContentItemResponse>> = filterSendSubject

    /**
     * Layout: 4-byte entry count, then per entry a 4-byte type, 1 status byte, a 4-byte value
     * length and the value string. There is no size parameter, so the count alone decides how far
     * the buffer is read.
     */
    override fun receiveOrderFilters(inBuffer: ByteArray) {
        try {
            var receiveOffset = 0
            val filtersCount = Utils.ByteaToInt(inBuffer, receiveOffset) // Кол-во фильтров ордеров
            receiveOffset += 4

            val filters = mutableListOf<CollectionResponse>()
            for (i in 0 until filtersCount) {
                val filterType = Utils.ByteaToInt(inBuffer, receiveOffset) // Тип фильтра
                receiveOffset += 4

                val filterStatus = inBuffer[receiveOffset] == 1.toByte()
                receiveOffset++

                val filterValueSize = Utils.ByteaToInt(inBuffer, receiveOffset) // Размер строки со значением фильтра
                receiveOffset += 4

                val filterValue = Utils.ByteaToString(
                    inBuffer,
                    receiveOffset,
                    filterValueSize,
                    network.charsetName
                )
                receiveOffset += filterValueSize

                // Only distance filters keep their values: the semicolon list is trimmed, blanks
                // dropped and the rest ordered by Utils.sortDistance. Every other type gets an
                // empty value list.
                val values =
                    if (OrderFiltersEnum.fromInt(filterType) == OrderFiltersEnum.ORDER_DISTANCES) {
                        val valuesList: ArrayList<String> =
                            filterValue.split(";").map { it.trim() }
                                .filter { it.isNotEmpty() }.toCollection(ArrayList())
                        Utils.sortDistance(valuesList)
                    } else {
                        listOf()
                    }

                // Entries of unknown type are skipped after their bytes are consumed, so they
                // never reach the published list.
                if (OrderFiltersEnum.isKnown(filterType)) {
                    val viewTypeEnum = CollectionViewTypeEnum.fromOrderFiltersType(filterType)
                    filters.add(CollectionResponse(filterType, filterStatus, viewTypeEnum.ordinal, values))
                }
            }

            // Both branches publish, so a packet without known filters replaces the previous list
            // with an empty one and isFiltersEnabled turns false.
            if(filters.isNotEmpty()){
                filters.sortWith(CollectionResponse.comparator)
                filtersSubject.onNext(filters)
            }else{
                filtersSubject.onNext(listOf())
            }
        } catch (e: Exception) {
            Logger.info("receiveOrderFilters parse error: $e")
        }
    }
}
