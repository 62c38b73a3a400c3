package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

/**
 * The signed-in driver's data; bound in AppModule, its members come as its users do.
 */
interface DriverInfoRepository {

    fun observeDriverInfo(): Observable<DriverInfo>
}
