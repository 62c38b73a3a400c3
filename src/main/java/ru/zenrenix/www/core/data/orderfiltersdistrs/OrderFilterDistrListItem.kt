/*
 * Models a filter or distribution shown in a list and converts it into a database entity. Its
 * content items are serialized by Gson into the entity's selected column, keeping only @Expose
 * fields. The three entity builders differ only in the entity type and in whether the menu flag is
 * carried. The companion builds template lists with one blank content item per enum constant,
 * typed by that constant's ordinal.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

import com.google.gson.GsonBuilder

import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrderFilterDistrListItem(
    override val id: Long = 0,
    val listItemType: Int = 0,
    var name: String = "",
    var enabled: Boolean = false,

    /** Индикатор, что данный фильтр/распределитель cистемный или пользовательский. **/
    val filterType: CollectionType = CollectionType.DISABLED,

    val items: List<OrderFilterDistrContentItemResponse> = listOf(),

    val selected: String = "",
    val userId: Int? = null,
    val version: Int = 0,
    val invalid: Boolean = false,
    val remoteId: Int? = null,

    /**Индикатор добавлен ли фильтр/распределение в меню**/
    val isAddedToMenu: Boolean = false,

    /**Редактирование системных фильтров/Дистрибьюторов. По умолчанию выключено**/
    val canEditSystemFilter: Boolean = false,

    /** Фильтры/Дистрибьюторы у которых системные и редактируемые параметры заполнены **/
    val allEditableFiltersAreFilled: Boolean = false,

    /** Имеется ли адрес пункта назначения */
    val hasDestinationAddress: Boolean = false,

    /** Место системного фильтра/распределения в списке, как его прислал сервер. */
    val position: Int? = null

) : BaseListItem {
    /**
     * The list type id is copied from listItemType once, at construction.
     */
    override val typeId = listItemType

    /**
     * True for any USER item, and for a SYSTEM item only when canEditSystemFilter is set.
     * DISABLED, DEFAULT and NULL are always false. For example, SYSTEM with
     * canEditSystemFilter=false gives false.
     */
    val isDestinationAddressAvailable: Boolean
        get() = filterType.isUser() || (filterType.isSystem() && canEditSystemFilter)

    companion object {

        // Adds one content item per OrderSystemDistribsEnum constant in declaration order, with
        // type set to the ordinal and viewType 0.
        fun getFilledSystemDistribs(): List<OrderFilterDistrContentItemResponse> {
            val distribs = mutableListOf<OrderFilterDistrContentItemResponse>()

            OrderSystemDistribsEnum.values().forEach {
                distribs.add(
                    OrderFilterDistrContentItemResponse(
                        type = it.ordinal,
                        viewType = 0
                    )
                )
            }
            return distribs
        }

        // Types are ordinals, for example NONE is 0 and DESTINATION_ADDRESS_RADIUS is 15.
        // OrderDistribsEnum.fromInt maps them back by index, so inserting or reordering constants
        // changes what stored types mean.
        fun getFilledDistribs(): List<OrderFilterDistrContentItemResponse> {
            val distribs = mutableListOf<OrderFilterDistrContentItemResponse>()

            OrderDistribsEnum.values().forEach {
                distribs.add(
                    OrderFilterDistrContentItemResponse(
                        type = it.ordinal,
                        viewType = 0
                    )
                )
            }

            return distribs
        }

        // Same ordinal-based pattern over OrderFiltersEnum.
        fun getFilledFilters(): List<OrderFilterDistrContentItemResponse> {
            val filters = mutableListOf<OrderFilterDistrContentItemResponse>()
            OrderFiltersEnum.values().forEach {
                filters.add(
                    OrderFilterDistrContentItemResponse(
                        type = it.ordinal,
                        viewType = 0
                    )
                )
            }
            return filters
        }

    }

    /**
     * Linear scan that returns the first item whose type matches; a later duplicate of that type
     * is never returned. Null means no item has that type.
     */
    fun getContentItemByType(value: Int): OrderFilterDistrContentItemResponse? {
        items.forEach {
            if (it.type == value) {
                return it
            }
        }

        return null
    }

    /**
     * The entity's selected comes from toJson(), not from this item's selected string. Fields such
     * as invalid, canEditSystemFilter and position are not written.
     */
    fun toFilterEntity(): OrderFilterDistrEntity {
        return OrderFilterDistrEntity(
            id = id,
            entityType = DBOrderFilterDistrType.FILTER,
            name = name,
            enabled = enabled,
            filterType = this.filterType,
            selected = toJson(),
            userId = userId,
            version = version,
            remoteId = remoteId
        )
    }

    /**
     * Only this builder also carries isAddedToMenu into the entity.
     */
    fun toDistribEntity(): OrderFilterDistrEntity {
        return OrderFilterDistrEntity(
            id = id,
            entityType = DBOrderFilterDistrType.DISTRIB,
            name = name,
            enabled = enabled,
            filterType = this.filterType,
            selected = toJson(),
            userId = userId,
            version = version,
            remoteId = remoteId,
            isAddedToMenu = isAddedToMenu
        )
    }

    /**
     * Same fields as toFilterEntity, but tagged DISTRIB_INDETERMINATE.
     */
    fun toIndeterminateDistribEntity(): OrderFilterDistrEntity {
        return OrderFilterDistrEntity(
            id = id,
            entityType = DBOrderFilterDistrType.DISTRIB_INDETERMINATE,
            name = name,
            enabled = enabled,
            filterType = this.filterType,
            selected = toJson(),
            userId = userId,
            version = version,
            remoteId = remoteId
        )
    }

    fun toJson() = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(items).toString()

    override fun toString() =
        "OrderFilterDistrListItem(id=$id, listItemType=$listItemType, name='$name', " +
                "enabled=$enabled, filterType=$filterType, userId=$userId, version=$version, " +
                "invalid=$invalid, remoteId=$remoteId, typeId=$typeId,items=$items," +
                "canEdit=${canEditSystemFilter},isAddedToMenu=$isAddedToMenu)"

    /**
     * Compares every constructor field except position, so two items that differ only in position
     * are equal. typeId follows listItemType and needs no separate check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderFilterDistrListItem) return false

        if (id != other.id) return false
        if (listItemType != other.listItemType) return false
        if (name != other.name) return false
        if (enabled != other.enabled) return false
        if (filterType != other.filterType) return false
        if (items != other.items) return false
        if (selected != other.selected) return false
        if (userId != other.userId) return false
        if (version != other.version) return false
        if (invalid != other.invalid) return false
        if (remoteId != other.remoteId) return false
        if (isAddedToMenu != other.isAddedToMenu) return false
        if (canEditSystemFilter != other.canEditSystemFilter) return false
        if (allEditableFiltersAreFilled != other.allEditableFiltersAreFilled) return false
        return hasDestinationAddress == other.hasDestinationAddress
    }

    /**
     * Hashes exactly the fields that equals compares, so equal items always have equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + listItemType
        result = 31 * result + name.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + filterType.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + version
        result = 31 * result + invalid.hashCode()
        result = 31 * result + (remoteId?.hashCode() ?: 0)
        result = 31 * result + isAddedToMenu.hashCode()
        result = 31 * result + canEditSystemFilter.hashCode()
        result = 31 * result + allEditableFiltersAreFilled.hashCode()
        result = 31 * result + hasDestinationAddress.hashCode()
        return result
    }
}
