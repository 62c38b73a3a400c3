/*
 * Whether the order's client is a person or a company.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderClientType {
    PERSON,
    COMPANY
}
