/*
 * Four crew states: free, not available, on an order, on break.
 */
package ru.zenrenix.www.core.data.database.converter.crew

enum class DBCrewState {
    FREE,
    NOT_AVAILABLE,
    ON_ORDER,
    ON_BREAK
}
