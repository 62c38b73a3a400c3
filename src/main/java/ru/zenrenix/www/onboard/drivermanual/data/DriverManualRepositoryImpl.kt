/*
 * Serves the driver manual videos. URLs and titles come from string array resources, per-video
 * watched state lives in the ManualVideoDao table, and other flags come from resources or
 * AppPreference. Both Rx methods touch the database only when subscribed.
 */
package ru.zenrenix.www.onboard.drivermanual.data

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

import ru.zenrenix.www.core.data.database.dao.manualvideo.ManualVideoDao
import ru.zenrenix.www.core.data.database.entity.ManualVideo.ManualVideoEntity
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.onboard.R
import ru.zenrenix.www.onboard.drivermanual.domain.VideoSource
import ru.zenrenix.www.onboard.drivermanual.domain.VideoStatusItem
import ru.zenrenix.www.onboard.drivermanual.domain.toVideoStatusItem

class DriverManualRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val appPreference: AppPreference,
    val manualVideoDao: ManualVideoDao
) : DriverManualRepository {

    private val videoList = context.resources.getStringArray(R.array.driver_manual_videos).toList()

    override fun getVideoSingle(): Single<List<VideoStatusItem>> {
        return Single.fromCallable {
            val listVideo = manualVideoDao.getListVideo()
            // On an empty table every resource URL is stored with state 0 and an empty list is
            // returned, so the new rows appear only on the next call.
            if (listVideo.isEmpty()) {
                videoList.forEach { url ->
                    manualVideoDao.insertWithReplace(
                        ManualVideoEntity(0, url, 0)
                    )
                }
                return@fromCallable emptyList<VideoStatusItem>()
            } else {
                videoList.forEach { url ->
                    if (listVideo.none { it.url.equals(url, true) }) {
                        manualVideoDao.insert(
                            ManualVideoEntity(0, url, 0)
                        )
                    }
                }
                // Built from the rows read before the inserts above, so URLs added on this call
                // are missing from this result.
                return@fromCallable listVideo.map { it.toVideoStatusItem() }
            }
        }
    }

    override fun getVideos(): List<String> = videoList

    override fun getVideosTitle(): List<String> {
        return context.resources.getStringArray(R.array.driver_manual_videos_title).toList()
    }

    override fun setDriverManualWatched() {
        appPreference.setDriverManualWatched(true)
    }

    override fun getSource(url: String): VideoSource {
        return when {
            // These are case-sensitive substring checks in this order, so a URL holding both
            // markers counts as Yandex.
            url.contains("yandex") -> VideoSource.Yandex
            url.contains("vk.com") -> VideoSource.VK
            else -> VideoSource.OtherSource
        }
    }

    override fun enableButtonVideo(): Boolean {
        // Inverts the resource flag, so a true flag means the video button is not enabled.
        return context.resources.getBoolean(R.bool.use_manual_video_with_blocking_next_button).not()
    }

    override fun saveVideoAsWatched(url: String): Completable {
        return Completable.fromAction {
            val videoByUrl = manualVideoDao.getVideoByUrl(url)
            // An unknown URL leaves the table unchanged, and the Completable still completes.
            if (videoByUrl != null) {
                manualVideoDao.update(
                    ManualVideoEntity(
                        videoByUrl.id,
                        videoByUrl.url,
                        1
                    )
                )
            }
        }
    }

    override fun isShowAuthorization(): Boolean {
        // True when authorization before start is requested or no successful authorization has
        // been recorded.
        return appPreference.authBeforeStart || appPreference.wasSuccessAuthorization().not()
    }
}
