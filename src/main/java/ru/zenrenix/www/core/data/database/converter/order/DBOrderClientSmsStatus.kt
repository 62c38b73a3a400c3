/*
 * Stored by name through OrderConverter; names it does not know read back as UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderClientSmsStatus {
    UNKNOWN,
    IN_WORK,
    SENT,
    DELIVERED
}
