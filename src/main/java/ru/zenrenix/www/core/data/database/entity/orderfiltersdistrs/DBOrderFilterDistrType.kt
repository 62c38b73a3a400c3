package ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs

/**
 * Keep this order: callers pass the ordinal to OrderFiltersDao, which compares it with the codes
 * OrderFilterDistribEntityTypeConverter stores (FILTER 0, DISTRIB 1, DISTRIB_INDETERMINATE 2, NULL 3).
 */
enum class DBOrderFilterDistrType {
    FILTER,
    DISTRIB,
    DISTRIB_INDETERMINATE,
    NULL
}
