/*
 * Sort orders for order lists; START_ADDRESS_DATE is the only one.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderListSortTypeResponse {
    START_ADDRESS_DATE
}
