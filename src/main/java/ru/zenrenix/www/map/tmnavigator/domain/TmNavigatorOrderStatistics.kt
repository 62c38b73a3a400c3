/*
 * Order statistics totals and feature flags, all defaulting to off or zero.
 */
package ru.zenrenix.www.map.tmnavigator.domain

data class TmNavigatorOrderStatistics (
    val isOrderStatisticsEnabled: Boolean = false,
    val isOrderProfitEnabled: Boolean = false,
    val totalSum: Float = 0F,
    val totalCount: Int = 0
)
