/*
 * Tests MainMenuRepositoryImpl over an in-memory database, building it through its single
 * constructor by reflection. Each parameter is filled by its type, as the lookup below details.
 * Any part that is neither the app, a locale source, the user source nor a DAO becomes a proxy
 * recording the calls whose names start with "send". Rx io and main-thread work runs inline, and
 * blockingFirst and blockingAwait take each result before it is checked.
 */
package ru.zenrenix.www.menu.mainmenu

import java.lang.reflect.Proxy
import java.util.Optional
import android.content.Context
import android.net.Uri
import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoInspectionStatus
import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.OrderFilterDistrEntity
import ru.zenrenix.www.core.data.network.orderfiltersdistrs.CollectionResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.menu.mainmenu.data.MainMenuRepositoryImpl
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.OrderFilterItem

/**
 * The menu's repository over the app's tables. "Return home" drives to the point of the attribute
 * named "Домой": its first two enum values are the latitude and the longitude (comma or point); a
 * point at neither positive coordinate is none. The car's photo picked for verification waits for
 * sending, and "send" queues it for the photo inspection controller's upload. A filter picked in the
 * menu is sent to the server with its chosen parameters.
 */
@RunWith(RobolectricTestRunner::class)
class MainMenuRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()

    private val userSource = object : UserSource {
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }

    /** What the repository sends through the servers' parts (their send calls and arguments). */
    private val sent = mutableListOf<Pair<String, List<Any?>?>>()

    /** The repository over the app's tables; the servers' parts are empty proxies. */
    private val repository = MainMenuRepositoryImpl::class.java.constructors.single().let { constructor ->
        constructor.newInstance(*constructor.parameterTypes.map { type ->
            when {
                // Types are tried in order: the app, a new LocaleSource, the test user source, and
                // the first zero-argument AppDatabase method returning the type. Anything else
                // gets a proxy, so such a parameter must be an interface, since Proxy accepts only
                // interfaces.
                type == Context::class.java -> app
                type == LocaleSource::class.java -> LocaleSource()
                type == UserSource::class.java -> userSource
                else -> AppDatabase::class.java.methods.firstOrNull { it.parameterCount == 0 && it.returnType == type }?.invoke(db)
                    ?: Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> null.also { if (method.name.startsWith("send")) sent += method.name to args?.toList() } }
            }
        }.toTypedArray()) as MainMenuRepositoryImpl
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Closes the database and clears the scheduler hooks so neither leaks into the next test.
        db.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Numbers the values from 1 in argument order, e.g. ("55.7512", "37,6184") gives {1:
     * "55.7512", 2: "37,6184"}. It stores them as an ENUM type and adds the attribute named
     * "Домой" with that type, then takes the first home point emitted.
     */
    private fun home(vararg values: String): Optional<RoutePoint> {
        val typeId = db.getAttributeTypeDao().getAttributeTypeId(
            AttributeTypeEntity(type = DBAttributeType.ENUM, enumList = values.withIndex().associate { it.index + 1 to it.value })
        )
        db.getAttributeDao().insert(AttributeEntity(remoteId = 7, name = "Домой", sum = 0f, percent = 0f, shortName = "", shortNameColor = 0,
            isGlobal = true, isHidden = false, typeId = typeId, nameTranslations = emptyMap()))
        return repository.observeHomePoint().blockingFirst()
    }

    @Test
    fun theHomeAttributesCoordinatesAreTheHomePoint() {
        // The comma in the longitude still parses, to 37.6184.
        assertEquals(Optional.of(RoutePoint(55.7512, 37.6184)), home("55.7512", "37,6184"))
    }

    @Test
    fun noPointWithoutAPositiveCoordinate() {
        // Neither 0 nor -1 is positive, so no point is given.
        assertEquals(Optional.empty<RoutePoint>(), home("0", "-1"))
    }

    @Test
    fun aFilterPickedInTheMenuIsSentToTheServer() {
        // One type-3 filter in use, whose only value, "1", is selected.
        val selected = """[{"type":3,"use":true,"values":[{"identity":"1","selected":true,"name":"1"}]}]"""
        val id = db.getOrderFiltersDao().insert(OrderFilterDistrEntity(entityType = DBOrderFilterDistrType.FILTER, name = "Рядом",
            filterType = CollectionType.USER, selected = selected, userId = userSource.user.id.toInt(), remoteId = 4))
        // The server offers "1" and "3" for type 3, but only "1" is selected in the stored row.
        repository.sendSelectedOrderFilter(listOf(CollectionResponse(3, true, 0, listOf("1", "3"))),
            OrderFilterItem(id, "Рядом", false, selected, remoteId = 4)).blockingAwait()

        // The recorded arguments are destructured as the content list and then the remote id.
        val (list, remoteId) = sent.single { it.first == "sendOrderFilters" }.second!!
        assertEquals(4, remoteId)
        // Only the selected identity, "1", is sent for type 3, not the offered "3".
        assertEquals(listOf(3 to listOf("1")), (list as List<*>).map { (it as OrderFilterDistrContentItemResponse).let { p -> p.type to p.values?.map { v -> v.identity } } })
    }

    @Test
    fun aPickedCarPhotoWaitsAndSendingQueuesIt() {
        val carId = 7
        val status = { db.getPhotoInspectionDao().getPhotoInspectionByType(userSource.user.id, carId, DBPhotoType.CAR_PHOTO)?.status }
        // Picking a photo both stores its URI in the car's info and marks the inspection row as
        // waiting.
        repository.updateCarPhoto(Uri.parse("file:///car1.jpg"), carId).blockingAwait()
        assertEquals(DBPhotoInspectionStatus.WAITING_PHOTO, status())
        assertEquals(Uri.parse("file:///car1.jpg"), db.getProfileDao().getCarInfo(userSource.user.id, carId)?.carPhotoUri)

        repository.setPhotoSending(carId).blockingAwait()
        // Sending moves the same row into the queue the photo inspection upload reads.
        assertEquals(DBPhotoInspectionStatus.IN_QUEUE, status())

        // another photo picked afterwards waits again
        repository.updateCarPhoto(Uri.parse("file:///car2.jpg"), carId).blockingAwait()
        assertEquals(DBPhotoInspectionStatus.WAITING_PHOTO, status())
    }
}
