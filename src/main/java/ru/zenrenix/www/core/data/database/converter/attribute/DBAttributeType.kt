/*
 * The seven kinds of value an attribute can hold.
 */
package ru.zenrenix.www.core.data.database.converter.attribute

enum class DBAttributeType {
    BOOLEAN,
    NUMBER,
    NUMBER_LIST,
    STRING,
    ENUM,
    DATE_TIME,
    DATE
}
