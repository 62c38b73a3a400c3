/*
 * The party a client connection goes through, or FORBIDDEN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderClientConnectType {
    CLIENT,
    CALL_CENTER,
    OPERATOR,
    FORBIDDEN
}
