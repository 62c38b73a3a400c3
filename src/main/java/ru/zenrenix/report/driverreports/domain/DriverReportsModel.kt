/*
 * Holds the list screen's reports. It starts from an empty state and replaces the whole list with
 * each list the repository emits, writing it on schedulers.main().
 */
package ru.zenrenix.report.driverreports.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.DriverReportRepository

class DriverReportsModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: DriverReportRepository
) : BaseModel<DriverReportsState>(DriverReportsState(), schedulers), DriverReportsInteractor {

    override fun observeDriverReports(): Completable =
        repository.observeDriverReports()
            .observeOn(schedulers.main())
            .doOnNext { updateState(getState().copy(reports = it)) }
            .ignoreElements()
}
