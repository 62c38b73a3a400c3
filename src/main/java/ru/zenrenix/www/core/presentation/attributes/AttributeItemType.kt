package ru.zenrenix.www.core.presentation.attributes

/**
 * Kinds of attribute rows; each item's typeId is its kind's ordinal, which picks its view holder.
 */
enum class AttributeItemType {
    BOOLEAN,
    STRING,
    NUMBER,
    NUMBER_LIST,
    DATE,
    DATE_TIME
}
