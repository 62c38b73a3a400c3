/*
 * Adapts the driver report network source to the domain repository and maps list updates to domain
 * reports. Each detail request gets a fresh random guid, stored with its report id in a shared
 * atomic reference, so the detail stream passes on only the reply to the latest request.
 */
package ru.zenrenix.report.core.data

import io.reactivex.Observable

import java.util.Optional
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import ru.zenrenix.www.core.data.network.driverreport.DriverReportNetwork
import ru.zenrenix.www.core.domain.repository.DriverReportRepository
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverDetailReportException
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport

class DriverReportRepositoryImpl @Inject constructor(
    private val driverReportNetwork: DriverReportNetwork
) : DriverReportRepository {

    // Report id and guid of the last requested detail report
    private val detailReportGuid: AtomicReference<Pair<Int, String>> = AtomicReference(Pair(0, ""))

    override fun observeDriverReports(): Observable<List<DriverReport>> {
        return driverReportNetwork.observeDriverReports()
            .map { it.toDriverReports() }
    }

    override fun observeDriverDetailReport(): Observable<Optional<DriverReport>> {
        return driverReportNetwork.observeDriverDetailReport()
            .map {
                // Optional.map turns a null branch result into an empty Optional instead of an
                // error.
                it.map { driverDetailReport ->
                    when {
                        // Responses to other requests are ignored
                        driverDetailReport.guid != detailReportGuid.get().second -> null
                        driverDetailReport.isSuccessReport.not() -> {
                            // Throwing inside map ends the stream with an error for its
                            // subscribers.
                            throw DriverDetailReportException()
                        }
                        else -> {
                            // The name comes from the current report list, and an unknown id
                            // yields an empty result.
                            driverReportNetwork.getDriverReports()
                                .firstOrNull { it.id == detailReportGuid.get().first }
                                ?.let { driverDetailReport.toDriverReport(it.id, it.name) }
                        }
                    }
                }
            }
    }

    override fun sendGetDriverDetailReport(reportId: Int) {
        val guid = UUID.randomUUID().toString()
        // Stored before sending, so a quick reply already matches the new guid.
        detailReportGuid.set(reportId to guid)
        driverReportNetwork.sendGetDriverReport(reportId, guid)
    }
}
