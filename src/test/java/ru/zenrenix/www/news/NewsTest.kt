/*
 * Tests the news list and detail presenters over an in-memory NewsDao and NewsNetwork, with every
 * Rx step run on the calling thread. The first test inserts two rows for user 3, attaches
 * NewsPresenter, opens the first listed item through NewsDetailPresenter, pushes one detail
 * response into the server subject, and then checks the view, the requests sent and the table. The
 * table's BehaviorSubject is shared by the list and the detail repository, so the detail's write
 * to the table is what marks the list item read. The second test covers a row that already has its
 * text and is read, so no request is sent.
 */
package ru.zenrenix.www.news

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.database.dao.NewsDao
import ru.zenrenix.www.core.data.database.entity.NewsEntity
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.news.NewsDetailResponse
import ru.zenrenix.www.core.data.network.news.NewsListResponse
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.news.newsdetail.data.NewsDetailRepositoryImpl
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailModel
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailState
import ru.zenrenix.www.news.newsdetail.presentation.NewsDetailPresenter
import ru.zenrenix.www.news.newsdetail.presentation.NewsDetailView
import ru.zenrenix.www.news.newslist.data.NewsRepositoryImpl
import ru.zenrenix.www.news.newslist.domain.NewsModel
import ru.zenrenix.www.news.newslist.domain.NewsState
import ru.zenrenix.www.news.newslist.presentation.NewsPresenter
import ru.zenrenix.www.news.newslist.presentation.NewsView
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsItem

/**
 * News: the stored list, newest first; a news item's text is asked of the server when first
 * opened, and the item is then marked read here and there.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Trampoline runs each task at once on the calling thread, so the asserts that follow
     * attachView or onNext already see the results.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /** The News table, as Room would keep it. */
    private class Table : NewsDao {
        /**
         * The whole table is one list. Every write passes a new snapshot to onNext, so observers
         * of observeNews and getUnreadNewsCount get it at once. The empty default keeps rows.value
         * from being null.
         */
        val rows: BehaviorSubject<List<NewsEntity>> = BehaviorSubject.createDefault(emptyList())
        override fun insert(list: List<NewsEntity>) = rows.onNext(rows.value!! + list)
        /**
         * Each stored row is swapped for the entry with the same id. Entries with an unknown id
         * are dropped, not inserted. Example: updating id 2 with isRead=true leaves row 1 as it
         * was.
         */
        override fun update(list: List<NewsEntity>) = rows.onNext(rows.value!!.map { row -> list.firstOrNull { it.id == row.id } ?: row })
        /**
         * Removes stored rows that equal an entry of the list, by the entity's equals.
         */
        override fun delete(list: List<NewsEntity>) = rows.onNext(rows.value!! - list.toSet())
        /**
         * Reads the current snapshot once; later writes do not reach the caller.
         */
        override fun getNews(userId: Long) = rows.value!!.filter { it.userId == userId }
        override fun getUnreadNewsCount(userId: Long): Observable<Int> = rows.map { list -> list.count { !it.isRead } }
        override fun observeNews(userId: Long): Observable<List<NewsEntity>> = rows.map { list -> list.filter { it.userId == userId } }
    }

    /**
     * Records each outgoing request as a string in sent, in call order. Detail responses come only
     * when a test calls details.onNext. Because it is a PublishSubject, the detail presenter must
     * be subscribed before that call or the response is lost.
     */
    private class Server : NewsNetwork {
        val details: PublishSubject<NewsDetailResponse> = PublishSubject.create()
        val sent = mutableListOf<String>()
        override fun receiveNews(inBuffer: ByteArray, size: Int) = Unit
        override fun receiveNewsDetail(inBuffer: ByteArray, size: Int) = Unit
        /**
         * The list stream never emits, so list contents come only from the table.
         */
        override fun observeNews(): Observable<NewsListResponse> = Observable.never()
        override fun observeNewsDetail(): Observable<NewsDetailResponse> = details
        override fun requireNewsDetail(remoteId: Int) { sent += "detail $remoteId" }
        override fun sendNewsStatusIsRead(lastRemoteId: Int) { sent += "read $lastRemoteId" }
    }

    /**
     * Records the rendered title, text and date as strings in call order. isInProgress starts as
     * true and then holds the last visibility passed in.
     */
    private class Detail : NewsDetailView {
        val shown = mutableListOf<String>()
        var isInProgress = true
        override fun renderNewsTitle(title: String) { shown += title }
        override fun renderNewsText(text: String) { shown += text }
        /**
         * A null date is recorded as "null".
         */
        override fun renderNewsDate(date: LocalDateTime?) { shown += date.toString() }
        override fun renderProgressBarVisibility(isVisible: Boolean) { isInProgress = isVisible }
        override fun setState(state: NewsDetailState) = Unit
    }

    private val table = Table()
    private val server = Server()
    /**
     * Id 3 matches the userId of the inserted rows, so the userId filters in getNews and
     * observeNews keep them.
     */
    private val userSource = object : UserSource {
        override val user = UserEntity(id = 3, login = "petrov")
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    private val at = LocalDateTime.of(2026, 12, 15, 18, 0)

    /**
     * Builds a new view and a state, model, repository and presenter chain for the local news id.
     * attachView starts the loading, which has finished on return because the schedulers are
     * trampolines.
     */
    private fun openDetail(newsId: Long) = Detail().also {
        NewsDetailPresenter(NewsDetailModel(NewsDetailState(newsId), schedulers, NewsDetailRepositoryImpl(userSource, table, server))).attachView(it)
    }

    @Test
    fun theDriverReadsTheNewestNewsWhoseTextComesFromTheServer() {
        // Row 1 is read and has text and a date. Row 2 is unread and has neither, so opening it
        // has to ask the server.
        table.insert(
            listOf(
                NewsEntity(id = 1, title = "Тарифы", text = "Старое", date = at, version = 1, isImportant = false, isRead = true, remoteId = 10, userId = 3),
                NewsEntity(id = 2, title = "Ремонт дороги", version = 1, isImportant = true, isRead = false, remoteId = 11, userId = 3)
            )
        )
        // Holds the latest render. It is replaced on each render, so after the detail marks the
        // row read it shows the re-emitted table.
        var list: List<NewsItem> = emptyList()
        NewsPresenter(NewsModel(schedulers, NewsRepositoryImpl(userSource, table))).attachView(object : NewsView {
            override fun renderNews(items: List<NewsItem>) { list = items }
            override fun renderProgressBarVisibility(isVisible: Boolean) = Unit
            override fun setState(state: NewsState) = Unit
        })
        assertEquals(listOf("Ремонт дороги", "Тарифы"), list.map { it.title })

        // The first listed item has local id 2. The request goes out under its remoteId, hence
        // "detail 11".
        val detail = openDetail(list.first().id)
        assertEquals(listOf("detail 11"), server.sent)
        assertEquals(true, detail.isInProgress)

        // The response carries newsId 11, the remoteId. Handling it renders title, text and date,
        // hides progress, sends the read status with remoteId 11, and writes isRead=true for row
        // 2.
        server.details.onNext(NewsDetailResponse(newsId = 11, title = "Ремонт дороги", message = "Объезд по Садовой", receiveDate = at))

        assertEquals(listOf("Ремонт дороги", "Объезд по Садовой", at.toString()), detail.shown)
        assertEquals(false, detail.isInProgress)
        assertEquals(listOf("detail 11", "read 11"), server.sent)
        assertEquals(listOf(true, true), table.rows.value!!.map { it.isRead })
        // The list learns of the read flag only through the table's re-emission.
        assertEquals(true, list.first().isRead)
    }

    @Test
    fun aReadNewsItemWithItsTextIsShownWithoutAskingTheServer() {
        // One row that is already read and has text and a date.
        table.insert(listOf(NewsEntity(id = 1, title = "Тарифы", text = "Новые тарифы", date = at, version = 1, isImportant = false, isRead = true, remoteId = 10, userId = 3)))

        // Opened by local id 1, not by its remoteId 10.
        val detail = openDetail(1)

        assertEquals(listOf("Тарифы", "Новые тарифы", at.toString()), detail.shown)
        // Neither a detail request nor a read status is sent for this row.
        assertEquals(emptyList<String>(), server.sent)
    }
}
