/*
 * Holds one selectable named value for a list, serialized by Gson through its @Expose fields.
 * Equality and hash use only identity, so changing selected, name or listType keeps the item
 * equal.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

import com.google.gson.annotations.Expose

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BaseContentValueResponse(
    @Expose
    val identity: String,

    @Expose
    var selected: Boolean,

    @Expose
    var name: String,

    @Expose
    var listType: Int = -1
) : BaseListItem {

    override var typeId = -1

    /**
     * A non-numeric identity such as "abc" gives id 0, so several values can share one id.
     */
    override val id = identity.toLongOrNull() ?: 0L

    override fun toString(): String = "identity=$identity name=$name selected=$selected listType=$listType"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseContentValueResponse

        if (identity != other.identity) return false

        return true
    }

    override fun hashCode() = identity.hashCode()
}
