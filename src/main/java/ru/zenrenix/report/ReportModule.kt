package ru.zenrenix.report

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.zenrenix.report.core.data.DriverReportRepositoryImpl
import ru.zenrenix.www.core.domain.repository.DriverReportRepository

@Module
@InstallIn(SingletonComponent::class)
interface ReportModule {

    /** One repository for the app, so a detail reply matches the request sent before it. */
    @Binds
    @Singleton
    fun bindDriverReportRepository(repository: DriverReportRepositoryImpl): DriverReportRepository
}
