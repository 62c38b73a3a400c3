/*
 * The report list screen's state; the list is empty until the first one arrives.
 */
package ru.zenrenix.report.driverreports.domain

import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport

data class DriverReportsState(val reports: List<DriverReport> = emptyList())
