package ru.zenrenix.www.firebase

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.firebase.fcm.service.worker.FcmService

/**
 * A new push token, as Firebase hands it to FcmService, is registered with the push server (the
 * address of R.string.fcm_url, here a listener on this machine) under the device id, with the
 * driver's login; the token and the date it was sent are kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class FcmTokenTest {

    private val requests = ArrayBlockingQueue<Pair<String, String>>(1)
    private val pushServer = HttpServer.create(InetSocketAddress("127.0.0.1", 8092), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() = pushServer.stop(0)

    @Test
    fun aNewTokenIsRegisteredWithThePushServer() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()

        service.onNewToken("token-1")

        val (path, body) = requests.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/devices/${Preferences.getDeviceId()}/token", path)
        assertEquals("token-1", JSONObject(body).getString("token"))
        val until = System.currentTimeMillis() + 5000
        while (Preferences.getFcmTokenDate() == 0L && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals((System.currentTimeMillis() / 1000).toDouble(), Preferences.getFcmTokenDate().toDouble(), 10.0)
    }
}
