/*
 * Runs the real meeting-sign presenter, model and repository over an in-memory Room database. The
 * database is seeded with a user, a current order with remote id 5, two string attributes and the
 * order's values for both. With 77 set as the meeting attribute in the global ServerSettings, a
 * fresh presenter is shown for order 5 and then for order 6. The global logo and meeting attribute
 * are cleared around each test, so neither carries over.
 */
package ru.zenrenix.www.order.meetinglogo

import android.net.Uri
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
import ru.zenrenix.www.Orders
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderAttributeEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.order.meetinglogo.data.MeetingLogoRepositoryImpl
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoModel
import ru.zenrenix.www.order.meetinglogo.domain.MeetingLogoState
import ru.zenrenix.www.order.meetinglogo.presentation.MeetingLogoPresenter
import ru.zenrenix.www.order.meetinglogo.presentation.MeetingLogoView

/** The meeting sign shows the current order's attribute that the server names as the meeting one. */
@RunWith(RobolectricTestRunner::class)
class MeetingLogoTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    /**
     * Each render becomes one line: "name: value" for an attribute and "logo" for logo bytes. The
     * final assertion therefore also proves that no logo was shown.
     */
    private val shown = mutableListOf<String>()

    @Before
    fun schedulers() {
        // Clears the process-wide logo, so a logo left by another test cannot reach renderLogo.
        Orders.setMeetingLogo(null)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        db.close()
        ServerSettings.setMeetingAttribute(0)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theSignIsTheOrdersMeetingAttributeAndAnotherOrderShowsNone() {
        val user = db.getUserDao().getUserInstance("101")
        db.getCurrentOrderDao().updateCurrentOrder(user.id, CurrentOrderEntity(remoteId = 5, userId = user.id))
        // Reads the stored row back to get its local id, which the attribute values below point to
        // instead of remote id 5. get() throws if no row was stored.
        val order = db.getCurrentOrderDao().observeCurrentOrder(user.id).blockingFirst().get()
        // One STRING type shared by both attributes; its returned id links both catalogue rows to
        // it.
        val typeId = db.getAttributeTypeDao().insert(AttributeTypeEntity(type = DBAttributeType.STRING))
        for ((remoteId, name) in listOf(77 to "Табличка", 78 to "Детское кресло")) {
            db.getAttributeDao().insert(AttributeEntity(0, remoteId, name, 0f, 0f, "", 0, false, false, typeId, mapOf()))
        }
        // Attribute 78 is listed first with a boolean value. The expected line therefore shows
        // that the meeting attribute is picked by its remote id 77, not by position, and that its
        // string value "Иванов" is used.
        db.getCurrentOrderAttributeDao().updateCurrentOrderAttributes(order.id, listOf(
            CurrentOrderAttributeEntity(remoteId = 78, attributeId = 0, orderId = order.id, booleanValue = true, stringValue = "", doubleValue = 0.0),
            CurrentOrderAttributeEntity(remoteId = 77, attributeId = 0, orderId = order.id, booleanValue = false, stringValue = "Иванов", doubleValue = 0.0)
        ))
        // Set after seeding and before any presenter exists, so the first render already sees it.
        ServerSettings.setMeetingAttribute(77)

        show(5)
        show(6)
        // Order 6 has no stored current order, so it adds nothing and the list holds only order
        // 5's line.
        assertEquals(listOf("Табличка: Иванов"), shown)
    }

    /**
     * Builds a new presenter for the given order id. With trampoline schedulers, attachView
     * renders before show returns.
     */
    private fun show(orderId: Int) {
        val userSource = object : UserSource {
            override val user: UserEntity = db.getUserDao().getUserInstance("101")
            override fun observeUser(): Observable<UserEntity> = Observable.just(user)
        }
        val schedulers = object : RxSchedulers {
            override fun io() = Schedulers.trampoline()
            override fun main() = Schedulers.trampoline()
        }
        MeetingLogoPresenter(MeetingLogoModel(orderId, schedulers, MeetingLogoRepositoryImpl(
            app, userSource, db.getCurrentOrderDao(), db.getCurrentOrderAttributeDao(), LocaleSource()
        ))).attachView(object : MeetingLogoView {
            override fun renderAttribute(meetingAttribute: Attribute) {
                // The cast fails the test unless the attribute arrives as a string attribute.
                shown += "${meetingAttribute.name}: ${(meetingAttribute as Attribute.StringAttribute).value}"
            }
            override fun renderLogo(logo: ByteArray) { shown += "logo" }
            override fun showSaveLogoMessage(isSaveSuccess: Boolean) = Unit
            override fun showDialogOpenGallery() = Unit
            override fun showGallery(contentUri: Uri) = Unit
            override fun setState(state: MeetingLogoState) = Unit
        })
    }
}
