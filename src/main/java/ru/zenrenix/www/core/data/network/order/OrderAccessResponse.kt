package ru.zenrenix.www.core.data.network.order

enum class OrderAccessResponse {
    DISABLED,
    ENABLED
}
