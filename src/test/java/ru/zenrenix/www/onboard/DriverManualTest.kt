/*
 * Tests DriverManualRepositoryImpl over an in-memory ManualVideoDao and an AppPreference built as
 * a dynamic Proxy. The proxy answers only two methods and throws UnsupportedOperationException for
 * any other, so a test fails if the repository reads any other preference. The tests cover marking
 * videos watched, telling a video's host from its URL, and whether authorization is shown.
 */
package ru.zenrenix.www.onboard

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.dao.manualvideo.ManualVideoDao
import ru.zenrenix.www.core.data.database.entity.ManualVideo.ManualVideoEntity
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.onboard.drivermanual.data.DriverManualRepositoryImpl
import ru.zenrenix.www.onboard.drivermanual.domain.VideoSource
import ru.zenrenix.www.onboard.drivermanual.domain.VideoStatusItem

/**
 * The driver's manual: which videos were watched, where each is hosted, and whether authorization
 * comes after it.
 */
@RunWith(RobolectricTestRunner::class)
class DriverManualTest {

    /**
     * insert ignores the given id and uses the list position plus one, so the first row gets id 1
     * and the second id 2. insertWithReplace appends the same way and does not replace.
     */
    private class Table : ManualVideoDao {
        val rows = mutableListOf<ManualVideoEntity>()
        override fun insert(video: ManualVideoEntity) { rows += video.copy(id = rows.size + 1L) }
        override fun insertWithReplace(video: ManualVideoEntity) = insert(video)
        /**
         * Swaps the row with the same id; an unknown id changes nothing.
         */
        override fun update(video: ManualVideoEntity) { rows.replaceAll { if (it.id == video.id) video else it } }
        override fun getListVideo(): List<ManualVideoEntity> = rows.toList()
        override fun getVideoByUrl(url: String): ManualVideoEntity? = rows.firstOrNull { it.url == url }
    }

    private var wasAuthorized = true
    /**
     * getAuthBeforeStart is always false. wasSuccessAuthorization reads the field at call time, so
     * a test can flip it between calls.
     */
    private val preference = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppPreference::class.java)) { _, method, _ ->
        when (method.name) {
            "getAuthBeforeStart" -> false
            "wasSuccessAuthorization" -> wasAuthorized
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AppPreference
    private val table = Table()
    private val repository = DriverManualRepositoryImpl(RuntimeEnvironment.getApplication(), preference, table)

    @Test
    fun aWatchedVideoIsStoredAsWatched() {
        table.insert(ManualVideoEntity(0, "https://vk.com/video1", 0))
        table.insert(ManualVideoEntity(0, "https://example.org/video2", 0))

        repository.saveVideoAsWatched("https://vk.com/video1").blockingAwait()
        // No row has this URL. The call still completes, and it adds no row, as the assertion
        // below lists only the two inserted ones.
        repository.saveVideoAsWatched("https://unknown/video").blockingAwait()

        assertEquals(
            listOf(VideoStatusItem("https://vk.com/video1", true), VideoStatusItem("https://example.org/video2", false)),
            repository.getVideoSingle().blockingGet()
        )
        // The last URL contains "vk.com" in its path yet maps to Yandex, so the check is not a
        // plain substring search for "vk.com".
        assertEquals(listOf(VideoSource.VK, VideoSource.OtherSource, VideoSource.Yandex),
            listOf("https://vk.com/v", "https://example.org/v", "https://yandex.ru/vk.com").map(repository::getSource))
    }

    @Test
    fun authorizationFollowsUntilOneHasSucceeded() {
        // With getAuthBeforeStart false, isShowAuthorization is the inverse of
        // wasSuccessAuthorization, read on each call.
        wasAuthorized = false
        assertEquals(true, repository.isShowAuthorization())
        wasAuthorized = true
        assertEquals(false, repository.isShowAuthorization())
        // The next button waits for the videos (use_manual_video_with_blocking_next_button).
        assertEquals(false, repository.enableButtonVideo())
    }
}
