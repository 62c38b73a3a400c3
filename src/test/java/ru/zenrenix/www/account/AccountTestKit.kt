package ru.zenrenix.www.account

import android.os.Looper
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.account.core.data.AccountNetworkApi

/** The pay gate's stand-in (stubs/paygate) as a process on a free port, and its REST API as the app builds it. */
internal class PayGateProcess {
    val port = ServerSocket(0).use { it.localPort }
    private val process = ProcessBuilder("python3", File("stubs/paygate/paygate.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    fun api(port: Int = this.port): AccountNetworkApi = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:$port/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(AccountNetworkApi::class.java)

    fun stop() = process.destroy()
}

/** An interface answered call by call by name. */
internal inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

/** A screen's view that keeps the last arguments of each call; the main looper runs while waiting for one. */
internal class Screen {
    val calls = HashMap<String, List<Any?>>()

    inline fun <reified T> view(): T = fake { name, args ->
        when (name) {
            "hashCode" -> 1
            "equals" -> false
            else -> calls.put(name, args.toList()).let { null }
        }
    }

    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun waitFor(name: String, done: (List<Any?>) -> Boolean = { true }): List<Any?> {
        until { calls[name]?.let(done) == true }
        return checkNotNull(calls[name]) { "no $name in 30 s; the screen had $calls" }
    }
}
