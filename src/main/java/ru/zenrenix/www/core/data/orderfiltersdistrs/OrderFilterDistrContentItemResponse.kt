package ru.zenrenix.www.core.data.orderfiltersdistrs

import com.google.gson.annotations.Expose
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * One parameter of an order filter or distribution collection: its type (an [OrderFiltersEnum] or
 * [OrderDistribsEnum] ordinal), whether it is used, and its chosen values. Saved as JSON in the
 * collection's entity and sent to the server.
 */
data class OrderFilterDistrContentItemResponse(
    @Expose
    override val id: Long = 0L,

    @Expose
    val type: Int = 0,

    /** A [CollectionViewTypeEnum] ordinal. */
    @Expose
    val viewType: Int = CollectionViewTypeEnum.SWITCH.ordinal,

    @Expose
    var name: String? = null,

    @Expose
    var use: Boolean = false,

    /** The values the server offers to choose from. */
    val availableValues: List<String>? = null,

    /** The chosen values. */
    @Expose
    var values: List<BaseContentValueResponse>? = null,

    val remoteId: Long? = null,

    var canEdit: Boolean = false
) : BaseListItem {

    override val typeId: Int
        get() = viewType

    val isSelectViewType: Boolean
        get() = viewType == CollectionViewTypeEnum.SELECT.ordinal

    val isDestinationAddress: Boolean
        get() = type == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS.ordinal
}
