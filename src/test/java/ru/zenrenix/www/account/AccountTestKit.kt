package ru.zenrenix.www.account

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.account.balance.presentation.adapter.BalanceManagementAccountItemType
import ru.zenrenix.www.account.core.data.AccountNetworkApi
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.tap

/** The pay gate's stand-in (stubs/paygate) as a process on a free port (or [port]), and its REST API as the app builds it. */
internal class PayGateProcess(val port: Int = ServerSocket(0).use { it.localPort }) {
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

/**
 * The balance hub as a driver reaches it: logged in to [session]'s server stand-in, the menu (the main panel's
 * last item) and its balance card opened.
 */
internal class BalanceHub(session: ServerSession) {
    val driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    val main = driver.activity as MainActivity

    init {
        session.startService()
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).tap()
        driver.waitFor(10) { view("card_balance") != null }
        view("card_balance")!!.tap()
        driver.waitFor(15) { accountSum().isNotEmpty() }
    }

    /** The shown account's sum, as "1500.00 ₽". */
    fun accountSum() = view("account_sum")?.let { (it as TextView).text.toString() }.orEmpty()

    /** A view of the main screen. */
    fun view(name: String): View? = main.findViewById(main.resources.getIdentifier(name, "id", main.packageName))

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /** The texts shown. */
    fun texts() = views(main.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Clicks the hub's row of [type] once it can be clicked. */
    fun clickRow(type: BalanceManagementAccountItemType) {
        val row = { views(view("recycler_view")!!).firstOrNull { it.tag == type }?.findViewById<View>(R.id.item_layout) }
        // The driver scrolls the rows down to the ones below the screen's edge.
        driver.waitFor(15) { (view("recycler_view") as RecyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }; row()?.hasOnClickListeners() == true }
        checkNotNull(row()) { "no $type row that can be clicked; the hub shows ${texts()}" }.tap()
    }
}
