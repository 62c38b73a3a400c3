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
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.menu.mainmenu.data.MainMenuRepositoryImpl
import ru.zenrenix.www.menu.mainmenu.domain.RoutePoint

/**
 * The menu's repository over the app's tables. "Return home" drives to the point of the attribute
 * named "Домой": its first two enum values are the latitude and the longitude (comma or point); a
 * point at neither positive coordinate is none. The car's photo picked for verification waits for
 * sending, and "send" queues it for the photo inspection controller's upload.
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

    /** The repository over the app's tables; the servers' parts, unused on this path, are empty proxies. */
    private val repository = MainMenuRepositoryImpl::class.java.constructors.single().let { constructor ->
        constructor.newInstance(*constructor.parameterTypes.map { type ->
            when {
                type == Context::class.java -> app
                type == LocaleSource::class.java -> LocaleSource()
                type == UserSource::class.java -> userSource
                else -> AppDatabase::class.java.methods.firstOrNull { it.parameterCount == 0 && it.returnType == type }?.invoke(db)
                    ?: Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null }
            }
        }.toTypedArray()) as MainMenuRepositoryImpl
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        db.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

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
        assertEquals(Optional.of(RoutePoint(55.7512, 37.6184)), home("55.7512", "37,6184"))
    }

    @Test
    fun noPointWithoutAPositiveCoordinate() {
        assertEquals(Optional.empty<RoutePoint>(), home("0", "-1"))
    }

    @Test
    fun aPickedCarPhotoWaitsAndSendingQueuesIt() {
        val carId = 7
        val status = { db.getPhotoInspectionDao().getPhotoInspectionByType(userSource.user.id, carId, DBPhotoType.CAR_PHOTO)?.status }
        repository.updateCarPhoto(Uri.parse("file:///car1.jpg"), carId).blockingAwait()
        assertEquals(DBPhotoInspectionStatus.WAITING_PHOTO, status())
        assertEquals(Uri.parse("file:///car1.jpg"), db.getProfileDao().getCarInfo(userSource.user.id, carId)?.carPhotoUri)

        repository.setPhotoSending(carId).blockingAwait()
        assertEquals(DBPhotoInspectionStatus.IN_QUEUE, status())

        // another photo picked afterwards waits again
        repository.updateCarPhoto(Uri.parse("file:///car2.jpg"), carId).blockingAwait()
        assertEquals(DBPhotoInspectionStatus.WAITING_PHOTO, status())
    }
}
