package ru.zenrenix.www.news

import java.nio.ByteBuffer
import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.NewsNetworkImpl
import ru.zenrenix.www.core.presentation.notification.news.NotificationNews
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.news.controller.NewsController
import ru.zenrenix.www.news.controller.NewsSync

/**
 * The news list the server sends (NEWS, as its handler reads it) is synced into the News table by
 * the service's news controller: a newer list adds, changes and removes rows; a list of a version
 * already stored is left alone.
 */
@RunWith(RobolectricTestRunner::class)
class NewsSyncTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val userSource = object : UserSource {
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    private val network = NewsNetworkImpl(Network.getInstance())
    private val controller = NewsController(RuntimeEnvironment.getApplication(), network, NewsSync(userSource, db.getNewsDao()).also { it.tableVersionDao = db.getTableVersionDao() })

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        controller.onCreate()
    }

    @After
    fun reset() {
        controller.onDestroy()
        db.close()
        RxJavaPlugins.reset()
    }

    /** NEWS as the server frames it: version, a flag, the count, then id, flag (version) and title per item. */
    private fun receive(version: Int, vararg news: Triple<Int, Int, String>, read: List<Boolean> = emptyList()) {
        val buffer = ByteBuffer.allocate(1024).putInt(version).put(1).putInt(news.size)
        news.forEach { (id, flag, title) -> title.toByteArray().let { buffer.putInt(id).putInt(flag).putInt(it.size).put(it) } }
        read.forEach { buffer.put(if (it) 1 else 0) }
        network.receiveNews(buffer.array().copyOf(buffer.position()), buffer.position())
    }

    private fun rows() = db.getNewsDao().getNews(userSource.user.id).sortedBy { it.remoteId }

    @Test
    fun theServersNewsAreStoredUnread() {
        receive(1, Triple(10, 0, "Новые тарифы"), Triple(11, 1, "Техосмотр"))

        assertEquals(listOf("Новые тарифы", "Техосмотр"), rows().map { it.title })
        assertEquals(listOf(false, true), rows().map { it.isImportant })
        assertEquals(listOf(false, false), rows().map { it.isRead })
    }

    @Test
    fun aNewerListAddsChangesAndRemovesRowsAndAnOldVersionIsIgnored() {
        receive(1, Triple(10, 0, "Новые тарифы"), Triple(11, 0, "Техосмотр"))
        val read = rows().first().copy(isRead = true, text = "С понедельника")
        db.getNewsDao().update(listOf(read))

        receive(1, Triple(12, 0, "Не должна появиться"))
        assertEquals(listOf(10, 11), rows().map { it.remoteId })

        // item 10 is changed (its flag is its version), 11 is gone, 12 is new
        receive(2, Triple(10, 1, "Тарифы с понедельника"), Triple(12, 0, "Ремонт дороги"))
        assertEquals(listOf(10, 12), rows().map { it.remoteId })
        val changed = rows().first()
        assertEquals("Тарифы с понедельника", changed.title)
        assertEquals(null, changed.text)
        assertEquals(false, changed.isRead)
    }

    /** The main screen is told of the added or changed items the server does not mark read, with their titles and importance. */
    @Test
    fun onlyNewUnreadItemsAreAnnounced() {
        fun announced() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.filter { it.action == "BROADCAST_NEWS_ACTION" }
            .map { it.getBundleExtra("BROADCAST_NEWS_ARGUMENTbundle")!!.getParcelableArrayList<NotificationNews>("BROADCAST_NEWS_ARGUMENT") }

        receive(1, Triple(10, 0, "Новые тарифы"), Triple(11, 1, "Техосмотр"), read = listOf(true, false))
        receive(2, Triple(10, 0, "Новые тарифы"), Triple(11, 1, "Техосмотр"), read = listOf(true, false))

        assertEquals(listOf(listOf(NotificationNews(1, "Техосмотр", true))), announced())
    }
}
