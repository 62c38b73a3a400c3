/*
 * A stream of DriverBlockInfo values that screens observe to follow the driver's block.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.driverblock.DriverBlockInfo

interface DriverBlockRepository {

    fun observeDriverBlockInfo(): Observable<DriverBlockInfo>
}
