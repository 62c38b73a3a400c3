package ru.zenrenix.www.order.core.domain

/** Whether the order's client is a person or a company. */
enum class OrderClientType {
    PERSON,
    COMPANY
}
