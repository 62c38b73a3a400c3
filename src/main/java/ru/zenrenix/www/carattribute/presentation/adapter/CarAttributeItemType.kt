package ru.zenrenix.www.carattribute.presentation.adapter

/**
 * The view type of each attribute row; the ordinal is the type id.
 */
enum class CarAttributeItemType {
    TEXT_ITEM,
    BOOLEAN_ITEM,
    ENUM_ITEM,
    DATE_ITEM,
    DATE_TIME_ITEM
}
