/*
 * Loads the camera angles and the settings from the network API and turns the angles enabled in
 * the settings into numbered inspection photos. As a side effect, the settings' maximum photo size
 * is cached in a subject, and createSendPhoto uses it to scale the image it copies into a cache
 * subdirectory. Until getPhotoInspections has succeeded once, the scaling uses the default of 1.
 */
package ru.zenrenix.www.candidate.candidatephoto.data.networksource

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import javax.inject.Inject
import ru.zenrenix.www.candidate.candidatephoto.domain.CandidatePhoto
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.presentation.extensions.calcImageWidthHeight
import ru.zenrenix.www.core.presentation.extensions.copyImage
import ru.zenrenix.www.core.presentation.file.MediaStoreProvider

class CandidatePhotoNetworkSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkApi: CandidatePhotoNetworkApi,
    private val mediaStoreProvider: MediaStoreProvider,
    private val localeSource: LocaleSource
) : CandidatePhotoNetworkSource {

    /**
     * createDefault ensures that value is never null, so the requireNotNull in createSendPhoto
     * holds.
     */
    private val maxPhotoSizeSubject = BehaviorSubject.createDefault(1f)

    override fun getPhotoInspections(): Single<List<CandidatePhoto>> {
        return networkApi.getCameraAngles()
            .map { cameraAngleResponse ->
                cameraAngleResponse.data.map { cameraAngleDto -> cameraAngleDto.toCameraAngle(localeSource.currentLocale.language) }
            }
            .filter { cameraAngles -> cameraAngles.isNotEmpty() }
            .flatMapSingle { cameraAngles ->
                networkApi.getSettings()
                    .doOnSuccess { settingsResponse ->
                        maxPhotoSizeSubject.onNext(settingsResponse.data.attributes.maxPhotoSize)
                    }
                    .map { settingsResponse ->
                        val photoViewIds = settingsResponse.data.relationships.photoViews.data.map { it.id }
                        // keep only the camera angles enabled in the settings, numbering them from 1
                        cameraAngles
                            .filter { angle -> photoViewIds.any { it == angle.id } }
                            .mapIndexed { index, angle ->
                                CandidatePhoto(id = index + 1L, cameraAngle = angle, isSuccessSend = true)
                            }
                    }
            }
    }

    override fun createSendPhoto(photo: Uri): Single<Uri> {
        return Single.fromCallable {
            val imageWidthHeight = mediaStoreProvider.calcImageWidthHeight(photo, requireNotNull(maxPhotoSizeSubject.value))
            val pathDir = getCacheDirectoryPhotoInspection()
            val fileName = "%s.jpeg".format(System.currentTimeMillis())
            val path = "$pathDir/$fileName"
            // The scaled copy is written to a cache path, and its file URI is returned, which
            // removeSendPhoto later deletes by path.
            context.copyImage(photo, imageWidthHeight.first, imageWidthHeight.second, path)
            Uri.fromFile(File(path))
        }
    }

    private fun getCacheDirectoryPhotoInspection(): String {
        val dir = File(context.cacheDir.path + "/photoinspection")
        return if (!dir.exists()) {
            // mkdir creates only the last level, under the existing cache dir; a failure throws
            // inside fromCallable and is delivered as an error.
            if (!dir.mkdir()) throw IllegalStateException()
            dir.path
        } else {
            dir.path
        }
    }
}
