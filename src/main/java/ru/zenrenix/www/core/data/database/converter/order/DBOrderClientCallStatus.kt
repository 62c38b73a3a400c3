/*
 * Stored by name through OrderConverter; names it does not know read back as UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderClientCallStatus {
    UNKNOWN,
    IN_CALL,
    SUCCESS,
    BUSY,
    NOT_ANSWER
}
