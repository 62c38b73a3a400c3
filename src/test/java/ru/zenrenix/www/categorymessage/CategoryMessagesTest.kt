/*
 * Wires the real presenters, models and repositories to an in-memory Room database and
 * FakeChatNetwork. The Rx io and main schedulers are replaced by trampoline, so database and
 * network emissions reach the views synchronously. The first test lets ChatController store an
 * incoming operator message and checks the inbox. It then opens a driver chat from the write
 * screen, sends to it, and sees the still-attached inbox gain that driver's row. The second test
 * checks that the driver category and button follow the chat settings pushed on the network and
 * the entered name.
 */
package ru.zenrenix.www.categorymessage

import android.os.Looper
import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.categorymessage.addcategorymessage.data.AddCategoryMessageRepositoryImpl
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessage
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageModel
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageState
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.AddCategoryMessagePresenter
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.AddCategoryMessageView
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageItem
import ru.zenrenix.www.categorymessage.list.categorymessages.data.CategoryMessagesRepositoryImpl
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesModel
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesState
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.CategoryMessagesPresenter
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.CategoryMessagesView
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageItem
import ru.zenrenix.www.chat.FakeAppNetwork
import ru.zenrenix.www.chat.FakeChatNetwork
import ru.zenrenix.www.chat.chatPreferences
import ru.zenrenix.www.chat.chatlist.data.ChatRepositoryImpl
import ru.zenrenix.www.chat.chatlist.data.databasesource.ChatDatabaseSourceImpl
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.chat.controller.ChatController
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.data.network.chat.ChatSettingsResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * The inbox by category: what came from the operator waits there unread, and a driver written to
 * by name gets a row of his own; writing to drivers is offered only as far as the server allows.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryMessagesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Queries and transactions run on the calling thread, so a write is visible to the next line
     * and to Room's observable queries without waiting.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val userSource = object : UserSource {
        // Lazy, so the user row is read only on first use, after the database has been built.
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    private val network = FakeChatNetwork()

    /**
     * Keeps only the last rendered category list. Because the inbox stays attached, later database
     * changes replace items, as the end of the first test relies on.
     */
    private class InboxView : CategoryMessagesView {
        var items: List<CategoryMessageItem> = emptyList()
        override fun renderCategories(items: List<CategoryMessageItem>) {
            this.items = items
        }
        override fun setState(state: CategoryMessagesState) = Unit
    }

    /**
     * Records what the write screen offers and each chat it asks to open.
     */
    private class WriteView : AddCategoryMessageView {
        var categories: List<AddCategoryMessage> = emptyList()
        var isDriverEnabled = false
        val opened = mutableListOf<ParcelableChatOpponent>()
        override fun renderCategories(items: List<AddCategoryMessageItem>) {
            categories = items.map { it.categoryMessage }
        }
        override fun renderDriverEnabled(isEnabled: Boolean) {
            isDriverEnabled = isEnabled
        }
        override fun openChat(opponent: ParcelableChatOpponent) {
            opened += opponent
        }
        override fun setState(state: AddCategoryMessageState) = Unit
    }

    @Before
    fun schedulers() {
        // These plugin hooks swap the io and Android main schedulers for trampoline, so anything
        // scheduled on them runs inline.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        // The plugins are global state, so they are reset after every test before the database is
        // closed.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        db.close()
    }

    /**
     * Each call builds a new presenter and model over the same network and database.
     */
    private fun writePresenter() = AddCategoryMessagePresenter(
        AddCategoryMessageModel(StandardSchedulers(), AddCategoryMessageRepositoryImpl(network, db.getDriverDao()))
    )

    @Test
    fun theOperatorsUnreadMessageAndADriverWrittenToByNameAreInTheInbox() {
        val controller = ChatController(
            app, db.getChatOperatorDao(), db.getChatDriversDao(), db.getChatDriverDao(), db.getChatClientDao(),
            db.getOperatorDao(), db.getDriverDao(), db.getClientDao(), network, chatPreferences(), FakeAppNetwork()
        ).also { it.userSource = userSource }
        // onCreate comes before the message is pushed, so the controller is listening when it
        // arrives.
        controller.onCreate()
        // The timestamp is given in seconds, taken from the current time.
        network.messages.onNext(ChatMessageResponse(3, ChatResponseOpponent.Operator("Оператор"), "Зайдите в офис", System.currentTimeMillis() / 1000))
        // Idling the main looper lets any work posted there finish before the inbox reads the
        // database.
        shadowOf(Looper.getMainLooper()).idle()

        val inbox = InboxView()
        CategoryMessagesPresenter(
            CategoryMessagesModel(
                StandardSchedulers(),
                CategoryMessagesRepositoryImpl(userSource, db.getNewsDao(), db.getSystemMessageDao(), db.getChatOperatorDao(), db.getChatDriversDao(), db.getChatDriverDao())
            )
        ).attachView(inbox)
        // single() requires exactly one operators category; it fails on none or several.
        val operators = inbox.items.map { it.category }.filterIsInstance<CategoryMessage.CategoryOperators>().single()
        assertEquals("Зайдите в офис", operators.lastMessageText)
        assertEquals(1, operators.notReadIncomingMessagesCount)

        // As the second test shows, this settings value is what adds the Drivers category and
        // allows writing to drivers.
        network.settings.onNext(ChatSettingsResponse(true, true, false))
        val write = WriteView()
        val presenter = writePresenter()
        presenter.attachView(write)
        // The surrounding spaces are trimmed, since the inbox row later shows the bare name.
        presenter.onDriverNameChanged(" Иван ")
        presenter.onWriteDriverClick()
        val driver = write.opened.single() as ParcelableChatOpponent.Driver
        // The message is sent through ChatRepositoryImpl over the same database, and the inbox
        // attached above re-renders with the driver's row.
        ChatRepositoryImpl(
            userSource,
            ChatDatabaseSourceImpl(db.getChatOperatorDao(), db.getChatDriversDao(), db.getChatDriverDao(), db.getChatClientDao(), db.getClientDao()),
            network
        ).sendMessage(ChatOpponent.Driver(driver.id, driver.name), "Где ты?").blockingAwait()

        val row = inbox.items.map { it.category }.filterIsInstance<CategoryMessage.CategoryDriver>().single()
        assertEquals("Иван" to "Где ты?", row.driverName to row.lastMessageText)
        controller.onDestroy()
    }

    @Test
    fun writingToDriversWaitsForTheServersPermissionAndAName() {
        val write = WriteView()
        val presenter = writePresenter()
        presenter.attachView(write)
        // Before any settings arrive only Operators is offered, and a name alone leaves the driver
        // button disabled.
        assertEquals(listOf(AddCategoryMessage.Operators), write.categories)
        presenter.onDriverNameChanged("Иван")
        assertEquals(false, write.isDriverEnabled)

        network.settings.onNext(ChatSettingsResponse(true, true, false))
        assertEquals(listOf(AddCategoryMessage.Operators, AddCategoryMessage.Drivers), write.categories)
        assertEquals(true, write.isDriverEnabled)
        // A name of only spaces counts as empty and disables the button again.
        presenter.onDriverNameChanged("  ")
        assertEquals(false, write.isDriverEnabled)
    }
}
