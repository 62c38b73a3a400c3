/*
 * Robolectric test that drives a real WaybillHistoryModel over WaybillRepositoryImpl, with an
 * in-memory Room database, the network from the Hilt entry point, a fixed user and a driver-info
 * source that stays silent. The model's two observers are subscribed while the instance is built,
 * so its state follows every answer from then on. Repository work runs on the calling thread,
 * while results are delivered on the Android main looper, which waitFor drains. Each test gets a
 * fresh ServerSession and database, and both are closed after it.
 */
package ru.zenrenix.www.waybill

import androidx.room.Room
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.DriverInfoRepository
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.presentation.file.Base64FileProviderImpl
import ru.zenrenix.www.waybill.core.data.WaybillRepositoryImpl
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillDownloadStatus
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryModel
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryStatus

/**
 * Past waybills of a day from the server stand-in, and a waybill's PDF saved as a file the app opens.
 */
@RunWith(RobolectricTestRunner::class)
class WaybillHistoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val session = ServerSession()
    /**
     * io() is trampoline, so repository calls run synchronously on the test thread. main() is the
     * real main thread, so results sit in the main looper until it is idled.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = AndroidSchedulers.mainThread()
    }
    private val repository = WaybillRepositoryImpl(
        EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).waybillNetwork(),
        db.getWaybillDao(),
        object : UserSource {
            override val user = UserEntity(1, "101")
            override fun observeUser() = Observable.just(user)
        },
        Base64FileProviderImpl(app)
    )
    private val model = WaybillHistoryModel(
        schedulers,
        repository,
        object : DriverInfoRepository {
            // Observable.never emits nothing and never completes, so the model gets no driver info
            // in these tests.
            override fun observeDriverInfo() = Observable.never<DriverInfo>()
        }
    ).also {
        // Schedulers.io() used outside RxSchedulers is also routed to trampoline before the
        // observers subscribe. close() resets the plugins so later tests start clean.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        it.observeWaybillHistory().subscribe()
        it.observeWaybillDetails().subscribe()
    }

    @After
    fun close() {
        // The session and database belong to this instance; they are stopped after each test.
        session.stop()
        db.close()
        RxJavaPlugins.reset()
    }

    /**
     * Polls the condition every 50 ms for up to 15 s, idling the main looper after each check so
     * queued results reach the model. On timeout it returns quietly, leaving the failure to the
     * assertion that follows.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // the model takes the network's answers on the main thread
        while (!condition().also { ShadowLooper.idleMainLooper() } && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    /**
     * Returns null while the model holds no status for that waybill id.
     */
    private fun downloadStatus(waybillId: Int) = model.state.waybillDownloadStatuses.find { it.waybillId == waybillId }

    @Test
    fun theDaysWaybillsComeAndOnesPdfIsSavedAsAFile() {
        session.logIn()
        model.loadWaybillHistory(LocalDate.of(2025, 12, 15))
        waitFor { model.state.waybillHistoryStatus is WaybillHistoryStatus.Success }
        assertEquals(listOf("ПЛ-490", "ПЛ-491"), (model.state.waybillHistoryStatus as WaybillHistoryStatus.Success).history.map { it.number })

        model.downloadWaybill(490)
        waitFor { downloadStatus(490) is WaybillDownloadStatus.Downloaded }
        val uri = (downloadStatus(490) as WaybillDownloadStatus.Downloaded).waybillDetail.uri
        assertEquals("ru.zenrenix.www.provider" to "Waybill_490.pdf", uri.authority to uri.lastPathSegment)
        // Looks in the external cache first, then the internal one. first() throws
        // NoSuchElementException if neither holds the file.
        val file = listOfNotNull(app.externalCacheDir, app.cacheDir).map { File(it, "Waybill_490.pdf") }.first { it.exists() }
        assertEquals("%PDF", file.readText().take(4))
        // kept: the screen opened again shows it downloaded
        assertEquals(490 to uri, repository.observeWaybillDetails().blockingFirst().let { (id, detail) -> id to detail.get().uri })
    }

    @Test
    fun noConnectionFailsTheLoadAndAWaybillWithoutPdfIsNotDownloaded() {
        // Run before logIn, with no waitFor: the Failure state must already be set when
        // loadWaybillHistory returns.
        model.loadWaybillHistory(LocalDate.of(2025, 12, 15))
        assertEquals(true, model.state.waybillHistoryStatus is WaybillHistoryStatus.Failure)

        session.logIn()
        model.downloadWaybill(491)
        // InProgress is set at once by downloadWaybill, before any answer has been handled.
        assertEquals(WaybillDownloadStatus.InProgress(491), downloadStatus(491))
        waitFor { downloadStatus(491) !is WaybillDownloadStatus.InProgress }
        // Waybill 491 ends as Undefined rather than Downloaded once the answer is handled.
        assertEquals(WaybillDownloadStatus.Undefined(491), downloadStatus(491))
    }
}
