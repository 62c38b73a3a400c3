/*
 * Whether the order's client is a company or a person.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderClientTypeResponse {
    COMPANY,
    PERSON
}
