/*
 * Drives the detail report screen's state from two streams that must run together.
 * observeNetworkConnection records connectivity and, while no Success is held, marks the report
 * InProgress and sends a request. observeDriverDetailReport turns the repository's replies into
 * Success or Error. Both write the state on schedulers.main(), and after an error the reply stream
 * comes back only through a later request from the connection stream.
 */
package ru.zenrenix.report.driverdetailreport.domain

import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.DriverReportRepository

class DriverDetailReportModel @Inject constructor(
    state: DriverDetailReportState,
    schedulers: RxSchedulers,
    private val repository: DriverReportRepository,
    private val connectionRepository: ConnectionRepository
) : BaseModel<DriverDetailReportState>(state, schedulers), DriverDetailReportInteractor {

    /**
     * Emits once per request sent. Only a reply stream that has already ended is listening, so
     * emissions made while the stream runs are not seen.
     */
    private val requested = PublishSubject.create<Unit>()

    override fun observeDriverDetailReport(): Completable =
        repository.observeDriverDetailReport()
            .filter { it.isPresent }
            .map<DriverDetailReport> { DriverDetailReport.Success(it.get()) }
            // DriverDetailReportException: the server could not make this report.
            .onErrorReturn { DriverDetailReport.Error(it) }
            // The error ends the stream; it is taken up again once the report is asked for anew.
            .repeatWhen { ends -> ends.flatMap { requested.take(1) } }
            .observeOn(schedulers.main())
            .doOnNext { updateState(getState().copy(driverDetailReport = it)) }
            .ignoreElements()

    override fun observeNetworkConnection(): Completable =
        connectionRepository.observeIsNetworkConnected()
            .observeOn(schedulers.main())
            .doOnNext { isConnected ->
                updateState(getState().copy(isNetworkConnected = isConnected))
                // Example: the state holds Error and the connection comes back, so the report is
                // asked for again; once a Success is held, later reconnects send nothing.
                if (isConnected && getState().driverDetailReport !is DriverDetailReport.Success) {
                    updateState(getState().copy(driverDetailReport = DriverDetailReport.InProgress))
                    repository.sendGetDriverDetailReport(getState().reportId)
                    // Emitted only after the request has gone to the repository, so a reply stream
                    // restarted by it is already listening for the answer.
                    requested.onNext(Unit)
                }
            }
            .ignoreElements()
}
