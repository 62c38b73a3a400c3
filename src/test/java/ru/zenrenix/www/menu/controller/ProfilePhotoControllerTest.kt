/*
 * Tests the background download of profile photos into an in-memory database. The photo and
 * photo-inspection network parts wrap the real network singleton, while the car and shift parts
 * are proxies whose observables never emit. The first test feeds hand-built frames straight into
 * the receive methods. The second starts a Python server script on a free port, logs in through
 * the singleton, and polls the database until both photos are stored. Rx io work is made inline in
 * init before the controller subscribes. reset tears down the controller, the database and the
 * hooks in that order.
 */
package ru.zenrenix.www.menu.controller

import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import dagger.hilt.android.EntryPointAccessors
import java.nio.ByteBuffer
import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBReceivePhotoStatus
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.core.data.network.PhotoInspectionNetworkImpl
import ru.zenrenix.www.core.data.network.ProfilePhotoNetworkImpl
import ru.zenrenix.www.core.data.network.carattribute.CarAttributeNetwork
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoTypeResponse
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.menu.controller.profilephoto.ProfilePhotoController
import ru.zenrenix.www.utils.Utils

/**
 * In the background, the driver's photo the server names (PHOTO_INFO, as its handler reads it) is
 * downloaded part by part (PHOTO_PART) into the app's cache and stored for the menu and profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoControllerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Inline query and transaction executors let DAO calls and Room's Rx queries complete on the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val users = object : UserSource {
        // Read lazily, on first use, once the database is open.
        override val user: UserEntity by lazy { db.getUserDao().getUserInstance("101") }
        override fun observeUser(): Observable<UserEntity> = Observable.just(user)
    }
    /**
     * Both parts wrap the same Network singleton, and frames given to them reach the controller's
     * subscriptions.
     */
    private val photoNetwork = ProfilePhotoNetworkImpl(Network.getInstance())
    private val settingsNetwork = PhotoInspectionNetworkImpl(Network.getInstance())

    /** No car and no shift on this path. */
    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.returnType == Observable::class.java) Observable.never<Any>() else null
    } as T

    /**
     * userSource is assigned right after construction, before init calls onCreate.
     */
    private val controller = ProfilePhotoController(app, photoNetwork, db.getProfileRemotePhotoDao(), db.getProfileDao(),
        settingsNetwork, db.getPhotoInspectionDao(), silent<CarAttributeNetwork>(), silent<ShiftNetwork>()).also { it.userSource = users }

    init {
        // Set before onCreate, so the subscriptions it makes already run on the test thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        controller.onCreate()
    }

    @After
    fun reset() {
        // The controller is destroyed before the database closes, so it stops writing to it first.
        controller.onDestroy()
        db.close()
        RxJavaPlugins.reset()
    }

    /**
     * Length-prefixed string: a 4-byte big-endian size, then the bytes. A two-character ASCII hash
     * gives six bytes.
     */
    private fun string(text: String) = text.toByteArray().let { ByteBuffer.allocate(4 + it.size).putInt(it.size).put(it).array() }

    /** PHOTO_PART: type (1 = driver), hash, part number, part count, data, result (0 = success). */
    private fun part(hash: String, number: Int, count: Int, data: ByteArray) = photoNetwork.receivePhotoPart(
        byteArrayOf(1) + string(hash) + ByteBuffer.allocate(8).putInt(number).putInt(count).array() +
            ByteBuffer.allocate(4).putInt(data.size).array() + data + byteArrayOf(0)
    )

    @Test
    fun theDriversPhotoIsDownloadedInPartsAndStored() {
        settingsNetwork.receiveProfilePhotoSettings(byteArrayOf(1, 1, 1, 1) + ByteBuffer.allocate(4).putFloat(1024f).array())
        // Names the hash that the parts below must carry.
        photoNetwork.receivePhotoInfo(string("h1") + byteArrayOf(1), ProfilePhotoTypeResponse.DRIVER)
        // the driver's photo is kept under car id 0
        val row = { db.getProfileRemotePhotoDao().getProfileRemotePhoto(users.user.id, 0, DBProfilePhotoType.DRIVER) }
        // Only the photo info has arrived so far, so the row waits for its parts.
        assertEquals(DBReceivePhotoStatus.IN_PROGRESS, row()?.receivePhotoStatus)

        // Parts are numbered from 1 of a count of 2. Their data is joined in part order, so 3 + 2
        // bytes make the 5-byte file.
        part("h1", 1, 2, byteArrayOf(1, 2, 3))
        part("h1", 2, 2, byteArrayOf(4, 5))

        assertEquals(DBReceivePhotoStatus.SUCCESS, row()?.receivePhotoStatus)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5), File(row()!!.photoUri!!.path!!).readBytes())
    }

    @Test
    fun theDriversAndCarsPhotosThatTheServerNamesAfterALoginAreDownloaded() {
        // Port 0 asks the system for a free port. The socket is closed at once so the script can
        // bind that port.
        val port = ServerSocket(0).use { it.localPort }
        // The relative path resolves against the working directory. readLine blocks until the
        // script prints its first line, so the connection is not tried before the script is up.
        val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
            .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
        // The Hilt entry point supplies the app's own network parts, so here the car network is
        // live, unlike in the first test.
        val p = EntryPointAccessors.fromApplication(app, NetworkProvider::class.java)
        ProfilePhotoController(app, p.profilePhotoNetwork(), db.getProfileRemotePhotoDao(), db.getProfileDao(),
            p.photoInspectionNetwork(), db.getPhotoInspectionDao(), p.carAttributeNetwork(), silent<ShiftNetwork>())
            .also { it.userSource = users }.onCreate()
        val network = Network.getInstance()
        network.setConnectParams(NetworkConnectSettings(address1 = NetworkAddressSettings("127.0.0.1", port),
            login = "101", passwordHash = Utils.hashString("12345")))
        network.startNetwork()
        // Forces a new connection with the parameters just set.
        network.resetConnection()
        try {
            // the driver's photo under car id 0, the car's under the car id the server gave (7)
            val photo = { type: DBProfilePhotoType, carId: Int ->
                db.getProfileRemotePhotoDao().getProfileRemotePhoto(users.user.id, carId, type)
                    ?.takeIf { it.photoUri != null }?.let { File(it.photoUri!!.path!!).readBytes() }
            }
            // Polls every 100 ms for up to 15 seconds. If a photo never arrives, the assertions
            // below fail on null.
            val until = System.currentTimeMillis() + 15_000
            while ((photo(DBProfilePhotoType.DRIVER, 0) == null || photo(DBProfilePhotoType.CAR, 7) == null) &&
                System.currentTimeMillis() < until) Thread.sleep(100)
            assertArrayEquals(File("stubs/server/driver_photo.png").readBytes(), photo(DBProfilePhotoType.DRIVER, 0))
            assertArrayEquals(File("stubs/server/car_photo.png").readBytes(), photo(DBProfilePhotoType.CAR, 7))
        } finally {
            // Runs even when an assertion fails, so the singleton stops and the script process is
            // killed before other tests run.
            network.stopNetwork()
            server.destroy()
        }
    }
}
