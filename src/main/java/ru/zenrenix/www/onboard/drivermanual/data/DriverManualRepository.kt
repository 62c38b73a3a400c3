package ru.zenrenix.www.onboard.drivermanual.data

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.onboard.drivermanual.domain.VideoSource
import ru.zenrenix.www.onboard.drivermanual.domain.VideoStatusItem

interface DriverManualRepository {

    /** The manual's videos with whether each was watched; the first call only stores the list. */
    fun getVideoSingle(): Single<List<VideoStatusItem>>

    fun getVideos(): List<String>

    fun getVideosTitle(): List<String>

    fun setDriverManualWatched()

    fun getSource(url: String): VideoSource

    /** Whether "next" may be pressed before the videos are watched. */
    fun enableButtonVideo(): Boolean

    fun saveVideoAsWatched(url: String): Completable

    fun isShowAuthorization(): Boolean
}
