package ru.zenrenix.www.activepoll.presentation.adapter

/**
 * The view type of each row of the poll screen; the ordinal is the type id.
 */
enum class PollItemType {
    POLLS,
    ATTRIBUTE_TEXT,
    ATTRIBUTE_BOOL,
    ATTRIBUTE_ENUM,
    ATTRIBUTE_DATE,
    ATTRIBUTE_DATE_TIME
}
