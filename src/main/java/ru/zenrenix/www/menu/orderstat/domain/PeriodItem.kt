package ru.zenrenix.www.menu.orderstat.domain

import java.time.LocalDate

/**
 * One chip of the period row; only a calendar period can be closed.
 */
data class PeriodItem(
    val id: Int,
    val checked: Boolean,
    val isClosable: Boolean = false,
    val title: String,
    val startDate: LocalDate,
    val finishDate: LocalDate,
)
