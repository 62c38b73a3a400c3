/*
 * Builds the manual's video list from the repository's URLs, titles and saved watch marks. It
 * stores the list in the model state, together with the "next" flag. Saving a watch reloads the
 * whole list.
 */
package ru.zenrenix.www.onboard.drivermanual.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.onboard.drivermanual.data.DriverManualRepository

class DriverManualModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: DriverManualRepository
) : BaseModel<DriverManualState>(DriverManualState(), schedulers), DriverManualInteractor {

    override fun loadVideos(): Completable =
        repository.getVideoSingle().ioToMain(schedulers).doOnSuccess { statuses ->
            val titles = repository.getVideosTitle()
            // Titles pair with URLs by index, so URLs [a, b, c] with two titles leave c titled by
            // its own URL. A video is watched when any saved status with the same URL, ignoring
            // case, is marked watched. An empty list counts as all watched, so "next" is then
            // enabled.
            val videos = repository.getVideos().mapIndexed { index, url ->
                VideoItem(url, titles.getOrElse(index) { url }, statuses.any { it.url.equals(url, true) && it.isWatched })
            }
            // "next" waits for every video unless the blocking is off.
            updateState(getState().copy(videos = videos, isNextEnabled = repository.enableButtonVideo() || videos.all { it.isWatched }))
        }.ignoreElement()

    /**
     * loadVideos() is built here but is subscribed only after the save completes.
     */
    override fun onVideoWatched(url: String): Completable =
        repository.saveVideoAsWatched(url).ioToMain(schedulers).andThen(loadVideos())

    override fun finishManual(): Boolean {
        repository.setDriverManualWatched()
        return repository.isShowAuthorization()
    }
}
