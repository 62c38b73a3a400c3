/*
 * Maps integer codes to order list change kinds; getById falls back to DIFF for unknown codes.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderListChangeType(private val id: Int) {
    ADD(1),
    DELETE(2),
    DIFF(3);

    companion object {

        fun getById(id: Int) : OrderListChangeType {
            return values().find { it.id == id } ?: DIFF
        }

    }
}
