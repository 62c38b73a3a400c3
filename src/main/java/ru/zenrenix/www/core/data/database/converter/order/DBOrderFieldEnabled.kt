/*
 * An order field's setting: disabled, enabled, or enabled as an icon.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderFieldEnabled {
    DISABLED,
    ENABLED,
    ENABLED_ICON
}
