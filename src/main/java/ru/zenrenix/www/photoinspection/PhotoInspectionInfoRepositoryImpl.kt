package ru.zenrenix.www.photoinspection

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.filterDefault
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.domain.repository.PhotoInspectionRepository
import ru.zenrenix.www.core.domain.usecase.photoinspection.PhotoInspectionInfo

/**
 * What the server's settings ask of the driver: an inspection is needed when photo inspection is on
 * and a plan or an express one is due.
 */
class PhotoInspectionInfoRepositoryImpl @Inject constructor(
    private val photoInspectionNetwork: PhotoInspectionNetwork
) : PhotoInspectionRepository {

    override fun observePhotoInspectionInfo(): Observable<PhotoInspectionInfo> =
        photoInspectionNetwork.observePhotoInspectionSettings()
            .filterDefault()
            .map { settings ->
                PhotoInspectionInfo(
                    isNeedPhotoInspection = settings.isOn && (settings.isNeedPlan || settings.isNeedExpress),
                    isNeedPlan = settings.isNeedPlan,
                    isNeedExpress = settings.isNeedExpress
                )
            }
            .distinctUntilChanged()
}
