/*
 * Runs the message-list presenter on the real model and repository over an in-memory DAO, so both
 * what the screen renders and what the table holds can be checked after attachView. Table keeps
 * all rows in a BehaviorSubject, so each write emits the whole new list to every query subscribed
 * to it, and Screen keeps only the last rendered items. Before each test the IO and main-thread
 * schedulers are swapped for trampoline, and after it they are reset. All Rx work then runs at
 * once on the test thread, so an assertion right after a call sees its effects.
 */
package ru.zenrenix.www.systemmessage

import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.database.dao.systemmessage.SystemMessageDao
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.systemmessage.SystemIncomingMessageEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.systemmessage.messagelist.data.SystemMessageRepositoryImpl
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageModel
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageState
import ru.zenrenix.www.systemmessage.messagelist.presentation.SystemMessagePresenter
import ru.zenrenix.www.systemmessage.messagelist.presentation.SystemMessageView
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageItem

/**
 * The service's messages to the driver: the list shows them and marks the unread ones as read.
 */
@RunWith(RobolectricTestRunner::class)
class SystemMessageTest {

    /** The table of one driver (userId 7), as Room would keep it. */
    private class Table : SystemMessageDao {
        /**
         * The whole table; it starts empty, and every write emits a new full list to all mapped
         * queries.
         */
        val rows: BehaviorSubject<List<SystemIncomingMessageEntity>> = BehaviorSubject.createDefault(emptyList())
        /**
         * Counts updateList calls (update goes through it), not changed rows, so marking several
         * messages read in one call counts 1.
         */
        var updates = 0
        /**
         * Filters by owner on every emission, so rows of userId 8 never reach the list of user 7.
         */
        override fun getIncomingMessages(userId: Long): Observable<List<SystemIncomingMessageEntity>> = rows.map { list -> list.filter { it.userId == userId } }
        override fun getUnreadIncomingMessagesCount(userId: Long): Observable<Int> = rows.map { list -> list.count { !it.isRead } }
        override fun insert(entity: SystemIncomingMessageEntity): Long = insertWithReplace(entity)
        /**
         * Appends the entity as given and returns its own id; no id is generated here.
         */
        override fun insertWithReplace(entity: SystemIncomingMessageEntity): Long { rows.onNext(rows.value!! + entity); return entity.id }
        override fun insertList(list: List<SystemIncomingMessageEntity>): List<Long> = list.map(::insert)
        override fun delete(entity: SystemIncomingMessageEntity) = deleteList(listOf(entity))
        /**
         * Removes every row whose id appears in the list; rows with other ids keep their order.
         */
        override fun deleteList(list: List<SystemIncomingMessageEntity>) = rows.onNext(rows.value!!.filter { row -> list.none { it.id == row.id } })
        override fun update(entity: SystemIncomingMessageEntity) = updateList(listOf(entity))
        /**
         * Each row is replaced by the list entry with the same id, and entries whose id is not in
         * the table are ignored.
         */
        override fun updateList(list: List<SystemIncomingMessageEntity>) {
            updates++
            rows.onNext(rows.value!!.map { row -> list.firstOrNull { it.id == row.id } ?: row })
        }
    }

    private class Screen : SystemMessageView {
        var items: List<SystemMessageItem> = emptyList()
        override fun renderMessages(items: List<SystemMessageItem>) { this.items = items }
        override fun setState(state: SystemMessageState) = Unit
    }

    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty table
     * and a fresh presenter.
     */
    private val table = Table()
    private val userSource = object : UserSource {
        // Id 7 is the driver whose rows the list shows; rows with userId 8 belong to another user.
        override val user = UserEntity(id = 7, login = "ivanov")
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    private val presenter = SystemMessagePresenter(SystemMessageModel(StandardSchedulers(), SystemMessageRepositoryImpl(userSource, table)))
    /**
     * A fixed receive date shared by every inserted row.
     */
    private val at = LocalDateTime.of(2026, 12, 16, 9, 30)

    @Before
    fun schedulers() {
        // Trampoline runs each scheduled task right away on the calling thread, which keeps
        // subscribeOn and observeOn from moving work off the test thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Resetting the plugins keeps the swapped schedulers from reaching other test classes.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theDriverReadsHisMessagesAndTheyAreMarkedRead() {
        // One unread row for this driver and one for another user.
        table.insert(SystemIncomingMessageEntity(id = 1, remoteId = 11, receiveDate = at, text = "Смена закрыта", userId = 7))
        table.insert(SystemIncomingMessageEntity(id = 2, remoteId = 12, receiveDate = at, text = "Чужое", userId = 8))
        val screen = Screen()

        presenter.attachView(screen)

        // Only the driver's message is rendered, and after attaching only row 1 becomes read, row
        // 2 stays unread, and one updateList call did it.
        assertEquals(listOf("Смена закрыта"), screen.items.map { it.text })
        assertEquals(listOf(true, false), table.rows.value!!.map { it.isRead })
        assertEquals(1, table.updates)
    }

    @Test
    fun removingClearsOnlyTheDriversMessages() {
        table.insert(SystemIncomingMessageEntity(id = 1, remoteId = 11, receiveDate = at, text = "Раз", isRead = true, userId = 7))
        table.insert(SystemIncomingMessageEntity(id = 2, remoteId = 12, receiveDate = at, text = "Чужое", isRead = true, userId = 8))
        val screen = Screen()
        presenter.attachView(screen)

        // Both rows are already read; removing must delete only row 1, leave row 2 of user 8,
        // render an empty list and make no update.
        presenter.onRemoveClick()

        assertEquals(emptyList<SystemMessageItem>(), screen.items)
        assertEquals(listOf(2L), table.rows.value!!.map { it.id })
        assertEquals(0, table.updates)
    }
}
