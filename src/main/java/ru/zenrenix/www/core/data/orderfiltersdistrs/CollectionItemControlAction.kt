package ru.zenrenix.www.core.data.orderfiltersdistrs

/**
 * What the driver chose for one filter or distribution collection in its action dialog; the
 * dialog returns the ordinal.
 */
enum class CollectionItemControlAction {
    ENABLE,
    DISABLE,
    EDIT,
    VIEW,
    REMOVE;

    companion object {
        fun fromInt(value: Int): CollectionItemControlAction? = values().getOrNull(value)
    }
}
