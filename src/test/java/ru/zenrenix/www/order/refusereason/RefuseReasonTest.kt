/*
 * Builds the refuse-reason presenter over an in-memory Room database and a recording view, then
 * drives reason clicks, comment input and the done button and checks what the view was told.
 * Reasons go from entities written through the DAO, through the repository and model, to the
 * presenter, which answers only through RecordingView's calls. Every Rx scheduler is replaced by
 * trampoline in @Before and reset in @After, so each presenter call has finished its work when it
 * returns and the assertions right after it hold.
 */
package ru.zenrenix.www.order.refusereason

import androidx.room.Room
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
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.refusereason.RefuseReasonEntity
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.order.refusereason.data.RefuseReasonRepositoryImpl
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonModel
import ru.zenrenix.www.order.refusereason.domain.RefuseReasonState
import ru.zenrenix.www.order.refusereason.presentation.RefuseReasonPresenter
import ru.zenrenix.www.order.refusereason.presentation.RefuseReasonView
import ru.zenrenix.www.order.refusereason.presentation.adapter.RefuseReasonItem

/** The driver refuses with one of the reasons the server sent (stored by the reasons controller). */
@RunWith(RobolectricTestRunner::class)
class RefuseReasonTest {

    /**
     * Main-thread queries must be allowed because trampoline runs every DAO query on the test's
     * own thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    /**
     * The model gets these schedulers, so its subscriptions run inline instead of on background
     * threads.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    @Before
    fun schedulers() {
        // The global hooks cover any code that reaches for Schedulers.io() or the Android main
        // thread directly instead of the injected schedulers.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        database.close()
        // Resetting the hooks keeps trampoline from leaking into later tests in the same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun aReasonThatNeedsACommentWaitsForItAndGoesBackByItsServerId() {
        // Remote ids 11 and 12 are the server's ids; only 12 needs a comment, which is what the
        // rest of the test turns on.
        database.getRefuseReasonDao().replaceAll(
            listOf(RefuseReasonEntity(remoteId = 11, name = "Долго ехать", isNeedComment = false),
                RefuseReasonEntity(remoteId = 12, name = "Другое", isNeedComment = true))
        )
        // attachView renders at once, so view.reasons and doneEnabled are filled before the first
        // assertion.
        val view = RecordingView()
        val presenter = RefuseReasonPresenter(RefuseReasonModel(schedulers, RefuseReasonRepositoryImpl(database.getRefuseReasonDao())))
        presenter.attachView(view)

        // the first reason is picked at once and needs no comment
        assertEquals(listOf("Долго ехать" to true, "Другое" to false), view.reasons.map { it.name to it.isChecked })
        assertEquals(listOf(true), view.doneEnabled)

        presenter.onReasonClick(view.reasons[1].id)
        // With reason 12 picked and no comment yet, the last recorded button state is disabled.
        assertEquals(false, view.doneEnabled.last())
        // This first done click comes before any comment, and it must not close: results still
        // holds a single entry at the end.
        presenter.onButtonDoneClick()
        presenter.onCommentChanged("Клиент отменил по телефону")
        presenter.onButtonDoneClick()

        assertEquals(true, view.isCommentVisible)
        // The result carries remote id 12, not the item's local id used for the click.
        assertEquals(listOf(12 to "Клиент отменил по телефону"), view.results)
    }

    /**
     * Keeps the last rendered list and comment flag, plus the full history of button states and
     * results; setState is ignored.
     */
    private class RecordingView : RefuseReasonView {
        var reasons = listOf<RefuseReasonItem>()
        var isCommentVisible = false
        val doneEnabled = mutableListOf<Boolean>()
        val results = mutableListOf<Pair<Int, String>>()

        override fun renderReasons(reasons: List<RefuseReasonItem>, isCommentVisible: Boolean) {
            this.reasons = reasons
            this.isCommentVisible = isCommentVisible
        }
        override fun renderButtonDone(isEnabled: Boolean) { doneEnabled += isEnabled }
        override fun closeWithResult(refuseReasonId: Int, comment: String) { results += refuseReasonId to comment }
        override fun setState(state: RefuseReasonState) = Unit
    }
}
