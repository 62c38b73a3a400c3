/*
 * Runs the chat end to end on Robolectric over one in-memory Room database. ChatController takes
 * messages from FakeChatNetwork into the chat DAOs. ChatPresenter, built from ChatModel,
 * ChatRepositoryImpl and ChatDatabaseSourceImpl over the same DAOs, renders them into a recording
 * view. Because both share one database and one network object, what the controller stores is what
 * the presenter reads. The @Before hooks run Rx work inline, so each assertion can directly follow
 * the step that causes it. TemplateMessagesPresenter is checked the same way over the template
 * DAO.
 */
package ru.zenrenix.www.chat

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
import ru.zenrenix.www.chat.chatlist.data.ChatRepositoryImpl
import ru.zenrenix.www.chat.chatlist.data.databasesource.ChatDatabaseSourceImpl
import ru.zenrenix.www.chat.chatlist.domain.ChatModel
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.chat.chatlist.domain.ChatState
import ru.zenrenix.www.chat.chatlist.presentation.ChatPresenter
import ru.zenrenix.www.chat.chatlist.presentation.ChatView
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatIncomingMessageItem
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatOutComingMessageItem
import ru.zenrenix.www.chat.controller.ChatController
import ru.zenrenix.www.chat.templatemessages.data.TemplateMessagesRepositoryImpl
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesModel
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesState
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesPresenter
import ru.zenrenix.www.chat.templatemessages.presentation.TemplateMessagesView
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageItem
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.chat.ChatConfirmationOfDeliveringMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatMessageResponse
import ru.zenrenix.www.core.data.network.chat.ChatResponseOpponent
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * The chat with the operator: a message from the server is stored, confirmed and shown; the reply
 * the driver writes is stored undelivered, sent by the background controller and marked delivered
 * when the server confirms it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Queries and transactions run on the calling thread and main-thread queries are allowed, so
     * Room writes and its observable queries finish before the next line of a test, in step with
     * the trampoline schedulers.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val userSource = object : UserSource {
        // The user row is read lazily on first use, after db exists. getUserInstance returns the
        // same row for the same key, so the controller and both repositories share one user id.
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }

    /**
     * Keeps only what the assertions read: the last message list, the last send-enabled flag and
     * how many times the input was cleared. The other render calls are ignored.
     */
    private class RecordingView : ChatView {
        var items: List<BaseListItem> = emptyList()
        var isSendEnabled = false
        var cleared = 0
        override fun renderTitle(opponent: ChatOpponent) = Unit
        override fun renderMessages(items: List<BaseListItem>) {
            this.items = items
        }
        override fun renderSelectMode(isSelectMode: Boolean, selectCount: Int, isDeleteVisible: Boolean) = Unit
        override fun renderSendEnabled(isSendEnabled: Boolean) {
            this.isSendEnabled = isSendEnabled
        }
        override fun clearInput() {
            cleared++
        }
        override fun setState(state: ChatState) = Unit
    }

    private val network = FakeChatNetwork()

    @Before
    fun schedulers() {
        // Every io() and main-thread subscription runs inline on the calling thread. Without this
        // the presenter's renders would arrive after the assertions that check them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        // Resets the global hooks so later test classes get the real schedulers back, then closes
        // the in-memory database, which drops its data.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        db.close()
    }

    /**
     * The controller gets the same DAOs and network as the presenter, plus chatPreferences() and
     * FakeAppNetwork. userSource is assigned right after construction, before any test calls
     * onCreate.
     */
    private fun controller() = ChatController(
        app, db.getChatOperatorDao(), db.getChatDriversDao(), db.getChatDriverDao(), db.getChatClientDao(),
        db.getOperatorDao(), db.getDriverDao(), db.getClientDao(), network, chatPreferences(), FakeAppNetwork()
    ).also { it.userSource = userSource }

    /**
     * A new presenter reads whatever the controller has already stored, since both work on the
     * DAOs of db.
     */
    private fun presenter(opponent: ChatOpponent) = ChatPresenter(
        ChatModel(
            StandardSchedulers(), opponent,
            ChatRepositoryImpl(
                userSource,
                ChatDatabaseSourceImpl(db.getChatOperatorDao(), db.getChatDriversDao(), db.getChatDriverDao(), db.getChatClientDao(), db.getClientDao()),
                network
            )
        )
    )

    @Test
    fun theOperatorsMessageIsShownAndTheReplyIsSentAndConfirmed() {
        val controller = controller()
        // Both calls come before the message is pushed, because messages is a PublishSubject and
        // drops anything sent while nothing is subscribed.
        controller.onCreate()
        controller.onAfterStartNetwork()
        // Message id 5 from the operator; the timestamp is in seconds since the epoch.
        network.messages.onNext(ChatMessageResponse(5, ChatResponseOpponent.Operator("Оператор"), "Вы на линии?", System.currentTimeMillis() / 1000))
        // Runs whatever the controller posted to the main looper before delivery is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Storing the message must make the controller confirm it back exactly once, with the same
        // id.
        assertEquals(listOf(5), network.deliveredIds)

        val view = RecordingView()
        val presenter = presenter(ChatOpponent.Operator)
        presenter.attachView(view)
        // Attaching renders at once under the trampoline schedulers. Only incoming items are
        // picked out, since the list may hold other item kinds.
        assertEquals(listOf("Вы на линии?"), view.items.filterIsInstance<ChatIncomingMessageItem>().map { it.text })
        // Sending to the operator is expected to be enabled; in the driver chat of the next test
        // it is not.
        assertEquals(true, view.isSendEnabled)

        // Surrounding spaces are dropped: the assertions expect one cleared input and the text
        // sent without them.
        presenter.onSendClick("  Да, еду  ")
        assertEquals(1, view.cleared)
        assertEquals(listOf("Да, еду"), network.sent.map { it.second })
        val outgoing = view.items.filterIsInstance<ChatOutComingMessageItem>().single()
        // The reply is shown before the server answers. It stays undelivered until a confirmation
        // names its id.
        assertEquals(false, outgoing.isDelivered)

        // Confirms by the id the app generated when sending, taken from the first element of the
        // recorded pair.
        network.delivering.onNext(ChatConfirmationOfDeliveringMessageResponse(network.sent.single().first, 77))
        // The view must be re-rendered by the presenter itself after the stored row changes, with
        // no further call from the test.
        assertEquals(true, view.items.filterIsInstance<ChatOutComingMessageItem>().single().isDelivered)
        controller.onDestroy()
    }

    @Test
    fun theSameMessageTwiceIsStoredOnce() {
        val controller = controller()
        controller.onCreate()
        // Id 9 comes from a driver who is known only by the name in the message.
        val message = ChatMessageResponse(9, ChatResponseOpponent.Driver("Иван"), "Пробка на мосту", System.currentTimeMillis() / 1000)
        network.messages.onNext(message)
        // The same message pushed twice must end up as one stored row.
        network.messages.onNext(message)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val view = RecordingView()
        // The driver's id comes from getDriverInstance for the sender's name, which is the row the
        // controller filed the message under.
        presenter(ChatOpponent.Driver(db.getDriverDao().getDriverInstance("Иван").id, "Иван")).attachView(view)
        assertEquals(1, view.items.filterIsInstance<ChatIncomingMessageItem>().size)
        // Unlike the operator chat, sending to this driver is expected to stay disabled.
        assertEquals(false, view.isSendEnabled)
        controller.onDestroy()
    }

    /**
     * Records the last rendered template list and every text the screen hands back for the message
     * input.
     */
    private class TemplatesView : TemplateMessagesView {
        var items: List<TemplateMessageItem> = emptyList()
        val returned = mutableListOf<String>()
        override fun renderTemplates(items: List<TemplateMessageItem>, isEmpty: Boolean, isInProgress: Boolean) {
            this.items = items
        }
        override fun renderInput(text: String) = Unit
        override fun returnTemplate(text: String) {
            returned += text
        }
        override fun setState(state: TemplateMessagesState) = Unit
    }

    @Test
    fun aTemplateIsSavedEditedAndPickedForTheMessage() {
        val view = TemplatesView()
        val presenter = TemplateMessagesPresenter(
            TemplateMessagesModel(StandardSchedulers(), TemplateMessagesRepositoryImpl(userSource, db.getTemplateMessagesDao()))
        )
        presenter.attachView(view)
        // Saving creates the only template, so single() on the next line finds exactly one item.
        presenter.onSaveClick(" Буду через 5 минут ")
        presenter.onEditClick(view.items.single())
        // Saving after an edit must replace that template's text rather than add a second one, or
        // the single() below would fail.
        presenter.onSaveClick("Буду через 10 минут")
        presenter.onTemplateClick(view.items.single())

        // Picking the edited template must hand back its new text exactly once.
        assertEquals(listOf("Буду через 10 минут"), view.returned)
    }
}
