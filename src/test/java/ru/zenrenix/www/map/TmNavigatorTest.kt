/*
 * Drives TmNavigatorPresenter through a TmNavigatorModel whose unused parts are proxies that never
 * emit. The shared view proxy records every call in calls. routingService optionally starts a
 * Python geocoder script on a free port and writes its URL into Preferences. open then builds a
 * model with one finish point and waits until the presenter either shows a message or animates to
 * the route. The third test runs MapLayerPickerDialogFragment in a real activity, hands the
 * checked ids to a presenter whose repository sits on an in-memory Room database, and reads the
 * layers back through a fresh repository. The geocoder process is destroyed after each test.
 */
package ru.zenrenix.www.map

import android.os.Looper
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import org.robolectric.Robolectric
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.domain.map.MapTheme
import ru.zenrenix.www.map.maplayerpicker.presenter.MapLayerPickerDialogFragment
import ru.zenrenix.www.map.tmnavigator.data.TmNavigatorRepositoryImpl
import io.reactivex.Observable
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettingsUseCase
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsUseCase
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePointType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayer
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorLayerType
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorModel
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRepository
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorPresenter
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorView
import ru.zenrenix.www.tap
import ru.zenrenix.www.utils.HTTPSender

/**
 * The navigator opened for an order: the route from the driver's position to the order's point is
 * laid by the routing service (its stand-in, stubs/geocoder) and drawn on the route layer; without
 * a position or a routing service the driver is told why. The layers the driver checks in the layer
 * picker are kept in the settings.
 */
@RunWith(RobolectricTestRunner::class)
class TmNavigatorTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Null when the routing service is not started, so stop has nothing to destroy.
     */
    private var geocoder: Process? = null
    /**
     * Shared by the view proxy and by every open call within one test, so entries pile up until
     * cleared.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    @After
    fun stop() {
        geocoder?.destroy()
    }

    /** What the screen was told to do, in order. */
    private val view = Proxy.newProxyInstance(TmNavigatorView::class.java.classLoader, arrayOf(TmNavigatorView::class.java)) { proxy, method, args ->
        when (method.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "view"
            else -> null.also { calls += method.name to args.orEmpty().toList() }
        }
    } as TmNavigatorView

    /** The parts of the map this job does not use stay silent. */
    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.returnType == Observable::class.java) Observable.never<Any>() else null
    } as T

    private fun routingService(running: Boolean) {
        // A free port is taken even when nothing is started, so the stored address points at a
        // port with no listener and route requests fail.
        val port = ServerSocket(0).use { it.localPort }
        if (running) {
            geocoder = ProcessBuilder("python3", File("stubs/geocoder/geocoder.py").absolutePath, port.toString()).redirectErrorStream(true).start()
            val end = System.currentTimeMillis() + 5_000
            // Retries a TCP connect every 50 ms for up to 5 s, until the script accepts
            // connections.
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure && System.currentTimeMillis() < end) Thread.sleep(50)
        }
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "http://127.0.0.1:$port")
    }

    private fun open(myLocation: MapPoint?, order: MapPoint) {
        // Delegates every repository method to a silent proxy and overrides only the two the model
        // reads directly.
        val repository = object : TmNavigatorRepository by silent() {
            // the route layer as the settings keep it: always drawn, not to be chosen
            override fun loadUserLayers() = listOf(TmNavigatorLayer(2, TmNavigatorLayerType.ROUTE, isEnabledToChoose = false, isUsed = true))
            // A missing position becomes a null location; a present one becomes point 0 of type
            // Current.
            override fun getMyLocation() = myLocation?.let { NavigatorRoutePoint(0, NavigatorRoutePointType.Current, it) }
        }
        // Exactly one route point, the order's finish with id 1, so a laid route runs Current then
        // Finish.
        val model = TmNavigatorModel(
            StandardSchedulers(), listOf(NavigatorRoutePoint(1, NavigatorRoutePointType.Finish, order)),
            GetNavigatorRouteUseCase(context), RoadEventsUseCase(silent()), RoadEventsSettingsUseCase(silent()),
            HeatMapZonesUseCase(silent()), HeatMapSettingsUseCase(silent()), silent(), repository
        )
        TmNavigatorPresenter(model).attachView(view)
        // Waits up to 10 s of real time, idling the main looper every 25 ms, until any showMessage
        // call or animateToRoute ends the attempt.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && calls.none { it.first.startsWith("showMessage") || it.first == "animateToRoute" }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(25)
        }
    }

    @Test
    fun theRouteToTheOrderIsLaidFromMyPositionAndDrawn() {
        routingService(running = true)
        open(MapPoint("", 55.751, 37.61), MapPoint("проспект Мира 10", 55.78, 37.633))

        val route = calls.last { it.first == "renderRoute" }.second
        // The third and fourth renderRoute arguments must equal the values the geocoder script
        // returns for this pair of points.
        assertEquals(3.531f to 7, route[3] to route[4])
        assertEquals(listOf(NavigatorRoutePointType.Current, NavigatorRoutePointType.Finish),
            (route[2] as List<*>).map { (it as NavigatorRoutePoint).type })
        assertEquals(true, calls.any { it.first == "animateToRoute" })
    }

    @Test
    fun withoutMyPositionOrARoutingServiceTheDriverIsTold() {
        // Even with no routing service, the missing position is the only message given.
        routingService(running = false)
        open(null, MapPoint("проспект Мира 10", 55.78, 37.633))
        assertEquals(listOf("showMessageNoMyLocation"), calls.map { it.first }.filter { it.startsWith("showMessage") })

        // calls is shared by both opens, so it is cleared before the second attempt is checked on
        // its own.
        calls.clear()
        // Here a position exists but nothing listens on the stored port, so the route request
        // fails.
        open(MapPoint("", 55.70, 37.50), MapPoint("проспект Мира 10", 55.78, 37.633))
        assertEquals(listOf("showMessageGetRouteFailed"), calls.map { it.first }.filter { it.startsWith("showMessage") })
    }

    @Test
    fun theLayersCheckedInThePickerAreKeptInTheSettings() {
        // The theme is set before setup so the dialog's views inflate with the app's style.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.NewDay) }.setup().get()
        var result: Bundle? = null
        // The dialog's result arrives under its request code and is kept in result.
        activity.supportFragmentManager.setFragmentResultListener("MAP_LAYERS_PICKER_REQUEST", activity) { _, bundle -> result = bundle }
        // as the navigator offers its choosable layers through the router
        MapLayerPickerDialogFragment().apply {
            // Layer 1 arrives checked and layer 3 unchecked, so ticking layer 3 should give the
            // set {1, 3}.
            arguments = bundleOf(
                "ARGUMENT_REQUEST_CODE" to "MAP_LAYERS_PICKER_REQUEST",
                "ARGUMENT_LAYER_LIST" to arrayOf(Triple(1L, "Тепловая карта", true), Triple(3L, "Дорожные события", false))
            )
        }.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The dialog is the activity's only fragment.
        val dialog = activity.supportFragmentManager.fragments.single().requireView()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // Nothing lays the list out on its own here, so it is measured and laid out by hand before
        // its view holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        // the theme comes first, then the layers
        requireNotNull(list.findViewHolderForAdapterPosition(2)).itemView.findViewById<View>(R.id.check_box).tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        dialog.findViewById<View>(R.id.button_done).tap()
        @Suppress("UNCHECKED_CAST")
        val checked = result!!.getSerializable("DIALOG_RESULT_CHECKED_LAYER_IDS") as Set<Long>
        assertEquals(setOf(1L, 3L), checked)

        // allowMainThreadQueries is needed because the repository reads and writes on the test's
        // main thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // Each call builds a new repository, so the read after the picker goes through the
        // database rather than any state held by the earlier instance.
        fun repository() = TmNavigatorRepositoryImpl(silent(), silent(), silent(), silent(), silent(), db.getLocaleSettingsDao(), db.getProfileDao(), silent())
        val model = TmNavigatorModel(
            StandardSchedulers(), emptyList(), GetNavigatorRouteUseCase(context), RoadEventsUseCase(silent()),
            RoadEventsSettingsUseCase(silent()), HeatMapZonesUseCase(silent()), HeatMapSettingsUseCase(silent()), silent(), repository()
        )
        // The model is created before it handles the picker's result.
        model.onCreate()
        // The picker's theme choice and checked ids are passed in as the dialog would deliver
        // them.
        TmNavigatorPresenter(model).onMapLayersPickerResult(MapTheme.DARK, checked)

        // the route layer is not the driver's to choose and stays drawn
        assertEquals(
            mapOf(TmNavigatorLayerType.HEAT_MAP to true, TmNavigatorLayerType.ROUTE to true, TmNavigatorLayerType.ROAD_EVENTS to true, TmNavigatorLayerType.TRAFFIC to false),
            repository().loadUserLayers().associate { it.type to it.isUsed }
        )
        // The chosen theme lands in Preferences rather than in the database.
        assertEquals(MapTheme.DARK, Preferences.getMapTheme())
        db.close()
    }
}
