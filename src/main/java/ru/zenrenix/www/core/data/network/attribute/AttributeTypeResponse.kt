/*
 * Names the value kinds a server-sent attribute may hold.
 */
package ru.zenrenix.www.core.data.network.attribute

enum class AttributeTypeResponse {
    BOOLEAN,
    NUMBER,
    STRING,
    ENUM,
    DATE,
    DATE_TIME,
    DATE_TIME_SEC,
    NUMBER_LIST
}
