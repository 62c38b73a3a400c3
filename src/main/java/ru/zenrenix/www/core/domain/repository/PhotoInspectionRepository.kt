/*
 * A stream of PhotoInspectionInfo values for screens that follow the driver's photo inspection.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.photoinspection.PhotoInspectionInfo

interface PhotoInspectionRepository {

    fun observePhotoInspectionInfo(): Observable<PhotoInspectionInfo>
}
